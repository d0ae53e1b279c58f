package com.zenbefen.android.factory.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 共用线程池
 */
public class ThreadPoolUtil {
    private static ExecutorService cachedThreadPool;

    /**
     * 返回的 Future 可交给 releaseThreadPool 取消任务
     */
    public static synchronized Future<String> executeCachedThread(Runnable runnable) {
        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newCachedThreadPool();
        }
        return cachedThreadPool.submit(runnable, (String) null);
    }

    /**
     * 取消未完成的任务，null 时不处理
     */
    public static void releaseThreadPool(Future<?> future) {
        if (future != null && !future.isDone()) {
            future.cancel(true);
        }
    }
}

/*
 * Keeps one lazily created cached thread pool for background work. The synchronized submit method
 * creates it on first use, and releaseThreadPool cancels a submitted task through its Future.
 */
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
    public static synchronized <T> Future<T> executeCachedThread(Runnable runnable) {
        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newCachedThreadPool();
        }
        // The task is a Runnable, so the Future yields null when it completes.
        return cachedThreadPool.submit(runnable, null);
    }

    /**
     * 取消还在运行的任务（中断其线程）
     */
    public static void releaseThreadPool(Future<?> future) {
        if (future != null && !future.isDone()) {
            future.cancel(true);
        }
    }
}

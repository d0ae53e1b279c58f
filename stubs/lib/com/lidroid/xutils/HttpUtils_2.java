// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils, not served; the app imports it as
// HttpUtils_2): runs file downloads on okhttp3 in a small thread pool.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpUtils_2 {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public HttpUtils_2() {
        executor.allowCoreThreadTimeOut(true);
    }

    public HttpUtils_2 configRequestThreadPoolSize(int size) {
        size = Math.max(1, size);
        if (size > executor.getMaximumPoolSize()) {
            executor.setMaximumPoolSize(size);
            executor.setCorePoolSize(size);
        } else {
            executor.setCorePoolSize(size);
            executor.setMaximumPoolSize(size);
        }
        return this;
    }

    /**
     * Downloads url into target. With autoResume an existing partial file is continued with a
     * Range request; with autoRename the file takes the name from Content-Disposition if any.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<File>(CLIENT, url, target, autoResume, autoRename, callBack);
        executor.execute(handler);
        return handler;
    }
}

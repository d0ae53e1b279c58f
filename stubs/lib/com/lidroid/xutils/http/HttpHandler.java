// Stand-in for xUtils 2's HttpHandler (com.lidroid.xutils, not served): one download running on
// okhttp3, with its state and cancel; events go to the RequestCallBack on the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Unlike the xUtils class, which is an async task running on the Apache HTTP client, this one is a
 * plain Runnable that HttpUtils_2 hands to its own thread pool, and it reads through okhttp3.
 */
public class HttpHandler<T> implements Runnable {

    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS;

        /** State for a stored ordinal; anything out of range counts as FAILURE. */
        public static State valueOf(int value) {
            State[] all = values();
            return value >= 0 && value < all.length ? all[value] : FAILURE;
        }
    }

    private static final Pattern FILE_NAME = Pattern.compile("filename\\s*=\\s*\"?([^\";]+)\"?");

    private final OkHttpClient client;
    private final String url;
    private final String target;
    private final boolean autoResume;
    private final boolean autoRename;
    private final RequestCallBack<T> callBack;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile State state = State.WAITING;
    private volatile boolean cancelled;
    private volatile boolean finished;
    private volatile Call call;

    public HttpHandler(OkHttpClient client, String url, String target, boolean autoResume, boolean autoRename,
                       RequestCallBack<T> callBack) {
        this.client = client;
        this.url = url;
        this.target = target;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.callBack = callBack;
    }

    public State getState() {
        return state;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public RequestCallBack<T> getRequestCallBack() {
        return callBack;
    }

    /**
     * Stops the download: unless its success or failure has already been delivered, it turns
     * CANCELLED and reports onCancelled (a result still on its way to the main thread is dropped).
     */
    public void cancel() {
        synchronized (this) {
            if (cancelled || finished) {
                return;
            }
            cancelled = true;
            state = State.CANCELLED;
        }
        Call c = call;
        if (c != null) {
            c.cancel();
        }
        main.post(() -> {
            if (callBack != null) {
                callBack.onCancelled();
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        if (!moveTo(State.STARTED, () -> callBack.onStart())) {
            return;
        }
        File file = new File(target);
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            long existing = autoResume && file.isFile() ? file.length() : 0;
            Request.Builder request = new Request.Builder().url(url);
            if (existing > 0) {
                request.header("Range", "bytes=" + existing + "-");
            }
            call = client.newCall(request.build());
            if (cancelled) {
                return;
            }
            try (Response response = call.execute()) {
                File result = file;
                if (existing > 0 && response.code() == 416) {
                    // Nothing left to fetch: the partial file is already complete.
                    loading(existing, existing);
                } else {
                    if (!response.isSuccessful()) {
                        throw new HttpException("HTTP " + response.code() + " " + response.message());
                    }
                    boolean append = existing > 0 && response.code() == 206;
                    long current = append ? existing : 0;
                    long length = response.body().contentLength();
                    long total = length >= 0 ? current + length : -1;
                    long lastPost = System.nanoTime() / 1000000;
                    byte[] buf = new byte[8192];
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(file, append)) {
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            if (cancelled) {
                                return;
                            }
                            out.write(buf, 0, n);
                            current += n;
                            long now = System.nanoTime() / 1000000;
                            if (now - lastPost >= 200) {
                                lastPost = now;
                                loading(total, current);
                            }
                        }
                    }
                    loading(total >= 0 ? total : current, current);
                    if (autoRename) {
                        result = rename(file, response.header("Content-Disposition"));
                    }
                }
                final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
                moveTo(State.SUCCESS, () -> callBack.onSuccess(info));
            }
        } catch (Exception e) {
            final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
            final String msg = e.getMessage();
            moveTo(State.FAILURE, () -> callBack.onFailure(error, msg));
        }
    }

    private void loading(final long total, final long current) {
        moveTo(State.LOADING, () -> callBack.onLoading(total, current, false));
    }

    /**
     * Posts the event unless cancelled; the state follows the events as they reach the main
     * thread, and an event posted before a cancel is dropped.
     */
    private synchronized boolean moveTo(final State next, final Runnable event) {
        if (cancelled) {
            return false;
        }
        final boolean last = next == State.SUCCESS || next == State.FAILURE;
        main.post(() -> {
            if (!cancelled) {
                state = next;
                finished = last;
                if (callBack != null) {
                    event.run();
                }
            }
        });
        return true;
    }

    private static File rename(File file, String disposition) {
        Matcher m = disposition == null ? null : FILE_NAME.matcher(disposition);
        if (m != null && m.find()) {
            File dest = new File(file.getParentFile(), new File(m.group(1).trim()).getName());
            if (!dest.exists() && file.renameTo(dest)) {
                return dest;
            }
        }
        return file;
    }
}

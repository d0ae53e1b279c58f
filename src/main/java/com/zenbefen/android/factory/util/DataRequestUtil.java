/*
 * Wraps HTTP GET, multipart form POST and file download calls made through the okhttp-utils
 * library and a raw OkHttp client, reporting every outcome through small listener interfaces
 * instead of return values. Each request method first rejects an empty or non-http(s) URL by
 * handing a localized error string to the error listener, then passes the URL through
 * ConvertUtils.convertChinese and attaches headers built by Util.getRequestHeader from the
 * instance's Context. Instances are cached per Context by getInstance, and the GET and POST calls
 * made through request and postWithProgress are tagged with that Context so that cancel(context)
 * can abort them and drop the cached instance.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compbase.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DataRequestUtil {

    /**
     * Fallback timeout in milliseconds, used whenever a caller passes a timeout of 0.
     */
    public static final int DEFAULT_TIMEOUT_MS = 30 * 1000;

    /**
     * Supplies the request headers and serves as the okhttp-utils tag for GET and POST calls,
     * which is what lets cancel find them.
     */
    private Context mContext;

    /**
     * One cached instance per Context key; an entry stays here until cancel is called with the
     * same Context.
     */
    private static HashMap<Context, DataRequestUtil> mDataRequestUtilMap = new HashMap<Context, DataRequestUtil>();

    public DataRequestUtil(Context context) {
        mContext = context;
    }

    /**
     * Synchronized so two threads asking for the same Context cannot both miss the map and create
     * separate instances; the same key always returns the same instance until cancel removes it.
     */
    public synchronized static DataRequestUtil getInstance(Context context) {
        DataRequestUtil dataRequestUtil = mDataRequestUtilMap.get(context);
        if (dataRequestUtil == null) {
            dataRequestUtil = new DataRequestUtil(context);
            mDataRequestUtilMap.put(context, dataRequestUtil);
        }
        return dataRequestUtil;
    }

    /**
     * Builds the OkHttp request by hand on the shared client from OkHttpUtils, so it carries no
     * tag and no per-call timeout; cancel cannot stop it and the client's own timeouts apply.
     */
    public void requestForNavi(String url, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener) {
        if (TextUtils.isEmpty(url)) {
            if (errorResponseListener != null) {
                errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
            }
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            if (errorResponseListener != null) {
                errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
            }
            return;
        }
        url = ConvertUtils.convertChinese(url);

        // Headers.of turns the header map into OkHttp headers; it rejects null names or values by
        // throwing, so the map from Util must not contain any.
        final Request request = new Request.Builder().url(url).headers(Headers.of(Util.getRequestHeader(mContext))).build();
        OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        Call call = okHttpClient.newCall(request);
        // OkHttp runs these callbacks on its own worker thread, so listeners that touch views must
        // switch to the main thread themselves.
        call.enqueue(new okhttp3.Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
                if (errorResponseListener != null) {
                    // The message is passed as-is here and may be null, unlike the other methods
                    // which append an empty string.
                    errorResponseListener.errorResponse(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (successResponseListener != null) {
                    // onResponse fires for any completed HTTP exchange, including 4xx and 5xx
                    // statuses, so the listener receives the body text of error pages too;
                    // string() reads the whole body into memory.
                    successResponseListener.successResponse(response.body().string());
                }
            }
        });
    }


    /**
     * get方式请求网络接口
     *
     * @param url
     * @param successResponseListener
     * @param errorResponseListener
     */
    public void request(String url, SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener) {
        // A timeout of 0 selects DEFAULT_TIMEOUT_MS in the overload below.
        request(url, 0, successResponseListener, errorResponseListener);
    }

    public void request(String url, int timeOut, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener) {
        if (TextUtils.isEmpty(url)) {
            if (errorResponseListener != null) {
                errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
            }
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            if (errorResponseListener != null) {
                errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
            }
            return;
        }
        url = ConvertUtils.convertChinese(url);
        // Only the connect timeout is set for GET; for example request(url, 5000, ...) gives a
        // 5-second connect limit while read time uses the library default, and request(url, 0,
        // ...) gives 30 seconds.
        OkHttpUtils.get().tag(mContext).url(url).headers(Util.getRequestHeader(mContext)).build().connTimeOut(timeOut != 0 ? timeOut : DEFAULT_TIMEOUT_MS).execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                if (errorResponseListener != null) {
                    // Appending an empty string turns a null exception message into the text
                    // "null" rather than passing null.
                    errorResponseListener.errorResponse(e.getMessage() + "");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (successResponseListener != null) {
                    successResponseListener.successResponse(response);
                }
            }
        });
    }

    /**
     * post方式请求网络接口
     *
     * @param url
     * @param successResponseListener
     * @param errorResponseListener
     * @param params
     */
    public void post(String url, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener, HashMap<String, Object> params) {
        // Forwards with timeout 0, which later resolves to DEFAULT_TIMEOUT_MS.
        post(url, 0, successResponseListener, errorResponseListener, params);
    }

    public void post(String url, int timeOut, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener, HashMap<String, Object> params) {
        // Delegates with a null progress listener, so plain posts get no progress callbacks.
        postWithProgress(url, timeOut, successResponseListener, errorResponseListener, null, params);
    }

    /**
     * post方式请求网络接口
     *
     * @param url
     * @param successResponseListener
     * @param errorResponseListener
     * @param params
     */
    public void postWithProgress(String url, final SuccessResponseListener successResponseListener,
                                 final ErrorResponseListener errorResponseListener,
                                 final ProgressResponseListener progressResponseListener, final HashMap<String, Object> params) {
        // Same chain as post, but keeps the caller's progress listener.
        postWithProgress(url, 0, successResponseListener, errorResponseListener, progressResponseListener, params);
    }

    public void postWithProgress(String url, int timeOut, final SuccessResponseListener successResponseListener,
                                 final ErrorResponseListener errorResponseListener,
                                 final ProgressResponseListener progressResponseListener, final HashMap<String, Object> params) {
        if (TextUtils.isEmpty(url)) {
            if (errorResponseListener != null) {
                errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
            }
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            if (errorResponseListener != null) {
                errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
            }
            return;
        }
        // Conversion happens after validation, so only the scheme check sees the raw URL.
        url = ConvertUtils.convertChinese(url);
        // Tagging with the Context lets cancel abort this upload.
        PostFormBuilder postFormBuilder = OkHttpUtils.post().tag(mContext);
        // The params map must be non-null, otherwise iterating it throws a NullPointerException
        // before any request is sent.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Values are dispatched by runtime type: File becomes a file part named after the
            // file, String becomes a form field, Integer becomes its decimal text, and ArrayList
            // is expanded; values of any other type, including null, add nothing.
            if (entry.getValue() instanceof File) {
                File mFile = (File) entry.getValue();
                postFormBuilder.addFile(entry.getKey(), mFile.getName(), mFile);
            } else if (entry.getValue() instanceof String) {
                postFormBuilder.addParams(entry.getKey(), (String) entry.getValue());
            } else if (entry.getValue() instanceof Integer) {
                postFormBuilder.addParams(entry.getKey(), String.valueOf(entry.getValue()));
            } else if (entry.getValue() instanceof ArrayList) {
                // Each list element gets an indexed key, for example key "images" with two files
                // yields parts "images[0]" and "images[1]"; non-File elements are cast to String,
                // so they must be strings or the cast throws.
                ArrayList list = (ArrayList) entry.getValue();
                if (null != list && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) instanceof File) {
                            File mFile = (File) list.get(i);
                            postFormBuilder.addFile(entry.getKey() + "[" + i + "]", mFile.getName(), mFile);
                        } else {
                            postFormBuilder.addParams(entry.getKey() + "[" + i + "]", (String) list.get(i));
                        }
                    }
                }
            }
        }
        /**添加头部信息**/
        postFormBuilder.url(url).headers(Util.getRequestHeader(mContext)).build().connTimeOut(timeOut != 0 ? timeOut : DEFAULT_TIMEOUT_MS).readTimeOut(timeOut != 0 ? timeOut : DEFAULT_TIMEOUT_MS).execute(new StringCallback() {

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                if (progressResponseListener != null) {
                    // The library reports progress as a fraction from 0 to 1; scaling by 100 and
                    // truncating turns 0.456 into 45.
                    progressResponseListener.progressResponse((int) (progress * 100));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (errorResponseListener != null) {
                    errorResponseListener.errorResponse(e.getMessage() + "");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (successResponseListener != null) {
                    successResponseListener.successResponse(response);
                }
            }
        });
    }


    /**
     * 下载文件
     *
     * @param url
     * @param fileResponseListener
     * @param errorResponseListener
     */
    public void downLoad(String url, String destFileDir, String destFileName, final FileResponseListener fileResponseListener, final ErrorResponseListener errorResponseListener, final ProgressResponseListener progressResponseListener) {
        if (TextUtils.isEmpty(url)) {
            if (errorResponseListener != null) {
                errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
            }
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            if (errorResponseListener != null) {
                errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
            }
            return;
        }
        url = ConvertUtils.convertChinese(url);
        // Downloads are not tagged, so cancel does not stop them, and no timeout is set, leaving
        // the library defaults in place.
        OkHttpUtils.get().url(url).headers(Util.getRequestHeader(mContext)).build()
                .execute(new com.zhy.http.okhttp.callback.FileCallBack(destFileDir, destFileName) {

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        if (progressResponseListener != null) {
                            // Progress is reported as a whole percentage here, matching the upload
                            // methods.
                            progressResponseListener.progressResponse((int) (progress * 100));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (errorResponseListener != null) {
                            // The raw message is passed and may be null.
                            errorResponseListener.errorResponse(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        if (fileResponseListener != null) {
                            fileResponseListener.successResponse(file);
                        }
                    }
                });
    }

    /**
     * 下载文件
     *
     * @param url
     * @param fileResponseListener
     * @param errorResponseListener
     */
    public void downLoad(String url, String destFileDir, String destFileName, final FileResponseListener fileResponseListener,
                         final ErrorResponseListener errorResponseListener,
                         final ProgressResponseListener progressResponseListener, final TotalFileResponseListener totalFileResponseListener) {
        if (TextUtils.isEmpty(url)) {
            if (errorResponseListener != null) {
                errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
            }
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            if (errorResponseListener != null) {
                errorResponseListener.errorResponse(BaseApplication.getInstance().getString(R.string.interface_traffic_error));
            }
            return;
        }
        url = ConvertUtils.convertChinese(url);
        OkHttpUtils.get().url(url).headers(Util.getRequestHeader(mContext)).build()
                .execute(new com.zhy.http.okhttp.callback.FileCallBack(destFileDir, destFileName) {

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        if (progressResponseListener != null) {
                            // This overload reports bytes received rather than a percentage: total
                            // 2,000,000 with progress 0.25 yields 500000; the float-to-int cast
                            // clamps at Integer.MAX_VALUE for very large files.
                            progressResponseListener.progressResponse((int) (total * progress));
                        }
                        if (totalFileResponseListener != null) {
                            // The total length is resent on every progress tick, not once, so
                            // listeners should expect repeated identical values.
                            totalFileResponseListener.totalFileResponse(total);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (errorResponseListener != null) {
                            errorResponseListener.errorResponse(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        if (fileResponseListener != null) {
                            fileResponseListener.successResponse(file);
                        }
                    }
                });
    }


    /**
     * Receives the response body as text; for GET and POST this is whatever the server returned.
     */
    public interface SuccessResponseListener {
        void successResponse(String responseObject);
    }

    /**
     * Receives the file written by a download once it completes.
     */
    public interface FileResponseListener {
        void successResponse(File file);
    }

    /**
     * Receives either the localized invalid-URL message or an exception message from the network
     * layer.
     */
    public interface ErrorResponseListener {
        void errorResponse(String errorMsg);
    }

    public interface ProgressResponseListener {
        /**
         * The meaning of the value depends on the caller: a 0-100 percentage for uploads and the
         * first downLoad, a byte count for the downLoad taking a total listener.
         */
        void progressResponse(int progress);
    }

    public interface TotalFileResponseListener {
        void totalFileResponse(long total);
    }

    public interface StartResponseListener {
        void startResponse();
    }

    /**
     * Cancels every okhttp-utils call tagged with this Context and removes its cached instance, so
     * a later getInstance with the same Context creates a fresh one; a null Context does nothing.
     */
    public void cancel(Context context) {
        if (context != null) {
            OkHttpUtils.getInstance().cancelTag(context);
            mDataRequestUtilMap.remove(context);
        }
    }
}

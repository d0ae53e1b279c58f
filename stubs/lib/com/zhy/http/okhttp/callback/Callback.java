// Stand-in for okhttputils' Callback (com.zhy:okhttputils, not served): the base of the result
// callbacks, all delivered on the Android main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Upload or download progress; progress runs from 0 to 1 of total bytes. */
    public void inProgress(float progress, long total, int id) {
    }

    /** Turns a successful response into the result; runs on okhttp's worker thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}

/*
 * Uploads the local image files listed in the start intent to the intent's "uploadUrl" on a pooled
 * worker thread. Progress and outcome are reported through broadcasts with action
 * "UserIdentityVerification_Updata": "start" is sent from onCreate, "update" carries a "progress"
 * extra, and a final "success" or "fail" follows. The request callbacks post codes to a Handler,
 * which shows a toast, broadcasts and stops the service on each final result.
 */
package com.zenbefen.android.factory.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ThreadPoolUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class ModUserCenterAuthenticationService extends Service implements Runnable {
    /**
     * Local file paths, replaced by each start intent; empty entries are skipped when the upload
     * is built.
     */
    private List<String> picUrlList = new ArrayList<String>();
    private String uploadUrl;
    /**
     * Last progress value broadcast; it starts at 0 and is only ever raised by the handler.
     */
    private int currentCount = 0;
    private Future<String> future;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sendBroad("start");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as delivered on a sticky restart, stops only this start id and uploads
        // nothing.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        picUrlList = intent.getStringArrayListExtra("picUrlList");
        uploadUrl = intent.getStringExtra("uploadUrl");
        // Every start launches a new upload, and the fields above hold whatever the latest intent
        // supplied.
        future = ThreadPoolUtil.executeCachedThread(this);
        // Returns the default Service mode, which is START_STICKY and can lead to the null intent
        // handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void run() {
        sendData();
    }

    private void sendBroad(String state) {
        Intent intent = new Intent();
        intent.setAction("UserIdentityVerification_Updata");
        intent.putExtra("upload_state", state);
        sendBroadcast(intent);
    }

    private void sendBroad(String state, int p) {
        Intent intent = new Intent();
        intent.setAction("UserIdentityVerification_Updata");
        intent.putExtra("upload_state", state);
        intent.putExtra("progress", p);
        sendBroadcast(intent);
    }

    /**
     * Puts every non-empty path under the single key "real_name_certificate". With an empty upload
     * URL it posts ERROR_SZ and sends no request. A response containing "ErrorText" is checked
     * first, so one that has both keys counts as an error.
     */
    private void sendData() {
        HashMap<String, Object> fileMap = new HashMap<String, Object>();
        ArrayList<File> files = new ArrayList<File>();
        for (int i = 0; i < picUrlList.size(); i++) {
            String url = picUrlList.get(i);
            if (!TextUtils.isEmpty(url)) {
                // Every non-empty path is sent, as real_name_certificate[0], [1] ...
                files.add(new File(url));
            }
        }
        fileMap.put("real_name_certificate", files);

        if (TextUtils.isEmpty(uploadUrl)) {
            Message msg = new Message();
            msg.what = ERROR_SZ;
            // Built as a Message with text in obj, so the handler toasts this string and
            // broadcasts "fail".
            msg.obj = getResources().getString(R.string.user_invalid_address);
            handler.sendMessage(msg);
        } else {
            DataRequestUtil.getInstance(this).postWithProgress(uploadUrl,
                    new DataRequestUtil.SuccessResponseListener() {
                        @Override
                        public void successResponse(String response) {
                            if (!TextUtils.isEmpty(response) && response.contains("ErrorText")) {
                                JSONObject obj;
                                try {
                                    obj = new JSONObject(response);
                                    // The server's error text is shown as the toast; unparsable
                                    // JSON becomes a generic failure.
                                    String error = JsonUtil.parseJsonBykey(obj, "ErrorText");
                                    Message msg = new Message();
                                    msg.obj = error;
                                    msg.what = ERROR_SZ;
                                    handler.sendMessage(msg);
                                } catch (JSONException e) {
                                    handler.sendEmptyMessage(UP_DATA_FAIL);
                                }
                            } else if (!TextUtils.isEmpty(response) && response.contains("notice")) {
                                JSONObject obj;
                                try {
                                    obj = new JSONObject(response);
                                    String notice = getResources().getString(R.string.user_upload_success);
                                    String notice_2 = JsonUtil.parseJsonBykey(obj, "notice");
                                    String copywriting_credit = JsonUtil.parseJsonBykey(obj, "copywriting_credit");
                                    // A non-empty "notice" replaces the default text, and a
                                    // non-empty "copywriting_credit" is appended after a
                                    // full-width comma. For example, an empty notice with credit
                                    // "X" shows the default success text followed by "，X".
                                    if (!TextUtils.isEmpty(notice_2)) {
                                        notice = notice_2;
                                    }
                                    if (!TextUtils.isEmpty(copywriting_credit)) {
                                        notice = notice + "，" + copywriting_credit;
                                    }
                                    Message msg = new Message();
                                    msg.obj = notice;
                                    msg.what = UP_DATA_SUCCESS;
                                    handler.sendMessage(msg);
                                } catch (JSONException e) {
                                    handler.sendEmptyMessage(UP_DATA_FAIL);
                                }

                            } else {
                                Message msg = new Message();
                                msg.obj = getResources().getString(R.string.user_upload_success);
                                msg.what = UP_DATA_SUCCESS;
                                handler.sendMessage(msg);
                            }

                        }
                    }, new DataRequestUtil.ErrorResponseListener() {
                        @Override
                        public void errorResponse(String error) {
                            handler.sendEmptyMessage(UP_DATA_FAIL);
                        }
                    },
                    new DataRequestUtil.ProgressResponseListener() {
                        @Override
                        public void progressResponse(int p) {
                            Message msg = new Message();
                            msg.what = UP_DATA_PROGRESS;
                            msg.arg1 = p;
                            handler.sendMessage(msg);
                        }
                    }, fileMap);
        }
    }

    /**
     * Message codes for the handler; only the progress code carries data in arg1, while the
     * success and error codes carry text in obj.
     */
    private static final int UP_DATA_SUCCESS = 0;
    private static final int UP_DATA_FAIL = 1;
    private static final int UP_DATA_PROGRESS = 2;
    private static final int ERROR_SZ = 3;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UP_DATA_SUCCESS:
                    CustomToast.showToast(getApplicationContext(), (String) msg.obj, 102);
                    sendBroad("success");
                    // Each final result stops the service, which releases the worker in onDestroy.
                    stopSelf();
                    break;
                case ERROR_SZ:
                    CustomToast.showToast(getApplicationContext(), (String) msg.obj, 0);
                    sendBroad("fail");
                    stopSelf();
                    break;
                case UP_DATA_FAIL:
                    CustomToast.showToast(getApplicationContext(), getResources().getString(R.string.user_upload_fail), 101);
                    sendBroad("fail");
                    stopSelf();
                    break;
                case UP_DATA_PROGRESS:
                    // Progress is forwarded in steps of at least 5, for example 0, then 5, then 12.
                    if (msg.arg1 >= currentCount + 5) {
                        currentCount = msg.arg1;
                        sendBroad("update", msg.arg1);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // No final broadcast is sent here, so a stop without a result leaves listeners at their
        // last state.
        super.onDestroy();
        ThreadPoolUtil.releaseThreadPool(future);
    }
}

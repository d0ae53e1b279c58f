/*
 * Builds the comment-count URL from the API map and params and requests it through
 * DataRequestUtil. The count is posted to the caller's Handler, so the result arrives on that
 * Handler's thread.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * 取一篇内容的评论数（comment/comment_count_url），结果以 what=2000、arg1=评论数 发给 handler
 */
public class CommentCountProcessor {
    /**
     * The what value the receiving Handler should switch on.
     */
    public static final int COMMENT_COUNT = 2000;

    public void getCommentCount(Context context, Map<String, String> params, final Handler handler) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_count_url", params);
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // Accepts either an array, using its first element, or a bare object.
                    JSONObject obj = response.trim().startsWith("[") ? new JSONArray(response).getJSONObject(0) : new JSONObject(response);
                    Message msg = handler.obtainMessage(COMMENT_COUNT);
                    // A missing or non-numeric comment_num becomes 0.
                    msg.arg1 = ConvertUtils.toInt(JsonUtil.parseJsonBykey(obj, "comment_num"), 0);
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    // On a response that can't be parsed, no message is sent at all.
                    LogUtil.e("comment count:" + e);
                }
            }
        }, null);
    }
}

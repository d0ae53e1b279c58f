/*
 * Validates server response bodies in two layers. isValidData checks that the text parses to a
 * non-empty JSON object or array, and getHogeValidData looks for an error object and pulls out its
 * message. isHogeValidData chains the two, counting only "success" as valid and otherwise choosing
 * which message to toast. showFailureError picks a toast for requests that failed before any body
 * arrived. All methods are static and keep no state.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.widget.CustomToast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接口返回数据的校验。出错时接口返回 {"ErrorCode": "...", "ErrorText": "..."}
 */
public class ValidateHelper {

    /**
     * 有错误时返回错误信息（ErrorText，没有时为 ErrorCode），空数据返回 ""，否则返回 "success"
     */
    public static String getHogeValidData(Context context, String data) {
        // The literal text "null" counts as empty, so it yields "" rather than "success".
        if (TextUtils.isEmpty(data) || "null".equals(data)) {
            return "";
        }
        try {
            // nextValue accepts any JSON value, so arrays, numbers and plain strings fall through
            // to "success", as does a swallowed parse exception.
            Object json = new org.json.JSONTokener(data).nextValue();
            if (json instanceof JSONObject && (((JSONObject) json).has("ErrorCode") || ((JSONObject) json).has("ErrorText"))) {
                String text = JsonUtil.parseJsonBykey((JSONObject) json, "ErrorText");
                // Example: {"ErrorCode":"E1"} has no ErrorText, so "E1" is returned; when both
                // keys are present, ErrorText wins.
                return TextUtils.isEmpty(text) ? JsonUtil.parseJsonBykey((JSONObject) json, "ErrorCode") : text;
            }
        } catch (Exception e) {
        }
        return "success";
    }

    public static boolean isHogeValidData(Context context, String data) {
        return isHogeValidData(context, data, null, true);
    }

    /**
     * showToast 为 false 时不提示
     */
    public static boolean isHogeValidData(Context context, String data, boolean showToast) {
        return isHogeValidData(context, data, null, showToast);
    }

    public static boolean isHogeValidData(Context context, String data, String errMsg) {
        return isHogeValidData(context, data, errMsg, true);
    }

    /**
     * 有内容且不是错误信息时为 true。无效时提示：showServerError 且接口给了错误信息时提示该信息，否则提示 errMsg
     */
    public static boolean isHogeValidData(Context context, String data, String errMsg, boolean showServerError) {
        // Data that fails isValidData, such as "{}" or unparsable text, gets status "" and falls
        // back to errMsg below; an error object has keys, passes isValidData and so its message
        // reaches status.
        String status = isValidData(context, data) ? getHogeValidData(context, data) : "";
        if ("success".equals(status)) {
            return true;
        }
        // Example: {"ErrorCode":"E1"} with showServerError true toasts "E1"; with it false, or for
        // "{}", errMsg is toasted, and nothing is shown when errMsg is null or empty.
        String msg = showServerError && !TextUtils.isEmpty(status) ? status : errMsg;
        if (!TextUtils.isEmpty(msg)) {
            CustomToast.showToast(context, msg, 0, 101);
        }
        return false;
    }

    /**
     * 非空的 JSON 对象或数组
     */
    public static boolean isValidData(Context context, String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        try {
            Object json = new org.json.JSONTokener(data).nextValue();
            if (json instanceof JSONObject) {
                return ((JSONObject) json).length() > 0;
            }
            if (json instanceof JSONArray) {
                return ((JSONArray) json).length() > 0;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * showToast 为 true 时无效数据提示接口的错误信息
     */
    public static boolean isValidData(Context context, String data, boolean showToast) {
        boolean valid = isValidData(context, data);
        if (!valid && showToast) {
            String msg = getHogeValidData(context, data);
            // A toast appears only when the message is neither "" nor "success".
            if (!TextUtils.isEmpty(msg) && !"success".equals(msg)) {
                CustomToast.showToast(context, msg, 0, 101);
            }
        }
        return valid;
    }

    /**
     * 请求失败的提示：没有网络时提示网络未连接，接口地址错误时提示该错误，其余提示连接服务器失败
     */
    public static void showFailureError(Activity activity, String error) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String msg;
        // The connectivity check comes first, so with no network the no-connection text wins
        // whatever error says.
        if (!Util.isConnected()) {
            msg = activity.getString(R.string.no_connection);
        } else if (TextUtils.equals(activity.getString(R.string.interface_traffic_error), error)) {
            msg = error;
        } else {
            msg = activity.getString(R.string.error_connection);
        }
        CustomToast.showToast(activity, msg, 0, 101);
    }
}

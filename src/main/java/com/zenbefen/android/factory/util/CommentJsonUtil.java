/*
 * Turns the post-comment response into ScoreBeans holding state and copywriting_credit.
 * JSONTokener detects the top-level shape, so one method handles both an object and an array.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ScoreBean;
import com.zenbefen.android.factory.util.json.BaseJsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论接口的解析
 */
public class CommentJsonUtil {

    /**
     * 发表评论的返回：[{state, copywriting_credit, ...}]，也可以是单个对象。
     * 数组中不是对象的项（如 null、false）记为 null，表示失败；解析不了时为空列表
     */
    public static List<ScoreBean> getScore(String json) {
        List<ScoreBean> list = new ArrayList<ScoreBean>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        // Malformed JSON throws inside nextValue before anything is added, so the list comes back
        // empty.
        try {
            // nextValue reads the first value only; a top-level string or number matches neither
            // branch and yields an empty list.
            Object value = new org.json.JSONTokener(json).nextValue();
            if (value instanceof JSONObject) {
                list.add(toScoreBean((JSONObject) value));
            } else if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    // Null entries keep their position, so list index i still lines up with array
                    // item i. For example, [{...}, false] gives [bean, null].
                    list.add(obj == null ? null : toScoreBean(obj));
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    private static ScoreBean toScoreBean(JSONObject obj) {
        ScoreBean bean = new ScoreBean();
        bean.setState(BaseJsonUtil.parseJsonBykey(obj, "state"));
        bean.setCopywriting_credit(BaseJsonUtil.parseJsonBykey(obj, "copywriting_credit"));
        return bean;
    }
}

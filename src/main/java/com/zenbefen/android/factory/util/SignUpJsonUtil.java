/*
 * Turns a sign-up reply, a JSON array of objects, into a list of SignUpBean, one per element. It
 * copies fields through the shared JSON helpers and assembles an index picture path. It also holds
 * a string lookup that returns an empty string instead of failing.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.SignUpBean;
import com.zenbefen.android.factory.util.json.BaseJsonUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpJsonUtil {
    public static String parseJsonBykey(JSONObject json, String key) {
        String json_str = "";
        // Returns "" when json is null, the key is absent or getString throws, so callers never
        // get null from it.
        if(json!=null&&json.has(key)){
            try {
                json_str = json.getString(key);
            } catch (JSONException e) {
            }
        }

        return json_str;
    }

    /**
     * 获取报名数据
     */
    public static List<SignUpBean> getRegisterData(String data) {
        List<SignUpBean> list = new ArrayList<>();
        // Any exception outside the picture block, such as text that is not an array or an element
        // that is not an object, clears the list. The caller gets either every element or an empty
        // list.
        try {


                JSONArray array = new JSONArray(data);
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    SignUpBean bean = new SignUpBean();
                    JSONObject obj = array.getJSONObject(i);
                    bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                    bean.setTitle(BaseJsonUtil.parseJsonBykey(obj, "title"));
                    bean.setBrief(BaseJsonUtil.parseJsonBykey(obj, "brief"));
                    bean.setStatus(BaseJsonUtil.parseJsonBykey(obj, "status"));
                    bean.setIs_login(BaseJsonUtil.parseJsonBykey(obj, "is_login"));
                    // The processed_count key is stored as the bean's count.
                    bean.setCount(JsonUtil.parseJsonBykey(obj, "processed_count"));
                    bean.setIs_verifycode(BaseJsonUtil.parseJsonBykey(obj, "is_verifycode"));
                    bean.setIs_credit(BaseJsonUtil.parseJsonBykey(obj, "is_credit"));
                    bean.setUrl(BaseJsonUtil.parseJsonBykey(obj, "url"));

                    bean.setProcess(BaseJsonUtil.parseJsonBykey(obj,"process"));
                    bean.setProcess_status(BaseJsonUtil.parseJsonBykey(obj,"process_status"));
                    bean.setApply_status(JsonUtil.parseJsonBykey(obj,"apply_status"));
                    bean.setActive_status(JsonUtil.parseJsonBykey(obj,"active_status"));
                    bean.setPrize(BaseJsonUtil.parseJsonBykey(obj,"prize"));
                    bean.setApply_nums(JsonUtil.parseJsonBykey(obj,"apply_nums"));

                    // A failure while building the picture, such as indexpic being plain text
                    // rather than an object, is swallowed; the bean is still added without a
                    // picture.
                    try {
                        StringBuilder sb = new StringBuilder();
                        // If indexpic is non-empty, it is read as a nested object. Otherwise host,
                        // dir, filepath and filename come from the element itself; e.g. h/, d/, p/
                        // and f.jpg give h/d/p/f.jpg.
                        if (!Util.isEmpty(BaseJsonUtil.parseJsonBykey(obj, "indexpic"))) {
                            JSONObject img_obj = obj.getJSONObject("indexpic");
                            sb.append(BaseJsonUtil.parseJsonBykey(img_obj, "host")).append(BaseJsonUtil.parseJsonBykey(img_obj, "dir"))
                                    .append(BaseJsonUtil.parseJsonBykey(img_obj, "filepath")).append(BaseJsonUtil.parseJsonBykey(img_obj, "filename"));
                            bean.setIndexpic(sb.toString());
                        } else {
                            sb.append(BaseJsonUtil.parseJsonBykey(obj, "host")).append(BaseJsonUtil.parseJsonBykey(obj, "dir"))
                                    .append(BaseJsonUtil.parseJsonBykey(obj, "filepath")).append(BaseJsonUtil.parseJsonBykey(obj, "filename"));
                            bean.setIndexpic(sb.toString());
                        }
                    } catch (Exception e) {
                    }

                    list.add(bean);
                }

        } catch (Exception e) {
            list.clear();
        }
        return list;
    }


}

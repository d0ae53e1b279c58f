/*
 * Turns a phone-book JSON array into MobileBean objects. Every item is read for both category
 * fields and number-detail fields, so one parser serves both answers. Each image object is
 * flattened into one URL string. Each item's tel array becomes an ordered map from name to number.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.MobileBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 电话本接口的解析：分类列表 [{id, name, icon, is_last}]，号码详情
 * [{id, title, indexpic, net, net_name, brief, tel: [{name, tel}]}]
 */
public class MobileJsonUtil {

    /**
     * 解析出错时返回已解析的部分
     */
    public static ArrayList<MobileBean> getMobileList(String json) {
        ArrayList<MobileBean> list = new ArrayList<MobileBean>();
        try {
            // A response that is not a JSON array throws here and yields an empty list.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                MobileBean bean = new MobileBean();
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
                bean.setIs_last(JsonUtil.parseJsonBykey(obj, "is_last"));
                // icon and indexpic are optional objects; a missing one gives an empty string, not
                // null.
                bean.setIcon(imageUrl(obj.optJSONObject("icon")));
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setIndexPic(imageUrl(obj.optJSONObject("indexpic")));
                bean.setNet(JsonUtil.parseJsonBykey(obj, "net"));
                bean.setNet_name(JsonUtil.parseJsonBykey(obj, "net_name"));
                bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                JSONArray tels = obj.optJSONArray("tel");
                if (tels != null) {
                    // LinkedHashMap keeps the tel order. A repeated name keeps its first position
                    // but takes the later number.
                    Map<String, String> map = new LinkedHashMap<String, String>();
                    for (int j = 0; j < tels.length(); j++) {
                        JSONObject tel = tels.getJSONObject(j);
                        map.put(JsonUtil.parseJsonBykey(tel, "name"), JsonUtil.parseJsonBykey(tel, "tel"));
                    }
                    // Without a tel array, the bean's map is never set.
                    bean.setMap(map);
                }
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // host + dir + filepath + filename，没有图片时为 ""
    private static String imageUrl(JSONObject pic) {
        if (pic == null) {
            return "";
        }
        return JsonUtil.parseJsonBykey(pic, "host") + JsonUtil.parseJsonBykey(pic, "dir")
                + JsonUtil.parseJsonBykey(pic, "filepath") + JsonUtil.parseJsonBykey(pic, "filename");
    }
}

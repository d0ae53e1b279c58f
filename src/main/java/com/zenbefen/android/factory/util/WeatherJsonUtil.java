/*
 * Turns JSON text from weather, news, constellation and city endpoints into bean objects, using
 * both fastjson and org.json. getWeather reads the required current-weather fields with fastjson,
 * then parses the same text a second time with org.json for the background image and the daily
 * forecast, calling parseImages for each picture object. getNewsBeanList collects module and slide
 * entries on the first page and list items on every page, then queries the FinalDb store once to
 * flag items that have already been read. All methods are static and share no state, so they can
 * be called in any order.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.bean.DBReadedBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.WeatherConsBean;
import com.zenbefen.android.factory.bean.WeatherDayBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class WeatherJsonUtil {
    /**
     * 解析天气
     */
    public static WeatherStye1Bean getWeather(String json) {
        // Parsing happens before the try, so an exception thrown while parsing reaches the caller
        // instead of producing a null result.
        JSONObject json_root = JSONObject.parseObject(json);

        WeatherStye1Bean w_bean = new WeatherStye1Bean();
        // In this block a missing nested object makes the next call on it throw, which returns
        // null for the whole weather. A missing string key only leaves that one field null.
        try {
            JSONObject basic = json_root.getJSONObject("basic");
            w_bean.setUpdate_timestamp(basic.getString("update_timestamp"));
            JSONObject now = basic.getJSONObject("now");

            w_bean.setNow_tmp(now.getString("tmp"));

            JSONObject wind = now.getJSONObject("wind");
            w_bean.setNow_sc(wind.getString("sc"));

            JSONObject cond = now.getJSONObject("cond");
            w_bean.setTxt(cond.getString("txt"));


            JSONArray hourly_forecast = basic.getJSONArray("hourly_forecast");

            // Only the first hourly entry is read, and only for humidity. An empty hourly_forecast
            // array makes this call throw, so the method returns null.
            JSONObject hourly_forecast_info =  hourly_forecast.getJSONObject(0);
            w_bean.setHum(hourly_forecast_info.getString("hum"));

            // Air quality is the only optional group in the first pass. When aqi is absent, those
            // fields keep the bean's defaults and parsing continues with suggestion.
            if (basic.containsKey("aqi")) {
                JSONObject aqi = basic.getJSONObject("aqi");
                JSONObject city = aqi.getJSONObject("city");
                w_bean.setO3(city.getString("o3"));
                w_bean.setCo(city.getString("co"));
                w_bean.setAqi(city.getString("aqi"));
                w_bean.setNo2(city.getString("no2"));
                w_bean.setPm10(city.getString("pm10"));
                w_bean.setSo2(city.getString("so2"));
                w_bean.setQlty(city.getString("qlty"));
                w_bean.setPm25(city.getString("pm25"));
            }

            // All seven suggestion entries (comf, cw, uv, drsg, sport, trav, flu) are required.
            // Each one supplies a long text and a brief text.
            JSONObject suggestion = basic.getJSONObject("suggestion");
            JSONObject comf = suggestion.getJSONObject("comf");
            w_bean.setComf_txt(comf.getString("txt"));
            w_bean.setComf_brf(comf.getString("brf"));

            JSONObject cw = suggestion.getJSONObject("cw");
            w_bean.setCw_txt(cw.getString("txt"));
            w_bean.setCw_brf(cw.getString("brf"));


            JSONObject uv = suggestion.getJSONObject("uv");
            w_bean.setUv_txt(uv.getString("txt"));
            w_bean.setUv_brf(uv.getString("brf"));


            JSONObject drsg = suggestion.getJSONObject("drsg");
            w_bean.setDrsg_txt(drsg.getString("txt"));
            w_bean.setDrsg_brf(drsg.getString("brf"));


            JSONObject sport = suggestion.getJSONObject("sport");
            w_bean.setSport_txt(sport.getString("txt"));
            w_bean.setSport_brf(sport.getString("brf"));

            JSONObject trav = suggestion.getJSONObject("trav");
            w_bean.setTrav_txt(trav.getString("txt"));
            w_bean.setTrav_brf(trav.getString("brf"));


            JSONObject flu = suggestion.getJSONObject("flu");
            w_bean.setFlu_txt(flu.getString("txt"));
            w_bean.setFlu_brf(flu.getString("brf"));

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // The second pass only logs its failures, so the bean from the first pass is still
        // returned. If something throws before setDailyBean runs, no daily list is set at all, not
        // even a partial one.
        try {
            org.json.JSONObject root = new org.json.JSONObject(json);

            org.json.JSONObject basic = root.getJSONObject("basic");
            // parseJsonBykey serves as a presence test: the object is read only when the key
            // yields non-empty text. If background holds something other than an object,
            // getJSONObject throws and the outer catch skips the daily forecast too.
            String background_str = JsonUtil.parseJsonBykey(basic, "background");

            if(!Util.isEmpty(background_str)){
                org.json.JSONObject background =basic.getJSONObject("background");
                if(background!=null){

                    ImageData bean = parseImages(background);
                    w_bean.setBackground(bean);
                }

            }
            // daily_forecast is required in this pass. Without it, org.json throws, the catch
            // below runs, and the background image set above is the only addition.
            org.json.JSONArray daily_forecast = basic.getJSONArray("daily_forecast");
            ArrayList<WeatherDayBean> dailyBeans = new ArrayList<WeatherDayBean>();
            int length = daily_forecast.length();
            // Each array entry becomes one WeatherDayBean, in array order. The tmp, wind and cond
            // groups each sit in their own try, so a malformed group only leaves its fields unset
            // and the day is still added.
            for (int i = 0; i < length; i++) {
                org.json.JSONObject data = daily_forecast.getJSONObject(i);

                WeatherDayBean w = new WeatherDayBean();
                w.setDate(JsonUtil.parseJsonBykey(data, "date"));
                w.setHum(JsonUtil.parseJsonBykey(data, "hum"));
                w.setPop(JsonUtil.parseJsonBykey(data, "pop"));
                w.setPres(JsonUtil.parseJsonBykey(data, "pres"));

                try {
                    if (data.has("tmp")) {
                        org.json.JSONObject tmp = data.getJSONObject("tmp");
                        w.setTmpMax(JsonUtil.parseJsonBykey(tmp, "max"));
                        w.setTmpMin(JsonUtil.parseJsonBykey(tmp, "min"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (data.has("wind")) {
                        org.json.JSONObject wind = data.getJSONObject("wind");
                        w.setDeg(JsonUtil.parseJsonBykey(wind, "deg"));
                        w.setDir(JsonUtil.parseJsonBykey(wind, "dir"));
                        w.setSc(JsonUtil.parseJsonBykey(wind, "sc"));
                        w.setSpd(JsonUtil.parseJsonBykey(wind, "spd"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    if (data.has("cond")) {
                        org.json.JSONObject cond = data.getJSONObject("cond");
                        w.setTxt_d(JsonUtil.parseJsonBykey(cond, "txt_d"));
                        w.setTxt_n(JsonUtil.parseJsonBykey(cond, "txt_n"));
                        // icon_d and icon_n have separate try blocks, so a bad day icon does not
                        // stop the night icon from being parsed.
                        try {
                            String icon_d_str = JsonUtil.parseJsonBykey(cond, "icon_d");
                            if(!Util.isEmpty(icon_d_str)){
                                org.json.JSONObject icon_d_bean = cond.getJSONObject("icon_d");
                                if(icon_d_bean!=null){
                                    ImageData bean = parseImages(icon_d_bean);
                                    w.setIcon_d(bean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            String icon_n_str = JsonUtil.parseJsonBykey(cond, "icon_n");
                            if(!Util.isEmpty(icon_n_str)){
                                org.json.JSONObject icon_n_bean = cond.getJSONObject("icon_n");
                                if(icon_n_bean!=null){
                                    ImageData bean = parseImages(icon_n_bean);
                                    w.setIcon_n(bean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                dailyBeans.add(w);
            }
            w_bean.setDailyBean(dailyBeans);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return w_bean;
    }

    /**
     * Accepts either an object holding a list array, or a bare array. The result holds module
     * entries first, then slides, then list items. Errors are caught and logged, and whatever was
     * collected so far is returned, so the result is never null.
     */
    public static ArrayList<NewsBean> getNewsBeanList(FinalDb fdb,String response,int offset) {
        ArrayList<NewsBean> newsBeanList = new ArrayList<NewsBean>();
        try {
            org.json.JSONArray newsBeanArray = null;
            // Only a first character of '{' selects the object form. Any other text, including
            // text with leading whitespace, is parsed as an array.
            if (response.startsWith("{")) {
                org.json.JSONObject json_root = new org.json.JSONObject(response);
                // Modules and slides are read only when offset is zero or negative, so later pages
                // contain list items alone.
                if (offset <= 0) {
                    // Module and slide parsing share this one try: an error among the modules
                    // skips every slide. Neither error stops the list items below.
                    try {
                        if (!Util.isEmpty(JsonUtil.parseJsonBykey(json_root, "module"))) {
                            org.json.JSONArray module_arr = json_root.getJSONArray("module");
                            int size = module_arr.length();
                            for (int i = 0; i < size; i++) {
                                NewsBean n = new NewsBean();
                                org.json.JSONObject json_info = module_arr.getJSONObject(i);
                                n.setOutlink(JsonUtil.parseJsonBykey(json_info, "outlink"));
                                n.setModule_id(JsonUtil.parseJsonBykey(json_info, "module_id"));
                                try {
                                    // indexpic is read back as text and parsed again as an object.
                                    // The empty catch leaves imgUrl unset when the picture is
                                    // missing or malformed. The four parts are joined with no
                                    // separator, so host "H/", dir "D/", filepath "P/" and
                                    // filename "n.jpg" give "H/D/P/n.jpg".
                                    org.json.JSONObject img_obj = new org.json.JSONObject(JsonUtil.parseJsonBykey(json_info, "indexpic"));
                                    String imgUrl = JsonUtil.parseJsonBykey(img_obj, "host") + JsonUtil.parseJsonBykey(img_obj, "dir") + JsonUtil.parseJsonBykey(img_obj, "filepath")
                                            + JsonUtil.parseJsonBykey(img_obj, "filename");
                                    n.setImgUrl(imgUrl);
                                } catch (Exception e) {
                                }
                                // Module entries carry only outlink, module_id, image and this
                                // flag. They have no id, so they never take part in read marking.
                                n.setModule(true);
                                newsBeanList.add(n);
                            }
                        }

                        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(json_root, "slide"))) {
                            org.json.JSONArray slide_arr = json_root.getJSONArray("slide");
                            int size = slide_arr.length();
                            for (int i = 0; i < size; i++) {
                                NewsBean n = new NewsBean();
                                org.json.JSONObject json_info = slide_arr.getJSONObject(i);
                                String id = JsonUtil.parseJsonBykey(json_info, "id");
                                n.setId(id);
                                n.setTitle(JsonUtil.parseJsonBykey(json_info, "title"));
                                n.setBrief(JsonUtil.parseJsonBykey(json_info, "brief"));
                                n.setModule_id(JsonUtil.parseJsonBykey(json_info, "module_id"));
                                n.setOutlink(JsonUtil.parseJsonBykey(json_info, "outlink"));
                                n.setPublish_time(JsonUtil.parseJsonBykey(json_info, "publish_time"));
                                n.setPublish_user(JsonUtil.parseJsonBykey(json_info, "publish_user"));
                                n.setSource(JsonUtil.parseJsonBykey(json_info, "source"));
                                n.setCssid(JsonUtil.parseJsonBykey(json_info, "cssid"));
                                n.setContent_fromid(JsonUtil.parseJsonBykey(json_info, "content_fromid"));
                                n.setSub_title(JsonUtil.parseJsonBykey(json_info, "subtitle"));
                                n.setColumn_name(JsonUtil.parseJsonBykey(json_info, "column_name"));
                                n.setColumn_id(JsonUtil.parseJsonBykey(json_info, "column_id"));
                                n.setBundle_id(JsonUtil.parseJsonBykey(json_info, "bundle_id"));
                                n.setIsComment(JsonUtil.parseJsonBykey(json_info, "iscomment"));
                                n.setAuthor(JsonUtil.parseJsonBykey(json_info, "author"));
                                n.setComment_num(JsonUtil.parseJsonBykey(json_info, "comment_num"));
                                n.setClick_num(JsonUtil.parseJsonBykey(json_info, "click_num"));

                                try {
                                    org.json.JSONObject img_obj = new org.json.JSONObject(JsonUtil.parseJsonBykey(json_info, "indexpic"));
                                    String imgUrl = JsonUtil.parseJsonBykey(img_obj, "host") + JsonUtil.parseJsonBykey(img_obj, "dir") + JsonUtil.parseJsonBykey(img_obj, "filepath")
                                            + JsonUtil.parseJsonBykey(img_obj, "filename");
                                    n.setImgUrl(imgUrl);
                                } catch (Exception e) {
                                }
                                try {
                                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(json_info, "video"))) {
                                        org.json.JSONObject img_obj = new org.json.JSONObject(JsonUtil.parseJsonBykey(json_info, "video"));
                                        // Unlike image URLs, video URLs put a "/" between dir and
                                        // filepath. For example, dir "v", filepath "1/" and
                                        // filename "a.mp4" give "…v/1/a.mp4".
                                        String video = JsonUtil.parseJsonBykey(img_obj, "host") + JsonUtil.parseJsonBykey(img_obj, "dir") + "/" + JsonUtil.parseJsonBykey(img_obj, "filepath")
                                                + JsonUtil.parseJsonBykey(img_obj, "filename");

                                        n.setVideo(video);
                                    }
                                } catch (Exception e) {
                                }

                                List<String> child_datas = new ArrayList<String>();
                                // For slides the gallery list is set only when childs_data is
                                // non-empty. Gallery entries without a host are skipped.
                                if (!Util.isEmpty(JsonUtil.parseJsonBykey(json_info, "childs_data"))) {// 图集
                                    org.json.JSONArray child_array = new org.json.JSONArray(JsonUtil.parseJsonBykey(json_info, "childs_data"));
                                    int size2 = child_array.length();
                                    for (int j = 0; j < size2; j++) {
                                        org.json.JSONObject child_obj = child_array.getJSONObject(j);
                                        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(child_obj, "host"))) {
                                            String child_data_str = JsonUtil.parseJsonBykey(child_obj, "host") + JsonUtil.parseJsonBykey(child_obj, "dir")
                                                    + JsonUtil.parseJsonBykey(child_obj, "filepath") + JsonUtil.parseJsonBykey(child_obj, "filename");
                                            child_datas.add(child_data_str);
                                        }
                                    }
                                    n.setChild_datas(child_datas);
                                }

                                // Slides are only added to the result, not to the id map, so they
                                // are never marked read.
                                n.setSlide(true);

                                newsBeanList.add(n);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A missing list throws to the outer catch, which still returns the module and
                // slide items already added.
                newsBeanArray = json_root.getJSONArray("list");
            } else {
                newsBeanArray = new org.json.JSONArray(response);
            }
            // dataIds grows as ",'id1','id2'". The map links each id to its bean so database hits
            // can be flagged. When two items share an id, the later bean replaces the earlier one
            // in the map, and only the later one can be marked read.
            StringBuilder dataIds = new StringBuilder();
            HashMap<String, NewsBean> newsBeanMap = new HashMap<String, NewsBean>();
            for (int i = 0, len = newsBeanArray.length(); i < len; i++) {
                NewsBean n = new NewsBean();
                org.json.JSONObject json_info = newsBeanArray.getJSONObject(i);
                String newsId = JsonUtil.parseJsonBykey(json_info, "id");
                n.setId(newsId);
                n.setTitle(JsonUtil.parseJsonBykey(json_info, "title"));
                n.setBrief(JsonUtil.parseJsonBykey(json_info, "brief"));
                n.setModule_id(JsonUtil.parseJsonBykey(json_info, "module_id"));
                n.setOutlink(JsonUtil.parseJsonBykey(json_info, "outlink"));
                n.setPublish_time(JsonUtil.parseJsonBykey(json_info, "publish_time"));
                n.setPublish_time_stamp(JsonUtil.parseJsonBykey(json_info, "publish_time_stamp"));
                n.setCssid(JsonUtil.parseJsonBykey(json_info, "cssid"));
                n.setSource(JsonUtil.parseJsonBykey(json_info, "source"));
                n.setContent_fromid(JsonUtil.parseJsonBykey(json_info, "content_fromid"));
                n.setAuthor(JsonUtil.parseJsonBykey(json_info, "author"));
                n.setCreate_user(JsonUtil.parseJsonBykey(json_info, "create_user"));
                n.setColumn_name(JsonUtil.parseJsonBykey(json_info, "column_name"));
                n.setColumn_id(JsonUtil.parseJsonBykey(json_info, "column_id"));
                n.setBundle_id(JsonUtil.parseJsonBykey(json_info, "bundle_id"));
                n.setIsComment(JsonUtil.parseJsonBykey(json_info, "iscomment"));
                n.setKeywords(JsonUtil.parseJsonBykey(json_info, "keywords"));
                n.setComment_num(JsonUtil.parseJsonBykey(json_info, "comment_num"));
                n.setClick_num(JsonUtil.parseJsonBykey(json_info, "click_num"));
                n.setIs_have_content_tuji(JsonUtil.parseJsonBykey(json_info, "is_have_content_tuji"));
                n.setIs_have_content_video(JsonUtil.parseJsonBykey(json_info, "is_have_content_video"));
                n.setContent_url(JsonUtil.parseJsonBykey(json_info, "content_url"));
                try {
                    org.json.JSONObject img_obj = new org.json.JSONObject(JsonUtil.parseJsonBykey(json_info, "indexpic"));
                    String imgUrl = JsonUtil.parseJsonBykey(img_obj, "host") + JsonUtil.parseJsonBykey(img_obj, "dir") + JsonUtil.parseJsonBykey(img_obj, "filepath")
                            + JsonUtil.parseJsonBykey(img_obj, "filename");
                    n.setImgUrl(imgUrl);

                } catch (Exception e) {
                }
                try {
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(json_info, "video"))) {
                        org.json.JSONObject img_obj = new org.json.JSONObject(JsonUtil.parseJsonBykey(json_info, "video"));
                        // Duration comes only from the video object and is set before the URL is
                        // built. If the video text does not parse, both stay unset.
                        n.setDuration(JsonUtil.parseJsonBykey(img_obj, "duration"));
                        String video = JsonUtil.parseJsonBykey(img_obj, "host") + JsonUtil.parseJsonBykey(img_obj, "dir") + "/" + JsonUtil.parseJsonBykey(img_obj, "filepath")
                                + JsonUtil.parseJsonBykey(img_obj, "filename");

                        n.setVideo(video);
                    }
                } catch (Exception e) {
                }

                List<String> child_datas = new ArrayList<String>();
                // There is no emptiness check here. When childs_data does not hold array text, the
                // constructor throws, the error is logged, and the item keeps an empty gallery
                // list, so list items always carry a non-null list.
                try {
                    org.json.JSONArray child_array = new org.json.JSONArray(JsonUtil.parseJsonBykey(json_info, "childs_data"));
                    int size2 = child_array.length();
                    for (int j = 0; j < size2; j++) {
                        org.json.JSONObject child_obj = child_array.getJSONObject(j);
                        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(child_obj, "host"))) {
                            String child_data_str = JsonUtil.parseJsonBykey(child_obj, "host") + JsonUtil.parseJsonBykey(child_obj, "dir")
                                    + JsonUtil.parseJsonBykey(child_obj, "filepath") + JsonUtil.parseJsonBykey(child_obj, "filename");
                            child_datas.add(child_data_str);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                n.setChild_datas(child_datas);

                // quotes are doubled so the id stays a single SQL literal
                dataIds.append(",'").append(newsId == null ? null : newsId.replace("'", "''")).append("'");
                // Every list item starts unread. Only ids found by the query below are switched to
                // read.
                n.setRead(false);
                newsBeanList.add(n);
                newsBeanMap.put(newsId, n);
            }
            // This is true whenever the array held at least one item. substring(1) drops the
            // leading comma, so two ids produce "dataId in ('1','2')".
            if (dataIds.length() > 0) {
                try {
                    String where = "dataId in (" + dataIds.substring(1) + ")";
                    // All matching read records come back in one query. Any exception, from the
                    // query or from an id the map cannot resolve, is swallowed, and items not yet
                    // reached stay unread.
                    List<DBReadedBean> rs = fdb.findAllByWhere(DBReadedBean.class, where);
                    if (rs != null && rs.size() >= 0) {
                        for (int i = 0, len = rs.size(); i < len; i++) {
                            String _id = rs.get(i).getDataId();
                            newsBeanMap.get(_id).setRead(true);
                        }
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newsBeanList;
    }

    /**
     * Builds one image bean from an org.json picture object. Its URL is host, dir, filepath and
     * filename joined with no separator, so each part must carry its own slashes. Height and width
     * are set only when their keys exist, and fall back to 0 when parsing or conversion throws. A
     * missing key leaves the bean's default instead.
     */
    public static ImageData parseImages(org.json.JSONObject picObj){
        ImageData bean = new ImageData();
        String url = JsonUtil.parseJsonBykey(picObj, "host") + JsonUtil.parseJsonBykey(picObj, "dir")
                + JsonUtil.parseJsonBykey(picObj, "filepath") + JsonUtil.parseJsonBykey(picObj, "filename");
        bean.setUrl(url);
        try {
            if(picObj.has("imgheight")){
                // parseJsonBykey returns text, and ConvertUtils turns it into an int. For example,
                // an imgheight of "480" gives a height of 480.
                bean.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgheight")));
            }
        }catch (Exception e){
            bean.setHeight(0);
        }
        try {
            if(picObj.has("imgwidth")){
                bean.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgwidth")));
            }
        }catch (Exception e){
            bean.setWidth(0);
        }

        return bean;
    }

    /**
     * 解析星座信息
     */
    public static WeatherConsBean getConstellation(String json) {
        WeatherConsBean bean = null;
        try {
            bean = new WeatherConsBean();
            JSONArray array = JSONArray.parseArray(json);

            JSONObject root = array.getJSONObject(0);

            JSONObject gzzk = root.getJSONObject("gzzk");
            // Newlines are stripped from each text except zhgs, which is stored exactly as
            // received.
            bean.setGzzk(gzzk.getString("rank").replaceAll("\n", ""));

            // cn is the only field read directly from the root object. It is not stripped and may
            // be null.
            bean.setCn(root.getString("cn"));

            JSONObject stzs = root.getJSONObject("stzs");
            bean.setStzs(stzs.getString("value").replaceAll("\n", ""));

            JSONObject xysz = root.getJSONObject("xysz");
            bean.setXysz(xysz.getString("value").replaceAll("\n", ""));

            JSONObject zhys = root.getJSONObject("zhys");
            bean.setZhys(zhys.getString("rank").replaceAll("\n", ""));

            JSONObject aqys = root.getJSONObject("aqys");
            bean.setAqys(aqys.getString("rank").replaceAll("\n", ""));

            JSONObject xyys = root.getJSONObject("xyys");
            bean.setXyys(xyys.getString("value").replaceAll("\n", ""));

            JSONObject spxz = root.getJSONObject("spxz");
            bean.setSpxz(spxz.getString("value").replaceAll("\n", ""));

            JSONObject lctz = root.getJSONObject("lctz");
            bean.setLctz(lctz.getString("rank").replaceAll("\n", ""));

            JSONObject zhgs = root.getJSONObject("zhgs");
            bean.setZhgs(zhgs.getString("value"));

            JSONObject jkzs = root.getJSONObject("jkzs");
            bean.setJkzs(jkzs.getString("value").replaceAll("\n", ""));

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bean;
    }

    /**
     * 解析获取城市列表信息
     */
    public static List<String> getCity(String json) {
        List<String> cityList = null;
        try {
            JSONArray array = JSONArray.parseArray(json);
            cityList = new ArrayList<String>();
            String city_name = null;
            for (int i = 0; i < array.size(); i++) {
                JSONObject root = array.getJSONObject(i);
                city_name = root.getString("city_name");
                cityList.add(city_name);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return cityList;
    }
}

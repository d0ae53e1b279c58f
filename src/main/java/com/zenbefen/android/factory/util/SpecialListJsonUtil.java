/*
 * Parses topic replies into beans: a topic list with optional slide banners, a topic detail with
 * slides, summaries and a top picture, and the content items of a topic. getSpecialList and
 * getSpecialDetail accept either a bare JSON array or an object holding a slide array plus a list
 * or detail array. Both return a SpecialSlideBean pairing the parsed items with the slides.
 * getSpecialContent reads only a bare array into SpecialContent items. Picture paths join host,
 * dir, filepath and filename from an image object. Parse failures either reach the caller through
 * the declared Exception or, for single optional fields, are logged and skipped.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.SpecialBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.bean.Summary;
import com.zenbefen.android.factory.util.json.BaseJsonUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialListJsonUtil {


    /**
     * 获取专题列表
     */
    public static SpecialSlideBean getSpecialList(String data) throws Exception {
        ArrayList<SpecialBean> list = new ArrayList<SpecialBean>();
        List<Summary> slideImgs = new ArrayList<Summary>();
        JSONArray array = null;

        // The wrapped form is recognised only when the text starts with { and contains slide
        // anywhere, even inside a value. Any other text must parse as a JSON array, or the
        // exception reaches the caller.
        if (data.contains("slide") && data.startsWith("{")) {
            JSONObject jsonObject = new JSONObject(data);
            // slide is read as text and parsed again as an array; when it is empty, slideImgs
            // stays empty.
            if (!Util.isEmpty(BaseJsonUtil.parseJsonBykey(jsonObject, "slide"))) {
                JSONArray slideArray = new JSONArray(BaseJsonUtil.parseJsonBykey(jsonObject, "slide"));
                int l = slideArray.length();
                for (int i = 0; i < l; i++) {
                    JSONObject obj = slideArray.getJSONObject(i);
                    if (obj != null) {
                        Summary summary = new Summary();
                        if (!Util.isEmpty(BaseJsonUtil.parseJsonBykey(obj, "indexpic"))) {
                            // A non-empty indexpic that is not an object makes getJSONObject
                            // throw, and with no local catch the whole call fails.
                            JSONObject img_obj = obj.getJSONObject("indexpic");
                            String imgUrl = BaseJsonUtil.parseJsonBykey(img_obj, "host") + BaseJsonUtil.parseJsonBykey(img_obj, "dir")
                                    + BaseJsonUtil.parseJsonBykey(img_obj, "filepath") + BaseJsonUtil.parseJsonBykey(img_obj, "filename");
                            // Content is set only when the joined path is non-empty; otherwise the
                            // slide is still added with its title and id but no picture.
                            if (!Util.isEmpty(imgUrl)) {
                                summary.setContent(imgUrl);
                            }
                        }
                        summary.setTitle(BaseJsonUtil.parseJsonBykey(obj, "title"));
                        summary.setId(BaseJsonUtil.parseJsonBykey(obj, "id"));
                        slideImgs.add(summary);
                    }
                }
            }

            // If the wrapped form has no "list", array stays null and only the parsed slides are
            // returned.
            if(!Util.isEmpty(BaseJsonUtil.parseJsonBykey(jsonObject, "list"))){
                array = new JSONArray(BaseJsonUtil.parseJsonBykey(jsonObject, "list"));
            }

        } else {
            array = new JSONArray(data);
        }

        // When array stayed null, size is 0, the loop is skipped, and an empty list is returned
        // alongside the slides.
        int size = array == null ? 0 : array.length();
        for (int i = 0; i < size; i++) {
            SpecialBean bean = new SpecialBean();
            JSONObject obj = array.getJSONObject(i);
            bean.setId(BaseJsonUtil.parseJsonBykey(obj, "id"));
            // The item's name key fills the title, and create_time fills publish_time.
            bean.setTitle(BaseJsonUtil.parseJsonBykey(obj, "name"));
            bean.setOutlink(BaseJsonUtil.parseJsonBykey(obj, "linkurl"));
            bean.setBrief(BaseJsonUtil.parseJsonBykey(obj, "brief"));
            bean.setPublish_time(BaseJsonUtil.parseJsonBykey(obj, "create_time"));
            bean.setUpdate_time(BaseJsonUtil.parseJsonBykey(obj, "update_time"));
            JSONObject img_obj = null;
            try {
                // indexpic is fetched as text and parsed separately. If that text is not a JSON
                // object, the exception is logged and the bean is added without imgUrl.
                img_obj = new JSONObject(BaseJsonUtil.parseJsonBykey(obj, "indexpic"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (img_obj != null) {
                bean.setImgUrl(BaseJsonUtil.parseJsonBykey(img_obj, "host") + BaseJsonUtil.parseJsonBykey(img_obj, "dir")
                        + BaseJsonUtil.parseJsonBykey(img_obj, "filepath") + BaseJsonUtil.parseJsonBykey(img_obj, "filename"));
            }
            list.add(bean);
        }
        SpecialSlideBean bean = new SpecialSlideBean();
        bean.setList(list);
        bean.setSlideImgs(slideImgs);
        return bean;
    }


    /**
     * 获取专题细览
     */
    public static SpecialSlideBean getSpecialDetail(String data) throws Exception {
        List<Summary> slideImgs = new ArrayList<Summary>();
        ArrayList<SpecialBean> list = new ArrayList<SpecialBean>();
        JSONArray array = null;

        // Same shape detection as getSpecialList; here the items come from detail instead of list.
        if (data.contains("slide") && data.startsWith("{")) {
            JSONObject jsonObject = new JSONObject(data);
            if (!Util.isEmpty(BaseJsonUtil.parseJsonBykey(jsonObject, "slide"))) {
                JSONArray slideArray = new JSONArray(BaseJsonUtil.parseJsonBykey(jsonObject, "slide"));
                int l = slideArray.length();
                for (int i = 0; i < l; i++) {
                    JSONObject obj = slideArray.getJSONObject(i);
                    if (obj != null) {
                        Summary summary = new Summary();
                        if (!Util.isEmpty(BaseJsonUtil.parseJsonBykey(obj, "indexpic"))) {
                            JSONObject img_obj = obj.getJSONObject("indexpic");
                            String imgUrl = BaseJsonUtil.parseJsonBykey(img_obj, "host") + BaseJsonUtil.parseJsonBykey(img_obj, "dir")
                                    + BaseJsonUtil.parseJsonBykey(img_obj, "filepath") + BaseJsonUtil.parseJsonBykey(img_obj, "filename");
                            if (!Util.isEmpty(imgUrl)) {
                                summary.setContent(imgUrl);
                            }
                        }
                        summary.setTitle(BaseJsonUtil.parseJsonBykey(obj, "title"));
                        summary.setId(BaseJsonUtil.parseJsonBykey(obj, "id"));
                        // Detail slides also carry link as outlink and module_id, which
                        // getSpecialList does not read.
                        summary.setOutLink(BaseJsonUtil.parseJsonBykey(obj, "link"));
                        summary.setModuleId(BaseJsonUtil.parseJsonBykey(obj, "module_id"));
                        slideImgs.add(summary);
                    }
                }
            }

            // A wrapped reply without "detail" leaves array null, so only the slides are returned.
            if(!Util.isEmpty(BaseJsonUtil.parseJsonBykey(jsonObject, "detail"))){
                array = new JSONArray(BaseJsonUtil.parseJsonBykey(jsonObject, "detail"));
            }

        } else {
            array = new JSONArray(data);
        }
        int size = array == null ? 0 : array.length();
        for (int i = 0; i < size; i++) {
            SpecialBean bean = new SpecialBean();
            JSONObject obj = array.getJSONObject(i);
            bean.setId(BaseJsonUtil.parseJsonBykey(obj, "id"));
            bean.setTitle(BaseJsonUtil.parseJsonBykey(obj, "name"));
            bean.setOutlink(BaseJsonUtil.parseJsonBykey(obj, "linkurl"));
            bean.setBrief(BaseJsonUtil.parseJsonBykey(obj, "brief"));
            // Unlike the list parser, publish_time comes from the publish_time key, and
            // content_url is kept.
            bean.setPublish_time(BaseJsonUtil.parseJsonBykey(obj, "publish_time"));
            bean.setContent_url(BaseJsonUtil.parseJsonBykey(obj, "content_url"));
            String summary = BaseJsonUtil.parseJsonBykey(obj, "summary");
            if (!TextUtils.isEmpty(summary)) {
                // summary must be a JSON array of objects. Any failure is logged before setSummary
                // runs, so the bean keeps no summaries rather than a partial array.
                try {
                    JSONArray jsons = new JSONArray(summary);
                    // The array is sized to the element count, e.g. three entries fill summarys[0]
                    // to summarys[2], each with id, title and content.
                    Summary[] summarys = new Summary[jsons.length()];
                    int ss = jsons.length();
                    for (int n = 0; n < ss; n++) {
                        JSONObject json = jsons.getJSONObject(n);
                        summarys[n] = new Summary();
                        summarys[n].setId(BaseJsonUtil.parseJsonBykey(json, "id"));
                        summarys[n].setTitle(BaseJsonUtil.parseJsonBykey(json, "title"));
                        summarys[n].setContent(BaseJsonUtil.parseJsonBykey(json, "content"));
                    }
                    bean.setSummary(summarys);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            JSONObject img_obj = null;
            try {
                // The picture comes from top_pic, not indexpic; text that does not parse leaves
                // imgUrl unset.
                img_obj = new JSONObject(BaseJsonUtil.parseJsonBykey(obj, "top_pic"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (img_obj != null) {
                bean.setImgUrl(BaseJsonUtil.parseJsonBykey(img_obj, "host") + BaseJsonUtil.parseJsonBykey(img_obj, "dir")
                        + BaseJsonUtil.parseJsonBykey(img_obj, "filepath") + BaseJsonUtil.parseJsonBykey(img_obj, "filename"));
            }
            list.add(bean);
        }
        SpecialSlideBean bean = new SpecialSlideBean();
        bean.setList(list);
        bean.setSlideImgs(slideImgs);
        return bean;
    }


    /**
     * 获取专题详情的专题列表
     */
    public static ArrayList<SpecialContent> getSpecialContent(String data) throws Exception {
        ArrayList<SpecialContent> list = new ArrayList<SpecialContent>();

        // Only the bare-array form is accepted; invalid text throws to the caller.
        JSONArray array = new JSONArray(data);
        int size = array.length();
        for (int i = 0; i < size; i++) {
            SpecialContent bean = new SpecialContent();
            JSONObject obj = array.getJSONObject(i);
            bean.setId(BaseJsonUtil.parseJsonBykey(obj, "id"));
            bean.setBrief(BaseJsonUtil.parseJsonBykey(obj, "brief"));
            bean.setTitle(BaseJsonUtil.parseJsonBykey(obj, "title"));
            bean.setColumnId(BaseJsonUtil.parseJsonBykey(obj, "column_id"));
            bean.setModule_id(BaseJsonUtil.parseJsonBykey(obj, "module_id"));
            bean.setOutlink(BaseJsonUtil.parseJsonBykey(obj, "outlink"));
            bean.setContent_fromid(JsonUtil.parseJsonBykey(obj, "content_fromid"));
            bean.setCssid(JsonUtil.parseJsonBykey(obj, "cssid"));
            bean.setComment_num(JsonUtil.parseJsonBykey(obj, "comment_num"));
            bean.setClick_num(JsonUtil.parseJsonBykey(obj, "click_num"));
            bean.setPublish_time(JsonUtil.parseJsonBykey(obj, "publish_time"));
            bean.setColumn_num(JsonUtil.parseJsonBykey(obj, "column_num"));
            // The child_num key is stored as tuji_num.
            bean.setTuji_num(JsonUtil.parseJsonBykey(obj, "child_num"));
            //过滤分组名称为空或者“默认栏目”
            String sccolum = BaseJsonUtil.parseJsonBykey(obj, "special_content_column");
            // Blank, whitespace-only or default-column names become the four-letter text null, not
            // a Java null. All of them then share one group value.
            if (TextUtils.isEmpty(sccolum) || TextUtils.isEmpty(sccolum.trim()) || TextUtils.equals("默认栏目", sccolum)) {
                sccolum = "null";
            }
            bean.setSpecialContentColumn(sccolum);
            try {
                // childs_data must be an array of objects. A non-object element fails the cast,
                // and the exception is logged before setChild_datas, leaving child_datas unset.
                JSONArray imgPath = new JSONArray(BaseJsonUtil.parseJsonBykey(obj, "childs_data"));
                ArrayList<String> imgs = new ArrayList<String>();
                int sss = imgPath.length();
                for (int n = 0; n < sss; n++) {
                    JSONObject json = (JSONObject) imgPath.get(n);
                    // Each child path joins host, dir, filepath and filename, e.g. h/, d/, p/ and
                    // f.jpg give h/d/p/f.jpg.
                    String jsonUrl = BaseJsonUtil.parseJsonBykey(json, "host") + BaseJsonUtil.parseJsonBykey(json, "dir") + BaseJsonUtil.parseJsonBykey(json, "filepath") + BaseJsonUtil.parseJsonBykey(json, "filename");
                    imgs.add(jsonUrl);
                }
                bean.setChild_datas(imgs);
            } catch (Exception e) {
                e.printStackTrace();
            }


            JSONObject img_obj = null;
            try {
                // indexpic text that does not parse is logged and leaves imgUrl unset; the item is
                // still added.
                img_obj = new JSONObject(BaseJsonUtil.parseJsonBykey(obj, "indexpic"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (img_obj != null) {
                try {
                    bean.setImgUrl(BaseJsonUtil.parseJsonBykey(img_obj, "host") + BaseJsonUtil.parseJsonBykey(img_obj, "dir")
                            + BaseJsonUtil.parseJsonBykey(img_obj, "filepath") + BaseJsonUtil.parseJsonBykey(img_obj, "filename"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            list.add(bean);
        }
        // Items appear in the same order as the elements of the input array.
        return list;
    }


}

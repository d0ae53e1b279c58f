/*
 * Holds one parsed detail page in a single flat object: body text and its material, media fields,
 * counters, treasure data, topic items and share parameters. material and outurl are parallel
 * arrays, so the placeholder pic_i in the body pairs with material[i] and outurl[i]. Indexing both
 * arrays with the same i assumes equal lengths, which this class does not enforce. specialData
 * reuses NewsBean for topic items, so those items can be parceled the same way list items are.
 * Every field is null until set.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 详情接口的一篇内容（DetailJsonUtil 解析）：正文及其素材，视频地址，评论、挖宝、专题和分享信息
 * material/outurl 按正文中 pic_0、pic_1… 的顺序给出图片地址和图片链接（没有链接时为空串）
 */
public class NewsDetailBean {
    private String id;
    private String title;
    private String brief;
    private String content;
    /**
     * This raw string is separate from the material array, and nothing here keeps the two in step.
     */
    private String content_material_list;
    private String column_id;
    private String column_name;
    private String module_id;
    private String bundle_id;
    private String content_fromid;
    private String content_id;
    private String content_url;
    /**
     * indexpic is a URL string and indexpicBean a second cover form with size. Setting one never
     * touches the other.
     */
    private String indexpic;
    private ImageData indexpicBean;
    private String video_url;
    /**
     * is_audio is a text flag, so it is compared by string value; duration is likewise text.
     */
    private String is_audio;
    private String duration;
    private String keywords;
    private String isComment;
    /**
     * Named comm_num here but comment_num in the list beans, so a name-based mapper never carries
     * a value from one to the other.
     */
    private String comm_num;
    /**
     * Both treasure values are independent strings that stay null unless set.
     */
    private String treasure_id;
    private String treasure_img;
    /**
     * Example: for a body "<p>pic_0</p><p>pic_1</p>", material[1] gives the address that replaces
     * pic_1 and outurl[1] gives its link. A "" link means the image is shown without one.
     */
    private String[] material;
    private String[] outurl;
    private ArrayList<NewsBean> specialData;
    private Map<String, String> shareMap;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_material_list() {
        return content_material_list;
    }

    public void setContent_material_list(String content_material_list) {
        this.content_material_list = content_material_list;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public ImageData getIndexpicBean() {
        return indexpicBean;
    }

    public void setIndexpicBean(ImageData indexpicBean) {
        this.indexpicBean = indexpicBean;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public String getComm_num() {
        return comm_num;
    }

    public void setComm_num(String comm_num) {
        this.comm_num = comm_num;
    }

    public String getTreasure_id() {
        return treasure_id;
    }

    public void setTreasure_id(String treasure_id) {
        this.treasure_id = treasure_id;
    }

    public String getTreasure_img() {
        return treasure_img;
    }

    public void setTreasure_img(String treasure_img) {
        this.treasure_img = treasure_img;
    }

    /**
     * Returns the stored array itself rather than a copy, so changes made by the caller are
     * visible through this bean.
     */
    public String[] getMaterial() {
        return material;
    }

    public void setMaterial(String[] material) {
        this.material = material;
    }

    /**
     * Also returns the stored array directly, so editing it changes the links later read for each
     * pic_i.
     */
    public String[] getOuturl() {
        return outurl;
    }

    public void setOuturl(String[] outurl) {
        this.outurl = outurl;
    }

    public ArrayList<NewsBean> getSpecialData() {
        return specialData;
    }

    public void setSpecialData(ArrayList<NewsBean> specialData) {
        // Typed as ArrayList rather than List, so callers must pass that concrete type. Because
        // NewsBean is Parcelable, the list can go into an Intent as a parcelable ArrayList.
        this.specialData = specialData;
    }

    /**
     * Share parameters are keyed by name with one value per key; the map is null until set.
     */
    public Map<String, String> getShareMap() {
        return shareMap;
    }

    public void setShareMap(Map<String, String> shareMap) {
        this.shareMap = shareMap;
    }
}

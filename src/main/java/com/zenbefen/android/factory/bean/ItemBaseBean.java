/*
 * Serves as the base list item that holds the fields every feed entry shares, and it implements
 * Parcelable by writing the whole object as one JSON string. Because fastjson serialises the
 * runtime class, a subclass's own properties are written too. Reading back is left to each
 * concrete subclass's CREATOR, and the class is abstract so that a concrete type always exists to
 * parse into. Values are written through their getters, so a property without a public getter does
 * not survive a Parcel, and renaming a getter changes the JSON key.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 列表中的一条内容。在页面间传递时以 JSON 写入 Parcel，子类各自提供 CREATOR
 */
public abstract class ItemBaseBean implements Parcelable {
    /**
     * id, content_id and content_fromid are three separate identifiers, and none of them is
     * derived from another here.
     */
    private String id;
    private String title;
    private String brief;
    private String module_id;
    private String cssid;
    private String content_fromid;
    private String content_id;
    /**
     * content_url, outlink and ori_url are independent link strings; any of them may be null.
     */
    private String content_url;
    private String content;
    private String outlink;
    private String ori_url;
    private String imgUrl;
    /**
     * This list is null until set, so check for null before iterating.
     */
    private List<String> child_datas;
    /**
     * The counters are strings as delivered. Integer.parseInt throws on null or non-numeric text,
     * so guard it before doing arithmetic.
     */
    private String comment_num;
    private String click_num;
    private String praise_num;
    /**
     * This is a text flag rather than a boolean, so it is compared by string value.
     */
    private String duanzi_is_praise;
    private String publish_time;
    private String create_user;
    private String column_name;
    private String column_id;
    private String bundle_id;
    private String keywords;
    private String source;
    private String tuji_num;
    /**
     * The three presence flags are also strings and must be compared against the exact text the
     * source sends.
     */
    private String is_have_content_tuji;
    private String is_have_content_video;
    private String is_have_content_audio;
    private String card_mark;
    private String card_mark_color;
    /**
     * This is the only boolean base field. It defaults to false, so an item counts as a non-ad
     * unless it is set; fastjson writes it under the key "ad" through isAd.
     */
    private boolean ad;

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

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getOri_url() {
        return ori_url;
    }

    public void setOri_url(String ori_url) {
        this.ori_url = ori_url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<String> getChild_datas() {
        return child_datas;
    }

    public void setChild_datas(List<String> child_datas) {
        this.child_datas = child_datas;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getDuanzi_is_praise() {
        return duanzi_is_praise;
    }

    public void setDuanzi_is_praise(String duanzi_is_praise) {
        this.duanzi_is_praise = duanzi_is_praise;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getCreate_user() {
        return create_user;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTuji_num() {
        return tuji_num;
    }

    public void setTuji_num(String tuji_num) {
        this.tuji_num = tuji_num;
    }

    public String getIs_have_content_tuji() {
        return is_have_content_tuji;
    }

    public void setIs_have_content_tuji(String is_have_content_tuji) {
        this.is_have_content_tuji = is_have_content_tuji;
    }

    public String getIs_have_content_video() {
        return is_have_content_video;
    }

    public void setIs_have_content_video(String is_have_content_video) {
        this.is_have_content_video = is_have_content_video;
    }

    public String getIs_have_content_audio() {
        return is_have_content_audio;
    }

    public void setIs_have_content_audio(String is_have_content_audio) {
        this.is_have_content_audio = is_have_content_audio;
    }

    public String getCard_mark() {
        return card_mark;
    }

    public void setCard_mark(String card_mark) {
        this.card_mark = card_mark;
    }

    public String getCard_mark_color() {
        return card_mark_color;
    }

    public void setCard_mark_color(String card_mark_color) {
        this.card_mark_color = card_mark_color;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    /**
     * Returns 0 because the Parcel carries only a string and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes exactly one string, the JSON of the whole object, and ignores flags. A matching
     * reader must call readString once and parse the result into the concrete subclass. Writing
     * any other value before or after this one would shift what the reader receives.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }
}

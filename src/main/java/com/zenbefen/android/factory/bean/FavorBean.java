/*
 * One record class serves both favourite sources, local rows and cloud entries. Fields the source
 * does not supply stay null, or 0 for id, so readers must check which set of fields is filled
 * before using them. All other values are plain strings passed through unchanged.
 */
package com.zenbefen.android.factory.bean;

/**
 * 收藏记录。本地收藏存在 FinalDb 中：content_id 为内容 id，module_id 为模块（news、vod、tuji、video）；
 * 云收藏（cloudCollection/favorite_show）另有 app_uniqueid、indexpic、extra 等
 */
public class FavorBean {
    /**
     * The int key for a stored row is 0, Java's default, until it is assigned.
     */
    private int id;
    private String content_id;
    private String module_id;
    private String data_id;
    private String app_uniqueid;
    private String mod_uniqueid;
    private String title;
    /**
     * Two cover forms exist side by side: pic1 is a bare URL string, and indexpic holds the URL
     * with its width and height. They are independent fields, and nothing here keeps them in step.
     */
    private String pic1;
    private ImageData indexpic;
    /**
     * ExtraBean has a field of the same name, and the two copies are not linked; setting one
     * leaves the other unchanged.
     */
    private String tuji_Count;
    /**
     * Create and update times are kept as text and are not parsed or compared here.
     */
    private String create_time;
    private String update_time;
    /**
     * Spelled outlink here and outLink in ExtraBean, so a name-based JSON mapper fills each one
     * only from its own key.
     */
    private String outlink;
    private ExtraBean extra;
    private String comment_num;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }
    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public String getApp_uniqueid() {
        return app_uniqueid;
    }

    public void setApp_uniqueid(String app_uniqueid) {
        this.app_uniqueid = app_uniqueid;
    }

    public String getMod_uniqueid() {
        return mod_uniqueid;
    }

    public void setMod_uniqueid(String mod_uniqueid) {
        this.mod_uniqueid = mod_uniqueid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public ImageData getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ImageData indexpic) {
        this.indexpic = indexpic;
    }

    public String getTuji_Count() {
        return tuji_Count;
    }

    public void setTuji_Count(String tuji_Count) {
        this.tuji_Count = tuji_Count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }
}

/*
 * Data holder for one comment with a getter and setter for each field and no logic. Every field is
 * a string, so numeric values such as time, likes and floor are kept as text and must be converted
 * by whoever uses them. Besides the author and the text, it carries the comment being replied to
 * and identifiers that link it to its app, module, content and comment record.
 */
package com.zenbefen.android.factory.bean;

/**
 * 一条评论（comment/comment_url 返回的数组项）。字段名即接口的 key，由 fastjson 按 setter 填入；
 * pubTime 为秒级时间戳，useful 为点赞数，floor 为楼层
 */
public class CommentBean {
    private String id;
    private String memberId;
    private String nickName;
    private String userName;
    // 头像地址
    private String avatar;
    /**
     * Stored as seconds in text form; multiply by 1000 before using it with Java APIs that take
     * milliseconds.
     */
    private String pubTime;
    private String content;
    // 被回复的原评论及其作者
    private String ori_content;
    private String ori_username;
    /**
     * Floor and like count are strings, so compare them only after converting to numbers; as
     * strings "10" sorts before "9".
     */
    private String floor;
    private String useful;
    // 举报时带上的评论所在表
    private String tablename;
    /**
     * Identifiers linking the comment to its app, module, content and comment record; this class
     * does not check them.
     */
    private String app_uniqueid;
    private String mod_uniqueid;
    private String contentID;
    private String cmid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOri_content() {
        return ori_content;
    }

    public void setOri_content(String ori_content) {
        this.ori_content = ori_content;
    }

    public String getOri_username() {
        return ori_username;
    }

    public void setOri_username(String ori_username) {
        this.ori_username = ori_username;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getUseful() {
        return useful;
    }

    public void setUseful(String useful) {
        this.useful = useful;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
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

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getCmid() {
        return cmid;
    }

    public void setCmid(String cmid) {
        this.cmid = cmid;
    }
}

/*
 * Flattens one of the user's own comments together with the earlier comment it quotes and the
 * title of the content it sits under. The ori_ fields hold the quoted comment and stay null when
 * the source gives none. The avatar sits two levels deep inside the nested MemberInfo class, while
 * every other value is a plain string.
 */
package com.zenbefen.android.factory.bean;

/**
 * 我的评论：自己的评论、引用的原评论和被评论的内容
 */
public class MyCommentBean {
    private String username;
    /**
     * The publish time is plain text and is not parsed here.
     */
    private String pub_time;
    /**
     * Reaching the avatar URL takes getMember_info().getAvatar().getUrl(), and both member_info
     * and avatar can be null, so each step needs a check.
     */
    private MemberInfo member_info;
    /**
     * The quoted comment's text and author are separate strings, and either may be absent on its
     * own.
     */
    private String ori_content;
    private String ori_username;
    private String content;
    private String content_title;
    private String mod_uniqueid;
    private String cmid;
    /**
     * Spelled contentid with no underscore, unlike content_id elsewhere, so a name-based JSON
     * mapper binds it only to the key "contentid".
     */
    private String contentid;

    /**
     * 评论者信息，只用到头像
     */
    public static class MemberInfo {
        private ImageData avatar;

        public ImageData getAvatar() {
            return avatar;
        }

        public void setAvatar(ImageData avatar) {
            this.avatar = avatar;
        }
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPub_time() {
        return pub_time;
    }

    public void setPub_time(String pub_time) {
        this.pub_time = pub_time;
    }

    public MemberInfo getMember_info() {
        return member_info;
    }

    public void setMember_info(MemberInfo member_info) {
        this.member_info = member_info;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_title() {
        return content_title;
    }

    public void setContent_title(String content_title) {
        this.content_title = content_title;
    }

    public String getMod_uniqueid() {
        return mod_uniqueid;
    }

    public void setMod_uniqueid(String mod_uniqueid) {
        this.mod_uniqueid = mod_uniqueid;
    }

    public String getCmid() {
        return cmid;
    }

    public void setCmid(String cmid) {
        this.cmid = cmid;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }
}

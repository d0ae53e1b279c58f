/*
 * Holds a member's profile and login token as strings, plus a list of bound platforms, with plain
 * getters and setters. It implements Serializable, so Java serialization can write a whole
 * instance, list included, and read it back later.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息（m_member、m_login、m_update_baseinfo 接口），sex 在本地存为 男/女
 */
public class UserBean implements Serializable {
    /**
     * Fixed at 1L, so a stream written before compatible field changes still loads. Changing this
     * value makes older saved instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String member_id;
    private String member_name;
    private String nick_name;
    private String mobile;
    private String email;
    private String avatar;
    private String access_token;
    private String brief;
    private String sex;
    /**
     * Birthday is unparsed text, so any date arithmetic needs parsing in the format the source
     * used.
     */
    private String birthday;
    /**
     * Serializing a user needs the list implementation and every BindPlatBean in it to be
     * Serializable; otherwise writeObject throws NotSerializableException. A null list serializes
     * without trouble.
     */
    private List<BindPlatBean> bindPlats;
    private String copywriting_credit;
    /**
     * sina_name and sina_avatar_url sit beside nick_name and avatar without being merged, so
     * whoever displays the user chooses which pair to show.
     */
    private String sina_name;
    private String sina_avatar_url;

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public List<BindPlatBean> getBindPlats() {
        return bindPlats;
    }

    public void setBindPlats(List<BindPlatBean> bindPlats) {
        this.bindPlats = bindPlats;
    }

    public String getCopywriting_credit() {
        return copywriting_credit;
    }

    public void setCopywriting_credit(String copywriting_credit) {
        this.copywriting_credit = copywriting_credit;
    }

    public String getSina_name() {
        return sina_name;
    }

    public void setSina_name(String sina_name) {
        this.sina_name = sina_name;
    }

    public String getSina_avatar_url() {
        return sina_avatar_url;
    }

    public void setSina_avatar_url(String sina_avatar_url) {
        this.sina_avatar_url = sina_avatar_url;
    }
}

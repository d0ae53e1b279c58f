/*
 * Holds the tokens from a third-party authorisation as five strings with plain getters and
 * setters.
 */
package com.zenbefen.android.factory.bean;

/**
 * 第三方授权得到的令牌
 */
public class ThirdBean {
    private String access_token;
    private String openid;
    /**
     * The expiry is text, not a number. Turning it into a point in time needs parsing plus a
     * reference time that this class does not keep.
     */
    private String expires_in;
    private String refresh_token;
    /**
     * unionid and openid are separate fields, and nothing here ties one to the other.
     */
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}

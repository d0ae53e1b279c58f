// Stand-in for Sina Weibo SDK's Oauth2AccessToken (com.sina.weibo.sdk, not served): a signed-in token.
package com.sina.weibo.sdk.auth;

/**
 * Unlike the SDK's class, this one has no setters and no isSessionValid.
 */
public class Oauth2AccessToken {

    private final String token;
    private final String uid;
    private final long expiresTime;
    private final String refreshToken;

    public Oauth2AccessToken(String token, String uid, long expiresTime, String refreshToken) {
        this.token = token;
        this.uid = uid;
        this.expiresTime = expiresTime;
        this.refreshToken = refreshToken;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}

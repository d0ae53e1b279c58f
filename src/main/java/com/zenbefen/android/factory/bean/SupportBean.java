/*
 * Each instance is one like record, filled through its setters before it is stored.
 */
package com.zenbefen.android.factory.bean;

/**
 * 本地点赞记录（FinalDb 按字段建表）：某页面（sign）下某条评论被某用户赞过。
 * login 为 false 的是未登录时的赞，userId 为当时的匿名 id
 */
public class SupportBean {
    private int id;
    private String sign;
    private String commentId;
    private String userId;
    private boolean login;
    /**
     * A long, wide enough for a millisecond timestamp. Nothing here fills it, so the caller must
     * supply the save time.
     */
    private long saveTime;

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }
}

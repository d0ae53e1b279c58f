/*
 * Read-only entry with no setters. duration is text, so a caller that needs milliseconds must
 * parse it and cope with null.
 */
package com.zenbefen.android.factory.bean;

/**
 * 点播节目单的一条：标题、音视频地址、时长（毫秒）
 */
public class VodBean {
    private String title;
    private String video;
    private String duration;

    public String getTitle() {
        return title;
    }

    public String getVideo() {
        return video;
    }

    public String getDuration() {
        return duration;
    }
}

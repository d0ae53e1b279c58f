/*
 * Read-only pair: with no setters and no constructor, both fields stay null unless they are
 * assigned directly.
 */
package com.zenbefen.android.factory.bean;

/**
 * 直播频道的一路码率：名称和地址
 */
public class VideoRateBean {
    private String stream_name;
    private String m3u8;

    public String getStream_name() {
        return stream_name;
    }

    public String getM3u8() {
        return m3u8;
    }
}

/*
 * Listening record with read-only accessors; its id is the database key and is not exposed here.
 */
package com.zenbefen.android.factory.bean;

/**
 * 收听记录，存在 FinalDb 中：audioid 为点播音频的 id，liveAudio 为是否直播
 */
public class AudioHistoryBean {
    private int id;
    private String audioid;
    private boolean liveAudio;

    public String getAudioid() {
        return audioid;
    }

    public boolean isLiveAudio() {
        return liveAudio;
    }
}

/*
 * Plain data holder for one playable item: id, stream address, title, duration text, camera angle
 * name and a live flag. The m3u8 address is what the ad layer hands on as the main video. The live
 * flag picks socket or API danmaku in VideoPlayerPro.
 */
package com.zenbefen.android.factory.player.bean;

/**
 * 播放器要播的一条：地址、标题、时长，选集和机位共用；live 为直播
 */
public class PlayBean {
    private String id;
    private String m3u8;
    private String title;
    private String duration;
    private String angle;
    private boolean live;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /** 机位名 */
    public String getAngle() {
        return angle;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }
}

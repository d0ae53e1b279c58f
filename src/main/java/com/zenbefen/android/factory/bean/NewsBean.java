/*
 * Extends ItemBaseBean with author, timing, video and three boolean flags, and supplies the
 * CREATOR that completes the JSON-based parceling. Because the parent writes the whole object as
 * JSON, base and subclass values travel together and come back as a NewsBean. The flags module and
 * slide mark entries that are not ordinary content items.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

/**
 * 新闻列表的一条：普通内容，或首页的轮转图（slide）、模块入口（module）
 */
public class NewsBean extends ItemBaseBean {
    /**
     * Reads the single string written by ItemBaseBean.writeToParcel and parses it back as a
     * NewsBean. The parent's write is one writeString, so exactly one readString matches it.
     */
    public static final Parcelable.Creator<NewsBean> CREATOR = new Parcelable.Creator<NewsBean>() {
        @Override
        public NewsBean createFromParcel(Parcel source) {
            return JSON.parseObject(source.readString(), NewsBean.class);
        }

        @Override
        public NewsBean[] newArray(int size) {
            // Allocates an array of the requested size filled with nulls, as the
            // Parcelable.Creator contract expects.
            return new NewsBean[size];
        }
    };

    private String author;
    private String publish_user;
    private String sub_title;
    /**
     * Kept separately from the base class's publish_time; the two are not derived from each other
     * here.
     */
    private String publish_time_stamp;
    private String isComment;
    private String video;
    /**
     * The duration is a string, so parse it before doing any time arithmetic.
     */
    private String duration;
    /**
     * All three flags default to false. Through isModule, isSlide and isRead, fastjson writes them
     * under the keys module, slide and read, and parseObject maps them back by the same names.
     */
    private boolean module;
    private boolean slide;
    private boolean read;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPublish_user() {
        return publish_user;
    }

    public void setPublish_user(String publish_user) {
        this.publish_user = publish_user;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getPublish_time_stamp() {
        return publish_time_stamp;
    }

    public void setPublish_time_stamp(String publish_time_stamp) {
        this.publish_time_stamp = publish_time_stamp;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean isModule() {
        return module;
    }

    public void setModule(boolean module) {
        this.module = module;
    }

    public boolean isSlide() {
        return slide;
    }

    public void setSlide(boolean slide) {
        this.slide = slide;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}

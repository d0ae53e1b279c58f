/*
 * Browse record that extends ItemBaseBean with a save time in milliseconds. Its Parcelable creator
 * reads a single string from the parcel and parses it as JSON, so the writing side must put the
 * whole bean into the parcel as one JSON string.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

/**
 * 浏览记录，存在 FinalDb 中。就是一条列表内容，可直接交给 BrowerHistoryAdapter；
 * id 为内容 id，save_time 为浏览时间（毫秒），按它倒序即最近浏览在前
 */
public class BrowseHistoryBean extends ItemBaseBean {
    public static final Parcelable.Creator<BrowseHistoryBean> CREATOR = new Parcelable.Creator<BrowseHistoryBean>() {
        @Override
        public BrowseHistoryBean createFromParcel(Parcel source) {
            // The whole bean comes back from one JSON string; a field missing from that string
            // stays at its default.
            return JSON.parseObject(source.readString(), BrowseHistoryBean.class);
        }

        @Override
        public BrowseHistoryBean[] newArray(int size) {
            return new BrowseHistoryBean[size];
        }
    };

    private long save_time;

    public long getSave_time() {
        return save_time;
    }

    public void setSave_time(long save_time) {
        this.save_time = save_time;
    }
}

/*
 * Groups the two filter lists of the search screen, each holding SearchFliterBean items. Check
 * each list for null before iterating, because either may be absent on its own.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * 搜索筛选：按类型、按时间，没有时为 null
 */
public class SearchFliterBaseBean {
    private List<SearchFliterBean> type;
    private List<SearchFliterBean> time;

    public List<SearchFliterBean> getType() {
        return type;
    }

    public void setType(List<SearchFliterBean> type) {
        this.type = type;
    }

    public List<SearchFliterBean> getTime() {
        return time;
    }

    public void setTime(List<SearchFliterBean> time) {
        this.time = time;
    }
}

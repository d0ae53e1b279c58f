/*
 * Plain data holder for a list of launch entries, each carrying only an ad_id string; fields have
 * getters but no setters.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * 有道启动广告
 */
public class YoudaoAdBean {
    private List<YouDaoeChildAdBean> launch;

    public List<YouDaoeChildAdBean> getLaunch() {
        return launch;
    }

    public static class YouDaoeChildAdBean {
        private String ad_id;

        public String getAd_id() {
            return ad_id;
        }
    }
}

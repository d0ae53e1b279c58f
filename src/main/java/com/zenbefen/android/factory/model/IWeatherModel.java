/*
 * Contract for loading the weather screen's data from given URLs: the weather, a news list that
 * may use a local FinalDb, and constellation info.
 */
package com.zenbefen.android.factory.model;

import android.content.Context;

import com.zenbefen.android.factory.util.DataRequestUtil;

import net.tsz.afinal.db.FinalDb;

/**
 * 天气页的数据：请求接口，解析后交给页面
 */
public interface IWeatherModel {
    void getWeather(String url, Context context, DataRequestUtil dataRequestUtil);

    void getNewsBeanList(String url, DataRequestUtil dataRequestUtil, Context context, FinalDb fdb);

    void getConstellation(String url, Context context, DataRequestUtil dataRequestUtil);
}

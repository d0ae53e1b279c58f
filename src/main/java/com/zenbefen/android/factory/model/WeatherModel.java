/*
 * Sends the weather screen's three requests through DataRequestUtil and reports each outcome to
 * the IWeatherView passed to the constructor. Each method pairs a success listener with an error
 * listener. The success listener parses the response with WeatherJsonUtil and calls the matching
 * success or fail method of the view. The error listener hands the error string straight to the
 * fail method. The methods themselves return nothing; results reach the view only through these
 * listeners.
 */
package com.zenbefen.android.factory.model;

import android.content.Context;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.WeatherConsBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeatherJsonUtil;
import com.zenbefen.android.factory.views.IWeatherView;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;

/**
 * 请求天气页的三个接口，用 WeatherJsonUtil 解析，结果回调给 IWeatherView；
 * 解析不出数据时按失败回调
 */
public class WeatherModel implements IWeatherModel {
    private IWeatherView weatherView;

    public WeatherModel(IWeatherView weatherView) {
        this.weatherView = weatherView;
    }

    @Override
    public void getWeather(String url, Context context, DataRequestUtil dataRequestUtil) {
        dataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // bean stays null when parsing throws, so malformed JSON ends in onWeatherFail
                // with the no-weather-info string instead of escaping the callback.
                WeatherStye1Bean bean = null;
                try {
                    bean = WeatherJsonUtil.getWeather(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bean == null) {
                    weatherView.onWeatherFail(Util.getString(R.string.no_get_weatherinfo));
                } else {
                    weatherView.onWeatherSuccess(bean);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                weatherView.onWeatherFail(error);
            }
        });
    }

    @Override
    public void getNewsBeanList(String url, DataRequestUtil dataRequestUtil, Context context, final FinalDb fdb) {
        dataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Whatever the parser returns goes straight to onNewsSuccess: unlike getWeather
                // there is no null check and no fail path for a parse result. The fdb and the 0
                // are handed to the parser as they are.
                ArrayList<NewsBean> list = WeatherJsonUtil.getNewsBeanList(fdb, response, 0);
                weatherView.onNewsSuccess(list);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                weatherView.onNewsFail(error);
            }
        });
    }

    @Override
    public void getConstellation(String url, Context context, DataRequestUtil dataRequestUtil) {
        dataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // There is no try/catch here. A null result sends the raw response text, rather
                // than an error message, to onConstellationFail.
                WeatherConsBean bean = WeatherJsonUtil.getConstellation(response);
                if (bean == null) {
                    weatherView.onConstellationFail(response);
                } else {
                    weatherView.onConstellationSuccess(bean);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                weatherView.onConstellationFail(error);
            }
        });
    }
}

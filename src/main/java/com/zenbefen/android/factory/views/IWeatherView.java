/*
 * Implemented by the weather screen to receive three independent loads (weather, related news and
 * constellation fortune), each reporting either a bean or an error message.
 */
package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.WeatherConsBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;

import java.util.ArrayList;

/**
 * 天气页：接收天气、相关新闻、星座运势的加载结果
 */
public interface IWeatherView {
    void onWeatherSuccess(WeatherStye1Bean bean);

    void onWeatherFail(String error);

    void onNewsSuccess(ArrayList<NewsBean> newsBean);

    void onNewsFail(String error);

    void onConstellationSuccess(WeatherConsBean cBean);

    void onConstellationFail(String error);
}

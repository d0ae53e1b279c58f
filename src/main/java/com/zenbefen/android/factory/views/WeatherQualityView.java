/*
 * Shows air quality in the panel: an 18sp line with the AQI and its grade, then a 13sp line of six
 * pollutant readings, both formatted through string resources.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.zenbefen.android.factory.bean.WeatherStye1Bean;
import com.zenbefen.android.factory.modweatherstyle1.R;

/**
 * 空气质量：AQI 和等级，各污染物浓度；回复中没有空气质量时显示“暂无”
 */
public class WeatherQualityView extends WeatherPanel {

    public WeatherQualityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(WeatherStye1Bean bean) {
        reset(R.string.weather_quality_title);
        // An empty or null AQI is taken as no air-quality data, so only the no-data line follows
        // the title.
        if (TextUtils.isEmpty(bean.getAqi())) {
            addText(getContext().getString(R.string.weather_no_data), 14);
            return;
        }
        addText(getContext().getString(R.string.weather_aqi, bean.getAqi(), bean.getQlty()), 18);
        addText(getContext().getString(R.string.weather_quality_detail, bean.getPm25(), bean.getPm10(),
                bean.getSo2(), bean.getNo2(), bean.getCo(), bean.getO3()), 13);
    }
}

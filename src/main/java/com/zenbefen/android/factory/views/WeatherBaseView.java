/*
 * Renders the current-conditions panel as a stack of text lines, largest first: temperature,
 * condition, humidity with wind, today's range and the update time.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.zenbefen.android.factory.WeatherPagerFragment;
import com.zenbefen.android.factory.bean.WeatherDayBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.ConvertUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 天气页首屏：当前气温、天气、湿度和风力、今天的气温范围、更新时间，靠底显示。
 * showPlayAudio（播报天气）要用音频服务，不在本构建中，这里不处理。
 */
public class WeatherBaseView extends WeatherPanel {

    public WeatherBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.BOTTOM);
        setBackgroundColor(0);
    }

    public void setData(WeatherStye1Bean bean, WeatherPagerFragment fragment, String sign, String showPlayAudio) {
        reset(0);
        addText(bean.getNow_tmp() + "℃", 64);
        addText(bean.getTxt(), 20);
        addText(getContext().getString(R.string.weather_now_detail, bean.getHum(), bean.getNow_sc()), 14);
        // The first entry of the daily list is taken as today; without daily data the range line
        // is left out.
        if (bean.getDailyBean() != null && bean.getDailyBean().size() > 0) {
            WeatherDayBean today = bean.getDailyBean().get(0);
            addText(getContext().getString(R.string.weather_range, today.getTmpMin(), today.getTmpMax()), 14);
        }
        // update_timestamp 为秒
        long seconds = ConvertUtils.toLong(bean.getUpdate_timestamp());
        // A zero or negative value leaves the line out; otherwise seconds are scaled to
        // milliseconds, so 1,000 s becomes 1,000,000 ms, and the result is formatted in the
        // device's default time zone.
        if (seconds > 0) {
            String time = new SimpleDateFormat("MM-dd HH:mm").format(new Date(seconds * 1000));
            addText(getContext().getString(R.string.weather_update, time), 12);
        }
    }
}

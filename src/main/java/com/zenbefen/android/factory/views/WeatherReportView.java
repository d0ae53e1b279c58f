/*
 * Lists the daily forecast, one horizontal row per day bean: a small daytime icon loaded by URL,
 * then a 13sp line with date, weather text, low and high temperature, wind direction and force.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.WeatherDayBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * 天气预报：每天一行，白天天气图标、日期、天气、气温范围、风向风力
 */
public class WeatherReportView extends WeatherPanel {

    public WeatherReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(WeatherStye1Bean bean) {
        reset(R.string.weather_report_title);
        // A null daily list leaves just the title.
        if (bean.getDailyBean() == null) {
            return;
        }
        // Computed once and used both as the icon's layout size and as the target size passed to
        // the image loader.
        int size = Util.toDip(24);
        for (WeatherDayBean day : bean.getDailyBean()) {
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            ImageView icon = new ImageView(getContext());
            row.addView(icon, new LinearLayout.LayoutParams(size, size));
            // Without a daytime icon the ImageView stays empty but keeps its space, so the text
            // stays aligned with the other rows.
            if (day.getIcon_d() != null) {
                ImageLoaderUtil.loadingImg(getContext(), day.getIcon_d().getUrl(), icon, size, size);
            }
            TextView text = newText(getContext().getString(R.string.weather_report_day, day.getDate(), day.getTxt_d(),
                    day.getTmpMin(), day.getTmpMax(), day.getDir(), day.getSc()), 13);
            // This replaces newText's top and bottom padding with zero, so row height comes from
            // the icon and text alone.
            text.setPadding(Util.toDip(8), 0, 0, 0);
            row.addView(text);
            addView(row);
        }
    }
}

/*
 * Fills the panel with seven life-index rows from one weather bean, each row joining a localized
 * index name, the brief rating and the explanation text.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.bean.WeatherStye1Bean;
import com.zenbefen.android.factory.modweatherstyle1.R;

/**
 * 生活指数：舒适度、洗车、紫外线、穿衣、运动、旅游、感冒，各一行“名称 简评：说明”
 */
public class WeatherIndexView extends WeatherPanel {

    public WeatherIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(WeatherStye1Bean bean) {
        reset(R.string.weather_index_title);
        // names must hold at least seven entries in the same order as rows, because names[i]
        // labels rows[i].
        String[] names = getResources().getStringArray(R.array.weather_index_names);
        String[][] rows = {{bean.getComf_brf(), bean.getComf_txt()}, {bean.getCw_brf(), bean.getCw_txt()},
                {bean.getUv_brf(), bean.getUv_txt()}, {bean.getDrsg_brf(), bean.getDrsg_txt()},
                {bean.getSport_brf(), bean.getSport_txt()}, {bean.getTrav_brf(), bean.getTrav_txt()},
                {bean.getFlu_brf(), bean.getFlu_txt()}};
        for (int i = 0; i < rows.length; i++) {
            addText(names[i] + " " + rows[i][0] + "：" + rows[i][1], 13);
        }
    }
}

/*
 * Fills a panel with a tappable sign header, nine labeled fortune lines and a closing summary.
 * Tapping the header lists the sign names and asks the fragment to load the chosen sign.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenbefen.android.factory.WeatherPagerFragment;
import com.zenbefen.android.factory.bean.WeatherConsBean;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.widget.MMAlert;

/**
 * 星座运势：星座名和日期（点击换星座），各项运势和综合概述
 */
public class WeatherConstellationView extends WeatherPanel {

    public WeatherConstellationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(WeatherConsBean bean, final WeatherPagerFragment fragment) {
        reset(R.string.weather_cons_title);
        // Names are read on each setData call and captured for the click handler, so the dialog
        // lists them in array order, which is what the index which refers to.
        final String[] names = getResources().getStringArray(R.array.weather_cons_names);
        addText(bean.getCn() + "  " + bean.getTime() + "  ▼", 18).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MMAlert.showAlert(getContext(), getContext().getString(R.string.weather_cons_pick), names, null,
                        new MMAlert.OnAlertSelectId() {
                            @Override
                            public void onClick(int which) {
                                // 星座序号从 1 起；列表后面是“取消”
                                if (which < names.length) {
                                    fragment.loadConstellation(which + 1);
                                }
                            }
                        }, null, false);
            }
        });
        // labels must hold at least nine entries in the same order as values, or the loop throws
        // ArrayIndexOutOfBoundsException.
        String[] labels = getResources().getStringArray(R.array.weather_cons_labels);
        String[] values = {bean.getZhys(), bean.getAqys(), bean.getGzzk(), bean.getLctz(), bean.getJkzs(),
                bean.getStzs(), bean.getXyys(), bean.getXysz(), bean.getSpxz()};
        for (int i = 0; i < values.length; i++) {
            addText(labels[i] + "：" + values[i], 13);
        }
        // The summary line is added without a label.
        addText(bean.getZhgs(), 13);
    }
}

/*
 * Rebuilds the panel as a list of news titles. Each title gets a click listener that puts id,
 * title and content_fromid into a parameter map and hands it, with the module id and outlink, to
 * Go2Util.goTo, the same route the news list uses.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 热点关注：相关新闻的标题，点击打开该新闻（与新闻列表的跳转相同）
 */
public class WeatherNewsView extends WeatherPanel {

    public WeatherNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ArrayList<NewsBean> list) {
        reset(R.string.weather_news_title);
        // bean is final, so each listener keeps its own item; an empty list leaves only the panel
        // title.
        for (final NewsBean bean : list) {
            addText(bean.getTitle(), 15).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("id", bean.getId());
                    param.put("title", bean.getTitle());
                    param.put("content_fromid", bean.getContent_fromid());
                    Go2Util.goTo(getContext(), Go2Util.join(bean.getModule_id(), "", param), bean.getOutlink(), "", null);
                }
            });
        }
    }
}

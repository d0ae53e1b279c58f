/*
 * Abstract contract for carousel components: a caller passes module config and pixel size to
 * setAttr, where the view is built, then sets the indicator style and page data; setPageStop and
 * setPageStart pause and resume auto-play.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.SliderDataBean;

import java.util.List;
import java.util.Map;

/**
 * 轮转图组件的基类，熄屏时暂停轮播，亮屏时继续
 */
public abstract class SliderImageViewBase extends RelativeLayout {

    /**
     * 翻页点的水平位置
     */
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    public SliderImageViewBase(Context context) {
        super(context);
    }

    /**
     * 模块配置和轮转图的显示尺寸(px)，组件在这里建好自己的视图
     */
    public abstract void setAttr(Context context, Map<String, String> module_data, int width, int height);

    /**
     * 翻页点样式，0 为按模块配置
     */
    public abstract void setPageIndicator(int indicatorStyle);

    /**
     * 重建轮转图的页，空列表时隐藏
     */
    public abstract void setSliderDatas(List<SliderDataBean> datas);

    /**
     * 当前显示的是第几张(0 起，不算循环用的首尾副本)
     */
    public abstract int getCurrentPos();

    /**
     * Pauses auto-play; setPageStart, which takes a Context, resumes it.
     */
    public abstract void setPageStop();

    public abstract void setPageStart(Context context);
}

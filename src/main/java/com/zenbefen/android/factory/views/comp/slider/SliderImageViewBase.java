package com.zenbefen.android.factory.views.comp.slider;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 轮转图组件的基类，熄屏时暂停轮播，亮屏时继续
 */
public abstract class SliderImageViewBase extends RelativeLayout {

    public SliderImageViewBase(Context context) {
        super(context);
    }

    public abstract void setPageStop();

    public abstract void setPageStart(Activity activity);
}

/*
 * An indicator container that sets its own height from module configuration. setModuleData edits
 * the existing layout params in place.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;

import java.util.Map;

/**
 * 栏目条里的指示器容器，高度跟随模块配置的栏目高度
 */
public class HogeTabLayout extends MagicIndicator {

    public HogeTabLayout(Context context) {
        super(context);
    }

    public HogeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModuleData(Map<String, String> module_data) {
        // 栏目高度（dp），布局里默认 35dp；配置不是整数时 getMultiNum 给 0，保持原高度
        int columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Nothing changes when there are no layout params yet, or when the height is zero or
        // negative.
        if (columnHeight > 0 && lp != null) {
            // The configured number is passed through Util.toDip; for example, the default 35
            // becomes Util.toDip(35).
            lp.height = Util.toDip(columnHeight);
            setLayoutParams(lp);
        }
    }
}

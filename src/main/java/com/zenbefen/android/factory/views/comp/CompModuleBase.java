/*
 * Base layout for grid module components; setModule_data stores the caller's key-value map as
 * given, and subclasses read their configuration from module_data.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.Map;

/**
 * 九宫格模块组件的基类
 */
public abstract class CompModuleBase extends LinearLayout {
    protected Map<String, String> module_data;

    public CompModuleBase(Context context) {
        super(context);
    }

    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
    }
}

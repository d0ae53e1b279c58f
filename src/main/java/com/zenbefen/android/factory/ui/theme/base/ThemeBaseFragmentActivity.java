/*
 * Activity base that keeps a LayoutInflater for subclasses.
 */
package com.zenbefen.android.factory.ui.theme.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;

/**
 * 页面的基类，提供布局加载器
 */
public class ThemeBaseFragmentActivity extends FragmentActivity {
    protected LayoutInflater mLayoutInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the field is already set for anything that runs
        // during the base onCreate.
        mLayoutInflater = LayoutInflater.from(this);
        super.onCreate(savedInstanceState);
    }
}

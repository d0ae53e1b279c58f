/*
 * Fragment base that creates a LayoutInflater from the host activity in onCreate for subclasses;
 * the field is null before onCreate runs.
 */
package com.zenbefen.android.factory.ui.theme.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

/**
 * 模块页面的基类，提供布局加载器
 */
public class ThemeBaseFragment extends Fragment {
    protected LayoutInflater mLayoutInflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutInflater = LayoutInflater.from(getActivity());
    }
}

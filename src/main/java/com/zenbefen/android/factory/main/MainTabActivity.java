package com.zenbefen.android.factory.main;

import android.os.Bundle;

import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.main.menu.tab.TabMenuFragment;

/**
 * 底部标签风格（tabbed）的主页面
 */
public class MainTabActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_fragment_layout, new TabMenuFragment()).commit();
        }
    }
}

/*
 * Main screen that hosts a tab menu fragment, passes bundles from new intents to it to switch
 * tabs, and turns the back key into an exit confirmation. The fragment is created only on a fresh
 * start. After recreation from saved state, mTabMenuFragment stays null, so gotoChild and toHome
 * then do nothing.
 */
package com.zenbefen.android.factory.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.main.menu.tab.TabMenuFragment;

/**
 * 底部标签风格（tabbed）的主页面：标签栏页面放在 main_fragment_layout 中，
 * 以主页面打开的模块（Go2Util.startModuleByMain）切换到对应标签
 */
public class MainTabActivity extends MainActivity implements HomeEvent {
    private TabMenuFragment mTabMenuFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipping the transaction on recreation avoids adding a second fragment, because the
        // framework restores the old one itself.
        if (savedInstanceState == null) {
            mTabMenuFragment = new TabMenuFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_fragment_layout, mTabMenuFragment).commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getBundleExtra gives null when there is no "extra" key, and that null is passed on to
        // switchModual unchanged.
        gotoChild(intent.getBundleExtra("extra"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back press is consumed here, so super never sees it and the activity is not finished
        // directly by this key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            BaseApplication.getInstance().exitApp(this, getString(R.string.exit_app_confirm));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void gotoChild(Bundle bundle) {
        if (mTabMenuFragment != null) {
            mTabMenuFragment.switchModual(bundle);
        }
    }

    /**
     * 回到第一个标签
     */
    @Override
    public void toHome() {
        if (mTabMenuFragment != null) {
            mTabMenuFragment.switchModual(0);
        }
    }

    @Override
    public void rightClick() {
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }
}

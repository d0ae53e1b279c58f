/*
 * Base activity without a title bar. It reads the module sign from the intent's "extra" bundle and
 * turns the back key into a finish with a slide animation, which subclasses can change by
 * overriding goBack.
 */
package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.view.KeyEvent;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.widget.CustomToast;

/**
 * 不带标题栏的页面：主页面、模块页、分享页等。intent 的 "extra" 中带有模块 sign
 */
public class BaseActivity extends BaseFragmentActivity {
    protected Bundle bundle;
    protected String sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getIntent().getBundleExtra("extra");
        // sign stays null when the intent has no "extra" bundle.
        sign = bundle != null ? bundle.getString("sign") : null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so the default back handling never runs; left2Right also leads to
        // goBack.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void goBack() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void left2Right() {
        goBack();
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void right2Left() {
    }

    public void showToast(String msg, int type) {
        CustomToast.showToast(mContext, msg, 0, type);
    }
}

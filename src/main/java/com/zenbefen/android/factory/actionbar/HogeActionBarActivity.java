/*
 * Supplies a base activity whose screen is a RelativeLayout root holding a HogeActionBar with id
 * 1. onCreate builds the root and the bar, then loads module settings keyed by the "sign" in the
 * intent's "extra" bundle. It then sets up the system bar tint and the back button and colors, in
 * that order, because the last two read sign and module_data. Content passed to setContentView is
 * placed at index 0 of the root, below the bar by default. A tap on the back button finishes the
 * activity.
 */
package com.zenbefen.android.factory.actionbar;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseFragmentActivity;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

public class HogeActionBarActivity extends BaseFragmentActivity implements HogeActionBar.OnMenuClickListener {
    protected Map<String, String> module_data, api_data;
    protected Bundle bundle;
    /**
     * Used as the anchor for BELOW rules on the content and the progress bar.
     */
    protected final int ACTIONBAR_ID = 1;
    protected HogeActionBar actionBar;
    protected SystemBarTintManager tintManager = null;
    protected RelativeLayout layout_4 = null;
    protected String sign = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout_4 = new RelativeLayout(this);
        // Calls the superclass version directly, because the overridden setContentView adds views
        // into layout_4 and would try to add the root into itself.
        super.setContentView(layout_4);
        // The attrs are null, so the bar's height comes only from the theme's actionbar style.
        actionBar = new HogeActionBar(mContext, null);
        actionBar.setMenuClickListener(this);
        actionBar.setId(ACTIONBAR_ID);
        layout_4.addView(actionBar);
        // Must run before the tint setup and initActionBar, which use sign and module_data.
        getModuleData();
        tintManager = SystemBarTintUtil.initBarForLollipop(this, 0, layout_4, sign);
        initActionBar();
    }

    /**
     * 初始化标题栏进度条
     */
    protected void initActionBarProgressBar() {
        // The cached bar comes with RelativeLayout params, so it can be placed below the action
        // bar. A second call returns the same bar already in layout_4, and addView then throws
        // IllegalStateException.
        ProgressBar bar = actionBar.initActionBarProgressBar();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bar.getLayoutParams();
        if (lp != null) {
            lp.addRule(RelativeLayout.BELOW, ACTIONBAR_ID);
            bar.setLayoutParams(lp);
            layout_4.addView(bar);
        }
    }

    /**
     * 初始化标题栏
     */
    protected void initActionBar() {
        actionBar.setBackView(R.drawable.nav_back_selector);
        actionBar.getBackground().setAlpha(Variable.ACTIONBAR_ALPHA);
        initActionBarColor();
    }

    /**
     * 初始化标题栏部分颜色
     */
    protected void initActionBarColor() {
        // Each color is looked up in module_data first, then in the global config_map, and
        // defaults to white. The divider uses module_data or #333333, and setting its color also
        // makes it visible.
        actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(
                module_data, "attrs/navBarBackground",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff")));
        actionBar.setTitleColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        actionBar.setDividerColor(ConfigureUtils.getMultiColor(module_data, "attrs/navbarDividerColor", "#333333"));
    }

    /**
     * 获取模块配置信息
     */
    protected void getModuleData() {
        bundle = getIntent().getBundleExtra("extra");
        // With no "extra" bundle, sign becomes an empty string. A null module_data leaves api_data
        // null, so subclasses must check it.
        sign=bundle != null ? bundle.getString("sign") : "";
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Places the content below the action bar by default.
        setContentView(layoutResID, true);
    }

    public void setContentView(int layoutResID, boolean isBelowActionBar) {
        // Inflated without a root, so the layout's own root layout_ attributes are dropped and
        // replaced by the match-parent params in setContentView.
        View v = mLayoutInflater.inflate(layoutResID, null);
        setContentView(v, isBelowActionBar);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, true);
    }

    public void setContentView(View view, boolean isBelowActionBar) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (isBelowActionBar) {
            lp.addRule(RelativeLayout.BELOW, ACTIONBAR_ID);
        }
        // Index 0 puts the content beneath the action bar in drawing order. With isBelowActionBar
        // false, the content fills the screen and the bar overlays its top.
        layout_4.addView(view, 0, lp);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        // Only the back button is handled here; subclasses override this to react to their own
        // mids or the title.
        switch (mid) {
            case HogeActionBar.ACTIONBAR_ICON:
                finish();
                break;
        }
    }

    /**
     * 设置是否显示ActionBar
     *
     * @param enable 是否显示ActionBar
     */
    public void enabledActionBar(boolean enable) {
        actionBar.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the progress bar and drops its reference after the superclass teardown.
        actionBar.hideProgress();
    }
}

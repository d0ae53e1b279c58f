/*
 * Lays a column bar over the top of a ViewPager of plain views and keeps the two in step. A tap on
 * the bar moves the pager, and any page change, by swipe or by tap, moves the bar. The pager
 * starts with an empty adapter that setViews later refills. The bar comes from module_data and may
 * be absent, in which case the pager works alone.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.comp.CompUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 页面为普通 View 的分页：栏目条（CompUtil.getColumnBar）盖在 ViewPager 顶部，
 * 页面内的列表自己留出栏目条的高度。栏目条和 ViewPager 互相跟随，换页时回调 onPageSelected
 */
public class SimplePagerView extends FrameLayout implements ViewPager.OnPageChangeListener {
    protected Context mContext;
    protected Map<String, String> module_data;
    /**
     * Null when module_data yields no column bar; the constructor and onPageSelected check for
     * that before using it.
     */
    protected CompColumnBarBase mCompColumnBarBase;
    protected MyViewPager mViewPager;

    /**
     * @param tagPagerLayoutId 页面布局，0 为这里的默认布局（目前只有这一种）
     */
    public SimplePagerView(Context context, int tagPagerLayoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context);
        mContext = context;
        this.module_data = module_data;
        mViewPager = new MyViewPager(context);
        // The pager is built in code rather than inflated, so it gets a fresh id here.
        mViewPager.setId(View.generateViewId());
        mViewPager.addOnPageChangeListener(this);
        // It starts empty with a SimpleViewPagerAdapter because setViews casts the adapter to that
        // type and only updates it.
        mViewPager.setAdapter(new SimpleViewPagerAdapter(new ArrayList<View>(), null));
        // The pager is added before the bar, so the bar draws on top of the pager's first pixels.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mCompColumnBarBase = CompUtil.getColumnBar(context, module_data);
        if (mCompColumnBarBase != null) {
            mCompColumnBarBase.setModuleData(module_data);
            // The height comes from the module's columnHeight setting, 35 when unset, and is
            // passed through Util.toDip.
            int height = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35));
            addView(mCompColumnBarBase, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            // 点栏目：翻到该页，换页时再回调 onPageSelected
            mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {
                @Override
                public void onPageSelect(int position) {
                    mViewPager.setCurrentItem(position);
                }
            });
        }
    }

    public CompColumnBarBase getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    /**
     * 显示或隐藏栏目条
     */
    public void enableTabBar(boolean enable) {
        Util.setVisibility(mCompColumnBarBase, enable ? View.VISIBLE : View.GONE);
    }

    /**
     * A null list is treated as empty, which leaves the pager with no pages.
     */
    public void setViews(List<View> views) {
        ((SimpleViewPagerAdapter) mViewPager.getAdapter()).updateViews(views == null ? new ArrayList<View>() : views, null);
    }

    public MyViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * 换到某页（滑动或点栏目）：栏目条跟随
     */
    @Override
    public void onPageSelected(int position) {
        // The position check keeps a bar tap from echoing back. Tapping column 2 calls
        // setCurrentItem(2), and the bar, already at 2, is left alone. A swipe from 1 to 2 finds
        // the bar at 1 and calls updatePosition(2, true).
        if (mCompColumnBarBase != null && mCompColumnBarBase.getPosition() != position) {
            mCompColumnBarBase.updatePosition(position, true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

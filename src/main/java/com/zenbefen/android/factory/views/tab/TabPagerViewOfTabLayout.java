/*
 * Vertical layout with an optional column bar, built from module_data, on top; below it is a
 * content area that stacks the ViewPager under a sort-page container. Callers set the tag beans
 * and a pager adapter, and setViewPagerAdapter then links the bar to the pager. Registered as the
 * pager's page listener, the class forwards each scroll, selection and state change to the bar's
 * tab layout so the two stay in step. Every use of the bar is null-checked, so without a bar the
 * pager works alone.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.comp.CompUtil;

import java.util.List;
import java.util.Map;

/**
 * 栏目页：上方是模块配置的栏目条（CompUtil.getColumnBarOfTabLayout），下方是各栏目的 ViewPager，
 * 栏目排序页盖在 ViewPager 上。栏目条和 ViewPager 互相跟随
 */
public class TabPagerViewOfTabLayout extends LinearLayout implements ViewPager.OnPageChangeListener {
    protected Context mContext;
    protected Map<String, String> module_data;
    protected CompColumnBarBaseOfTabLayout mCompColumnBarBase;
    protected MyViewPager mViewPager;
    protected PagerAdapter mPagerAdapter;
    protected RelativeLayout mTabSortContainerLayout;

    public TabPagerViewOfTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When inflated from XML there is no module config, so the bar factory gets a null
        // module_data.
        init(context, null);
    }

    public TabPagerViewOfTabLayout(Context context, Map<String, String> module_data) {
        super(context);
        init(context, module_data);
    }

    private void init(Context context, Map<String, String> module_data) {
        mContext = context;
        this.module_data = module_data;
        setOrientation(VERTICAL);
        mCompColumnBarBase = CompUtil.getColumnBarOfTabLayout(context, module_data);
        // When no bar is returned, the page is just the pager, and every later bar call checks for
        // null.
        if (mCompColumnBarBase != null) {
            addView(mCompColumnBarBase, new LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(35)));
            mCompColumnBarBase.setModuleData(module_data);
        }
        RelativeLayout content = new RelativeLayout(context);
        mViewPager = new MyViewPager(context);
        // An id lets the pager save and restore its state; generateViewId gives one that is unique
        // within the app.
        mViewPager.setId(View.generateViewId());
        mViewPager.addOnPageChangeListener(this);
        content.addView(mViewPager, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTabSortContainerLayout = new RelativeLayout(context);
        // Added after the pager in the same RelativeLayout, so the sort container draws above the
        // pager and covers it when filled.
        content.addView(mTabSortContainerLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A height of 0 with weight 1 gives the content area all the height left under the bar.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public CompColumnBarBaseOfTabLayout getCompColumnBar() {
        return mCompColumnBarBase;
    }

    /**
     * 栏目排序页的容器
     */
    public RelativeLayout getTabSortContainerLayout() {
        return mTabSortContainerLayout;
    }

    public void setTagBeans(List<TagBean> tagBeans) {
        if (mCompColumnBarBase != null) {
            mCompColumnBarBase.setTagBeanList(tagBeans);
        }
    }

    public void setViewPagerAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
        if (mCompColumnBarBase != null) {
            // This runs after setAdapter, so the bar is linked to a pager that already has its
            // adapter.
            mCompColumnBarBase.setCompBar(mViewPager, this);
        }
    }

    public void updateViewPagerAdapter(boolean justAddData) {
        if (mCompColumnBarBase != null) {
            mCompColumnBarBase.updateViewPager(justAddData);
        }
    }

    public void setCurrentIndex(int index) {
        mViewPager.setCurrentItem(index);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mCompColumnBarBase != null) {
            mCompColumnBarBase.getTabLayout().onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mCompColumnBarBase != null) {
            mCompColumnBarBase.getTabLayout().onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mCompColumnBarBase != null) {
            mCompColumnBarBase.getTabLayout().onPageScrollStateChanged(state);
        }
    }
}

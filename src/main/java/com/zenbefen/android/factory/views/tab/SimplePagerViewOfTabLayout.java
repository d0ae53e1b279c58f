/*
 * Pairs a tab bar with a pager whose pages are plain Views, served by SimpleViewPagerAdapter.
 * setViewPagerAdapter stores the view and TagBean lists and gives the tags to the tab bar. On the
 * first call it builds the adapter and attaches any instantiate listener set earlier. Later calls
 * refresh the base pager and push the new lists into the existing adapter.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.Util;

import java.util.List;
import java.util.Map;

public class SimplePagerViewOfTabLayout extends TabPagerViewOfTabLayout {
    protected List<TagBean> tagBeanList;
    protected List<View> views;
    protected Handler handler;
    /**
     * This listener only reaches the adapter when the adapter is created, so it must be set before
     * the first setViewPagerAdapter call to take effect.
     */
    private SimpleViewPagerAdapter.InstantiateItemListener listener;

    public SimplePagerViewOfTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = Util.getHandler(context);
    }

    public SimplePagerViewOfTabLayout(Context context,
                                      Map<String, String> module_data, HogeActionBar actionBar) {
        super(context, module_data);
        handler = Util.getHandler(mContext);
    }

    public void setViewPagerAdapter(List<View> views, List<TagBean> tagBeanList, boolean justAddData) {
        this.views = views;
        this.tagBeanList = tagBeanList;
        setTagBeans(tagBeanList);
        if (mPagerAdapter == null) {
            mPagerAdapter = new SimpleViewPagerAdapter(views, tagBeanList);
            ((SimpleViewPagerAdapter)mPagerAdapter).setInstantiateItemListener(listener);
            setViewPagerAdapter(mPagerAdapter);
        } else {
            updateViewPagerAdapter(justAddData);
            ((SimpleViewPagerAdapter)mPagerAdapter).updateViews(views, tagBeanList);
        }
    }

    public void setInstantiateItemListener(SimpleViewPagerAdapter.InstantiateItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
    }

    /**
     * Does nothing here, so the tab bar stays as it is whatever is passed.
     */
    public void enableTabBar(boolean enable) {
    }


    public void setViews(List<View> views) {
        // Replaces only this field; the adapter keeps its own list until setViewPagerAdapter is
        // called again.
        this.views = views;
    }

    public MyViewPager getViewPager(){
        return mViewPager;
    }

}

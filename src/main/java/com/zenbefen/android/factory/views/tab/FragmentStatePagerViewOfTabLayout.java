/*
 * Pairs a tab bar with a pager whose pages are Fragments, building on TabPagerViewOfTabLayout.
 * setViewPagerAdapter stores the fragment and TagBean lists and hands the tags to the tab bar. It
 * creates a SimpleFragmentPagerAdapter on the first call and refreshes that adapter on later
 * calls. Selecting a tab whose tag carries an outside link opens the link, and a second later the
 * pager returns to the first tab.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import java.util.List;
import java.util.Map;

public class FragmentStatePagerViewOfTabLayout extends TabPagerViewOfTabLayout {
    private List<Fragment> views;
    protected List<TagBean> tagBeanList;
    protected Handler handler;

    public FragmentStatePagerViewOfTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = Util.getHandler(context);
    }

    public FragmentStatePagerViewOfTabLayout(Context context, int tagPagerLayoutId,
                                             Map<String, String> module_data, HogeActionBar actionBar) {
        super(context, module_data);
        handler = Util.getHandler(mContext);
    }

    public void setViewPagerAdapter(List<Fragment> views, List<TagBean> tagBeanList, boolean justAddData,
                                    FragmentManager fm) {
        // onPageSelected reads views and tagBeanList by the same index, so the two lists must line
        // up entry for entry.
        this.views = views;
        this.tagBeanList = tagBeanList;
        setTagBeans(tagBeanList);
        if (mPagerAdapter == null) {
            mPagerAdapter = new SimpleFragmentPagerAdapter(fm, views, tagBeanList);
            setViewPagerAdapter(mPagerAdapter);
        } else {
            // Later calls refresh the base pager first, then hand the new lists to the adapter,
            // which notifies its observers.
            updateViewPagerAdapter(justAddData);
            ((SimpleFragmentPagerAdapter)mPagerAdapter).updateViews(views, tagBeanList);
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        Fragment fragment = views.get(position);
        TagBean bean = tagBeanList.get(position);
        if(!TextUtils.isEmpty(bean.getLinkUrl()) && !bean.getLinkUrl().startsWith("mxuinner://")){
            Go2Util.goTo(mContext, "", bean.getLinkUrl(), "", null);
            // After a 1000 ms delay the pager jumps back to index 0, so the link tab does not stay
            // selected.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setCurrentIndex(0);
                }
            }, 1000);
        }else if (fragment != null) {
            if (fragment.getUserVisibleHint()) {
                fragment.setUserVisibleHint(true);
            }
        }
    }

    public void enableTabBar(boolean enable) {
        // GONE removes the tab bar from layout entirely rather than just hiding it.
        mCompColumnBarBase.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setViews(List<Fragment> views) {
        this.views = views;
    }

    public MyViewPager getViewPager(){
        return mViewPager;
    }

}

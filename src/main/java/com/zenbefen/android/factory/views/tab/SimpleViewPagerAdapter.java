/*
 * PagerAdapter whose pages are prebuilt View objects, with titles taken from a parallel TagBean
 * list at the same index. The view itself is the page key, and an optional listener is told each
 * time a page is put into the pager.
 */
package com.zenbefen.android.factory.views.tab;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.List;

/**
 * 页面为普通 View 的栏目页适配器，SimpleFragmentPagerAdapter 的 View 版
 */
public class SimpleViewPagerAdapter extends PagerAdapter {

    /**
     * 页面加入 ViewPager 时回调，可在此加载该栏目的数据
     */
    public interface InstantiateItemListener {
        void onInstantiateItem(int position, View view);
    }

    private List<View> views;
    private List<TagBean> tagBeanList;
    private InstantiateItemListener listener;

    public SimpleViewPagerAdapter(List<View> views, List<TagBean> tagBeanList) {
        this.views = views;
        this.tagBeanList = tagBeanList;
    }

    public void setInstantiateItemListener(InstantiateItemListener listener) {
        this.listener = listener;
    }

    public void updateViews(List<View> views, List<TagBean> tagBeanList) {
        this.views = views;
        this.tagBeanList = tagBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A View can have only one parent, so a page still attached elsewhere is detached first;
        // otherwise addView would throw.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        if (listener != null) {
            listener.onInstantiateItem(position, view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop and recreate every page, so updateViews
        // also reaches pages already shown.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // tagBeanList must be at least as long as views, or a title past its end throws.
        return tagBeanList.get(position).getName();
    }
}

/*
 * Serves prebuilt fragments from a list, taking page titles from a parallel TagBean list at the
 * same index; FragmentStatePagerAdapter saves and restores fragment state as pages come and go.
 */
package com.zenbefen.android.factory.views.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.List;

public class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {

    protected List<Fragment> fragments;
    protected List<TagBean> tagBeanList;
    public SimpleFragmentPagerAdapter(FragmentManager fm,
                                      List<Fragment> fragments,
                                      List<TagBean> tagBeanList) {
        super(fm);
        this.fragments = fragments;
        this.tagBeanList = tagBeanList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list counts as zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page after notifyDataSetChanged, so
        // replaced lists take effect.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Needs a tag at every fragment index, otherwise get throws.
        return tagBeanList.get(position).getName();
    }

    public void updateViews(List<Fragment> fragments,
                          List<TagBean> tagBeanList) {
        this.fragments = fragments;
        this.tagBeanList = tagBeanList;
        notifyDataSetChanged();
    }
}

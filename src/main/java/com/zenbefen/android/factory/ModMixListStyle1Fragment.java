/*
 * Builds a tabbed pager whose tabs come from the column list fetched by the column bar, with one
 * child fragment per column. When columns arrive, showColumns orders them through ColumnSortUtil.
 * With sorting on, it also wires the sort panel: a changed order rebuilds all pages, while an
 * unchanged one only jumps to the chosen tab. A failed fetch shows the loading-failure layer over
 * the pager. Each page is whatever ConfigureUtils.getFragment returns for its column bundle.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.tab.ColumnSortUtil;
import com.zenbefen.android.factory.views.tab.FragmentStatePagerViewOfTabLayout;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;

import java.util.ArrayList;
import java.util.List;

/**
 * 混合列表的栏目页：模块的栏目作为标签，每个栏目一页 ModMixListStyle1SubFragment；
 * 开启栏目排序时按用户保存的顺序和显示状态排列
 */
public class ModMixListStyle1Fragment extends BaseSimpleFragment {
    private FragmentStatePagerViewOfTabLayout mPagerView;
    private CompColumnBarBaseOfTabLayout mColumnBar;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The pager view owns the column bar; when it has none, no columns are requested and the
        // pager stays empty.
        mPagerView = new FragmentStatePagerViewOfTabLayout(mContext, 0, module_data, actionBar);
        mColumnBar = mPagerView.getCompColumnBar();
        if (mColumnBar != null) {
            mColumnBar.initNavigatorData(getActivity(), ConfigureUtils.getUrl(api_data, "column_url"),
                    new CompColumnBarBaseOfTabLayout.IColumnNavigatorListener() {
                        @Override
                        public void success(NavBean navBean, String tagType) {
                            // Copying the tags keeps later sorting from changing the list held by
                            // NavBean.
                            showColumns(new ArrayList<>(navBean.getTags()));
                        }

                        @Override
                        public void error() {
                            showLoadingFailureContainer(false, mPagerView);
                        }
                    });
        }
        return mPagerView;
    }

    private void showColumns(final ArrayList<TagBean> netList) {
        // A value of 1 switches user sorting on; the default when unset is 0.
        int openColumnSort = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0);
        // netList is copied again so that its server order survives and can be passed to
        // setColumnSortParams beside the sorted list.
        List<TagBean> tags = new ColumnSortUtil(fdb, sign).getComparedList2(new ArrayList<>(netList), openColumnSort, null, sign);
        setPages(tags, 0);
        if (openColumnSort == 1) {
            mColumnBar.initColumnSortLayout(mPagerView.getTabSortContainerLayout());
            mColumnBar.setColumnSortParams(tags, netList, 0, fdb);
            mColumnBar.setTabSortListener(new TabSortBaseViewNew.ITabSort() {
                @Override
                public void onTabSortFinish(List<TagBean> tagList, int position, boolean isChanged) {
                    if (isChanged) {
                        setPages(tagList, position);
                        mColumnBar.setColumnSortParams(tagList, netList, position, fdb);
                    } else {
                        mPagerView.setCurrentIndex(position);
                    }
                }
            });
        }
    }

    /**
     * 每个栏目一页，以列表容器中的列表打开
     */
    private void setPages(List<TagBean> tags, int position) {
        // A new fragment list is built on every call; the child fragment manager is used because
        // the pages are nested in this fragment.
        List<Fragment> pages = new ArrayList<>();
        for (TagBean tag : tags) {
            Bundle bundle = new Bundle();
            bundle.putString("sign", sign);
            // Marks each column page as opened inside a list container.
            bundle.putInt("isFromListContainer", 1);
            bundle.putString("column_id", tag.getId());
            bundle.putString("column_name", tag.getName());
            pages.add(ConfigureUtils.getFragment(bundle));
        }
        mPagerView.setViewPagerAdapter(pages, tags, false, getChildFragmentManager());
        mPagerView.setCurrentIndex(position);
    }
}

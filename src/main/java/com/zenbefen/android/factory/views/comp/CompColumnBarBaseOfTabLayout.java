/*
 * Abstract tab-style column bar that CompUtil loads by class name through reflection. Callers work
 * only with this type, so each concrete style must provide every method: tab indicator, ViewPager
 * binding, column sorting and module data. initNavigatorData returns a bar, and its listener
 * reports the loaded navigation data or an error.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public abstract class CompColumnBarBaseOfTabLayout extends RelativeLayout {

    /**
     * Result callback for initNavigatorData: success gets the navigation bean and its tag type,
     * error takes no details.
     */
    public interface IColumnNavigatorListener {
        void success(NavBean navBean, String tagType);

        void error();
    }

    public CompColumnBarBaseOfTabLayout(Context context) {
        super(context);
    }

    public CompColumnBarBaseOfTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void initColumnSortLayout(RelativeLayout columnLayout);

    public abstract boolean getTabSortVibility();

    public abstract void setTabSortListener(TabSortBaseViewNew.ITabSort listener);

    public abstract MagicIndicator getTabLayout();

    public abstract void setFadeView(boolean bPublish, boolean ability);

    public abstract void setCompBar(ViewPager viewPager, ViewPager.OnPageChangeListener onPageChangeListener);

    public abstract void setColumnSortParams(List<TagBean> xmlColumnList,
                                             List<TagBean> dbColumnList, int initPos, FinalDb mDB);

    public abstract void setModuleData(Map<String, String> module_data);

    public abstract void setTagBeanList(List<TagBean> tagList);

    public abstract void refreshSortLogo();

    public abstract void updateViewPager(boolean updateAllCard);

    public abstract void setActionBar(HogeActionBar mActionBar);

    public abstract void openColumnSort(boolean vibility, int currentIndex);

    public abstract boolean isOutLinkTag();

    public abstract int getPosition();

    /**
     * Returns a CompColumnBarBaseOfTabLayout, so a call can be chained on to the bar it sets up.
     */
    public abstract CompColumnBarBaseOfTabLayout initNavigatorData(Context mContext, String uniqueId, IColumnNavigatorListener listener);
}

/*
 * Holds a column sort panel that covers the tab content and stays hidden until opened: a draggable
 * grid of shown columns above a grid of hidden ones. setTagList takes the shown columns from the
 * caller and the hidden ones from ColumnSortUtil, dropping duplicates and columns that are gone
 * from the server list. Opening through setTabSortVisibility records the current column and the id
 * order. Closing saves both lists through saveData, works out which column to show and whether the
 * shown order changed, then hands a copy of the shown list to ITabSort.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * 栏目排序页的基类：上面是显示的栏目（dragRecycleView，可拖动排序），下面是隐藏的栏目（customRecycleView）。
 * 子类在 initBaseView 里先 inflate tabSortView，在 setAdapter 里建两个 adapter。
 * 排序页关闭时把显示和隐藏的栏目按顺序存入 FinalDb，并把新的栏目顺序交给 ITabSort
 */
public abstract class TabSortBaseViewNew extends RelativeLayout {

    /**
     * 栏目排序结果的回调
     */
    public interface ITabSort {
        /**
         * 排序页关闭
         *
         * @param tagList  新的栏目顺序（只含显示的栏目）
         * @param position 关闭后要显示的栏目在 tagList 中的位置
         * @param isChanged 显示的栏目或顺序是否有变
         */
        void onTabSortFinish(List<TagBean> tagList, int position, boolean isChanged);
    }

    /**
     * 点了排序页上的栏目（或取消），position 为要切到的栏目
     */
    public interface OnTabItemClickListener {
        void onTabItemClick(int position);
    }

    protected Context mContext;
    protected Map<String, String> module_data;
    protected View tabSortView; // 子类 inflate 的布局
    protected ColumnSortUtil columnSortUtil;
    protected DragBaseRecyclerAdapter dragAdapter; // 显示的栏目
    protected DragBaseRecyclerAdapter customAdapter; // 隐藏的栏目
    protected List<TagBean> tagList = new ArrayList<TagBean>(); // 显示的栏目，和 dragAdapter 的 items 是同一个 List
    protected List<TagBean> hideList = new ArrayList<TagBean>(); // 隐藏的栏目，和 customAdapter 的 items 是同一个 List
    protected List<TagBean> netList = new ArrayList<TagBean>(); // 服务器的栏目（恢复默认用）
    protected RecyclerView dragRecycleView;
    protected RecyclerView customRecycleView;
    protected ItemTouchHelper itemTouchHelper;
    protected OnTabItemClickListener mTabItemClickListener;
    protected int position; // 打开排序页时的栏目位置
    protected String searchLink; // 搜索模块的 sign
    private TagBean openTag; // 打开时所在的栏目
    private List<String> openOrder = new ArrayList<String>(); // 打开时的栏目顺序（id）
    private boolean tagClicked; // 关闭是因为点了某个栏目

    public TabSortBaseViewNew(Context context) {
        this(context, null);
    }

    public TabSortBaseViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // 盖在栏目内容上，吃掉点击；打开时才显示
        setClickable(true);
        setVisibility(View.GONE);
        // initBaseView runs inside this constructor, so a subclass override executes before the
        // subclass constructor body and its field initializers; any subclass field set there must
        // have no initializer, or it would be reset right afterwards.
        initBaseView();
    }

    /**
     * 子类先给 tabSortView 赋值再调用
     */
    public void initBaseView() {
        // The base class has no layout of its own, so this returns during base construction; only
        // a subclass that inflated tabSortView first gets past it.
        if (tabSortView == null) {
            return;
        }
        dragRecycleView = (RecyclerView) tabSortView.findViewById(R.id.tab_drag_recycle);
        customRecycleView = (RecyclerView) tabSortView.findViewById(R.id.tab_custom_recycle);
        addView(tabSortView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // setAdapter comes last because it uses both RecyclerViews found above.
        setAdapter();
    }

    /**
     * 两个列表每行 4 个；adapter 由子类建
     */
    public void setAdapter() {
        dragRecycleView.setLayoutManager(new GridLayoutManager(mContext, 4));
        dragRecycleView.setNestedScrollingEnabled(false);
        customRecycleView.setLayoutManager(new GridLayoutManager(mContext, 4));
        customRecycleView.setNestedScrollingEnabled(false);
    }

    /**
     * 排序页打开时栏目条上方的头部（在栏目条的布局里），子类按需找控件
     */
    public void initHeaderView(View headerView) {
    }

    /**
     * 打开（isShow 为 true）或关闭排序页。关闭时保存并回调 iTabSort
     */
    public void setTabSortVisibility(boolean isShow, int position, ITabSort iTabSort) {
        if (isShow) {
            // Opening only records the baseline for the later close: the open position, the column
            // at it, and the shown ids in order.
            this.position = position;
            // An out-of-range position, such as -1 or any index into an empty list, leaves no
            // column to return to.
            openTag = position >= 0 && position < tagList.size() ? tagList.get(position) : null;
            openOrder = getIds(tagList);
            setVisibility(View.VISIBLE);
            return;
        }
        // Any delete mode left on is switched off before the panel hides.
        if (dragAdapter != null && dragAdapter.isShowDelete()) {
            dragAdapter.hideDelete();
        }
        setVisibility(View.GONE);
        // 关闭时传回的是打开时的位置（点排序按钮或取消），就回到原来那个栏目的新位置；否则是点了某个栏目
        int target = position;
        // Example: opened at 2 on [a, b, c, d], so openTag is c; the user drags c to the front and
        // closes with 2 again, so target becomes the index of c, which is 0. A close coming from
        // onTagClick keeps the tapped position instead.
        if (!tagClicked && position == this.position && openTag != null) {
            target = indexOf(tagList, openTag.getId());
        }
        tagClicked = false;
        // A stale target, or -1 from a removed open column, falls back to the first column; with
        // an empty list target is still 0, but openTag below ends up null.
        if (target < 0 || target >= tagList.size()) {
            target = 0;
        }
        saveData();
        // Only the shown ids in order are compared: [a, b, c] against [a, c, b] counts as a
        // change, while moving columns only within the hidden list does not.
        boolean isChanged = !openOrder.equals(getIds(tagList));
        openOrder = getIds(tagList);
        openTag = target < tagList.size() ? tagList.get(target) : null;
        this.position = target;
        if (iTabSort != null) {
            // The listener gets a copy, so changes it makes to that list do not reach tagList.
            iTabSort.onTabSortFinish(new ArrayList<TagBean>(tagList), target, isChanged);
        }
    }

    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
        searchLink = ConfigureUtils.getMultiValue(module_data, "attrs/searchSign", "");
    }

    /**
     * 设置栏目
     *
     * @param xmlList 栏目条当前显示的栏目
     * @param netList 服务器的栏目，恢复默认时用；为空时用 xmlList
     * @param fdb     为空时用 Util.getFinalDb()
     * @param sign    模块标识，栏目按它分开保存
     */
    public void setTagList(List<TagBean> xmlList, List<TagBean> netList, FinalDb fdb, String sign) {
        // A new ColumnSortUtil per call keeps storage separate per sign; until the first call,
        // saveData does nothing.
        columnSortUtil = new ColumnSortUtil(fdb != null ? fdb : Util.getFinalDb(), sign);
        List<TagBean> shown = new ArrayList<TagBean>();
        if (xmlList != null) {
            for (TagBean bean : xmlList) {
                // The first bean with a given id wins, and kept beans are marked shown in place,
                // so the caller's objects change too.
                if (bean != null && indexOf(shown, bean.getId()) < 0) {
                    bean.setIs_dy("1");
                    shown.add(bean);
                }
            }
        }
        // An empty or null server list falls back to the shown list for the reset data.
        List<TagBean> server = netList != null && netList.size() > 0 ? netList : xmlList;
        this.netList = new ArrayList<TagBean>();
        if (server != null) {
            for (TagBean bean : server) {
                if (bean != null) {
                    // Copies keep the reset list apart from the is_dy changes made to the live
                    // beans.
                    this.netList.add(copyForReset(bean, sign));
                }
            }
        }
        // 隐藏的栏目来自本地，去掉已显示的和服务器已下线的（订阅的除外）
        List<TagBean> hidden = new ArrayList<TagBean>();
        List<TagBean> dbHide = null;
        try {
            // A read failure is logged and treated as no hidden columns.
            dbHide = columnSortUtil.getHideColumns();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dbHide != null) {
            for (TagBean bean : dbHide) {
                if (indexOf(shown, bean.getId()) >= 0 || indexOf(hidden, bean.getId()) >= 0) {
                    continue;
                }
                // Example: stored hidden [b, e, s], shown holds b, the server list holds e but not
                // s, and s is not a subscribed column. b is skipped as shown, e is kept and s is
                // dropped, giving [e]. With no server list, every non-duplicate is kept.
                if (this.netList.size() == 0 || indexOf(this.netList, bean.getId()) >= 0
                        || columnSortUtil.isSubscribeColumn(bean)) {
                    hidden.add(bean);
                }
            }
        }
        tagList = shown;
        hideList = hidden;
        if (dragAdapter != null) {
            dragAdapter.updateItems(tagList);
        }
        if (customAdapter != null) {
            customAdapter.updateItems(hideList);
        }
        // While the panel is open, the baseline from opening stays, so a reload mid-session is
        // still compared against the order at opening.
        if (getVisibility() != View.VISIBLE) {
            openOrder = getIds(tagList);
        }
    }

    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        this.mTabItemClickListener = listener;
    }

    /**
     * 点了显示的栏目 position：切到该栏目（由 mTabItemClickListener 关闭排序页）
     */
    protected void onTagClick(int position) {
        if (mTabItemClickListener != null) {
            // The flag is true only during the listener call, which is when setTabSortVisibility
            // reads it if the listener closes the panel synchronously.
            tagClicked = true;
            mTabItemClickListener.onTabItemClick(position);
            tagClicked = false;
        }
    }

    /**
     * 显示的在前（is_dy "1"），隐藏的在后（is_dy "0"），按当前顺序存入本 sign
     */
    protected void saveData() {
        if (columnSortUtil == null) {
            return;
        }
        List<TagBean> all = new ArrayList<TagBean>();
        // is_dy is rewritten from list membership, so a bean moved between the lists is stored
        // with the matching flag whatever earlier edits set.
        for (TagBean bean : tagList) {
            bean.setIs_dy("1");
            all.add(bean);
        }
        for (TagBean bean : hideList) {
            bean.setIs_dy("0");
            all.add(bean);
        }
        try {
            columnSortUtil.updateAllColumn(all);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 恢复默认用的副本：全部显示，不受排序页里改动的影响
    private static TagBean copyForReset(TagBean bean, String sign) {
        TagBean copy = new TagBean();
        copy.setId(bean.getId());
        copy.setName(bean.getName());
        copy.setSign(sign);
        copy.setIs_dy("1");
        copy.setKeyword(bean.getKeyword());
        copy.setLinkUrl(bean.getLinkUrl());
        return copy;
    }

    private static int indexOf(List<TagBean> list, String id) {
        for (int i = 0; i < list.size(); i++) {
            // TextUtils.equals treats two null ids as equal, so a bean without an id matches
            // another without one.
            if (TextUtils.equals(list.get(i).getId(), id)) {
                return i;
            }
        }
        return -1;
    }

    private static List<String> getIds(List<TagBean> list) {
        List<String> ids = new ArrayList<String>();
        for (TagBean bean : list) {
            ids.add(bean.getId());
        }
        return ids;
    }
}

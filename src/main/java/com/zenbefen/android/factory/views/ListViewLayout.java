/*
 * A list page: a FrameLayout holding a vertical stack of a sub-column bar, hidden until tabs
 * arrive, above a list area where an XListView lies under a loading overlay and a failure overlay.
 * Loading is left to a DataLoadListener. onRefresh, firstLoad and each sub-column selection call
 * onLoadMore(this, true), and the list's load-more calls onLoadMore(this, false). The caller then
 * reports back through showRefreshProgress, showData, showEmpty or showFailure, which choose
 * between the overlays, the list and the empty footer. Header views are kept in fields and rebuilt
 * into a single list header by updateHeaders. setSubTagDates creates the column bar, and its
 * selection decides what getSubTag returns.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 列表页：可选的子栏目条，下面是 XListView 和盖在列表上的加载中、加载失败层。
 * 头部按固定顺序叠在列表顶部：栏目头部、头部（轮转图）、第二屏、卡片头部（模块）、滚动快讯。
 * 下拉刷新回调 onLoadMore(this, true)，上拉（或开启自动加载时滑到底部）回调 onLoadMore(this, false)。
 */
public class ListViewLayout extends FrameLayout implements DataListView, IXListViewListener {

    private Context mContext;
    private Map<String, String> module_data;
    private int index;
    private TabData mTabData;
    private DataLoadListener mListLoadCall;
    private DataListAdapter mAdapter;

    private LinearLayout mSubTagLayout;
    private CompColumnBarBase mColumnBar;
    private List<TabData> subTabDatas;
    /**
     * -1 means no sub-column is selected, and getSubTag then returns null.
     */
    private int subTagPosition = -1;
    // showColunmBar 会选中第一项并回调，设置栏目时忽略这次回调
    private boolean settingSubTags;

    private XListView mListView;
    private LinearLayout mHeaderLayout;
    private View mColumnHeaderView, mHeaderView, mSecondHeaderView, mCardView, mMarqueeView;

    private LinearLayout mRequestLayout;
    private LinearLayout mLoadingFailureLayout;
    private View mEmptyContent;
    private ImageView mEmptyImage;
    private TextView mEmptyText;
    // 日间的空页面文字颜色，夜间切回时用
    private android.content.res.ColorStateList mEmptyTextColors;

    private boolean local;
    private boolean newMsg;
    /**
     * Only stored; nothing in this class reads it.
     */
    private int columnCount = 1;

    public ListViewLayout(Context context, AttributeSet attrs) {
        // Delegates with zero margins, so there is no top extra margin and no bottom padding.
        this(context, attrs, 0, 0);
    }

    /**
     * @param topExtraMargin    列表顶部被盖住的高度（px），列表内容从它之下开始
     * @param bottomExtraMargin 列表底部被盖住的高度（px）
     */
    public ListViewLayout(Context context, AttributeSet attrs, int topExtraMargin, int bottomExtraMargin) {
        super(context, attrs);
        mContext = context;
        // 未另给布局参数时铺满父布局（列表不随内容测量高度，否则每次布局都要为测量多取一次行）
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initView(topExtraMargin, bottomExtraMargin);
    }

    private void initView(int topExtraMargin, int bottomExtraMargin) {
        LinearLayout contentLayout = new LinearLayout(mContext);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mSubTagLayout = new LinearLayout(mContext);
        mSubTagLayout.setVisibility(View.GONE);
        contentLayout.addView(mSubTagLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        FrameLayout listLayout = new FrameLayout(mContext);
        // Height 0 with weight 1 lets the list area take all the height left below the sub-column
        // bar.
        contentLayout.addView(listLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        mListView = new XListView(mContext);
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        mListView.setCacheColorHint(Color.TRANSPARENT);
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mListView.setFadingEdgeLength(0);
        mListView.setClipToPadding(true);
        // Bottom padding with clipToPadding keeps rows from drawing in the covered area at the
        // bottom while still letting them scroll above it.
        mListView.setPadding(0, 0, 0, bottomExtraMargin);
        // Only a positive margin is passed on; 0 leaves XListView at its own default.
        if (topExtraMargin > 0) {
            mListView.setTopExtraMargin(topExtraMargin);
        }
        mListView.setXListViewListener(this);
        mListView.setPullRefreshEnable(true);
        listLayout.addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mHeaderLayout = new LinearLayout(mContext);
        mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
        mHeaderLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // One container header is added in the constructor, before any setAdapter, and individual
        // headers are swapped inside it, so the list's header set itself never changes. The false
        // argument makes it unselectable.
        mListView.addHeaderView(mHeaderLayout, null, false);

        View emptyLayout = LayoutInflater.from(mContext).inflate(R.layout.xlist_empty_layout, null);
        emptyLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mEmptyContent = emptyLayout.findViewById(R.id.list_empty_content);
        mEmptyImage = (ImageView) emptyLayout.findViewById(R.id.list_empty_image);
        mEmptyText = (TextView) emptyLayout.findViewById(R.id.list_empty_text);
        // The empty message is a footer, so it appears below the headers instead of replacing
        // them; showData and the other show methods toggle mEmptyContent.
        mListView.addFooterView(emptyLayout, null, false);

        // 加载中、加载失败层盖在列表上，子栏目条仍可点
        mRequestLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.request_layout, null);
        ConfigureUtils.getLoadingGifView(mContext, mRequestLayout);
        // 加载中时不把点击传到列表
        mRequestLayout.setClickable(true);
        // Visible from the start, so the page shows loading until the first showData,
        // showRefreshProgress, showEmpty or showFailure call.
        mRequestLayout.setVisibility(View.VISIBLE);
        listLayout.addView(mRequestLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mLoadingFailureLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.loading_failure_layout, null);
        mLoadingFailureLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点失败层重试
                firstLoad();
            }
        });
        listLayout.addView(mLoadingFailureLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public XListView getListView() {
        return mListView;
    }

    public LinearLayout getmRequestLayout() {
        return mRequestLayout;
    }

    public LinearLayout getmLoadingFailureLayout() {
        return mLoadingFailureLayout;
    }

    @Override
    public TabData getTab() {
        return mTabData;
    }

    @Override
    public void setTabData(TabData tab) {
        this.mTabData = tab;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void setListLoadCall(DataLoadListener listLoadCall) {
        this.mListLoadCall = listLoadCall;
    }

    /**
     * 把列表、头部和卡片头部交给适配器（混排列表的轮转图由适配器填数据）
     */
    @Override
    public void setAdapter(DataListAdapter adapter) {
        // A null adapter is accepted and passed to the list as is; the header and card views are
        // handed over only to a real adapter.
        mAdapter = adapter;
        if (adapter != null) {
            adapter.setDataListView(this);
            adapter.setHeaderView(mHeaderView);
            adapter.setCardView(mCardView);
        }
        mListView.setAdapter(adapter);
    }

    @Override
    public DataListAdapter getAdapter() {
        return mAdapter;
    }

    /********************** 刷新、加载 **********************/

    /**
     * 下拉刷新（也可由代码调用，如登录后）：显示刷新头部并回调 onLoadMore(this, true)
     */
    @Override
    public void onRefresh() {
        mListView.showRefreshProgress(0);
        if (mListLoadCall != null) {
            mListLoadCall.onLoadMore(this, true);
        }
    }

    @Override
    public void onLoadMore() {
        if (mListLoadCall != null) {
            mListLoadCall.onLoadMore(this, false);
        }
    }

    /**
     * 显示加载中层并刷新
     */
    @Override
    public void firstLoad() {
        // Unlike onRefresh, this uses the full-screen loading overlay instead of the pull-down
        // header, which is why the empty-list paths below choose it.
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        Util.setVisibility(mRequestLayout, View.VISIBLE);
        if (mListLoadCall != null) {
            mListLoadCall.onLoadMore(this, true);
        }
    }

    /**
     * 显示正在刷新的头部。参数为头部高度（px），不大于 0 时用默认高度
     */
    @Override
    public void showRefreshProgress(int requestCode) {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        mListView.showRefreshProgress(requestCode);
    }

    /**
     * reload 为 true：一次请求结束，收起刷新和加载更多，没有数据时显示空页面；
     * false：只显示已有的数据（如缓存），请求还在进行
     */
    @Override
    public void showData(boolean reload) {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        // A missing adapter counts as empty.
        boolean empty = mAdapter == null || mAdapter.isEmpty();
        if (reload) {
            // A finished request with no rows shows the empty footer, and one with rows hides it.
            stopRefresh();
            Util.setVisibility(mEmptyContent, empty ? View.VISIBLE : View.GONE);
        } else if (!empty) {
            // With reload false and no rows yet, the footer is left as it was, so cached-but-empty
            // data does not flash the empty page while the request runs.
            Util.setVisibility(mEmptyContent, View.GONE);
        }
    }

    public void showEmpty() {
        stopRefresh();
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        Util.setVisibility(mEmptyContent, View.VISIBLE);
    }

    /**
     * 请求失败：已有数据时保留列表，否则显示失败层（点击重试）
     */
    @Override
    public void showFailure() {
        stopRefresh();
        Util.setVisibility(mRequestLayout, View.GONE);
        // With rows already shown, a failed refresh keeps them and only stops the refresh
        // indicators; the failure overlay covers the list only when there is nothing to show.
        if (mAdapter == null || mAdapter.isEmpty()) {
            Util.setVisibility(mEmptyContent, View.GONE);
            Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
        } else {
            Util.setVisibility(mLoadingFailureLayout, View.GONE);
        }
    }

    @Override
    public void stopRefresh() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    /**
     * 收起下拉刷新和加载更多；hideLoading 为 true 时同时去掉加载中层（请求已结束）
     */
    public void stopListRefresh(boolean hideLoading) {
        stopRefresh();
        if (hideLoading) {
            Util.setVisibility(mRequestLayout, View.GONE);
        }
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        mListView.setPullLoadEnable(enable);
    }

    /**
     * @param callload 滑到底部时自动加载更多（正在下拉刷新时不加载）
     */
    @Override
    public void setPullLoadEnable(boolean enable, boolean callload) {
        mListView.setPullLoadEnable(enable, callload);
    }

    @Override
    public void setPullRefreshEnable(boolean enable) {
        mListView.setPullRefreshEnable(enable);
    }

    /**
     * 保存时间为毫秒数（DBListBean.save_time），显示为 月-日 时:分；不是数字时原样显示
     */
    @Override
    public void setRefreshTime(String datetime) {
        String time = datetime;
        // When the string does not give a positive number the raw text is shown unchanged.
        long millis = ConvertUtils.toLong(datetime);
        if (millis > 0) {
            time = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
        }
        mListView.setRefreshTime(time);
    }

    @Override
    public void updateRefreshTime() {
        // Passes the current time in milliseconds as text, so it goes through the same formatting
        // as a saved time.
        setRefreshTime(String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void setSelection(int num) {
        mListView.setSelection(num);
    }

    /********************** 空页面 **********************/

    @Override
    public void setEmptyImage(int resId) {
        // Resource id 0 hides the image instead of loading a resource.
        if (resId == 0) {
            Util.setVisibility(mEmptyImage, View.GONE);
        } else {
            mEmptyImage.setImageResource(resId);
            Util.setVisibility(mEmptyImage, View.VISIBLE);
        }
    }

    @Override
    public void setEmptyText(String text) {
        mEmptyText.setText(text);
    }

    /**
     * 夜间模式：加载中层、失败层用深色底，空页面文字变浅；列表背景由页面自己设置
     */
    public void setNight(boolean isNight) {
        int bg = isNight ? 0xff333333 : Color.WHITE;
        if (mRequestLayout != null) {
            mRequestLayout.setBackgroundColor(bg);
        }
        if (mLoadingFailureLayout != null) {
            mLoadingFailureLayout.setBackgroundColor(bg);
        }
        // The day colours are captured on the first call, before any night colour is applied, so
        // switching back restores the text's original colours.
        if (mEmptyTextColors == null) {
            mEmptyTextColors = mEmptyText.getTextColors();
        }
        if (isNight) {
            mEmptyText.setTextColor(0xff999999);
        } else {
            mEmptyText.setTextColor(mEmptyTextColors);
        }
    }

    /********************** 头部 **********************/

    /**
     * 头部按固定顺序排列，与设置的先后无关
     */
    private void updateHeaders() {
        // Removes every header and re-adds the non-null ones in array order, so the order on
        // screen never depends on the order of the setter calls.
        mHeaderLayout.removeAllViews();
        View[] headers = {mColumnHeaderView, mHeaderView, mSecondHeaderView, mCardView, mMarqueeView};
        for (View view : headers) {
            if (view == null) {
                continue;
            }
            // addView fails for a view that already has a parent, so each header is first detached
            // from wherever it currently is.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Only the width and height of the header's own params carry over into LinearLayout
            // params; anything else in them, such as margins, is not copied.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            mHeaderLayout.addView(view, new LinearLayout.LayoutParams(
                    lp != null ? lp.width : LayoutParams.MATCH_PARENT,
                    lp != null ? lp.height : LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void setHeaderView(View firstHeadrView) {
        mHeaderView = firstHeadrView;
        updateHeaders();
        // The adapter keeps its own reference to the header, so it is updated as well as the
        // layout.
        if (mAdapter != null) {
            mAdapter.setHeaderView(firstHeadrView);
        }
    }

    @Override
    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * need_header 为 false 时先隐藏（如模块九宫格，有数据时由适配器显示）
     */
    @Override
    public void setCardHeaderView(View view, boolean need_header) {
        mCardView = view;
        // With need_header true the view keeps whatever visibility it already has; nothing here
        // makes it visible again.
        if (view != null && !need_header) {
            view.setVisibility(View.GONE);
        }
        updateHeaders();
        if (mAdapter != null) {
            mAdapter.setCardView(view);
        }
    }

    @Override
    public View getCardView() {
        return mCardView;
    }

    /**
     * 滚动快讯，放在所有头部之后；need_header 为 false 时隐藏
     */
    @Override
    public void setMarQHeaderView(View view, boolean need_header) {
        mMarqueeView = view;
        if (view != null && !need_header) {
            view.setVisibility(View.GONE);
        }
        updateHeaders();
    }

    @Override
    public View getMarqueeView() {
        return mMarqueeView;
    }

    @Override
    public void setSecondHeaderView(View secondHeadrView) {
        mSecondHeaderView = secondHeadrView;
        updateHeaders();
    }

    @Override
    public void removeSecondHeaderView() {
        // No-op when there is no second header, which avoids a needless rebuild.
        if (mSecondHeaderView != null) {
            mSecondHeaderView = null;
            updateHeaders();
        }
    }

    @Override
    public View getSecondHeaderView() {
        return mSecondHeaderView;
    }

    /**
     * 栏目头部放在最上面；有标题栏时显示栏目名。栏目 id 和地址这里不用
     */
    @Override
    public void setColumnHeaderView(View view, HogeActionBar actionbar, String columnTitle, int columnId,
                                    String columnUrl) {
        mColumnHeaderView = view;
        if (actionbar != null && !TextUtils.isEmpty(columnTitle)) {
            actionbar.setTitle(columnTitle);
        }
        updateHeaders();
    }

    @Override
    public View getColumnHeaderView() {
        return mColumnHeaderView;
    }

    /********************** 子栏目 **********************/

    /**
     * 子栏目条（CompUtil.getColumnBar，按 module_data 的样式），选中 tabDataPosition，
     * 加载 contentPosition 的内容；点其他栏目时刷新列表
     */
    @Override
    public void setSubTagDates(List<TabData> tabDatas, int tabDataPosition, int contentPosition) {
        subTabDatas = tabDatas;
        // An empty list hides the bar and clears the selection without loading; an existing bar is
        // kept for later lists.
        if (tabDatas == null || tabDatas.isEmpty()) {
            subTagPosition = -1;
            Util.setVisibility(mSubTagLayout, View.GONE);
            return;
        }
        // The bar is created only once, with module_data as it is at that moment, so
        // setModule_data must come before the first call for its style to apply.
        if (mColumnBar == null) {
            mColumnBar = CompUtil.getColumnBar(mContext, module_data);
            // CompUtil may return null; the sub-column layout then stays hidden, but the content
            // at contentPosition still loads below.
            if (mColumnBar != null) {
                mColumnBar.setModuleData(module_data);
                int height = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 40));
                mSubTagLayout.addView(mColumnBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
                mColumnBar.setPageSelectListener(new OnPageSelectListener() {
                    @Override
                    public void onPageSelect(int position) {
                        // User clicks reach selectSubTag here; the callback fired from inside
                        // showColunmBar is skipped by the flag.
                        if (!settingSubTags) {
                            selectSubTag(position);
                        }
                    }
                });
            }
        }
        if (mColumnBar != null) {
            Util.setVisibility(mSubTagLayout, View.VISIBLE);
            // Without the flag, showColunmBar's automatic onPageSelect(0) would trigger
            // selectSubTag(0) and an extra load before the real selection below.
            settingSubTags = true;
            mColumnBar.setTagsList(tabDatas);
            mColumnBar.showColunmBar();
            settingSubTags = false;
            // updatePosition does not notify, so the highlighted tab changes without starting a
            // load.
            mColumnBar.updatePosition(tabDataPosition, false);
        }
        // The loaded content can differ from the highlighted tab, because contentPosition is used
        // here and tabDataPosition above.
        selectSubTag(contentPosition);
    }

    private void selectSubTag(int position) {
        subTagPosition = position;
        // Jumps back to the top so the new sub-column's content starts from its beginning.
        mListView.setSelection(0);
        // With rows on screen the change uses the pull-down refresh header; with none it shows the
        // full loading overlay.
        if (mAdapter != null && !mAdapter.isEmpty()) {
            onRefresh();
        } else {
            firstLoad();
        }
    }

    /**
     * 选中的子栏目，没有子栏目时为 null
     */
    @Override
    public TagBean getSubTag() {
        // Bounds are checked because the stored position can come from a caller and may not match
        // the current list.
        if (subTabDatas == null || subTagPosition < 0 || subTagPosition >= subTabDatas.size()) {
            return null;
        }
        Object tag = subTabDatas.get(subTagPosition).getTag();
        // A tab whose tag is not a TagBean counts as having no sub-column.
        return tag instanceof TagBean ? (TagBean) tag : null;
    }

    /********************** 其他 **********************/

    @Override
    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    @Override
    public void setNewMsg(boolean newMsg) {
        this.newMsg = newMsg;
    }

    @Override
    public boolean getNewMsg() {
        return newMsg;
    }

    @Override
    public void setLocal(boolean local) {
        this.local = local;
    }

    @Override
    public boolean isLocal() {
        return local;
    }

    /**
     * 列数，本列表只有一列，只保存
     */
    @Override
    public void setColumnCount(int count) {
        this.columnCount = count;
    }
}

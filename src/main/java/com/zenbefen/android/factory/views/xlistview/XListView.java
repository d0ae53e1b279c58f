/*
 * A ListView with a pull-to-refresh header at the top and a load-more footer at the bottom, both
 * driven from onTouchEvent. Move events resize the header or the footer's bottom margin by the
 * finger travel divided by OFFSET_RADIO and switch their hint state against a threshold. On
 * release, refresh or load-more starts if the threshold is exceeded, and mScroller animates the
 * view back, stepped by computeScroll, with mScrollBack choosing the target. The mPullRefreshing
 * and mPullLoading flags block new starts until stopRefresh or stopLoadMore. The class holds the
 * superclass scroll-listener slot and forwards to the caller's listener.
 */
package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

/**
 * 带下拉刷新头部和上拉加载更多底部的 ListView。
 * 头部默认为 XListViewHeader；开启下拉广告（hasRefreshAdvertisement）时用能显示广告图的 XListViewMXUHeader。
 * 头部之后是一个附加头部位（setExtraHeaderView，如搜索框），再之后才是 addHeaderView 加的头部。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Tells computeScroll whether mScroller's current value is a header height or a footer bottom
     * margin.
     */
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    // 下拉距离按 1/1.8 换算为头部高度
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * -1 means no previous Y. It is reset when a gesture ends, so a new gesture never measures
     * from a stale point.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    private int mScrollBack;
    // 使用者设置的滚动监听，本类自己占用 super 的监听后转发给它
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    // 两种头部只用其一
    private XListViewHeader mHeaderView;
    private XListViewMXUHeader mMXUHeaderView;
    private View mHeader;
    // 头部展开到这个高度以上松开时刷新，刷新时保持这个高度
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private FrameLayout mExtraHeaderLayout;

    private XListViewFooter mFooterView;
    /**
     * Footer bottom margin in px; pulling past it marks the footer ready, and releasing past it
     * loads more.
     */
    private int mPullLoadMoreDelta;
    private boolean mEnablePullLoad;
    // 滑到底部时自动加载更多
    private boolean mAutoLoad;
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;
    /**
     * Cached from onScroll so touch handling and auto-load can tell whether the last item, the
     * footer, is visible.
     */
    private int mTotalItemCount;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // Takes the superclass listener slot. The overridden setOnScrollListener keeps the
        // caller's listener in mScrollListener instead, so onScroll always refreshes
        // mTotalItemCount.
        super.setOnScrollListener(this);

        if (Variable.HAS_REFRESH_AD) {
            mMXUHeaderView = new XListViewMXUHeader(context);
            mHeader = mMXUHeaderView;
            // 广告图在太阳之上，刷新时连同广告一起显示
            mHeaderViewHeight = Util.toDip(60) + mMXUHeaderView.getAd_Height();
        } else {
            mHeaderView = new XListViewHeader(context);
            mHeader = mHeaderView;
            mHeaderViewHeight = Util.toDip(60);
        }
        // Added first and not selectable, so position 0 is this header and
        // getFirstVisiblePosition() == 0 means it is on screen.
        addHeaderView(mHeader, null, false);

        // The wrapper stays in the list so setExtraHeaderView can swap its content without
        // reordering headers.
        mExtraHeaderLayout = new FrameLayout(context);
        mExtraHeaderLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeaderView(mExtraHeaderLayout, null, false);

        mFooterView = new XListViewFooter(context);
        // Starts collapsed until setPullLoadEnable(true) shows it. A tap goes through
        // startLoadMore and its checks.
        mFooterView.hide();
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        mPullLoadMoreDelta = Util.toDip(50);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部最后加，保证在所有 footer 之后
        if (!mIsFooterReady) {
            // The flag stops the footer from being added again when setAdapter is called more than
            // once.
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * 放在下拉刷新头部之下、其他头部之上的附加头部，height 为它的高度（px）。再次调用时替换
     */
    public void setExtraHeaderView(View view, int height) {
        // Cleared first, so passing null just removes the current extra header.
        mExtraHeaderLayout.removeAllViews();
        if (view == null) {
            return;
        }
        // A view can have only one parent, so it is detached from any earlier one before being
        // added here.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // A height of 0 or less falls back to wrap content.
        mExtraHeaderLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 列表顶部被其他控件盖住的高度（px），下拉头部从这里之下开始
     */
    public void setTopExtraMargin(int topExtraMargin) {
        // The advertisement header gets the margin directly; the top padding pushes list content
        // below the covered area.
        if (mMXUHeaderView != null) {
            mMXUHeaderView.setTopExtraMargin(topExtraMargin);
        }
        setPadding(getPaddingLeft(), topExtraMargin, getPaddingRight(), getPaddingBottom());
    }

    /**
     * 列表上下被盖住的高度（px）：顶部如盖在列表上的栏目条
     */
    public void init(int topExtraMargin, int bottomExtraMargin) {
        setTopExtraMargin(topExtraMargin);
        // Runs after setTopExtraMargin, so getPaddingTop() reads back the new top padding.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottomExtraMargin);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Disabling also clears an in-progress refresh flag and collapses the header to 0, so no
        // refresh UI remains.
        if (!enable) {
            mPullRefreshing = false;
            setHeaderVisiableHeight(0);
            mHeader.setVisibility(View.INVISIBLE);
        } else {
            mHeader.setVisibility(View.VISIBLE);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        // Keeps the current auto-load setting.
        setPullLoadEnable(enable, mAutoLoad);
    }

    /**
     * @param autoLoad 滑到底部时是否自动加载；否则上拉超过一定距离或点底部时加载
     */
    public void setPullLoadEnable(boolean enable, boolean autoLoad) {
        mEnablePullLoad = enable;
        mAutoLoad = autoLoad;
        if (!enable) {
            mPullLoading = false;
            mFooterView.setBottomMargin(0);
            mFooterView.hide();
        } else {
            // A running load keeps its loading state; otherwise the footer returns to the normal
            // hint.
            if (!mPullLoading) {
                mFooterView.setState(XListViewFooter.STATE_NORMAL);
            }
            mFooterView.show();
        }
    }

    public boolean isPullRefreshing() {
        return mPullRefreshing;
    }

    public boolean isPullLoading() {
        return mPullLoading;
    }

    /**
     * 显示正在刷新的头部，不回调 onRefresh。height 为头部高度（px），不大于 0 时用默认高度
     */
    public void showRefreshProgress(int height) {
        // Ignored while pull refresh is off or a refresh is running. setSelection(0) scrolls to
        // the top so the header is in view.
        if (!mEnablePullRefresh || mPullRefreshing) {
            return;
        }
        mPullRefreshing = true;
        setHeaderState(XListViewHeader.STATE_REFRESHING);
        setHeaderVisiableHeight(height > 0 ? height : mHeaderViewHeight);
        setSelection(0);
    }

    /**
     * 刷新结束，收起头部
     */
    public void stopRefresh() {
        // With the flag cleared, resetHeaderHeight animates the header down to 0 instead of
        // holding the refresh height.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            resetHeaderHeight();
        }
    }

    /**
     * 加载更多结束
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    public void setRefreshTime(String time) {
        // Only the plain header shows a time, so this does nothing when the advertisement header
        // is used.
        if (mHeaderView != null) {
            mHeaderView.setRefreshTime(time);
        }
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stored instead of passed up, because the superclass slot holds this view; both scroll
        // callbacks forward to it.
        mScrollListener = l;
    }

    private int getHeaderVisiableHeight() {
        // initWithContext creates exactly one of the two headers, so the non-null one answers.
        return mMXUHeaderView != null ? mMXUHeaderView.getVisiableHeight() : mHeaderView.getVisiableHeight();
    }

    private void setHeaderVisiableHeight(int height) {
        if (mMXUHeaderView != null) {
            mMXUHeaderView.setVisiableHeight(height);
        } else {
            mHeaderView.setVisiableHeight(height);
        }
    }

    private void setHeaderState(int state) {
        if (mMXUHeaderView != null) {
            // 太阳的弧线从 mxuSunSpace 的高度开始，更低时停在起点
            int sunSpace = Util.toDip(40);
            // A visible height below sunSpace is passed as sunSpace, together with sunSpace
            // itself.
            mMXUHeaderView.setState(state, Math.max(getHeaderVisiableHeight(), sunSpace), sunSpace);
        } else {
            mHeaderView.setState(state);
        }
    }

    private void updateHeaderHeight(float delta) {
        // The delta is truncated to int; the plain header clamps a negative total to 0.
        setHeaderVisiableHeight((int) delta + getHeaderVisiableHeight());
        // The hint changes only outside a refresh. With mHeaderViewHeight at 180, a height of 181
        // is ready and 180 is normal.
        if (mEnablePullRefresh && !mPullRefreshing) {
            setHeaderState(getHeaderVisiableHeight() > mHeaderViewHeight
                    ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
        }
        // Keeps the list at position 0 while the header changes size.
        setSelection(0);
    }

    /**
     * 收起头部：刷新中停在刷新高度，否则收到 0
     */
    private void resetHeaderHeight() {
        int height = getHeaderVisiableHeight();
        // The header is already collapsed, so only the state is reset, and not while a refresh is
        // showing.
        if (height == 0) {
            if (!mPullRefreshing) {
                setHeaderState(XListViewHeader.STATE_NORMAL);
            }
            return;
        }
        // During a refresh, a header at or below the refresh height stays put; only an overpull is
        // animated back.
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
        mScrollBack = SCROLLBACK_HEADER;
        // Animates from the current height to finalHeight. For example, height 250 and refresh
        // height 180 give dy -70 over 400 ms, which computeScroll applies frame by frame.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // setBottomMargin ignores negative values. A margin of 10 with delta -15 therefore stays
        // at 10 until the release animates it to 0.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            // With mPullLoadMoreDelta at 150, a margin of 151 shows the ready hint and 150 the
            // normal one.
            mFooterView.setState(height > mPullLoadMoreDelta
                    ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
        }
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        // A zero margin needs no animation; otherwise the margin scrolls back to 0.
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startPullRefresh() {
        // Set before onRefresh, so while refreshing a second pull refresh and startLoadMore are
        // both refused.
        mPullRefreshing = true;
        setHeaderState(XListViewHeader.STATE_REFRESHING);
        if (mMXUHeaderView != null) {
            // 松手后太阳沿弧线弹到刷新高度内
            mMXUHeaderView.finishAnimation(mHeaderViewHeight - Util.toDip(30));
        }
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    /**
     * 加载更多：正在刷新时不加载，没有数据行时也不加载
     */
    private void startLoadMore() {
        // No load while load-more is off, a load is running or a refresh is running.
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
            return;
        }
        // With headers or footers added, ListView's adapter count includes them, so a count no
        // larger than their sum means there are no data rows.
        if (getAdapter() == null || getAdapter().getCount() <= getHeaderViewsCount() + getFooterViewsCount()) {
            return;
        }
        // The flag blocks further loads until stopLoadMore.
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If no down event was recorded, the first event seeds mLastY, so the first delta is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive deltaY is a downward finger move.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header branch wins when both apply, and any delta resizes an open header.
                // Otherwise, with the footer's row visible, an upward move or a raised footer
                // changes the bottom margin, with the sign flipped so upward is positive.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderVisiableHeight() > 0 || deltaY > 0)) {
                    // 在顶部下拉，或头部已展开
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // 在底部上拉
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Up, cancel and every other action end the gesture.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // Refresh starts only on release above the threshold. resetHeaderHeight then
                    // settles at the refresh height or at 0.
                    if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisiableHeight() > mHeaderViewHeight) {
                        startPullRefresh();
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    // A release with the margin past mPullLoadMoreDelta loads more; the margin
                    // animates back to 0 either way.
                    if (mFooterView.getBottomMargin() > mPullLoadMoreDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The superclass still gets every event, so the list scrolls normally as well.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Runs while mScroller is active. postInvalidate schedules the next frame until the
        // animation ends.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                setHeaderVisiableHeight(mScroller.getCurrY());
                // The state returns to normal only when the header has fully closed outside a
                // refresh.
                if (mScroller.getCurrY() == 0 && !mPullRefreshing) {
                    setHeaderState(XListViewHeader.STATE_NORMAL);
                }
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 自动加载：滑动停在底部时
        if (scrollState == SCROLL_STATE_IDLE && mAutoLoad && mTotalItemCount > 0
                && getLastVisiblePosition() >= mTotalItemCount - 1) {
            // mTotalItemCount > 0 stops this before the first onScroll; startLoadMore still
            // rejects a list without data rows or with a load running.
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Compared with getLastVisiblePosition by touch handling and auto-load.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}

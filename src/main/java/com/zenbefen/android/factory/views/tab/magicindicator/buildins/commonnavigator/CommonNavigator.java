/*
 * Lays out a row of page titles from a CommonNavigatorAdapter, with the adapter's indicator
 * underneath them, and keeps both in step with the pager. setAdapter builds the structure in
 * initLayout, and notifyDataSetChanged, also fired by the adapter through mObserver, rebuilds or
 * extends the titles. onPageScrolled feeds per-title selection fractions and the indicator while
 * scrolling the row along; onPageSelected and a return to idle settle the final title states.
 * Centering a title needs measured widths, so mScrollPending defers it to onLayout when the row is
 * not laid out yet.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 通用栏目导航条：一行标题（可横向滚动，或 adjustMode 下等分铺满），指示器画在标题下层。
 * 由 MagicIndicator 承载，ViewPager 的滑动、选中经 MagicIndicator 转到这里
 */
public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter mAdapter;
    private boolean mObserverRegistered;
    private boolean mAdjustMode; // 标题等分铺满，不滚动
    private int mRightPadding; // 标题行右侧留白（给排序按钮）
    private int mItemPaddingH; // 每个标题左右内边距
    private int mItemPaddingV; // 每个标题上内边距
    private int mItemMarginH; // 每个标题左右外边距
    private int mItemMarginV; // 每个标题上外边距

    private HorizontalScrollView mScrollView; // adjustMode 下为 null
    private final LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;

    private int mCurrentPosition;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private boolean mScrollPending; // 布局完成后把选中项滚到中间

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Adapter changes rebuild every title, not just appended ones.
            notifyDataSetChanged(false);
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Set this before setAdapter: initLayout reads it to choose between the scrolling and the
     * stretched row, and addTitles reads it to choose title widths.
     */
    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    /**
     * 下次建标题行时生效
     */
    public void setRightPadding(int rightPadding) {
        mRightPadding = rightPadding;
    }

    public int getRightPadding() {
        return mRightPadding;
    }

    /**
     * 标题内边距：horizontal 左右各一份，vertical 只加在上边
     */
    public void setTabItemPadding(int horizontal, int vertical) {
        mItemPaddingH = horizontal;
        mItemPaddingV = vertical;
    }

    /**
     * 标题外边距：horizontal 左右各一份，vertical 只加在上边
     */
    public void setTabItemMargin(int horizontal, int vertical) {
        mItemMarginH = horizontal;
        mItemMarginV = vertical;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) {
            return;
        }
        // The observer moves to the new adapter before the layout is rebuilt from it.
        unregisterObserver();
        mAdapter = adapter;
        registerObserver();
        initLayout();
    }

    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * 数据变了重建标题；isJustAddData 为 true 且只多不少时，只补上新增的标题
     */
    public void notifyDataSetChanged(boolean isJustAddData) {
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        int built = mTitleContainer.getChildCount();
        // Example: 5 titles built and the adapter now has 8, so only titles 5 to 7 are created. If
        // it has 4, or isJustAddData is false, every title is removed and rebuilt.
        if (isJustAddData && count >= built) {
            addTitles(built, count);
        } else {
            mTitleContainer.removeAllViews();
            addTitles(0, count);
        }
        syncSelection(count);
        requestLayout();
        invalidateIndicator();
    }

    // 按 adjustMode 搭好 滚动容器 -> 行（指示器在下、标题在上），再填标题
    private void initLayout() {
        removeAllViews();
        mScrollView = null;
        // mTitleContainer is reused across rebuilds, and a View can have only one parent, so it is
        // detached from the old row before joining the new one.
        if (mTitleContainer.getParent() != null) {
            ((ViewGroup) mTitleContainer.getParent()).removeView(mTitleContainer);
        }
        mTitleContainer.removeAllViews();
        mIndicator = null;
        if (mAdapter == null) {
            return;
        }

        FrameLayout row = new FrameLayout(getContext());
        if (mAdjustMode) {
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(getContext());
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setOverScrollMode(OVER_SCROLL_NEVER);
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mScrollView.addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        // The indicator is added before the titles, so the row draws it underneath them; an
        // indicator that is null or not a View is dropped.
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            mIndicator.setTitleContainer(mTitleContainer);
            row.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mIndicator = null;
        }

        mTitleContainer.setPadding(0, 0, mRightPadding, 0);
        // In adjust mode the container spans the row so weighted titles share its width; otherwise
        // it wraps its titles and the scroll view moves it.
        int width = mAdjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        row.addView(mTitleContainer, new LayoutParams(width, LayoutParams.MATCH_PARENT));

        int count = mAdapter.getCount();
        addTitles(0, count);
        syncSelection(count);
    }

    // 标题加好之后：当前页不越过标题数，指示器和标题状态跟上，下次布局时滚到当前页
    private void syncSelection(int count) {
        // Example: current position 5 with 3 titles becomes 2; with 0 titles it becomes 0.
        if (mCurrentPosition >= count) {
            mCurrentPosition = Math.max(0, count - 1);
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(mCurrentPosition);
        }
        refreshTitleStates();
        // The row may not be laid out yet, so centering waits for onLayout.
        mScrollPending = true;
    }

    private void addTitles(int from, int to) {
        for (int i = from; i < to; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(getContext(), i);
            // Title objects that are not Views are skipped, so the container can hold fewer
            // children than getCount.
            if (!(titleView instanceof View)) {
                continue;
            }
            View view = (View) titleView;
            // Vertical padding and margin go only on top, horizontal on both sides; in adjust mode
            // each title gets width 0 with weight 1, so all get equal shares.
            view.setPadding(mItemPaddingH, mItemPaddingV, mItemPaddingH, 0);
            LinearLayout.LayoutParams lp;
            if (mAdjustMode) {
                lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            } else {
                lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            lp.setMargins(mItemMarginH, mItemMarginV, mItemMarginH, 0);
            mTitleContainer.addView(view, lp);
        }
    }

    // 静止时的样子：当前项选中，其余普通
    private void refreshTitleStates() {
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mTitleContainer.getChildAt(i);
            if (!(child instanceof IPagerTitleView)) {
                continue;
            }
            IPagerTitleView title = (IPagerTitleView) child;
            // Each title gets both the discrete call and a fraction of exactly 1 or 0, so titles
            // driven only by fractions also reach the settled state.
            if (i == mCurrentPosition) {
                title.onSelected(i, count);
                title.onSelectFraction(i, 1f);
            } else {
                title.onDeselected(i, count);
                title.onSelectFraction(i, 0f);
            }
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mTitleContainer.getChildAt(i);
            if (child instanceof IPagerTitleView) {
                float fraction = 0f;
                // Example: position 2 with offset 0.3 gives title 2 a fraction of 0.7, title 3 a
                // fraction of 0.3, and every other title 0.
                if (i == position) {
                    fraction = 1f - positionOffset;
                } else if (i == position + 1) {
                    fraction = positionOffset;
                }
                ((IPagerTitleView) child).onSelectFraction(i, fraction);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // The row follows without animation because this runs on every scroll frame.
        scrollToTitle(position, positionOffset, false);
    }

    public void onPageSelected(int position) {
        mCurrentPosition = position;
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        // 滑动中由 onPageScrolled 过渡，停下时再定样式；直接跳页（静止）则立即生效
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            refreshTitleStates();
            // If the row has no width yet, centering is left to the next onLayout.
            if (!scrollToTitle(position, 0f, true)) {
                mScrollPending = true;
            }
        }
    }

    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
        // Reaching idle after a swipe applies the discrete state for the page last passed to
        // onPageSelected.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            refreshTitleStates();
        }
    }

    /**
     * 把 position 与 position+1 之间按 offset 插值的位置滚到中间；还没布局时返回 false
     */
    private boolean scrollToTitle(int position, float offset, boolean smooth) {
        if (mScrollView == null) {
            // Without a scroll view (adjust mode) there is nothing to scroll, and returning true
            // lets a pending scroll clear.
            return true;
        }
        int count = mTitleContainer.getChildCount();
        // A position beyond the built titles, or a scroll view not yet measured, reports false so
        // the caller can retry later.
        if (position < 0 || position >= count || mScrollView.getWidth() == 0) {
            return false;
        }
        View current = mTitleContainer.getChildAt(position);
        View next = position + 1 < count ? mTitleContainer.getChildAt(position + 1) : current;
        float currentCenter = (current.getLeft() + current.getRight()) / 2f;
        float nextCenter = (next.getLeft() + next.getRight()) / 2f;
        // Example: current center 150, next center 250 and offset 0.5 give 200; with a scroll view
        // 360 wide, the scroll x is 20. On the last title, next is the title itself, so the offset
        // has no effect.
        float center = currentCenter + (nextCenter - currentCenter) * offset;
        int target = (int) (center - mScrollView.getWidth() / 2f);
        if (smooth) {
            mScrollView.smoothScrollTo(target, 0);
        } else {
            mScrollView.scrollTo(target, 0);
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A pending center is applied only while the pager is idle, so it does not fight
        // onPageScrolled during a swipe; it stays pending until scrollToTitle succeeds.
        if (mScrollPending && mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            if (scrollToTitle(mCurrentPosition, 0f, false)) {
                mScrollPending = false;
            }
        }
        // 标题宽度变了指示器要跟着重画
        invalidateIndicator();
    }

    private void invalidateIndicator() {
        if (mIndicator instanceof View) {
            ((View) mIndicator).invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerObserver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterObserver();
    }

    private void registerObserver() {
        // The flag guards DataSetObservable, which throws if the same observer is registered twice
        // or unregistered when absent; setAdapter and onAttachedToWindow can both reach this.
        if (mAdapter != null && !mObserverRegistered) {
            mAdapter.registerDataSetObserver(mObserver);
            mObserverRegistered = true;
        }
    }

    private void unregisterObserver() {
        if (mAdapter != null && mObserverRegistered) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        // The flag is cleared even with no adapter, so the next adapter gets registered.
        mObserverRegistered = false;
    }
}

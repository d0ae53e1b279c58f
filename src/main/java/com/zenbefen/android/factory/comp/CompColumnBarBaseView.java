/*
 * Builds a horizontally scrolling column bar: a HorizontalScrollView holds a RelativeLayout, and
 * inside it a cursor view sits beneath a horizontal LinearLayout of item views. initAttrs reads
 * colours, font size, spacing and the averaged flag from module_data through ConfigureUtils, once
 * in the constructor and again in setModuleData, so setModuleData has to run before showColunmBar
 * for its values to show. showColunmBar rebuilds the cursor and the items from tagsList, using the
 * injected IColumnBarItem and IColumnBarCursor when set and the factories here otherwise, then
 * selects item 0 and reports it. Clicks and updatePosition store mPosition, which moveCursor reads
 * to size and move the cursor and to centre the item.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.compcolumnbarbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

import java.util.Map;

/**
 * 默认栏目条：横向滚动的一排栏目项，游标标记选中项，非等分时两侧显示渐变遮罩。
 */
public class CompColumnBarBaseView extends CompColumnBarBase {

    protected Context mContext;
    protected Map<String, String> module_data;
    protected HogeActionBar actionBar;
    protected HorizontalScrollView mScrollLayout;
    private RelativeLayout mContentLayout; // 游标 + 栏目项
    private LinearLayout mTagLayout;
    protected View mCursorView;
    protected View mCursorLine;
    protected ImageView mFadeLeftView;
    protected ImageView mFadeRightView;
    private int columnBackgroundColor;
    private int columnFontColor;
    private int columnSelectColor;
    protected int cursorBackground; // 游标背景色
    protected int cursorLineColor; // 游标下划线颜色
    protected int cursorLineHeight;
    protected float columnFontSize;
    protected int tagPading;
    /**
     * Positive only in averaged mode; WRAP_CONTENT (negative) means each item sizes to its text,
     * and the `> 0` checks below rely on this.
     */
    protected int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Subtracted from Variable.WIDTH before the averaged split; it stays 0 unless a subclass sets
     * it.
     */
    protected int extraWidthPixels; // 栏目区以外占用的宽度
    protected boolean isHasFadeView;
    protected boolean openColumnSort;
    private boolean columnItemZoom; // 选中项放大
    /**
     * Last position accepted by updatePosition; moveCursor and getPosition read it.
     */
    private int mPosition;

    public static CompColumnBarBaseView getInstance(Context mContext) {
        return new CompColumnBarBaseView(mContext);
    }

    public CompColumnBarBaseView(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        // At this point module_data has not been set, so these values come from whatever
        // ConfigureUtils returns for it; setModuleData recomputes them.
        initAttrs();
        initView();
    }

    @Override
    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
        initAttrs();
    }

    private void initAttrs() {
        columnBackgroundColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnBackgroundColor", "#ffffff");
        columnFontSize = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnFontSize", 14);
        columnFontColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnFontColor", "#999999");
        // The selected colour falls back to the app-wide colorScheme in config_map, and only then
        // to the literal.
        columnSelectColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ef4850"));
        cursorBackground = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnCheckedBackgroundColor", "#00000000");
        // The underline always follows the selected colour; no separate key is read for it.
        cursorLineColor = columnSelectColor;
        cursorLineHeight = Util.dip2px(ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnUnderLineHeight", "2")));
        // columnSpace is the gap between two items, so half goes on each side as padding: the
        // default 30 gives 15dp left and right.
        tagPading = Util.dip2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnSpace", 30) * 0.5f);
        // Overwrites any value given earlier through setColumnAverage; a setColumnAverage call
        // made after setModuleData wins.
        columnAverage = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnAverage", "0"));
    }

    private void initView() {
        mScrollLayout = new HorizontalScrollView(mContext);
        mScrollLayout.setHorizontalScrollBarEnabled(false);
        // fillViewport lets the content stretch to the full width when the items are narrower than
        // the bar.
        mScrollLayout.setFillViewport(true);
        mContentLayout = new RelativeLayout(mContext);
        mTagLayout = new LinearLayout(mContext);
        mTagLayout.setOrientation(LinearLayout.HORIZONTAL);
        mContentLayout.addView(mTagLayout, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mScrollLayout.addView(mContentLayout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The scroll view is added before the fade views, so the RelativeLayout draws the fades on
        // top of it.
        addView(mScrollLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initFadeView();
    }

    /**
     * 左右渐变遮罩，子类设置图片或位置
     */
    protected void initFadeView() {
        mFadeLeftView = new ImageView(mContext);
        mFadeLeftView.setScaleType(ImageView.ScaleType.FIT_XY);
        mFadeLeftView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams leftpar = new RelativeLayout.LayoutParams(Util.toDip(10), LayoutParams.MATCH_PARENT);
        leftpar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(mFadeLeftView, leftpar);
        mFadeRightView = new ImageView(mContext);
        mFadeRightView.setScaleType(ImageView.ScaleType.FIT_XY);
        mFadeRightView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams rightpar = new RelativeLayout.LayoutParams(Util.toDip(10), LayoutParams.MATCH_PARENT);
        rightpar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(mFadeRightView, rightpar);
    }

    /**
     * 等分时按 maxCount 平分宽度，否则按文字宽度并显示渐变遮罩
     */
    protected void initTagWidth() {
        if (columnAverage) {
            // Divides by the smaller of maxCount and the tag count, e.g. with width 1080 and extra
            // 0: 3 tags give 360px each and fill the bar, while 8 tags give 216px each (maxCount
            // 5) and the bar scrolls. tagsList is non-empty here because showColunmBar returns
            // early otherwise.
            int num = Math.min(maxCount, tagsList.size());
            itemWidth = (Variable.WIDTH - extraWidthPixels) / num;
            isHasFadeView = false;
        } else {
            itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            isHasFadeView = true;
        }
    }

    protected void setColumnItemZoom(boolean zoom) {
        this.columnItemZoom = zoom;
    }

    /**
     * 栏目文字颜色，选中时为选中色
     */
    protected ColorStateList getColumnTextColor() {
        // The selected state is listed first because a ColorStateList takes the first matching
        // entry; the empty state set matches everything and serves as the fallback.
        int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}};
        return new ColorStateList(states, new int[]{columnSelectColor, columnFontColor});
    }

    public IColumnBarCursor getiColumnBarCursor() {
        return new IColumnBarCursor() {
            @Override
            public View getCursorView() {
                mCursorView = LayoutInflater.from(mContext).inflate(R.layout.comp_columnbar_cursor, null);
                mCursorLine = mCursorView.findViewById(R.id.comp_columnbar_cursorline);
                mCursorView.setBackgroundColor(cursorBackground);
                mCursorLine.setBackgroundColor(cursorLineColor);
                // The inflated root has no parent, but the line is a child inside it and already
                // has params, so changing height here takes effect at layout.
                mCursorLine.getLayoutParams().height = cursorLineHeight;
                return mCursorView;
            }
        };
    }

    public IColumnBarItem getiColumnBarItem() {
        return new IColumnBarItem() {
            @Override
            public View getItemView(int position, TabData bean) {
                TextView textView = new TextView(mContext);
                textView.setText(bean.getTitle());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, columnFontSize);
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine();
                textView.setTextColor(getColumnTextColor());
                textView.setPadding(tagPading, Util.toDip(2), tagPading, Util.toDip(2));
                // Averaged mode fixes the width; otherwise the item wraps its text plus the
                // tagPading padding.
                textView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth > 0 ? itemWidth : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                return textView;
            }
        };
    }

    @Override
    public void showColunmBar() {
        // Clears the previous items and cursor first, so calling this again with a new list does
        // not stack duplicates.
        mTagLayout.removeAllViews();
        if (mCursorView != null) {
            mContentLayout.removeView(mCursorView);
        }
        if (tagsList == null || tagsList.isEmpty()) {
            // An empty or null list leaves the bar cleared, with no selection and no listener
            // callback.
            return;
        }
        // 主导航不盖住底部背景图
        setBackgroundColor(mainTab ? Color.TRANSPARENT : columnBackgroundColor);
        // Must run before the cursor and items are created, because both read itemWidth.
        initTagWidth();
        Util.setVisibility(mFadeLeftView, isHasFadeView ? View.VISIBLE : View.GONE);
        Util.setVisibility(mFadeRightView, isHasFadeView ? View.VISIBLE : View.GONE);

        // 游标放在栏目项下层
        mCursorView = (iColumnBarCursor != null ? iColumnBarCursor : getiColumnBarCursor()).getCursorView();
        // Index 0 puts the cursor under the items. In wrap mode it starts 0 wide until moveCursor
        // copies the measured item width.
        mContentLayout.addView(mCursorView, 0, new RelativeLayout.LayoutParams(itemWidth > 0 ? itemWidth : 0, LayoutParams.MATCH_PARENT));

        IColumnBarItem item = iColumnBarItem != null ? iColumnBarItem : getiColumnBarItem();
        for (int i = 0; i < tagsList.size(); i++) {
            View itemView = item.getItemView(i, tagsList.get(i));
            // Custom item factories may return views with no params; default ones already carry
            // LinearLayout params.
            if (itemView.getLayoutParams() == null) {
                itemView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth > 0 ? itemWidth : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
            final int position = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // updatePosition never notifies, so a click has to report the selection
                    // separately.
                    updatePosition(position, true);
                    selectPage(position);
                }
            });
            mTagLayout.addView(itemView);
        }
        // 默认选中第一项
        updatePosition(0, false);
        selectPage(0);
    }

    private void selectPage(int position) {
        if (mOnPageSelectListener != null) {
            mOnPageSelectListener.onPageSelect(position);
        }
    }

    @Override
    public void updatePosition(int position, boolean animate) {
        // Out-of-range positions are ignored, including any call made before showColunmBar has
        // added children.
        if (position < 0 || position >= mTagLayout.getChildCount()) {
            return;
        }
        mPosition = position;
        for (int i = 0; i < mTagLayout.getChildCount(); i++) {
            View child = mTagLayout.getChildAt(i);
            child.setSelected(i == position);
            if (columnItemZoom) {
                // The selected item grows to 110% and every other item returns to 100%, so only
                // one item is enlarged at a time.
                float scale = i == position ? 1.1f : 1f;
                if (animate) {
                    child.animate().scaleX(scale).scaleY(scale).setDuration(200);
                } else {
                    child.setScaleX(scale);
                    child.setScaleY(scale);
                }
            }
        }
        // Right after showColunmBar the items are not measured yet, so the cursor move is posted
        // until after layout and always runs without animation.
        if (mTagLayout.getChildAt(position).getWidth() == 0) {
            // 还未布局，布局完成后再移动游标
            post(new Runnable() {
                @Override
                public void run() {
                    moveCursor(false);
                }
            });
        } else {
            moveCursor(animate);
        }
    }

    @Override
    public int getPosition() {
        return mPosition;
    }

    /**
     * 游标移到当前项，并把该项滚到中间
     */
    private void moveCursor(boolean animate) {
        // Reads mPosition instead of taking a parameter, so a posted run uses the latest
        // selection.
        View item = mTagLayout.getChildAt(mPosition);
        if (item == null || mCursorView == null) {
            return;
        }
        ViewGroup.LayoutParams cursorpar = mCursorView.getLayoutParams();
        // In wrap mode items differ in width, so the cursor is resized to match each selected
        // item.
        if (cursorpar.width != item.getWidth()) {
            cursorpar.width = item.getWidth();
            mCursorView.setLayoutParams(cursorpar);
        }
        if (animate) {
            mCursorView.animate().translationX(item.getLeft()).setDuration(200);
            // Scrolls so the item is centred: left 600, item 120, viewport 1080 gives 600 - (1080
            // - 120) / 2 = 120. HorizontalScrollView clamps values outside its range, such as the
            // negative results near the first item.
            mScrollLayout.smoothScrollTo(item.getLeft() - (mScrollLayout.getWidth() - item.getWidth()) / 2, 0);
        } else {
            mCursorView.setTranslationX(item.getLeft());
            mScrollLayout.scrollTo(item.getLeft() - (mScrollLayout.getWidth() - item.getWidth()) / 2, 0);
        }
    }
}

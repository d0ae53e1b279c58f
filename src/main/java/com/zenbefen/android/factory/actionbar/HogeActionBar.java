/*
 * Builds a title bar as a RelativeLayout with three areas: a left row of buttons, a centered title
 * region with 50dp side margins, and a right row of buttons, plus a 1px bottom divider. The
 * constructor reads height, colors, title size and padding from the style named by the theme's
 * actionbarStyle attribute. Buttons are keyed by an integer mid stored as the view tag. Adding a
 * mid that already exists returns the existing view instead of a new one. Button and title clicks
 * go to a single OnMenuClickListener together with their mid. Once a list view and a TextView
 * title are both set, tapping the title area scrolls that list to the top instead.
 */
package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

public class HogeActionBar extends RelativeLayout {
    /**
     * The built-in ids are negative. A caller mid equal to one of them finds the built-in view:
     * addLeftView with mid -2 returns the back button.
     */
    public static final int ACTIONBAR_ICON = -2;
    private static final int ACTIONBAR_PROGRESS = -1;
    public static final int ACTIONBAR_TITLE = -3;

    private Context mContext;
    private LinearLayout layout_left;
    private RelativeLayout layout_center;
    private LinearLayout layout_right;
    private OnMenuClickListener menuClickListener;
    /**
     * Any view is accepted, but the title tap scrolls only when it is a ListView.
     */
    private View listView;
    private View backView;
    /**
     * setTitleView stores TextViews here and any other view in logoView. Only this field is used
     * by the color, size and scroll-to-top logic.
     */
    private View titleView;
    private View logoView;
    private View divider;
    private ProgressBar progressBar;

    /**
     * 45 here is in pixels and only serves as the fallback when the style defines no height; the
     * constructor always replaces these initial values.
     */
    private int barHeight = 45;
    private int background = Color.WHITE;
    private int titleColor = Color.BLACK;
    private int dividerColor = Color.DKGRAY;
    private float titleTextSize = 19;

    public HogeActionBar(Context context, AttributeSet attrs) {
        super(context, attrs, R.style.HogeActionBar);
        mContext = context;
        setGravity(Gravity.CENTER_VERTICAL);

        // Resolves the theme's actionbarStyle to a style resource id, or R.style.HogeActionBar
        // when the theme does not set it. The TypedArray is recycled right after use.
        TypedArray ta = mContext.getTheme().obtainStyledAttributes(new int[]{R.attr.actionbarStyle});
        int style1 = ta.getResourceId(0, R.style.HogeActionBar);
        ta.recycle();

        // All bar attributes below are read from that resolved style. Each one falls back to the
        // literal given when the style leaves it out, for example cyan for the divider.
        TypedArray taaction = mContext.getTheme().obtainStyledAttributes(style1, R.styleable.HogeActionBar);
        barHeight = taaction.getDimensionPixelSize(R.styleable.HogeActionBar_height, barHeight);
        if (attrs != null) {
            // A layout_height given in attrs overrides the themed height; a result of zero or less,
            // as match_parent and wrap_content are, becomes 45dp.
            TypedArray layout = mContext.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_height});
            barHeight = layout.getLayoutDimension(0, barHeight);
            layout.recycle();
        }
        if (barHeight <= 0) {
            barHeight = Util.toDip(45);
        }
        background = taaction.getColor(R.styleable.HogeActionBar_backgroundColor, Color.WHITE);
        titleColor = taaction.getColor(R.styleable.HogeActionBar_titleColor, Color.BLACK);
        dividerColor = taaction.getColor(R.styleable.HogeActionBar_dividerColor, Color.CYAN);
        titleTextSize = taaction.getFloat(R.styleable.HogeActionBar_titleTextSize, 19);
        boolean dividerShow = taaction.getBoolean(R.styleable.HogeActionBar_dividerVisible, false);
        // The same leftPadding and rightPadding pair is applied to both the left and the right
        // button rows.
        int leftPadding = taaction.getDimensionPixelSize(R.styleable.HogeActionBar_leftPadding, 0);
        int rightPadding = taaction.getDimensionPixelSize(R.styleable.HogeActionBar_rightPadding, 0);
        taaction.recycle();

        layout_left = new LinearLayout(mContext);
        LayoutParams lpLeft = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        lpLeft.addRule(ALIGN_PARENT_LEFT);
        layout_left.setLayoutParams(lpLeft);
        layout_left.setPadding(Util.toDip(leftPadding), 0, Util.toDip(rightPadding), 0);
        layout_left.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        layout_center = new RelativeLayout(mContext);
        LayoutParams lpCenter = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        lpCenter.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The 50dp margins on each side keep the centered title from spreading under the edge
        // buttons.
        lpCenter.leftMargin = Util.toDip(50);
        lpCenter.rightMargin = Util.toDip(50);
        layout_center.setGravity(Gravity.CENTER_VERTICAL);
        layout_center.setLayoutParams(lpCenter);

        layout_right = new LinearLayout(mContext);
        LayoutParams lpRight = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        lpRight.addRule(ALIGN_PARENT_RIGHT);
        layout_right.setLayoutParams(lpRight);
        layout_right.setPadding(Util.toDip(leftPadding), 0, Util.toDip(rightPadding), 0);
        layout_right.setOrientation(LinearLayout.HORIZONTAL);
        layout_right.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        this.removeAllViews();
        // The center region is added first so the left and right rows, added after it, sit above
        // it and receive touches within their bounds.
        this.addView(layout_center);
        this.addView(layout_left);
        this.addView(layout_right);

        divider = new View(mContext);
        divider.setBackgroundColor(dividerColor);
        // A full-width divider 1px high, aligned to the bottom and added last so it draws over the
        // other children.
        LayoutParams lpDivider = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lpDivider.addRule(ALIGN_PARENT_BOTTOM);
        divider.setLayoutParams(lpDivider);
        this.addView(divider);

        setDividerVisible(dividerShow);
        setBackgroundColor(background);
        // Setting the height also replaces the bar's layout params, so any earlier params on the
        // bar are discarded.
        setActionBarHeight(barHeight);
    }

    public void setMenuClickListener(OnMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    /**
     * The scroll-to-top listener is attached here only if a title already exists; setTitleView
     * calls setTitleListener too, so the two can be set in either order.
     */
    public void setListView(View listView) {
        this.listView = listView;
        setTitleListener();
    }

    /**
     * 获取ActionBar的高度
     *
     * @return
     */
    public int getActionBarHeight() {
        return barHeight;
    }

    /**
     * 设置ActionBar的高度
     *
     * @param height
     */
    public void setActionBarHeight(int height) {
        barHeight = height;
        // New RelativeLayout params of MATCH_PARENT by height replace any earlier margins or rules
        // on the bar.
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    /**
     * 设置ActionBar底部分割线的颜色
     *
     * @param color
     */
    public void setDividerColor(int color) {
        // Setting a color also shows the divider, which undoes an earlier hideDivider or
        // setDividerVisible(false).
        divider.setVisibility(VISIBLE);
        divider.setBackgroundColor(color);
    }

    /**
     * 隐藏ActionBar底部分割线
     */
    public void hideDivider() {
        divider.setVisibility(GONE);
    }

    /**
     * 设置ActionBar底部分割线是否显示
     *
     * @param isShow
     */
    public void setDividerVisible(boolean isShow) {
        divider.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Created lazily and cached, with a 3dp height, a range of 0 to 100 and the configured color
     * scheme as its fill. The bar is not added to this view; the caller must place it. Its params
     * are RelativeLayout.LayoutParams, so a RelativeLayout parent can add rules to them.
     */
    public ProgressBar initActionBarProgressBar() {
        if (progressBar == null) {
            progressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
            LayoutParams lpProgress = new LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(3));
            progressBar.setLayoutParams(lpProgress);
            progressBar.setMax(100);
            int uploadProgressColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "");
            setProgressColor(uploadProgressColor);
        }
        return progressBar;
    }

    /**
     * Does nothing until initActionBarProgressBar has run. Each call makes the bar visible again.
     */
    public void setProgress(int progress) {
        if (progressBar != null) {
            Util.setVisibility(progressBar, View.VISIBLE);
            progressBar.setProgress(progress);
        }
    }

    public void hideProgress() {
        hideProgress(true);
    }

    /**
     * With setDefault true the reference is also dropped, so the next initActionBarProgressBar
     * builds a new bar. The old view stays in its parent, hidden.
     */
    public void hideProgress(boolean setDefault) {
        if (progressBar != null) {
            Util.setVisibility(progressBar, View.GONE);
            if (setDefault) {
                progressBar = null;
            }
        }
    }

    public void setProgressColor(int color) {
        if (progressBar != null) {
            // A horizontal ClipDrawable anchored on the left shows a share of the solid color that
            // matches the progress level; at 40 of 100, the left 40% is filled.
            ClipDrawable drawable = new ClipDrawable(new ColorDrawable(color), Gravity.LEFT, ClipDrawable.HORIZONTAL);
            progressBar.setProgressDrawable(drawable);
        }
    }

    /**
     * 设置标题的字体颜色
     *
     * @param color
     */
    public void setTitleColor(int color) {
        titleColor = color;
        // The color is stored so titles created later use it. It is applied right away only when
        // the current title is a TextView.
        if (titleView != null && titleView instanceof TextView) {
            ((TextView) titleView).setTextColor(color);
        }
    }

    /**
     * 设置标题的字体大小
     *
     * @param size
     */
    public void setTitleTextSize(float size) {
        titleTextSize = size;
        if (titleView != null && titleView instanceof TextView) {
            ((TextView) titleView).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitleWithLength(String title) {
        // The condition is true whenever titleView is not a TextView, null included. A new
        // ellipsized single-line TextView is then built, limited to 8 ems in width. Otherwise only
        // the text of the existing title changes.
        if ((titleView == null || !(titleView instanceof TextView)) || (titleView != null && !(titleView instanceof TextView))) {
            TextView titleTv = Util.getNewTextView(mContext);
            ThemeUtil.setTextFont(mContext, titleTv);
            titleTv.setEllipsize(TruncateAt.END);
            titleTv.setMaxEms(8);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            titleTv.setLayoutParams(lp);
            titleTv.setSingleLine();
            titleTv.setGravity(Gravity.CENTER_VERTICAL);
            // Title taps report ACTIONBAR_TITLE. This listener is replaced by the scroll-to-top
            // one once a list view is set.
            titleTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuClickListener != null) {
                        menuClickListener.onMenuClick(ACTIONBAR_TITLE, v);
                    }
                }
            });
            titleTv.setTextSize(titleTextSize);
            titleTv.setTextColor(titleColor);
            titleTv.setText(title);
            // The new title is added next to any logo view already in the center region; the logo
            // is not removed.
            setTitleView(titleTv);
        } else {
            if (titleView instanceof TextView) {
                ((TextView) titleView).setText(title);
            }
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // Same as setTitleWithLength but without the 8-em width limit, so the title can widen up
        // to the center region's margins before it ellipsizes.
        if ((titleView == null || !(titleView instanceof TextView)) || (titleView != null && !(titleView instanceof TextView))) {
            TextView titleTv = Util.getNewTextView(mContext);
            ThemeUtil.setTextFont(mContext, titleTv);
            titleTv.setEllipsize(TruncateAt.END);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            titleTv.setLayoutParams(lp);
            titleTv.setSingleLine();
            titleTv.setGravity(Gravity.CENTER_VERTICAL);
            titleTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuClickListener != null) {
                        menuClickListener.onMenuClick(ACTIONBAR_TITLE, v);
                    }
                }
            });
            titleTv.setTextSize(titleTextSize);
            titleTv.setTextColor(titleColor);
            titleTv.setText(title);
            setTitleView(titleTv);
        } else {
            if (titleView instanceof TextView) {
                ((TextView) titleView).setText(title);
            }
        }
    }

    public View getTitleView() {
        return titleView;
    }

    public void setTitleView(View view) {
        // Missing or non-RelativeLayout params are replaced by wrap-by-match params centered in
        // the region. Existing RelativeLayout params are kept, and CENTER_IN_PARENT is added only
        // when getRules() returns null.
        if (view.getLayoutParams() == null || !(view.getLayoutParams() instanceof LayoutParams)) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            view.setLayoutParams(lp);
        } else {
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            if (lp.getRules() == null) {
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                view.setLayoutParams(lp);
            }
        }
        if (view instanceof TextView) {
            titleView = view;
        } else {
            logoView = view;
        }
        // Each call adds another child without removing earlier ones. A view that already has a
        // parent makes addView throw IllegalStateException.
        layout_center.addView(view);
        setTitleListener();
    }

    /**
     * Runs only when both a list view and a TextView title exist. The whole center region and the
     * title then share one listener, which calls setSelection(0) on a ListView.
     */
    private void setTitleListener() {
        if (listView != null && titleView != null) {
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listView != null && listView instanceof ListView) {
                        ((ListView) listView).setSelection(0);
                    }
                }
            };
            layout_center.setOnClickListener(onClickListener);
            titleView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Removes the child views only; titleView and logoView keep their references, so a later
     * setTitle changes the text of the detached TextView.
     */
    public void removeTitleViews() {
        layout_center.removeAllViews();
    }

    /**
     * A 40dp square with 9dp padding on each side leaves a 22dp area for the icon (40 - 2 × 9).
     */
    public void setBackView(int drawableId) {
        ImageView imageView = new ImageView(mContext);
        ThemeUtil.setImageResource(mContext, imageView, drawableId);
        imageView.setLayoutParams(new LayoutParams(Util.toDip(40), Util.toDip(40)));
        int padding = Util.toDip(9);
        imageView.setPadding(padding, padding, padding, padding);
        setBackView(imageView);
    }

    public View getBackView() {
        return backView;
    }

    /**
     * Clears the left row first, so the back view is its only item. The view is tagged
     * ACTIONBAR_ICON, so its clicks report mid -2.
     */
    public void setBackView(View v) {
        this.removeAllLeftView();
        this.backView = v;
        addLeftView(ACTIONBAR_ICON, v);
    }

    /**
     * 添加左侧的按钮（菜单）
     *
     * @param mid
     * @param drawableId
     */
    public View addLeftView(final int mid, int drawableId) {
        // Looks up the mid first, so no image view is built when that mid is already present.
        View v = layout_left.findViewWithTag(mid);
        if (v == null) {
            ImageView menuView = new ImageView(mContext);
            ThemeUtil.setImageResource(mContext, menuView, drawableId);
            v = addLeftView(mid, menuView);
        }
        return v;
    }

    /**
     * 添加左侧的按钮（菜单）
     *
     * @param mid
     * @param leftView （默认按钮宽高45dp*45dp）
     */
    public View addLeftView(final int mid, View leftView) {
        return addLeftView(mid, leftView, true);
    }

    /**
     * 添加左侧的按钮（菜单）
     *
     * @param mid
     * @param leftView
     * @param isSquareView 是否是正方形的点击View
     */
    public View addLeftView(final int mid, View leftView, boolean isSquareView) {
        // The default listener forwards this mid to menuClickListener at click time, so a listener
        // set later still receives it.
        return addLeftView(mid, leftView, isSquareView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuClickListener != null) {
                    menuClickListener.onMenuClick(mid, v);
                }
            }
        });
    }

    /**
     * 添加左侧的按钮（菜单）
     *
     * @param mid
     * @param leftView
     * @param isSquareView
     * @param mOnClickListener
     * @return
     */
    public View addLeftView(final int mid, View leftView, boolean isSquareView, OnClickListener mOnClickListener) {
        // When the mid already exists, the passed view and listener are ignored and the existing
        // view is returned.
        View v = layout_left.findViewWithTag(mid);
        if (v == null) {
            if (mOnClickListener != null)
                leftView.setOnClickListener(mOnClickListener);

            leftView.setTag(mid);
            ViewGroup.LayoutParams leftviewpar = leftView.getLayoutParams();
            // Only views without layout params are given a size: 45dp square, or wrap width by
            // 45dp height. Views that bring their own params keep them.
            if (leftviewpar == null) {
                if (isSquareView) {
                    leftView.setLayoutParams(new RelativeLayout.LayoutParams(Util.toDip(45), Util.toDip(45)));
                } else {
                    ViewGroup.LayoutParams leftviewpar1 = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, Util.dip2px(45));
                    leftView.setLayoutParams(leftviewpar1);
                }
            }
            // Views are appended, so the left row lists them in the order they were added.
            layout_left.addView(leftView);
            v = leftView;
        }
        return v;
    }

    public void removeLeftView(int mid) {
        View v = layout_left.findViewWithTag(mid);
        if (v != null) {
            layout_left.removeView(v);
        }
    }

    public void removeAllLeftView() {
        layout_left.removeAllViews();
    }

    /**
     * 添加右侧的按钮（菜单）
     *
     * @param mid
     * @param drawableId
     * @return
     */
    public View addMenu(final int mid, int drawableId) {
        // Looks up the mid first, so no image view is built when that menu already exists.
        View v = layout_right.findViewWithTag(mid);
        if (v == null) {
            ImageView menuView = new ImageView(mContext);
            ThemeUtil.setImageResource(mContext, menuView, drawableId);
            v = addMenu(mid, menuView);
        }
        return v;
    }

    /**
     * 添加右侧的按钮（菜单）
     *
     * @param mid
     * @param menuView (默认按钮宽高45dp*45dp）
     * @return
     */
    public View addMenu(final int mid, View menuView) {
        return addMenu(mid, menuView, true);
    }

    /**
     * 添加右侧的按钮（菜单）
     *
     * @param mid
     * @param menuView
     * @param isSquareView （点击View是否是正方形）
     * @return
     */
    public View addMenu(final int mid, View menuView, boolean isSquareView) {
        // Clicks report the given mid to the listener current at click time.
        return addMenu(mid, menuView, isSquareView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuClickListener != null) {
                    menuClickListener.onMenuClick(mid, v);
                }
            }
        });
    }

    /**
     * 添加右侧的按钮（菜单）
     *
     * @param mid
     * @param menuView
     * @param isSquareView
     * @param mOnClickListener
     * @return
     */
    public View addMenu(final int mid, View menuView, boolean isSquareView, OnClickListener mOnClickListener) {
        // Same duplicate rule as the left row: an existing mid returns the existing view
        // unchanged.
        View v = layout_right.findViewWithTag(mid);
        if (v == null) {
            if (mOnClickListener != null)
                menuView.setOnClickListener(mOnClickListener);

            menuView.setTag(mid);

            ViewGroup.LayoutParams menupar = menuView.getLayoutParams();
            if (menupar == null) {
                if (isSquareView) {
                    menuView.setLayoutParams(new ViewGroup.LayoutParams(Util.
                            toDip(45), Util.toDip(45)));
                } else {
                    menuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Util.dip2px(45)));
                }
            }
            // The right row is packed to the right end, so the last menu added ends up rightmost.
            layout_right.addView(menuView);
            v = menuView;
        }
        return v;
    }

    /**
     * Exposes the right row so callers can change its children or layout directly.
     */
    public View getRightLayout() {
        return layout_right;
    }

    public void removeMenu(int mid) {
        View v = layout_right.findViewWithTag(mid);
        if (v != null) {
            layout_right.removeView(v);
        }
    }

    public void removeAllMenu() {
        layout_right.removeAllViews();
    }

    public void hideLeftMenu() {
        Util.setVisibility(layout_left, View.GONE);
    }

    public void showLeftMenu() {
        Util.setVisibility(layout_left, View.VISIBLE);
    }

    public interface OnMenuClickListener {
        /**
         * {@link HogeActionBar#ACTIONBAR_ICON} 返回按钮，{@link HogeActionBar#ACTIONBAR_TITLE} 标题，其他为添加按钮时传入的 mid
         *
         * @param mid {@link HogeActionBar}
         * @param v   点击的该view
         */
        public void onMenuClick(int mid, View v);
    }
}

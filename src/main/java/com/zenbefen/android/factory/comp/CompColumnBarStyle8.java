/*
 * Builds the style 8 column bar on the view-based base: a fixed logo at the left, scrolling text
 * tabs to its right, an underline cursor sized from module configuration and a one-pixel black
 * line along the bottom. initFadeView adds the logo after the superclass has created the fade
 * views, then moves the scroll area and the left fade to sit beside it. initTagWidth picks either
 * equal fixed widths or wrap-content widths, and getItemView reads the resulting itemWidth for
 * each tab.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.compcolumnbarstyle8.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

public class CompColumnBarStyle8 extends CompColumnBarBaseView {
    /**
     * Layout params of the most recently built tab; each getItemView call replaces it.
     */
    protected LinearLayout.LayoutParams tagviewpar;
    /**
     * Fixed view id for the logo, which the RIGHT_OF rule uses to place the scroll area beside it.
     */
    private final int LEFT_ID = 0x00000020;

    public CompColumnBarStyle8(Context context) {
        super(context);
        setColumnItemZoom(true);
    }

    public static CompColumnBarStyle8 getInstance(Context mContext) {
        // The view is built on the application context rather than the context passed in.
        CompColumnBarStyle8 commColumnBarBase = new CompColumnBarStyle8(mContext.getApplicationContext());
        return commColumnBarBase;
    }

    @Override
    public CompColumnBarBase setIColumnBarCursor(IColumnBarCursor iColumnBarCursor) {
        return super.setIColumnBarCursor(iColumnBarCursor);
    }

    @Override
    protected void initFadeView() {
        super.initFadeView();
        // Runs after super.initFadeView because setLeftLogo re-lays out mFadeLeftView; each call
        // adds another logo and another bottom line.
        setLeftLogo();
    }

    /**
     * 设置游标，显示为下划线
     */
    @Override
    public IColumnBarCursor getiColumnBarCursor() {
        return new IColumnBarCursor() {
            public int columnUnderLineWidth;

            @Override
            public View getCursorView() {
                // A new cursor view is inflated on every call and stored in the shared mCursorView
                // and mCursorLine fields.
                mCursorView = LayoutInflater.from(mContext).inflate(R.layout.compstyle8_columnbar_cursor, null);
                mCursorLine = mCursorView.findViewById(R.id.comp_columnbar_cursorline);
                mCursorView.setBackgroundColor(cursorBackground);

                // The cast needs the cursor line's background from the layout to be a
                // GradientDrawable; only its fill colour is changed.
                GradientDrawable background = (GradientDrawable) mCursorLine.getBackground();
                background.setColor(cursorLineColor);
                // The configured width is in dp with a default of "10", so the default becomes
                // dip2px(10) pixels.
                columnUnderLineWidth = Util.dip2px(ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnUnderLineWidth", "10")));

                RelativeLayout.LayoutParams linepar = (RelativeLayout.LayoutParams) mCursorLine.getLayoutParams();
                linepar.height = cursorLineHeight;
                linepar.width = columnUnderLineWidth;
                mCursorLine.setLayoutParams(linepar);
                mCursorLine.setBackgroundDrawable(background);
                mCursorView.setPadding(0, 0, 0, Util.toDip(5));
                return mCursorView;
            }
        };
    }

    @Override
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
                textView.setPadding(tagPading, Util.toDip(2f), tagPading, Util.toDip(2f));
                // itemWidth is positive only after the averaged branch of initTagWidth;
                // WRAP_CONTENT is negative, so the other branch ends up as wrap content here.
                tagviewpar = new LinearLayout.LayoutParams(itemWidth > 0 ? itemWidth : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                textView.setLayoutParams(tagviewpar);
                return textView;
            }
        };
    }

    @Override
    public void showColunmBar() {
        super.showColunmBar();
        // Style 8 shows no action bar, so it is hidden after the bar is shown.
        Util.setVisibility(actionBar, View.GONE);
    }

    public CompColumnBarBase setLeftLogo() {
        ImageView leftView = new ImageView(mContext);
        leftView.setScaleType(ImageView.ScaleType.FIT_XY);
        leftView.setImageResource(R.drawable.columnstyle8_logo);
        //左侧图标 25dp，左边距10dp，右边距5dp
        RelativeLayout.LayoutParams letLayout = new RelativeLayout.LayoutParams(Util.toDip(25), Util.toDip(25));
        letLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        letLayout.setMargins(Util.toDip(10), 0, Util.toDip(5), 0);
        letLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        leftView.setId(LEFT_ID);
        this.addView(leftView, letLayout);
        //左侧渐变图左边距35dp
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Util.toDip(10), LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // 35dp is the logo's 10dp left margin plus its 25dp width, so the 10dp-wide left fade
        // starts at the logo's right edge.
        layoutParams.leftMargin = Util.toDip(35);
        mFadeLeftView.setLayoutParams(layoutParams);
        //将栏目滚动区移至logo右侧
        RelativeLayout.LayoutParams scrolllayout = (RelativeLayout.LayoutParams) mScrollLayout.getLayoutParams();
        scrolllayout.addRule(RelativeLayout.RIGHT_OF, LEFT_ID);

        //底部加一条黑色的线
        View lineView = new View(mContext);
        lineView.setBackgroundColor(Color.parseColor("#000000"));
        // A height of 1 is in raw pixels, not dp.
        RelativeLayout.LayoutParams linelayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        linelayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.addView(lineView, linelayout);
        return this;
    }

    @Override
    protected void initTagWidth() {
        // Four or fewer tags always share the width equally; with more tags, the configured
        // columnAverage decides.
        columnAverage = tagsList.size() <= 4 ? true : columnAverage;
        if (columnAverage) {
            int maxMid = maxCount < tagsList.size() ? maxCount : tagsList.size();
            // Example: 3 tags, maxCount 5, WIDTH 1080, extraWidthPixels 0 and tagPading 10 give
            // (1080 - 0 - 20) / 3 - 20 = 353 - 20 = 333 px per tab, using integer division. The
            // smaller of maxCount and the tag count is the divisor, so both must be positive.
            itemWidth = (Variable.WIDTH - extraWidthPixels - tagPading * 2) / maxMid - tagPading * 2;
            // Averaged tabs are sized to fit the width, so no edge fade is used; wrap-content tabs
            // can overflow and scroll under the fades.
            isHasFadeView = false;
        } else {
            itemWidth = LayoutParams.WRAP_CONTENT;
            isHasFadeView = true;
        }
        openColumnSort = true;
    }
}

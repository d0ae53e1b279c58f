/*
 * Style-1 column bar built on CompColumnBarBaseView. It supplies fade-edge images, an underline
 * cursor view and single-line text tabs, and it works out each tab's width. initTagWidth either
 * splits the screen width evenly, which also removes the fade edges, or lets tabs wrap their text
 * and keeps the fades.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.compcolumnbarstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

public class CompColumnBarStyle1 extends CompColumnBarBaseView{


    protected LinearLayout.LayoutParams tagviewpar;

    public static CompColumnBarStyle1 getInstance(Context mContext) {
        // The instance is built with the application context rather than the context passed in.
        return new CompColumnBarStyle1(mContext.getApplicationContext());
    }

    public CompColumnBarStyle1(Context mContext) {
        super(mContext);
    }

    @Override
    public CompColumnBarBase setIColumnBarCursor(IColumnBarCursor iColumnBarCursor) {
        return super.setIColumnBarCursor(iColumnBarCursor);
    }

    @Override
    protected void initFadeView() {
        super.initFadeView();
        ThemeUtil.setImageResource(mContext, mFadeLeftView, R.drawable.comp_columebarstyle1_fadeleft_bg);
        ThemeUtil.setImageResource(mContext, mFadeRightView, R.drawable.comp_columebarstyle1_faderight_bg);
    }

    @Override
    public IColumnBarCursor getiColumnBarCursor() {
        return new IColumnBarCursor() {
            @Override
            public View getCursorView() {
                // A new cursor view is inflated on every call, and mCursorView and mCursorLine are
                // overwritten each time.
                mCursorView = LayoutInflater.from(mContext).inflate(R.layout.comp_columnbar_cursor, null);
                mCursorLine = mCursorView.findViewById(R.id.comp_columnbar_cursorline);
                mCursorView.setBackgroundColor(cursorBackground);
                mCursorLine.setBackgroundColor(cursorLineColor);
                RelativeLayout.LayoutParams linepar = (RelativeLayout.LayoutParams) mCursorLine.getLayoutParams();
                // cursorLineHeight is already in px, so it is used directly as the line height.
                linepar.height = cursorLineHeight;
                mCursorLine.setLayoutParams(linepar);
                return mCursorView;
            }
        };
    }

    @Override
    public IColumnBarItem getiColumnBarItem() {
        return new IColumnBarItem() {
            @Override
            public View getItemView(int position, final TabData mTagBean) {
                TextView textView = new TextView(mContext);
                textView.setText(mTagBean.getTitle());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, columnFontSize);
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine();
                textView.setTextColor(getColumnTextColor());
                // tagPading pads both sides horizontally, with 2dp top and bottom.
                textView.setPadding(tagPading, Util.toDip(2), tagPading, Util.toDip(2));
                // WRAP_CONTENT is negative, so any value that is not positive falls back to
                // wrapping the text.
                tagviewpar = new LinearLayout.LayoutParams(itemWidth > 0 ? itemWidth : ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                textView.setLayoutParams(tagviewpar);
                return textView;
            }
        };
    }

    @Override
    protected void initTagWidth() {
        // Three or fewer tags always share the width, whatever was configured.
        columnAverage = tagsList.size() <= 3 ? true : columnAverage;
        if (columnAverage) {
            // Example: WIDTH 1080, extraWidthPixels 0, maxCount 5 and 8 tags give num 5 and 216px
            // per tab. The subtraction is always 0 inside this branch.
            int num = maxCount < tagsList.size() ? maxCount : tagsList.size();
            itemWidth = (Variable.WIDTH - extraWidthPixels) / num - (columnAverage ? 0 : tagPading * 2);
            // Evenly split tabs fill the width, so no fade edges are used.
            isHasFadeView = false;
        } else {
            // Tabs that wrap their text can overflow the bar, so fade edges are enabled.
            itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            isHasFadeView = true;
        }
    }

}

/*
 * Builds a picker body in code: a grey title row followed by one row for each of the two localized
 * sex labels. The row whose text equals currentSex exactly is drawn in the theme color, so a null
 * or differently worded value highlights neither row. Tapping a row reports its label and then
 * asks the listener to close.
 */
package com.zenbefen.android.factory.views;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

/**
 * 选择性别的对话框内容：标题和 男、女 两项，当前性别用主题色标出；点一项回调 onSexSelect 后关闭
 */
public class SelectSexView extends LinearLayout {

    public interface OnSexSelectListener {
        void onSexSelect(String sex);

        void goFinish();
    }

    private OnSexSelectListener listener;

    public SelectSexView(Activity activity, String title, String currentSex) {
        super(activity);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#d7393b");
        addView(item(activity, title, Color.parseColor("#999999")));
        // The reported value is the displayed label itself, so it depends on the current locale's
        // strings.
        for (final String sex : new String[]{activity.getString(R.string.user_male), activity.getString(R.string.user_female)}) {
            TextView item = item(activity, sex, TextUtils.equals(sex, currentSex) ? mainColor : Color.parseColor("#333333"));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener a tap does nothing; otherwise the selection is reported
                    // first and goFinish is called after it.
                    if (listener != null) {
                        listener.onSexSelect(sex);
                        listener.goFinish();
                    }
                }
            });
            addView(item);
        }
    }

    /**
     * Every row shares one style: 16sp centered text in a full-width row 48dp high.
     */
    private static TextView item(Activity activity, String text, int color) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(48)));
        return tv;
    }

    public void setOnSexSelectListener(OnSexSelectListener listener) {
        this.listener = listener;
    }
}

/*
 * Builds a date-picking dialog body in code: a title, three NumberPickers for year, month and day,
 * and cancel and OK buttons side by side. Each picker stores a zero-based index while displaying a
 * label offset from it. OK passes the three current indices, as strings, to the listener. Callers
 * convert the indices back to dates themselves and can preset them with setTime.
 */
package com.zenbefen.android.factory.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Util;

import java.util.Calendar;

/**
 * 选择生日的对话框内容：年、月、日三个滚轮，值都是从 0 起的序号（年 0 为 1930 年）。
 * 确定时回调 onDateSelect(年序号, 月序号, 日序号)，取消时回调 goFinish
 */
public class BirthDataView extends LinearLayout {
    public static final int START_YEAR = 1930;

    public interface OnDateSelectListener {
        void onDateSelect(String year, String month, String date);

        void goFinish();
    }

    private final NumberPicker year, month, day;
    private OnDateSelectListener listener;

    public BirthDataView(Activity activity, String title) {
        super(activity);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, Util.toDip(12), 0, Util.toDip(12));
        addView(titleView);

        LinearLayout wheels = new LinearLayout(activity);
        // 年份可选到明年之后，选了将来的年份由调用方拒绝
        year = picker(activity, Calendar.getInstance().get(Calendar.YEAR) + 10 - START_YEAR, START_YEAR);
        // Month indices 0..11 show 1..12, and day indices 0..30 show 1..31 for every month,
        // whatever month is selected.
        month = picker(activity, 11, 1);
        day = picker(activity, 30, 1);
        wheels.addView(year, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(month, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(wheels);

        LinearLayout buttons = new LinearLayout(activity);
        Button cancel = new Button(activity);
        cancel.setText(R.string.user_cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.goFinish();
                }
            }
        });
        Button ok = new Button(activity);
        ok.setText(R.string.user_ok);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Values are indices, not calendar numbers: index 0 in every picker, meaning
                    // START_YEAR, month 1 and day 1, yields "0", "0", "0". OK does not call
                    // goFinish, so closing is left to the listener.
                    listener.onDateSelect(String.valueOf(year.getValue()), String.valueOf(month.getValue()), String.valueOf(day.getValue()));
                }
            }
        });
        buttons.addView(cancel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttons);
    }

    // 值为 0..max 的序号，显示为 first 起的数字
    private static NumberPicker picker(Activity activity, int max, int first) {
        // Labels are built so that index i displays first + i; with first 1, index 11 displays 12.
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        // setDisplayedValues needs one label for each value in the min..max range, so the array
        // has max + 1 entries.
        String[] labels = new String[max + 1];
        for (int i = 0; i <= max; i++) {
            labels[i] = String.valueOf(first + i);
        }
        picker.setDisplayedValues(labels);
        return picker;
    }

    /**
     * 选中的年、月、日序号
     */
    public void setTime(int yearIndex, int monthIndex, int dayIndex) {
        // Each index must lie inside its picker's 0..max range; the year index counts years after
        // START_YEAR.
        year.setValue(yearIndex);
        month.setValue(monthIndex);
        day.setValue(dayIndex);
    }

    public void setCyclic(boolean cyclic) {
        // With wrapping on, scrolling past the last value continues at the first one, and the
        // reverse.
        year.setWrapSelectorWheel(cyclic);
        month.setWrapSelectorWheel(cyclic);
        day.setWrapSelectorWheel(cyclic);
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.listener = listener;
    }
}

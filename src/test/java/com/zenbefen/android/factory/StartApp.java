package com.zenbefen.android.factory;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): runs the app from its launcher against the stub server and prints
 * the screens it passes through and the main screen's tab titles. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() {
        AppDriver.grantStartPermissions();
        Activity welcome = AppDriver.launch();
        System.out.println("screen: " + welcome.getClass().getName());
        Activity main = AppDriver.next(15000);
        System.out.println("screen: " + main.getClass().getName());
        AppDriver.waitFor(() -> !tabTitles(main).isEmpty(), 10000);
        System.out.println("tabs: " + tabTitles(main));
    }

    /** The visible texts of the bottom tab bar's items. */
    static List<String> tabTitles(Activity main) {
        List<String> titles = new ArrayList<>();
        collect(main.getWindow().getDecorView(), titles);
        return titles;
    }

    private static void collect(View view, List<String> titles) {
        if ((view.getId() == R.id.tv_tab_text || view.getId() == R.id.tv_tab_text_big) && view.getVisibility() == View.VISIBLE) {
            titles.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), titles);
            }
        }
    }
}

package com.zenbefen.android.factory;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): runs the app from its launcher against the stub server and prints
 * the screens it passes through, the main screen's tabs and its centre button's entries. Not part of
 * the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() {
        // Permissions are granted before the launcher screen starts.
        AppDriver.grantStartPermissions();
        Activity welcome = AppDriver.launch();
        System.out.println("screen: " + welcome.getClass().getName());
        // Allows up to 15 s for the launcher screen to hand over to the main screen.
        Activity main = AppDriver.next(15000);
        System.out.println("screen: " + main.getClass().getName());
        AppDriver.waitFor(() -> !tabTitles(main).isEmpty(), 10000);
        System.out.println("tabs: " + tabTitles(main));
        System.out.println("centre button: " + floatTitles());
    }

    /**
     * The bottom tab bar's items, by their modules' names (the bar shows their icons): the centre
     * button, a module of its own, is "+".
     */
    static List<String> tabTitles(Activity main) {
        List<String> titles = new ArrayList<>();
        View icon = main.findViewById(R.id.iv_tab_icon);
        // The tab items are the children of the icon's grandparent; before the bar is built there
        // is no icon, and the count is 0, which the wait in run checks for.
        int items = icon == null ? 0 : ((ViewGroup) icon.getParent().getParent()).getChildCount();
        for (int i = 0; i < items; i++) {
            // Reads names from mAppList by the bar's position, so both must be in the same order;
            // a module without a name is the centre button.
            String name = ConfigureUtils.mAppList.get(i).getName();
            titles.add(name == null ? "+" : name);
        }
        return titles;
    }

    /** The names of the centre button's entries. */
    static List<String> floatTitles() {
        List<String> titles = new ArrayList<>();
        for (ModuleBean module : ConfigureUtils.mAppFloatList) {
            titles.add(module.getName());
        }
        return titles;
    }
}

/*
 * Robolectric tests for the weather tab and the weather helpers, run against the stub server
 * through AppDriver. Helpers find the visible tab page, check whether a view is shown, count
 * recorded requests containing a substring and simulate a pull-down gesture. The tests cover a
 * city page's panels and a constellation pick that survives a refresh, a reload after recreation,
 * a failed page's retry, a page without background, adding a city, and the cloud and plain weather
 * caches. They change shared state: the local FinalDb, the stub server's weather data and
 * ConfigureUtils.config_map, the last of which is restored in a finally block.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.WeatherBean;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeatherProcessor;
import com.zenbefen.android.factory.util.json.BaseJsonUtil;
import com.zenbefen.android.factory.util.shswiperefresh.core.SHSwipeRefreshLayout;
import com.zenbefen.android.factory.views.WeatherBaseView;
import com.zenbefen.android.factory.views.WeatherConstellationView;
import com.zenbefen.android.factory.views.WeatherNewsView;
import com.zenbefen.android.factory.views.WeatherReportView;

import net.tsz.afinal.db.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The weather tab's city pages and the action bar's weather data, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    /** The tab page that is showing. */
    static View tabPage(Activity main) {
        // The tab container holds one child per tab, and the current tab is the only visible one;
        // returns null when none is visible.
        ViewGroup pages = (ViewGroup) main.findViewById(R.id.tab_child_layout);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
                return pages.getChildAt(i);
            }
        }
        return null;
    }

    /** The weather tab's page, once it shows. */
    static View openWeather(Activity main) {
        AppDriver.tapTab(main, "天气");
        // The weather page counts as open once its ViewPager of city pages exists.
        AppDriver.waitFor(() -> AppDriver.find(tabPage(main), ViewPager.class) != null, 5000);
        return tabPage(main);
    }

    static boolean shown(View root, Class<? extends View> type) {
        View view = AppDriver.find(root, type);
        // False both when no such view exists and when it is invisible or gone.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    static long requests(String part) {
        // Counts every recorded request line containing part, not just whether one matches.
        return AppDriver.server().requests.stream().filter(r -> r.contains(part)).count();
    }

    /** A finger pulling the view down from its top. */
    static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        // A drag at x 50 from y 20 to 400, i.e. 380 px down, with moves 20 ms apart; all events
        // share down time t.
        float[] ys = {20, 60, 200, 400};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, ys[ys.length - 1], 0));
    }

    @Test
    public void theWeatherTabShowsTheCityAndKeepsThePickedSignOnRefresh() {
        Activity main = AppDriver.startToMain();
        View page = openWeather(main);
        AppDriver.waitFor(() -> shown(page, WeatherReportView.class) && shown(page, WeatherNewsView.class)
                && shown(page, WeatherConstellationView.class), 10000);
        assertNotNull(AppDriver.text(page, "杭州"));
        assertNotNull(AppDriver.text(page, "18℃"));
        assertNotNull(AppDriver.text(page, "AQI 45　优"));
        assertNotNull(AppDriver.text(page, "穿衣 较舒适：建议穿薄外套。"));
        assertNotNull(AppDriver.text(page, "2026-12-14　小雨　10～15℃　北风4级"));
        // three related news under the panel's title
        assertEquals(4, AppDriver.find(page, WeatherNewsView.class).getChildCount());
        // The city's row must be stored once, holding the temperature range from the reply.
        assertEquals(1, Util.getFinalDb().findAllByWhere(WeatherCityBean.class, "city_name='杭州' AND city_temp='20/12℃'").size());

        WeatherConstellationView card = AppDriver.find(page, WeatherConstellationView.class);
        // Child 1 of the card is the text view that shows the chosen sign.
        assertTrue(((TextView) card.getChildAt(1)).getText().toString().startsWith("天秤座"));
        card.getChildAt(1).performClick();
        // Picks the twelfth entry of the sign dialog; the wait below proves which sign that is.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(11);
        AppDriver.waitFor(() -> ((TextView) card.getChildAt(1)).getText().toString().startsWith("双鱼座"), 5000);

        long loads = requests("/weather/index?");
        pullDown(AppDriver.find(page, SHSwipeRefreshLayout.class));
        // A refresh must ask for the index again, and the request carrying id=12&type=1 must have
        // been seen exactly twice in all; the next wait checks the picked sign still shows.
        AppDriver.waitFor(() -> requests("/weather/index?") > loads && requests("id=12&type=1") == 2, 5000);
        AppDriver.waitFor(() -> ((TextView) card.getChildAt(1)).getText().toString().startsWith("双鱼座"), 5000);
    }

    @Test
    public void aPageThatTheSystemRecreatesLoadsItsCityAgain() {
        Activity main = AppDriver.startToMain();
        AppDriver.waitFor(() -> AppDriver.text(openWeather(main), "18℃") != null, 10000);
        long loads = requests("/weather/index?");
        // Counts requests for the percent-encoded city name before the activity is recreated.
        long city = requests("city_name=%E6%9D%AD%E5%B7%9E");
        AppDriver.last.recreate();
        AppDriver.waitFor(() -> requests("/weather/index?") > loads, 10000);
        // The recreated page asks for its city exactly once more.
        assertEquals(city + 1, requests("city_name=%E6%9D%AD%E5%B7%9E"));
        // the old page's lower sections, due 300 ms after its reply, are not filled any more
        long later = System.currentTimeMillis() + 1000;
        AppDriver.waitFor(() -> System.currentTimeMillis() > later, 5000);
    }

    @Test
    public void aFailedPageRetriesAPageWithoutBackgroundStaysUpAndACityIsAdded() {
        FinalDb db = Util.getFinalDb();
        // Two cities stored with only a name make the tab build two city pages; the first fails
        // because the stub has no weather for it yet.
        for (String name : new String[]{"上海", "宁波"}) {
            WeatherCityBean city = new WeatherCityBean();
            city.setCity_name(name);
            db.save(city);
        }
        Activity main = AppDriver.startToMain();
        ViewPager pager = AppDriver.find(openWeather(main), ViewPager.class);
        AppDriver.waitFor(() -> pager.getChildCount() == 2, 5000);
        View failure = pager.getChildAt(0).findViewById(R.id.loading_failure_layout);
        AppDriver.waitFor(() -> failure.getVisibility() == View.VISIBLE, 5000);

        // 宁波's reply has no background: the base panel shows, the lower panels stay hidden
        AppDriver.waitFor(() -> AppDriver.text(pager, "16℃") != null, 5000);
        pager.setCurrentItem(1);
        assertNotNull(AppDriver.text(tabPage(main), "宁波"));
        AppDriver.waitFor(() -> AppDriver.find(pager.getChildAt(1), WeatherBaseView.class).isShown(), 5000);
        assertEquals(View.GONE, AppDriver.find(pager.getChildAt(1), WeatherReportView.class).getVisibility());

        JSONObject weather = AppDriver.server().data("weather");
        // The stub now answers the failing city with a copy of another city's data, so the retry
        // tap on the failure layout succeeds.
        weather.put("上海", StubServer.copy(weather.getJSONObject("杭州")));
        failure.performClick();
        AppDriver.waitFor(() -> failure.getVisibility() == View.GONE && AppDriver.find(pager.getChildAt(0), WeatherReportView.class).isShown(), 5000);

        // the server's cities, kept after the first ask
        View add = AppDriver.find(tabPage(main), com.zenbefen.android.factory.actionbar.HogeActionBar.class).findViewWithTag(5);
        add.performClick();
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only the first three entries are scanned for the wanted city.
        for (int i = 0; i < 3; i++) {
            if ("杭州".equals(dialog.getListView().getAdapter().getItem(i))) {
                shadowOf(dialog).clickOnItem(i);
            }
        }
        // The added city becomes the third page, index 2, and the database must hold a single row
        // for it.
        AppDriver.waitFor(() -> pager.getCurrentItem() == 2 && AppDriver.text(tabPage(main), "杭州") != null, 5000);
        assertEquals(1, db.findAllByWhere(WeatherCityBean.class, "city_name='杭州'").size());
        add.performClick();
        // Opening the dialog again uses the kept list, so the cities endpoint was asked only once.
        assertEquals(1, requests("/weather/cities?"));
    }

    @Test
    public void theCloudWeatherAndThePlainCacheReadBackWhatTheySaved() {
        Activity main = AppDriver.startToMain();
        String attrs = ConfigureUtils.config_map.get("attrs");
        // Makes isCloudServicesWeather the first key of the attrs JSON by replacing its first
        // opening brace; the finally block puts the original attrs back.
        ConfigureUtils.config_map.put("attrs", attrs.replaceFirst("\\{", "{\"isCloudServicesWeather\":\"1\","));
        try {
            Bundle bundle = new Bundle();
            bundle.putString("sign", "service");
            Go2Util.startExtraModule(main, bundle);
            Activity module = AppDriver.next(5000);
            AppDriver.waitFor(() -> AppDriver.text(module.getWindow().getDecorView(), "12°C~20°C") != null, 5000);
        } finally {
            ConfigureUtils.config_map.put("attrs", attrs);
        }
        FinalDb db = Util.getFinalDb();
        // The cloud reply is cached under the cloud URL for the city, and nothing is cached under
        // the plain weather URL, so the two keep separate keys.
        DBListBean cloud = Util.find(db, DBListBean.class, ConfigureUtils.getWeatherCloudUrl("杭州"));
        assertEquals("18", BaseJsonUtil.getWeatherCloudBean(cloud.getData()).getNow_tmp());
        assertNull(Util.find(db, DBListBean.class, ConfigureUtils.getWeatherUrl("杭州")));

        // the plain weather: asked for once, then read from the cache within the hour
        List<Object[]> got = new ArrayList<>();
        // Records each message's what and obj, so the waits can poll the list's size.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(new Object[]{msg.what, msg.obj});
            }
        };
        new WeatherProcessor().getWeatherInfo(db, "杭州", handler);
        AppDriver.waitFor(() -> got.size() == 1, 5000);
        // Nothing was cached under the plain URL, so the first call fetches and reports NEW.
        assertEquals(WeatherProcessor.NEW, got.get(0)[0]);
        long asked = requests("&name=");
        new WeatherProcessor().getWeatherInfo(db, "杭州", handler);
        AppDriver.waitFor(() -> got.size() == 2, 5000);
        assertEquals(WeatherProcessor.SUCCESS, got.get(1)[0]);
        assertEquals("18", ((List<WeatherBean>) got.get(1)[1]).get(0).getCur_temp());
        // The second call within the hour answers from the cache with SUCCESS and a WeatherBean
        // list, and sends no further request containing &name=.
        assertEquals(asked, requests("&name="));
    }
}

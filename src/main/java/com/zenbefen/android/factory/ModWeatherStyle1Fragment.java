/*
 * Keeps the city names in mCities, loaded from the WeatherCityBean rows in fdb, and shows one
 * WeatherPagerFragment per name in a ViewPager. If the database holds no city and
 * Variable.CITY_NAME is set, that city is saved and becomes the first page. The "add city" menu
 * opens a choice dialog, filled from WeatherProcessor's stored list or from the server when
 * nothing is stored. Picking a city saves and appends it if new, then moves the pager and title to
 * it. saveCity writes the row and appends the name together, so new cities stay in step with the
 * database.
 */
package com.zenbefen.android.factory;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.WeatherJsonUtil;
import com.zenbefen.android.factory.util.WeatherProcessor;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气模块（native_ui ModWeatherStyle1）：用户的城市（WeatherCityBean）一城一页，左右滑动切换，
 * 标题为当前城市；第一次进入时只有配置的城市（baseset/city）。标题栏的“添加城市”从服务器的城市
 * 列表（api weather_city，取到后存入 WeatherProcessor 的城市列表）中选一个加一页。
 */
public class ModWeatherStyle1Fragment extends BaseSimpleFragment {
    /**
     * Menu id of the add-city button, matched in onMenuClick.
     */
    private static final int MENU_ADD_CITY = 5;

    private ViewPager mPager;
    /**
     * Page order is the order of this list; the adapter reads it directly, so any change must be
     * followed by notifyDataSetChanged.
     */
    private final ArrayList<String> mCities = new ArrayList<String>();

    @Override
    protected View getContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.weather_main_layout, null);
        for (WeatherCityBean city : fdb.findAll(WeatherCityBean.class)) {
            mCities.add(city.getCity_name());
        }
        // With no saved cities and no configured city, the pager stays empty and no title is set.
        if (mCities.isEmpty() && !TextUtils.isEmpty(Variable.CITY_NAME)) {
            saveCity(Variable.CITY_NAME);
        }
        mPager = (ViewPager) view.findViewById(R.id.weather_pager);
        // FragmentPagerAdapter keeps fragments it already created by position; new cities are only
        // appended, so existing positions keep their pages.
        mPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new WeatherPagerFragment(mCities.get(position), api_data, module_data);
            }

            @Override
            public int getCount() {
                return mCities.size();
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                actionBar.setTitle(mCities.get(position));
            }
        });
        return view;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Avoids get() on an empty list, which would throw.
        if (!mCities.isEmpty()) {
            actionBar.setTitle(mCities.get(mPager.getCurrentItem()));
        }
        TextView add = Util.getNewTextView(mContext);
        add.setText(R.string.weather_add_city);
        add.setGravity(Gravity.CENTER);
        // Text colour comes from the module's navBarTitleColor, falling back to the global
        // setting, then to white.
        add.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        actionBar.addMenu(MENU_ADD_CITY, add, false);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        if (mid == MENU_ADD_CITY) {
            loadCities();
        }
    }

    /**
     * 城市列表先取本地保存的，没有时请求服务器
     */
    private void loadCities() {
        final WeatherProcessor processor = new WeatherProcessor();
        // The server is asked only while no city list is stored locally.
        List<String> saved = processor.getAllCities();
        if (!saved.isEmpty()) {
            showCities(saved);
            return;
        }
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "weather_city"), new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                List<String> cities = WeatherJsonUtil.getCity(response);
                // An empty or null result stores nothing, so the next tap asks the server again.
                if (cities == null || cities.isEmpty()) {
                    showToast(Util.getString(R.string.weather_no_city), 101);
                    return;
                }
                // Stored as one comma-joined string, e.g. ["A", "B"] becomes "A,B".
                processor.addAllCities(TextUtils.join(",", cities));
                showCities(cities);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    private void showCities(final List<String> cities) {
        MMAlert.showAlert(mContext, Util.getString(R.string.weather_add_city), cities.toArray(new String[cities.size()]), null,
                new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int which) {
                        // 列表后面是“取消”
                        if (which < cities.size()) {
                            addCity(cities.get(which));
                        }
                    }
                }, null, false);
    }

    /**
     * 已有的城市直接翻到该页，否则保存并加在最后
     */
    private void addCity(String city) {
        // For cities [A, B], picking C saves it and notifies the adapter before setCurrentItem(2);
        // picking B only moves to index 1.
        if (!mCities.contains(city)) {
            saveCity(city);
            mPager.getAdapter().notifyDataSetChanged();
        }
        mPager.setCurrentItem(mCities.indexOf(city));
        // Also set directly, because setCurrentItem to the page already shown does not trigger
        // onPageSelected.
        actionBar.setTitle(city);
    }

    private void saveCity(String city) {
        WeatherCityBean bean = new WeatherCityBean();
        bean.setCity_name(city);
        // The row is saved before the name is appended to the page list.
        fdb.save(bean);
        mCities.add(city);
    }
}

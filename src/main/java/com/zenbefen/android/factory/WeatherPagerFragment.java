/*
 * Shows the weather page for one city, built from the module configuration that the sign in its
 * arguments points to. onCreateView rebuilds the city and both maps from the arguments.
 * assignViews then reads the section flags, finds the views, creates a WeatherModel around this
 * fragment and calls initData. initData asks for the weather at once and, 300 ms later, for news
 * and a constellation reading when their flags are "1"; pull-to-refresh and a tap on the failure
 * layout run it again. The IWeatherView callbacks fill or hide each section, and a weather result
 * also updates the city's row in fdb and, after another 300 ms, the lower sections and the
 * background.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.bean.WeatherConsBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;
import com.zenbefen.android.factory.model.IWeatherModel;
import com.zenbefen.android.factory.model.WeatherModel;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.shswiperefresh.core.SHSwipeRefreshLayout;
import com.zenbefen.android.factory.util.shswiperefresh.view.ShareScrollView;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.IWeatherView;
import com.zenbefen.android.factory.views.WeatherBaseView;
import com.zenbefen.android.factory.views.WeatherConstellationView;
import com.zenbefen.android.factory.views.WeatherIndexView;
import com.zenbefen.android.factory.views.WeatherNewsView;
import com.zenbefen.android.factory.views.WeatherQualityView;
import com.zenbefen.android.factory.views.WeatherReportView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class WeatherPagerFragment extends BaseSimpleFragment implements IWeatherView {
    private static final String TAG = "WeatherPagerFragment";

    private ImageView weatherBg;
    private WeatherBaseView weatherBaseLayout;
    private WeatherNewsView weatherNewsLayout;
    private WeatherQualityView weather_quality_layout;
    private WeatherIndexView weather_index_layout;
    private WeatherReportView weather_report_layout;
    private WeatherConstellationView weather_cons_layout;

    private ShareScrollView weather_scrollview;
    private SHSwipeRefreshLayout weather_refesh_layout;

    private IWeatherModel weatherModel;

    private String cityName;
    private String bg_url;

    private Map<String, String> api_data;
    private Map<String, String> module_data;

    /**
     * Constellation id of the latest request; loadConstellation overwrites it before each request
     * and onConstellationSuccess copies it onto the returned bean.
     */
    private int con_index = 7;

    /**
     * Section switches read in assignViews; a section is requested or shown only when its value is
     * exactly "1", so the empty default keeps it off.
     */
    public String show_constellation = "";// 星座魄力榜
    public String show_weather_forecast = "";// 天气预报
    public String show_weather_index = "";// 天气指数
    public String show_air_quality = "";// 空气质量
    public String show_play_audio = "";// 播放天气预报
    public String show_hot_attention = "";// 热点关注

    /**
     * Leaves all fields unset; onCreateView fills them from the arguments, which must already be
     * set or getArguments() returns null there.
     */
    public WeatherPagerFragment() {
    }

    /**
     * The city and the module's sign are kept in the arguments too, so a fragment that the system
     * re-creates through the no-argument constructor reads them back.
     */
    public WeatherPagerFragment(String city_name, Map<String, String> api, Map<String, String> module) {
        this.cityName = city_name;
        this.api_data = api;
        this.module_data = module;
        // Only the city and the sign go into the bundle, not the maps, so onCreateView later
        // replaces module_data with the config looked up by sign and api_data with its parsed
        // "api" entry.
        Bundle bundle = new Bundle();
        bundle.putString("city_name", city_name);
        bundle.putString("sign", ConfigureUtils.getMultiValue(module, "uniqueid", ""));
        setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Values from the constructor are replaced here on every view creation, so the arguments,
        // not the fields, decide the page.
        cityName = getArguments().getString("city_name");
        module_data = ConfigureUtils.getModuleData(getArguments().getString("sign"));
        // api_data holds the endpoints that initData and loadConstellation fetch from
        // ConfigureUtils.getUrl by key: "weather_index", "related_content" and "constellation".
        api_data = ConfigureUtils.toMap(module_data.get("api"));
        mContentView = inflater.inflate(R.layout.view_weather_pager, null);
        // assignViews ends by calling initData, so it runs only after the layout is inflated and
        // the base views are set up.
        initBaseViews(mContentView);
        assignViews(mContentView);
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The page shows no action bar of its own.
        actionBar.setVisibility(View.GONE);

    }

    private void assignViews(View view) {
        // The flags must be set before the initData call at the end of this method, because its
        // delayed runnable and onWeatherSuccess read them.
        show_constellation = ConfigureUtils.getMultiValue(module_data, "attrs/show_constellation", "");
        show_weather_forecast = ConfigureUtils.getMultiValue(module_data, "attrs/show_weather_forecast", "");
        show_weather_index = ConfigureUtils.getMultiValue(module_data, "attrs/show_weather_index", "");
        show_air_quality = ConfigureUtils.getMultiValue(module_data, "attrs/show_air_quality", "");
        show_play_audio = ConfigureUtils.getMultiValue(module_data, "attrs/show_play_audio", "");
        show_hot_attention = ConfigureUtils.getMultiValue(module_data, "attrs/show_hot_attention", "");

        weatherBg = (ImageView) view.findViewById(R.id.weather_bg);
        weather_scrollview = (ShareScrollView) view.findViewById(R.id.weather_scrollview);
        weatherBaseLayout = (WeatherBaseView) view.findViewById(R.id.weather_base_layout);
        weatherNewsLayout = (WeatherNewsView) view.findViewById(R.id.weather_news_layout);
        weather_quality_layout = (WeatherQualityView) view.findViewById(R.id.weather_quality_layout);
        weather_index_layout = (WeatherIndexView) view.findViewById(R.id.weather_index_layout);
        weather_report_layout = (WeatherReportView) view.findViewById(R.id.weather_report_layout);
        weather_cons_layout = (WeatherConstellationView) view.findViewById(R.id.weather_cons_layout);
        weather_refesh_layout = (SHSwipeRefreshLayout) view.findViewById(R.id.weather_refesh_layout);

        // The base section is made as tall as the screen less Util.dip2px(70); a 1920-pixel screen
        // and a result of 210 give 1710 pixels, which leaves the other sections below it in the
        // scroll view.
        WindowManager vm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE); //获取屏幕的高
        int height = vm.getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height - Util.dip2px(70));
        weatherBaseLayout.setLayoutParams(params);
        // Created before initData runs, since every request goes through it, with this fragment as
        // the view that gets the results.
        weatherModel = new WeatherModel(this);
        // Only pull-down refresh is used; its onRefresh re-runs initData, and the three other
        // callbacks do nothing.
        weather_refesh_layout.setLoadmoreEnable(false);
        weather_refesh_layout.setHeaderView(R.layout.xlistview_header);
        weather_refesh_layout.setOnRefreshListener(new SHSwipeRefreshLayout.SHSOnRefreshListener() {

            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onRefreshPulStateChange(float percent, int state) {

            }

            @Override
            public void onLoading() {

            }

            @Override
            public void onLoadmorePullStateChange(float percent, int state) {

            }
        });
        // First load of the page.
        initData();
    }

    @Override
    public void onPause() {
        // Ends a pull-to-refresh still running when the page pauses; the null check covers a pause
        // before assignViews has found the layout.
        super.onPause();
        if (weather_refesh_layout != null) {
            weather_refesh_layout.finishRefresh();
        }
    }


    public void initData() {
        // The city is appended to the configured weather URL with "&", so that URL must already
        // carry a query; a base ending in "?a=1" and the city "X" give a request ending in
        // "?a=1&city_name=X".
        final String url = ConfigureUtils.getUrl(api_data, "weather_index") + "&city_name=" + cityName;
        weatherModel.getWeather(url, mContext, mDataRequestUtil);
        // News and the constellation are requested 300 ms after the weather request, each only
        // when its flag is "1", through the handler from Util.getHandler.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals("1", show_hot_attention)) {
                    // Asks for three items of bundle "news" with empty keywords; fdb is passed to
                    // the model along with the URL.
                    String newsUrl = ConfigureUtils.getUrl(api_data, "related_content") + "&bundle_id=news&keywords=&count=3";
                    weatherModel.getNewsBeanList(newsUrl, mDataRequestUtil, mContext, fdb);
                }

                if (TextUtils.equals("1", show_constellation)) {
                    // The first load asks for id 7; a refresh keeps the one picked since.
                    loadConstellation(con_index);
                }
            }
        }, 300);
    }

    // 星座运势
    public void loadConstellation(int position) {
        // Storing the position first lets onConstellationSuccess label the reply with the id it
        // was asked for.
        con_index = position;
        Long time = System.currentTimeMillis();
        Date dates = new Date(time);
        SimpleDateFormat formats = new SimpleDateFormat("yyyy/MM/dd");
        // The URL gets the id and a fixed type=1; position 7 makes it end in "&id=7&type=1".
        String cUrl = ConfigureUtils.getUrl(api_data, "constellation") + "&id=" + position + "&type=1";
        weatherModel.getConstellation(cUrl, mContext, mDataRequestUtil);
    }

    /**
     * Background image URL of the latest weather result; null before any result and when that
     * result had no background.
     */
    public String getBgUrl() {
        return bg_url;
    }

    /**
     * Hides the loading and failure layouts and ends any refresh in progress.
     */
    public void loadSuccess() {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        if (weather_refesh_layout != null) {
            weather_refesh_layout.finishRefresh();
        }
    }

    /**
     * Shows the failure layout and makes a tap on it retry initData; each failure sets a new
     * listener in place of the last one.
     */
    public void loadFail() {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);

        if (weather_refesh_layout != null) {
            weather_refesh_layout.finishRefresh();
        }
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    @Override
    public void onWeatherSuccess(final WeatherStye1Bean bean) {
        loadSuccess();
        //更新该城市的信息
        WeatherCityBean cityBean = new WeatherCityBean();
        // Today's entry, index 0 of the daily list, which must not be empty, gives the summary
        // text; a maximum of 25 and a minimum of 18 give "25/18℃".
        cityBean.setCity_temp(bean.getDailyBean().get(0).getTmpMax() + "/" + bean.getDailyBean().get(0).getTmpMin() + "℃");
        cityBean.setCity_img(bean.getDailyBean().get(0).getIcon_d().getUrl());
        // Updates the row whose city_name equals this city, with single quotes doubled inside the
        // SQL literal, so the name O'x is matched as 'O''x'; a null cityName becomes the text
        // "null".
        fdb.update(cityBean, "city_name='" + String.valueOf(cityName).replace("'", "''") + "'");
        // Kept for getBgUrl.
        bg_url = bean.getBackground() != null ? bean.getBackground().getUrl() : null;
        if (weatherBaseLayout != null) {
            // The base section gets the bean, this fragment, the sign and the audio flag, and it
            // is shown right away, ahead of the delayed sections.
            weatherBaseLayout.setData(bean, this, sign, show_play_audio);
            Util.setVisibility(weatherBaseLayout, View.VISIBLE);
        }

        // The lower sections are filled 300 ms after the base view, if the page is still added.
        // They are shown only when the background is non-null and the section's flag is "1".
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                // isAdded() skips the work when the fragment has left its activity during the
                // delay; with no background, no lower section is touched and no background image
                // loads.
                if (bean.getBackground() != null && isAdded()) {
                    if (TextUtils.equals("1", show_weather_index) && weather_index_layout != null) {
                        // The index section is made visible only when getDrsg_brf() is non-empty,
                        // but it is given the data in either case.
                        if (!TextUtils.isEmpty(bean.getDrsg_brf())) {
                            Util.setVisibility(weather_index_layout, View.VISIBLE);
                        }

                        weather_index_layout.setData(bean);
                    }

                    if (TextUtils.equals("1", show_air_quality) && weather_quality_layout != null) {
                        weather_quality_layout.setData(bean);
                        Util.setVisibility(weather_quality_layout, View.VISIBLE);
                    }

                    if (TextUtils.equals("1", show_weather_forecast) && weather_report_layout != null) {
                        weather_report_layout.setData(bean);
                        Util.setVisibility(weather_report_layout, View.VISIBLE);
                    }

                    // The background URL and R.drawable.weather_bg_img go to ImageLoaderUtil for
                    // weatherBg, with sizes taken from Variable.WIDTH and Variable.HEIGHT through
                    // Util.dip2px.
                    ImageLoaderUtil.loadingImg(mContext, weatherBg, ImageLoaderUtil.setImageLoadMap(bean.getBackground().getUrl(), R.drawable.weather_bg_img, false, true, Util.dip2px(Variable.WIDTH), Util.dip2px(Variable.HEIGHT), -1, -1), null);
                }
            }
        }, 300);
    }

    @Override
    public void onWeatherFail(String error) {
        loadFail();
        Util.log(TAG, "weather fail==>" + error);
    }

    @Override
    public void onNewsSuccess(ArrayList<NewsBean> newsBean) {
        // An empty list hides the news section; either way the scroll view then moves smoothly
        // back to the top.
        if (newsBean.size() > 0 && weatherNewsLayout != null) {
            weatherNewsLayout.setData(newsBean);
            Util.setVisibility(weatherNewsLayout, View.VISIBLE);
        } else {
            Util.setVisibility(weatherNewsLayout, View.GONE);
        }
        if (weather_scrollview != null) {
            weather_scrollview.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void onNewsFail(String error) {
        // A failed news request hides the section and logs the error under TAG.
        if (weatherNewsLayout != null) {
            Util.setVisibility(weatherNewsLayout, View.GONE);
        }
        Util.log(TAG, "weather_news fail==>" + error);
    }

    @Override
    public void onConstellationSuccess(WeatherConsBean cBean) {
        // The reply is stamped with the id in con_index and with today's date in "yyyy/MM/dd" form
        // before the constellation section shows it.
        cBean.setId(con_index);
        Long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

        cBean.setTime(sdf.format(date));
        if (weather_cons_layout != null) {
            weather_cons_layout.setData(cBean, this);
            Util.setVisibility(weather_cons_layout, View.VISIBLE);
        }
    }

    @Override
    public void onConstellationFail(String error) {
        // A failed constellation request hides its section and logs the error.
        if (weather_cons_layout != null) {
            Util.setVisibility(weather_cons_layout, View.GONE);
        }
        Util.log(TAG, "weather_cons fail==>" + error);
    }
}

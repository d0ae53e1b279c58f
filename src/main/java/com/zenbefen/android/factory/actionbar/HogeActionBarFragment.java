/*
 * Builds a fragment's root view: a RelativeLayout that holds a content view supplied by a subclass
 * and a HogeActionBar. The action bar is configured from per-module configuration maps looked up
 * by the "sign" argument. onCreateView builds the tree once, keeps it in layout_4 and reuses it on
 * later calls. initActionBar then picks the bar's visibility, left and right buttons, logo or
 * title, and colors from the app-wide main UI mode and the module's attributes. A weather widget
 * can fill the left slot; WeatherProcessor fetches its data, and the result arrives as Handler
 * messages that update the widget and the weatherIsLoad flag. Taps on the bar come back through
 * onMenuClick and are routed by menu id to configured navigation actions, host-activity callbacks,
 * or a weather reload or navigation.
 */
package com.zenbefen.android.factory.actionbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSlidingActivity;
import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.WeatherBean;
import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.bean.WeatherCloudDayBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.ui.theme.base.ThemeBaseFragment;
import com.zenbefen.android.factory.ui.util.ReflectResourceUtil;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeatherProcessor;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import java.util.List;
import java.util.Map;

/**
 * Base fragment for screens that need a configured action bar; it registers itself as the listener
 * for its own bar's menu clicks, and subclasses supply the content through getContentView.
 */
public class HogeActionBarFragment extends ThemeBaseFragment implements HogeActionBar.OnMenuClickListener {
    /**
     * View id given to the action bar, so the content view and the progress bar can be placed
     * BELOW it with RelativeLayout rules.
     */
    protected final int ACTIONBAR_ID = 1;
    /**
     * Menu id of the single right-side item, whatever icon it uses; onMenuClick dispatches on it.
     * It shares the value 1 with ACTIONBAR_ID, but one is a view id and the other a menu id, so
     * they do not collide.
     */
    protected final int MENU_INFO = 1;
    /**
     * Menu id under which the weather layout is added on the left, so taps on it reach onMenuClick
     * with this id.
     */
    public static final int WEATHER_ICON_MID = 10042;

    protected Context mContext;
    protected Activity mActivity;

    /**
     * Parsed from the "HIDE_ACTIONBAR" argument with ConvertUtils.toBoolean; isBelowActionBar
     * reads the same argument again on its own and compares it to "1".
     */
    protected boolean hide_actionBar;
    protected HogeActionBar actionBar;
    protected SystemBarTintManager tintManager = null;
    /**
     * Root view; created once in onCreateView and returned again on every later call.
     */
    protected RelativeLayout layout_4 = null;
    /**
     * Configuration for this module, looked up by sign; api_data is parsed from its "api" entry.
     * Both stay null when there are no arguments, and api_data is null whenever module_data is.
     */
    protected Map<String, String> module_data, api_data;
    protected String sign = null;

    private ImageView weather_icon_iv;
    private TextView weather_icon_tv;
    private TextView weather_info;

    /**
     * Set in addWeatherView from app-wide configuration; decides which weather layout and fetch
     * are used and whether a weather tap is handled at all.
     */
    private boolean isCloudServicesWeather = false;
    /**
     * Becomes true after a handler message with what 1 or 3 and a non-null obj. It becomes false
     * on what 2 or a null obj. It stops repeat fetches and decides whether a weather tap retries
     * or navigates.
     */
    private boolean weatherIsLoad = false;
    /**
     * Must be set in initActionBar before initOldActionBar reads it.
     */
    private boolean globalShouldShowNavLogo;
    /**
     * Read once, when the field is initialized; used by onMenuClick in drawerList mode to tell the
     * main module apart from the others.
     */
    private String mainModule = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "mainModule", "");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields hold the same host activity. onCreateView and everything after it depend on
        // onCreate having run first.
        mContext = getActivity();
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tree is built once per fragment instance; later calls reuse the same views and
        // action bar and do not read the arguments again.
        if (layout_4 == null) {
            layout_4 = new RelativeLayout(mContext);
            layout_4.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Must run before the action bar is configured, because initActionBar reads sign,
            // module_data and hide_actionBar. It also hands layout_4 to SystemBarTintUtil, which
            // is why layout_4 is created first.
            getModuleData();

            actionBar = new HogeActionBar(mContext, null);
            actionBar.setMenuClickListener(this);
            actionBar.setId(ACTIONBAR_ID);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The content fills the parent. When below is true it starts under the action bar;
            // otherwise the bar overlaps the top of the content.
            if (isBelowActionBar()) {
                lp.addRule(RelativeLayout.BELOW, ACTIONBAR_ID);
            }
            // The content is added before the action bar, so the bar is drawn on top of it when
            // they overlap.
            layout_4.addView(getContentView(mLayoutInflater), lp);
            layout_4.addView(actionBar);
            initActionBar();
        }

        // A View can have only one parent, so the reused layout is detached from any old container
        // before it is returned; otherwise adding it to the new container would throw
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) layout_4.getParent();
        if (parent != null) {
            parent.removeView(layout_4);
        }
        return layout_4;
    }

    protected void getModuleData() {
        // With no arguments, sign and both maps stay null, hide_actionBar stays false and
        // tintManager stays null.
        if (getArguments() != null) {
            sign = getArguments().getString("sign");
            module_data = ConfigureUtils.getModuleData(sign);
            api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;

            hide_actionBar = ConvertUtils.toBoolean(getArguments().getString("HIDE_ACTIONBAR"));

            // Receives the root layout and the sign; its result is kept in tintManager for
            // subclasses.
            tintManager = SystemBarTintUtil.initBarForLollipop(mActivity, 0, layout_4, sign);
        }
    }

    /**
     * The bar is added under the action bar only if it already has layout params; with null params
     * it is not added to the layout at all.
     */
    protected void initActionBarProgressBar() {
        ProgressBar bar = actionBar.initActionBarProgressBar();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bar.getLayoutParams();
        if (lp != null) {
            lp.addRule(RelativeLayout.BELOW, ACTIONBAR_ID);
            bar.setLayoutParams(lp);
            layout_4.addView(bar);
        }

    }

    protected void initActionBar() {
        // With no arguments nothing is configured, and the action bar keeps the state its
        // constructor gave it.
        if (getArguments() != null) {
            if (hide_actionBar) {
                // GONE gives up the bar's space. isBelowActionBar covers the "1" case by not
                // anchoring the content under the bar.
                Util.setVisibility(actionBar, View.GONE);
            } else {
                // In drawerRight mode the bar is made INVISIBLE, keeping its space but not styled.
                // This happens unless the sign has no ModuleBean and is also a "more" module,
                // which is the only case that carries on to styling.
                if (ConfigureUtils.getMainUI() == MainUI.drawerRight) {
                    ModuleBean bean = ConfigureUtils.mAppMap.get(sign);
                    if (bean != null || !ConfigureUtils.isMoreModule(sign)) {
                        actionBar.setVisibility(View.INVISIBLE);
                        return;
                    }
                }
                // App-wide logo flag from "attrs/shouldShowNavLogo" (default "0"), always forced
                // false for the "weather" sign.
                globalShouldShowNavLogo = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/shouldShowNavLogo", "0")) && !TextUtils.equals("weather", sign);

                // Buttons, logo and title are set up first; the colors below are applied after
                // them.
                initOldActionBar(module_data);
                actionBar.setDividerColor(ConfigureUtils.getMultiColor(module_data, "attrs/navbarDividerColor", "#333333"));
                // The module's own navBarBackground is used when non-empty; otherwise the app-wide
                // value is used.
                if (TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navBarBackground", ""))) {
                    actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarBackground", ""));
                } else {
                    actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground", ""));
                }
                // Title color falls back from the module value to the app-wide value, then to
                // "#ffffff".
                actionBar.setTitleColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
            }
        }
    }

    private void initOldActionBar(Map<String, String> module_data) {

        // First switch sets the left side. In tabbed mode showWeather wins, then a configured left
        // action, then a back arrow for a missing module, a "more" module or tabar_navi. Any other
        // case, and any main UI mode not listed, leaves the left side untouched.
        switch (ConfigureUtils.getMainUI()) {
            case tabbed:
                if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showWeather", ""), false)) {
                    addWeatherView(module_data);
                } else if (!TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navigate_left_action", ""))) {
                    addLeftMenu(module_data);
                } else if (module_data == null || ConfigureUtils.isMoreModule(sign) || ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/tabar_navi", "0"))) {
                    actionBar.setBackView(R.drawable.nav_back_selector);
                }
                break;
            case drawer:
            case drawerList:
                // Drawer modes: level-2 modules get a back arrow. Top-level modules hosted by the
                // three listed activity types get the modules icon. Any other host gets a back
                // arrow.
                if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/moduleIsLevel2", ""))) {
                    actionBar.setBackView(R.drawable.nav_back_selector);
                } else if (mContext instanceof BaseSlidingActivity || mContext instanceof ModuleActivity || mContext instanceof MainActivity) {
                    actionBar.setBackView(R.drawable.navbar_icon_modules_selector);
                } else {
                    actionBar.setBackView(R.drawable.nav_back_selector);
                }
                break;
        }

        // Second switch sets the right side. In tabbed mode an item is added only when a right
        // action is configured. In drawer modes a non-level-2 module in the listed activities gets
        // the configured item, or the info icon when none is configured.
        switch (ConfigureUtils.getMainUI()) {
            case tabbed:
                if (!TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navigate_right_action", ""))) {
                    addRightMenu(module_data);
                }
                break;
            case drawer:
            case drawerList:
                if (!ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/moduleIsLevel2", ""))) {
                    if (mContext instanceof BaseSlidingActivity || mContext instanceof ModuleActivity || mContext instanceof MainActivity) {
                        if (!TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navigate_right_action", ""))) {
                            addRightMenu(module_data);
                        } else {
                            actionBar.addMenu(MENU_INFO, R.drawable.navbar_icon_info_selector);
                        }
                    }
                }
                break;
        }

        // "left" and "right" align to that edge; any other value, including "center", centers the
        // logo (see addLogoView).
        String logoPosition = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navigate_magin_left", "left"); //logo位置
        boolean showLogo = globalShouldShowNavLogo;
        boolean showMoudleLogo = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/shouldShowNavLogo", "0"));
        // The app-wide logo takes precedence over the module logo, and the app-wide logo is
        // skipped for "more" modules.
        if (showLogo) {
            if (!ConfigureUtils.isMoreModule(sign)) {
                addLogoView(logoPosition);
            }
        } else if (showMoudleLogo) {
            addMoudleLogoView(module_data, logoPosition);
        }

        // Examples: global logo on at "center" for a normal module gives no title, since the logo
        // holds the center. Global logo on at "left" gives both logo and title. Global logo on for
        // a "more" module gives a title only. Module logo only gives the module logo alone.
        // Neither flag gives a title only.
        if (showMoudleLogo && !showLogo) {
            // the module logo takes the title's place
        } else if (showLogo && (!TextUtils.equals(logoPosition, "center") || ConfigureUtils.isMoreModule(sign))) {
            addTitleView();
        } else if (!showLogo) {
            addTitleView();
        }
    }

    private void addLogoView(String logoPosition) {
        // Width is Util.toDip(40) multiplied by this factor and height is Util.toDip(40). With the
        // default "4", the logo is four times as wide as it is tall. A non-numeric value makes
        // Float.valueOf throw NumberFormatException.
        float navigate_magin_percent = Float.valueOf(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navigate_magin_percent", "4"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (Util.toDip(40) * navigate_magin_percent), Util.toDip(40));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // Any position other than "right" or "left" falls through to horizontal centering.
        if ("right".equals(logoPosition)) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else if ("left".equals(logoPosition)) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        ImageView img = new ImageView(mContext);
        img.setLayoutParams(params);
        ThemeUtil.setImageResource(mContext, img, R.drawable.daohanglogo);
        // The logo image replaces the bar's title view.
        actionBar.setTitleView(img);
    }

    private void addMoudleLogoView(Map<String, String> module_data, String logoPosition) {
        String menuImg = ConfigureUtils.getMultiValue(module_data, "attrs/moduleLogoImage", "");
        // Same sizing and positioning as addLogoView; only the image source differs.
        float navigate_magin_percent = Float.valueOf(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navigate_magin_percent", "4"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (Util.toDip(40) * navigate_magin_percent), Util.toDip(40));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        if ("right".equals(logoPosition)) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else if ("left".equals(logoPosition)) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        ImageView img = new ImageView(mContext);
        img.setLayoutParams(params);
        // With no module image configured, the default app logo is shown instead.
        if (TextUtils.isEmpty(menuImg)) {
            ThemeUtil.setImageResource(mContext, img, R.drawable.daohanglogo);
            actionBar.setTitleView(img);
        } else {
            // Strips the extension so the name can be looked up as a drawable, for example
            // "logo.png" becomes "logo". Only one of the two extensions is stripped, and replace
            // removes every occurrence of it.
            if (menuImg.contains(".png")) {
                menuImg = menuImg.replace(".png", "");
            } else if (menuImg.contains(".jpg")) {
                menuImg = menuImg.replace(".jpg", "");
            }
            int rid = ReflectResourceUtil.getDrawableId(mContext, menuImg);
            // A resource id of 0 means no drawable has that name, so the default logo is used.
            if (rid != 0) {
                ThemeUtil.setImageResource(mContext, img, rid);
            } else {
                ThemeUtil.setImageResource(mContext, img, R.drawable.daohanglogo);

            }
            actionBar.setTitleView(img);
        }
    }

    private void addTitleView() {
        // The title comes from navBarTitle, or from the module's "name" when that is empty.
        actionBar.setTitle(ConvertUtils.outFirstNotEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitle", ""), ConfigureUtils.getMultiValue(module_data, "name", "")));
        View titleView = actionBar.getTitleView();
        // Position 1 aligns left, 2 aligns right, and 0 or any other value centers. The existing
        // title view's params are edited, so they must be RelativeLayout params.
        int titlePosition = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/navBarTitlePosition", 0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        switch (titlePosition) {
            case 1:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 2:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 0:
            default:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
        }
        titleView.setLayoutParams(params);
    }

    private void addWeatherView(Map<String, String> data) {
        // The choice of weather service comes from app-wide configuration, not from the module.
        isCloudServicesWeather = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isCloudServicesWeather", ""));//是否使用聚合天气

        // titleColor is used only by the plain layout; the cloud layout uses weatherFontTextColor
        // for both of its text views.
        int titleColor = ConfigureUtils.getMultiColor(data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
        int weatherFontTextColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/weatherFontTextColor", "#ffffff");

        View weatherLayout;
        if (isCloudServicesWeather) {
            //使用聚合天气
            weatherLayout = LayoutInflater.from(mContext).inflate(R.layout.nav_weather_layout2, null);
            weather_icon_tv = (TextView) weatherLayout.findViewById(R.id.weather_icon);
            weather_info = (TextView) weatherLayout.findViewById(R.id.weather_info);

            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/weathericons-regular-webfont.ttf");
            weather_icon_tv.setTypeface(typeface);
            weather_icon_tv.setTextColor(weatherFontTextColor);
            weather_info.setTextColor(weatherFontTextColor);

            // Cloud weather is fetched immediately; the plain weather fetch below is posted with a
            // 1500 ms delay.
            getWeatherCloudInfo(data);
        } else {
            weatherLayout = LayoutInflater.from(mContext).inflate(R.layout.nav_weather_layout, null);
            weather_icon_iv = (ImageView) weatherLayout.findViewById(R.id.weather_icon);
            weather_info = (TextView) weatherLayout.findViewById(R.id.weather_info);

            weather_info.setTextColor(titleColor);

            /* 延时加载天气信息 */
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWeatherInfo(data);
                }
            }, 1500);
        }
        // 50dp wide and full height, added on the left under WEATHER_ICON_MID so taps reach
        // onMenuClick.
        weatherLayout.setLayoutParams(new ViewGroup.LayoutParams(Util.toDip(50), ViewGroup.LayoutParams.MATCH_PARENT));
        actionBar.addLeftView(WEATHER_ICON_MID, weatherLayout, false);
    }

    private void getWeatherInfo(Map<String, String> data) {
        // Nothing is requested once weather has loaded.
        if (!weatherIsLoad) {
            WeatherProcessor weatherProcessor = new WeatherProcessor();
            // A Handler made with no arguments is bound to the looper of the thread that calls
            // getWeatherInfo, so handleMessage runs on that thread.
            weatherProcessor.getWeather(mContext, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Codes 1 and 3 carry a result in obj and 2 marks a failure; any other code is
                    // ignored and leaves weatherIsLoad unchanged.
                    switch (msg.what) {
                        case 1:
                        case 3:
                            if (msg.obj == null) {
                                weatherIsLoad = false;
                                return;
                            }
                            //天气信息接口
                            List<WeatherBean> data_list = (List<WeatherBean>) msg.obj;
                            // Only the first WeatherBean is shown.
                            if (data_list != null && data_list.size() > 0) {
                                WeatherBean bean = data_list.get(0);
                                // weather_icon_tv is set only by the cloud layout, so in plain
                                // mode the image branch below applies instead.
                                if (weather_icon_tv != null) {
                                    String iconstr = bean.getWeather_font();
                                    if (TextUtils.isEmpty(iconstr)) {
                                        weather_icon_tv.setText(Html.fromHtml("&#xf002;"));//未知
                                    } else {
                                        // The bean's hex code is wrapped as an HTML numeric
                                        // entity, for example "abc" becomes "&#xabc;", which
                                        // renders as that single icon-font character.
                                        weather_icon_tv.setText(Html.fromHtml("&#x" + iconstr + ";"));
                                    }
                                }

                                if (weather_icon_iv != null && bean.getImage_url_list() != null && bean.getImage_url_list().size() > 0) {
                                    ImageLoaderUtil.loadingImg(mContext, bean.getImage_url_list().get(0), weather_icon_iv, R.drawable.icon_weather);
                                }

                                // The current temperature gets a Celsius sign; when it is empty,
                                // the temperature range string is shown instead.
                                if (!TextUtils.isEmpty(bean.getCur_temp())) {
                                    weather_info.setText(bean.getCur_temp() + " \u2103");
                                } else {
                                    weather_info.setText(bean.getTemp_range());
                                }
                            }
                            // Marked as loaded even when the list is empty.
                            weatherIsLoad = true;
                            break;
                        case 2:
                            weatherIsLoad = false;
                            break;
                    }

                }
            });
        }
    }

    private void getWeatherCloudInfo(Map<String, String> data) {
        if (!weatherIsLoad) {
            WeatherProcessor weatherProcessor = new WeatherProcessor();
            weatherProcessor.getCloudWeather(mContext, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                        case 3:
                            // A null result shows the fallback glyph and the "unknow" string, and
                            // leaves weatherIsLoad false so a tap retries.
                            if (msg.obj == null) {
                                weatherIsLoad = false;
                                weather_icon_tv.setText(Html.fromHtml("&#xf002;"));
                                weather_info.setText(Util.getString(R.string.unknow));
                                return;
                            }
                            //天气信息接口 （这里使用聚合天气withcloud）
                            WeatherCloudBean bean = (WeatherCloudBean) msg.obj;
                            if (bean != null) {
                                if (weather_icon_tv != null) {
                                    String iconstr = bean.getTypeface();
                                    if (TextUtils.isEmpty(iconstr)) {
                                        weather_icon_tv.setText(Html.fromHtml("&#xf002;"));//未知
                                    } else {
                                        weather_icon_tv.setText(Html.fromHtml("&#x" + iconstr + ";"));
                                    }
                                }

                                // The first daily entry gives a range, for example min 3 and max 9
                                // shows "3°C~9°C". A null first entry leaves the text unchanged.
                                // With no daily data, the current temperature or a fixed text is
                                // shown.
                                if (bean.getDailyBean() != null && bean.getDailyBean().size() > 0) {
                                    WeatherCloudDayBean cbean = bean.getDailyBean().get(0);
                                    if (cbean != null) {
                                        weather_info.setText(cbean.getTmpMin() + "°C~" + cbean.getTmpMax() + "°C");
                                    }
                                } else {
                                    weather_info.setText(!Util.isEmpty(bean.getNow_tmp()) ? bean.getNow_tmp() + "°C" : "未知");
                                }
                            }
                            // Set even when the bean is null, so a later tap opens the weather
                            // screen instead of retrying.
                            weatherIsLoad = true;
                            break;
                        case 2:
                            weatherIsLoad = false;
                            break;
                    }

                }
            });
        }
    }

    /**
     * The left button shows the icon named by navigate_left_action_icon as a 44dp image. The
     * default left-setting drawable is used when the name is empty or no drawable matches.
     */
    private void addLeftMenu(Map<String, String> module_data) {
        String menuImg = ConfigureUtils.getMultiValue(module_data, "attrs/navigate_left_action_icon", "");
        if (TextUtils.isEmpty(menuImg)) {
            actionBar.setBackView(R.drawable.navbar_icon_leftsetting);
        } else {
            if (menuImg.contains(".png")) {
                menuImg = menuImg.replace(".png", "");
            } else if (menuImg.contains(".jpg")) {
                menuImg = menuImg.replace(".jpg", "");
            }
            int rid = ReflectResourceUtil.getDrawableId(mContext, menuImg);
            if (rid != 0) {
                ImageView menuView = new ImageView(mContext);
                menuView.setLayoutParams(new RelativeLayout.LayoutParams(Util.toDip(44), Util.toDip(44)));
                ThemeUtil.setImageResource(mContext, menuView, rid);
                actionBar.setBackView(menuView);
            } else {
                actionBar.setBackView(R.drawable.navbar_icon_leftsetting);
            }
        }
    }

    /**
     * Same icon lookup for the right side; either way the item is added under MENU_INFO, so a tap
     * runs navigate_right_action in onMenuClick.
     */
    private void addRightMenu(Map<String, String> module_data) {
        String menuImg = ConfigureUtils.getMultiValue(module_data, "attrs/navigate_right_action_icon", "");
        if (TextUtils.isEmpty(menuImg)) {
            actionBar.addMenu(MENU_INFO, R.drawable.navbar_icon_rightsetting);
        } else {
            if (menuImg.contains(".png")) {
                menuImg = menuImg.replace(".png", "");
            } else if (menuImg.contains(".jpg")) {
                menuImg = menuImg.replace(".jpg", "");
            }
            int rid = ReflectResourceUtil.getDrawableId(mContext, menuImg);
            if (rid != 0) {
                ImageView menuView = new ImageView(mContext);
                menuView.setLayoutParams(new RelativeLayout.LayoutParams(Util.toDip(44), Util.toDip(44)));
                ThemeUtil.setImageResource(mContext, menuView, rid);
                actionBar.addMenu(MENU_INFO, menuView);
            } else {
                actionBar.addMenu(MENU_INFO, R.drawable.navbar_icon_rightsetting);
            }
        }
    }

    /**
     * Subclasses override this to supply the view placed under or behind the action bar.
     */
    protected View getContentView(LayoutInflater inflater) {
        return null;
    }

    /**
     * True unless the raw "HIDE_ACTIONBAR" argument is exactly "1"; missing arguments also give
     * true.
     */
    protected boolean isBelowActionBar() {
        boolean below = true;
        if (getArguments() != null) {
            String hide_actionBar = getArguments().getString("HIDE_ACTIONBAR");
            if (TextUtils.equals("1", hide_actionBar)) {
                below = false;
            }
        }

        return below;
    }

    @Override
    public void onMenuClick(int mid, View v) {

        // Module data is looked up again on every tap instead of reusing module_data.
        Map<String, String> data = ConfigureUtils.getModuleData(sign);
        String navigate_left_action = ConfigureUtils.getMultiValue(data, "attrs/navigate_left_action", "");
        String navigate_right_action = ConfigureUtils.getMultiValue(data, "attrs/navigate_right_action", "");

        switch (mid) {
            // A configured left action navigates through Go2Util with parameters joined from sign.
            // Without one, the host goes home if it implements HomeEvent; otherwise nothing
            // happens.
            case HogeActionBar.ACTIONBAR_ICON:
                if (!TextUtils.isEmpty(navigate_left_action)) {
                    String params = Go2Util.join(sign, "", null);
                    Go2Util.goTo(mContext, params, navigate_left_action, "", null);
                } else if (mContext instanceof HomeEvent) {
                    ((HomeEvent) mContext).toHome();
                }
                break;
            case MENU_INFO:
                // The special value "goSign" starts a check-in for this module; any other value is
                // a navigation target.
                if (!TextUtils.isEmpty(navigate_right_action)) {
                    if ("goSign".equals(navigate_right_action)) {
                        ConfigureUtils.checkInBase(mContext, sign);
                    } else {
                        String params = Go2Util.join(sign, "", null);
                        Go2Util.goTo(mContext, params, navigate_right_action, "", null);
                    }
                } else if (ConfigureUtils.getMainUI() == MainUI.drawerList && !mainModule.equals(sign)) {
                    Go2Util.goUserCenterActivity(mContext, sign);
                } else {
                    ((HomeEvent) mContext).rightClick();
                }
                break;
            case WEATHER_ICON_MID:
                // Weather taps are handled only in cloud mode: they retry while nothing has loaded
                // and open the "weather" target afterwards. In plain mode a tap does nothing.
                if (isCloudServicesWeather) {
                    if (!weatherIsLoad) {
                        getWeatherCloudInfo(data);
                    } else {
                        Go2Util.goTo(mContext, "", "weather", "", null);
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Searches only the root layout, so it works only after onCreateView has built layout_4.
     */
    protected View findViewById(int viewId) {
        return layout_4.findViewById(viewId);
    }
}

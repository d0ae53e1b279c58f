/*
 * Stores two lists of city names in shared preferences and fetches weather for a city over the
 * network, reporting results to a caller-supplied Handler instead of returning them. One
 * preferences file holds a single comma-separated string. The other uses each city name as a key
 * whose long value is the time of the last successful update, and getWeatherInfo reads that time
 * to decide whether its cached copy is still fresh. Downloaded responses are saved through
 * Util.save under a key equal to the weather URL built from the raw, unencoded city name, and
 * getWeatherInfo looks them up with that same key. Messages arrive asynchronously: what is SUCCESS
 * for cached data, NEW for freshly downloaded data and FAIL with a readable String for errors.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.WeatherBean;
import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.json.BaseJsonUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class WeatherProcessor {
    /**
     * Message code for weather read from the local cache (only getWeatherInfo sends it);
     * addAllCities, delCity and addCity also return it on success.
     */
    public static final int SUCCESS = 1;
    /**
     * Message code whose obj is always a user-facing String describing the error.
     */
    public static final int FAIL = 2;
    /**
     * Message code for freshly downloaded data; obj is a List<WeatherBean>, except in
     * getCloudWeather where it is a WeatherCloudBean.
     */
    public static final int NEW = 3;

    /**
     * In the "weather" file each key is a city name and its long value is the last update time in
     * milliseconds, 0 meaning never updated.
     */
    private SharedPreferences getPres() {
        return BaseApplication.getInstance()
                .getSharedPreferences("weather", Context.MODE_PRIVATE);
    }

    /**
     * This file only uses the single "cities" key, which holds the whole comma-separated list.
     */
    private SharedPreferences getCityPrefs() {
        return BaseApplication.getInstance().getSharedPreferences("citiyname",
                Context.MODE_PRIVATE);
    }

    /**
     * 获取保存的城市列表
     */
    public List<String> getAllCities() {
        List<String> cities = null;
        try {
            // Spaces are stripped before splitting, so "Beijing, Shanghai" becomes ["Beijing",
            // "Shanghai"]; a stored value with no comma yields a one-element list.
            String citieslist = getCityPrefs().getString("cities", "").replace(" ", "");
            if (citieslist.length() > 0) {

                if (citieslist.contains(",")) {
                    cities =new ArrayList<String>(
                            Arrays.asList(citieslist.split(",")));
                } else {
                    cities =new ArrayList<String>(
                            Arrays.asList(new String[] { citieslist }));
                }
            } else {
                // An absent or empty value gives an empty list, and any exception, such as a
                // non-String value stored under "cities", also gives an empty list, so callers
                // never receive null.
                cities = new ArrayList<String>();
            }
        } catch (Exception e) {
            cities = new ArrayList<String>();
        }
        return cities;
    }

    /**
     * 保存城市列表，成功返回 1，失败返回 0
     */
    public int addAllCities(String citiesName) {
        SharedPreferences cityChangePrefences = getCityPrefs();
        // Clearing the file first means the new string replaces the old list outright instead of
        // being merged with it.
        cityChangePrefences.edit().clear().commit();

        String citieslist = cityChangePrefences.getString("cities", "");
        System.out.println(citieslist);
        // citiesName is stored exactly as given; any spaces in it are only removed later when
        // getAllCities reads it back.
        if (cityChangePrefences.edit().putString("cities", citiesName).commit()) {
            return SUCCESS;

        } else {
            return 0;
        }
    }

    /**
     * 获取用户添加的城市名称
     */
    public List<String> getCustomerCities() {
        List<String> cities = null;
        try {
            SharedPreferences pres = getPres();
            // The key set comes from a Map, so the returned order is not the order in which cities
            // were added.
            cities = new ArrayList<String>(pres.getAll().keySet());
        } catch (Exception e) {
            cities = new ArrayList<String>();
        }
        return cities;
    }

    /**
     * 删除城市，成功返回 1，失败返回 0，只剩一个城市时返回 -1
     *
     * @param cityName
     */
    public int delCity(String cityName) {
        SharedPreferences pres = getPres();
        // Refuses when one or zero cities are stored: with only "X" present the method returns -1
        // and "X" is kept.
        if (pres.getAll().size() <= 1) {// 至少保留一个城市
            return -1;
        }
        if (pres.edit().remove(cityName).commit()) {
            return SUCCESS;

        } else {
            return 0;
        }
    }

    /**
     * 添加城市，成功返回 1，失败返回 0，已存在时返回 -1
     *
     * @param cityName
     */
    public int addCity(String cityName) {
        SharedPreferences pres = getPres();

        // A duplicate returns -1 and leaves the stored update time for that city untouched.
        if (pres.contains(cityName)) {
            return -1;
        }
        // Storing 0 as the update time makes getWeatherInfo treat the city as never updated and
        // request it immediately.
        if (pres.edit().putLong(cityName, 0).commit()) {
            return SUCCESS;

        } else {
            return 0;
        }
    }

    /**
     * 获取天气信息更新的时间
     *
     * @param cityName
     */
    public long getUpdateTime(String cityName) {
        // Returns 0 both for a city that was never added and for one that has never been updated.
        return getPres().getLong(cityName, 0);
    }

    /**
     * 设置天气更新时间
     *
     * @param cityName
     * @param time
     */
    public void setUpdateTime(String cityName, long time) {
        SharedPreferences pres = getPres();
        // Because the city name is the key, this also adds the city to the list if it was not
        // already present.
        pres.edit().putLong(cityName, time).commit();
    }

    /**
     * 请求天气接口
     *
     * @param mContext
     * @param cityName
     */
    public void getWeather(final Context mContext, final String cityName,
                           final Handler handler) {
        try {
            // The city name is percent-encoded for the request, but the cache key below is built
            // from the raw name.
            final String url = ConfigureUtils.getWeatherUrl(URLEncoder.encode(
                    cityName, "UTF-8"));


            DataRequestUtil mDataRequestUtil = DataRequestUtil
                    .getInstance(BaseApplication.getInstance());
            mDataRequestUtil.request(url,
                    new DataRequestUtil.SuccessResponseListener() {

                        @Override
                        public void successResponse(String response) {
                            try {

                                List<WeatherBean> weathers = BaseJsonUtil
                                        .getWeatherList(response);
                                // NEW is posted before saving, so the handler sees fresh data
                                // without waiting for the database write.
                                handler.obtainMessage(NEW, weathers)
                                        .sendToTarget();

                                // The key uses the unencoded name so that getWeatherInfo, which
                                // looks up by the raw-name URL, finds this response.
                                Util.save(Util.getFinalDb(),
                                        DBListBean.class, response,
                                        ConfigureUtils.getWeatherUrl(cityName));
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A parse failure sends FAIL with two resource strings joined by a
                                // full-width comma.
                                handler.obtainMessage(
                                        FAIL,
                                        Util.getString(R.string.no_get_weatherinfo)
                                                + "，"
                                                + Util.getString(R.string.try_again))
                                        .sendToTarget();

                            }
                        }
                    }, new DataRequestUtil.ErrorResponseListener() {

                        @Override
                        public void errorResponse(String error) {
                            // A network error sends FAIL with different wording from the
                            // parse-failure case, so the user can tell the two apart.
                            handler.obtainMessage(
                                    FAIL,
                                    Util.getString(R.string.net_breakdown)
                                            + "，"
                                            + Util.getString(R.string.try_later))
                                    .sendToTarget();

                        }
                    });

        } catch (Exception e) {
            // Exceptions raised while building the URL or starting the request are only printed;
            // the handler receives no message.
            e.printStackTrace();

        }

    }

    /**
     * 请求云服务天气接口
     *
     * @param mContext
     * @param cityName
     */
    private void getCloudWeather(final Context mContext, final String cityName,
                                 final Handler handler) {
        // Private; it is reached only through the two-argument getCloudWeather overload, which
        // passes Variable.CITY_NAME.
        try {
            final String url = ConfigureUtils.getWeatherCloudUrl(URLEncoder
                    .encode(cityName, "UTF-8"));


            DataRequestUtil mDataRequestUtil = DataRequestUtil
                    .getInstance(BaseApplication.getInstance());
            mDataRequestUtil.request(url,
                    new DataRequestUtil.SuccessResponseListener() {

                        @Override
                        public void successResponse(String response) {
                            try {

                                // Here the response parses into a single WeatherCloudBean, so a
                                // handler shared with getWeather must check the obj type of NEW
                                // messages.
                                WeatherCloudBean weathers = BaseJsonUtil
                                        .getWeatherCloudBean(response);
                                handler.obtainMessage(NEW, weathers)
                                        .sendToTarget();

                                // Cached under the cloud URL key, so getWeatherInfo, which reads
                                // the plain weather URL key, never finds this entry.
                                Util.save(Util.getFinalDb(),
                                        DBListBean.class, response,
                                        ConfigureUtils.getWeatherCloudUrl(cityName));
                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.obtainMessage(
                                        FAIL,
                                        Util.getString(R.string.no_get_weatherinfo)
                                                + "，"
                                                + Util.getString(R.string.try_again))
                                        .sendToTarget();

                            }
                        }
                    }, new DataRequestUtil.ErrorResponseListener() {

                        @Override
                        public void errorResponse(String error) {
                            handler.obtainMessage(
                                    FAIL,
                                    Util.getString(R.string.net_breakdown)
                                            + "，"
                                            + Util.getString(R.string.try_later))
                                    .sendToTarget();

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * 云服务返回
     *
     * @param mContext
     * @param cityName
     */
    public void getCloudServicesWeather(final Context mContext,
                                        final String cityName, final Handler handler) {
        try {
            // Requests the same URL and parses it the same way as the three-argument getWeather,
            // so NEW carries a List<WeatherBean>, not a cloud bean.
            final String url = ConfigureUtils.getWeatherUrl(URLEncoder.encode(
                    cityName, "UTF-8"));


            DataRequestUtil mDataRequestUtil = DataRequestUtil
                    .getInstance(BaseApplication.getInstance());
            mDataRequestUtil.request(url,
                    new DataRequestUtil.SuccessResponseListener() {

                        @Override
                        public void successResponse(String response) {
                            try {

                                List<WeatherBean> weathers = BaseJsonUtil
                                        .getWeatherList(response);
                                handler.obtainMessage(NEW, weathers)
                                        .sendToTarget();

                                Util.save(Util.getFinalDb(),
                                        DBListBean.class, response,
                                        ConfigureUtils.getWeatherUrl(cityName));
                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.obtainMessage(
                                        FAIL,
                                        Util.getString(R.string.no_get_weatherinfo)
                                                + "，"
                                                + Util.getString(R.string.try_again))
                                        .sendToTarget();

                            }
                        }
                    }, new DataRequestUtil.ErrorResponseListener() {

                        @Override
                        public void errorResponse(String error) {
                            handler.obtainMessage(
                                    FAIL,
                                    Util.getString(R.string.net_breakdown)
                                            + "，"
                                            + Util.getString(R.string.try_later))
                                    .sendToTarget();

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    /**
     * 先读取缓存的天气，超过一小时未更新再请求接口
     *
     * @param db
     * @param cityName
     * @param handler
     */
    public void getWeatherInfo(final FinalDb db, final String cityName,
                               final Handler handler) {
        // Read before any request starts, so the freshness decision below uses the time stored
        // before this call.
        final long updatetime = getUpdateTime(cityName);
        // This unencoded URL serves as both the cache key and the request address.
        final String url = ConfigureUtils.getWeatherUrl(cityName);
        try {
            // A cache hit posts SUCCESS immediately; a miss or a parse error posts nothing and
            // falls through to the freshness check.
            DBListBean bean = (DBListBean) Util.find(db, DBListBean.class, url);
            if (bean != null) {

                List<WeatherBean> weathers = BaseJsonUtil
                        .getWeatherList(bean.getData());
                handler.obtainMessage(SUCCESS, weathers).sendToTarget();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 超过一小时或从未更新时重新请求
        if (System.currentTimeMillis() - updatetime > 1000 * 60 * 60
                || updatetime == 0) {
            try {

                DataRequestUtil mDataRequestUtil = DataRequestUtil
                        .getInstance(BaseApplication.getInstance());
                mDataRequestUtil
                        .request(
                                url,
                                new DataRequestUtil.SuccessResponseListener() {

                                    @Override
                                    public void successResponse(String response) {
                                        try {
                                            // The time is stored before parsing, so calls made
                                            // within the next hour rely on the cache alone.
                                            setUpdateTime(cityName,
                                                    System.currentTimeMillis());
                                            List<WeatherBean> weathers = BaseJsonUtil
                                                    .getWeatherList(response);
                                            handler.obtainMessage(NEW, weathers)
                                                    .sendToTarget();

                                            // Saves through the db passed in, whereas the other
                                            // request methods save through Util.getFinalDb().
                                            Util.save(db, DBListBean.class,
                                                    response,
                                                    ConfigureUtils.getWeatherUrl(cityName));
                                        } catch (Exception e) {
                                            // Parse or save errors here are only printed; no FAIL
                                            // message is sent.
                                            e.printStackTrace();
                                        }

                                    }
                                },
                                new DataRequestUtil.ErrorResponseListener() {

                                    @Override
                                    public void errorResponse(String error) {
                                        // The handler may already have received SUCCESS with
                                        // cached data, so this FAIL can arrive after valid weather
                                        // was shown.
                                        handler.obtainMessage(
                                                FAIL,
                                                Util.getString(R.string.unable_get_weatherInfo)).sendToTarget();
                                    }
                                });

            } catch (Exception e) {
                e.printStackTrace();

            }
        }

    }

    /**
     * 请求当前城市的天气
     *
     * @param c
     * @param handler
     */
    public void getWeather(final Context c, final Handler handler) {
        // Uses whatever Variable.CITY_NAME holds at the moment of the call.
        getWeather(c, Variable.CITY_NAME, handler);
    }

    /**
     * 请求当前城市的云服务天气
     *
     * @param c
     * @param handler
     */
    public void getCloudWeather(final Context c, final Handler handler) {
        getCloudWeather(c, Variable.CITY_NAME, handler);
    }
}

/*
 * Shows the launch screen: it checks permissions, loads the configuration, clears the news
 * history, and fetches the module and app data. It then picks between a launch ad, the guide
 * screen and the main activity. Control passes through asynchronous callbacks in one chain:
 * initData, initConfigureDate, initADJump, getCusAppDataFromNet, getAppData, getAdDate,
 * displayWelcome, goDetail. A cached ad image may be shown while that chain still runs. The fields
 * api_loaded and cache_ad_over let whichever finishes second, the network chain or the cached ad's
 * countdown, call goDetail. Every exit path starts the next screen and calls finish.
 */
package com.zenbefen.android.factory.welcome;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bugtags.library.Bugtags;
import com.bugtags.library.BugtagsOptions;
import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.application.MainApplication;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.DBAppBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.NewsHistoryBean;
import com.zenbefen.android.factory.bean.YoudaoAdBean;
import com.zenbefen.android.factory.interfaces.AdDownLoadListener;
import com.zenbefen.android.factory.ui.views.WelcomeCircularProgress;
import com.zenbefen.android.factory.util.AppJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InitUtil;
import com.zenbefen.android.factory.util.LogUtil;
import com.zenbefen.android.factory.util.PermissionUtil;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.file.ClearCacheTask;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.file.WriteConfigures;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONObject;

public class WelcomeActivity extends FragmentActivity {
    private static final String TAG = "WelcomeActivity";
    /**
     * Always this activity; it is cast back to Activity when running code on the UI thread.
     */
    private Context mContext;

    /**
     * Drives the ad countdown. It is created in showAdImg, and it is cancelled and set to null
     * when the countdown ends, when a forced ad takes over, or in onDestroy.
     */
    private Timer mTimer;
    private RelativeLayout ad_layout;
    private RelativeLayout ad_jump_layout1;
    private LinearLayout ad_jump_layout2;
    private ImageView ad_img;
    private TextView ad_timer_tv2;
    private WelcomeCircularProgress ad_jump_progress1;
    private TextView ad_jump1;
    private TextView ad_jump2;
    private View ad_bottom_logo;

    /**
     * Height in pixels of the bottom logo strip, set once in initView.
     */
    private int height;
    /**
     * Set true when the user taps the ad, so a countdown that ends afterwards does not also
     * navigate. It is reset in onResume.
     */
    private boolean isFinishWelcome = false;
    /**
     * Taken from config "attrs/ad_style" and decides whether showAdImg shows the bottom logo.
     */
    private boolean isNewAdStyle = false;
    /**
     * "1" picks the numeric countdown (ad_jump_layout2); any other value picks the circular
     * progress (ad_jump_layout1).
     */
    private String appJumpStyle = "";

    /**
     * Database handle. It is assigned in initConfigureDate, so every method that uses it must run
     * after that point.
     */
    private FinalDb fdb;
    private DataRequestUtil mDataRequestUtil;
    private SharedPreferenceService mSharedPreferenceService;
    /**
     * Read from preferences in initData and sent unchanged as a query parameter of the app_api
     * request.
     */
    private String m_up_uniqueid;
    /**
     * Set true when the network chain reaches displayWelcome while the cached ad is still counting
     * down. The timer's end then calls goDetail.
     */
    private boolean api_loaded = false;
    /**
     * True unless a cached ad is on screen. It starts true, so with no cached image displayWelcome
     * navigates at once.
     */
    private boolean cache_ad_over = true;
    /**
     * When true, the skip control stays visible even if the display time is 0.
     */
    private boolean isShowJump = false;
    /**
     * Result of the last permission check in onRequestPermissionsResult; stays true only if every
     * permission was granted.
     */
    private boolean canInitApp = true;

    /**
     * Preference "AD_IMG" value shown from cache. It is nulled if loading fails, so displayWelcome
     * no longer treats a cached ad as present.
     */
    private String cache_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window flags are set before super.onCreate and setContentView, so the first layout
        // already draws under translucent system bars.
        setWindowTranslucent();
        super.onCreate(savedInstanceState);

        mContext = WelcomeActivity.this;
        setContentView(R.layout.welcome_layout);
        // View setup and the data chain start only once permissions are granted. Otherwise they
        // wait for onRequestPermissionsResult with request code 3.
        if (PermissionUtil.check(this)) {
            initView();
            initData();
        } else {
            PermissionUtil.getPermission(this, 3);
        }
    }

    @Override
    protected void onResume() {
        // Clears the tap flag when the activity comes back, so a countdown that is still running
        // can navigate again.
        isFinishWelcome = false;
        super.onResume();
    }

    private void initView() {
        ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        ad_img = (ImageView) findViewById(R.id.ad_img);
        ad_jump_layout1 = (RelativeLayout) findViewById(R.id.ad_jump_layout1);
        ad_jump_layout2 = (LinearLayout) findViewById(R.id.ad_jump_layout2);
        ad_jump_progress1 = (WelcomeCircularProgress) findViewById(R.id.ad_jump_progress1);
        ad_jump1 = (TextView) findViewById(R.id.ad_jump1);
        ad_jump2 = (TextView) findViewById(R.id.ad_jump2);
        ad_timer_tv2 = (TextView) findViewById(R.id.ad_timer_tv2);
        ad_bottom_logo = findViewById(R.id.ad_bottom_logo);
        // Called before Variable.WIDTH is read for the logo height.
        ScreenUtil.initScreenProperties(this);
        // Logo strip is 7/25 of the screen width, using integer division. For example, 1080 * 7 /
        // 25 = 7560 / 25 = 302 pixels.
        height = Variable.WIDTH * 7 / 25;
        RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) ad_bottom_logo.getLayoutParams();
        par.height = height;
        ad_bottom_logo.setLayoutParams(par);


        // Both skip controls go straight to goDetail, whichever countdown style is shown.
        ad_jump_layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetail();
            }
        });
        ad_jump_layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetail();
            }
        });
    }

    /**
     * Starts the chain. Nothing after this runs until ConfigureUtils.init reports back through
     * onFinish.
     */
    private void initData() {

        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        m_up_uniqueid = mSharedPreferenceService.get("m_up_uniqueid", "");

        ConfigureUtils.init(mContext, new ConfigureUtils.InItCallBack() {
            @Override
            public void onFinish(String error) {

                // An empty error string means the configuration loaded. initConfigureDate and the
                // Weibo SDK setup then run inside the callback, because both need the loaded
                // config values.
                if (TextUtils.isEmpty(error)) {
                    initConfigureDate();

                    /*
                    添加微博sdk
                    */
                    AuthInfo mSinaAuth = new AuthInfo(mContext, Variable.SINA_SUNSUMER_KEY,
                            Variable.SINA_REDIRECT_URL, "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo");
                    WbSdk.install(mContext, mSinaAuth);
                } else {
                    // If the configuration fails, the chain stops here. The only way out is the
                    // dialog's exit button, which finishes this activity.
                    CustomDialog dialog = new CustomDialog(mContext);
                    dialog.setTitle(Util.getString(R.string.config_error));
                    dialog.setMessage(error);
                    dialog.addButton(Util.getString(R.string.exit), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    /**
     * 清除新闻历史记录
     */
    public void ClearData() {
        // Passes no where-clause, so all NewsHistoryBean rows are targeted on every launch that
        // reaches initConfigureDate.
        fdb.deleteByWhere(NewsHistoryBean.class, null);
    }

    /**
     * fdb must be assigned before ClearData, which uses it. In debug mode the configuration files
     * are downloaded again first, and initADJump waits for that download to succeed.
     */
    protected void initConfigureDate() {
        InitUtil.init(mContext);
        initBugTags();
        fdb = Util.getFinalDb();
        ClearData();

        if (Variable.IS_MXU_DEBUG) {
            String configUrl = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "config_download", "");
            WriteConfigures.downloadConfigures(mContext, true, configUrl, new WriteConfigures.DownloadConfiguresListener() {
                @Override
                public void downloadsuccess() {
                    initADJump();
                }
            });
        } else {
            initADJump();
        }


    }

    private void initADJump() {
        // Runs on the UI thread whichever path got here, because the steps below set view text.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ad_jump1.setText(mContext.getResources().getString(R.string.jump));
                ad_jump2.setText(mContext.getResources().getString(R.string.jump));
                isNewAdStyle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/ad_style", "0"));
                appJumpStyle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/appJumpStyle", "0");
                // The cached ad is shown only when the guide will not be shown. The guide shows on
                // a first open with at least one guide picture, and getAdDate then skips the ad
                // and goes straight to the guide.
                if (!Variable.IS_FIRST_OPEN || ConfigureUtils.getGuidePicPath().size() == 0) {
                    displayCacheWelcome();
                }
                // Starts the network chain while the cached ad, if any, is still loading or
                // counting down.
                getCusAppDataFromNet();
            }
        });
    }

    /**
     * bugTags 异常日志打印工具
     */
    private void initBugTags() {
        // Turns on screenshot capture, location, crash logs, console logs and user steps. The URL
        // filter "(.*)" matches every network request.
        BugtagsOptions options = new BugtagsOptions.Builder().
                crashWithScreenshot(true).
                trackingLocation(true).//是否获取位置
                trackingCrashLog(true).//是否收集crash
                trackingConsoleLog(true).//是否收集console log
                trackingUserSteps(true).//是否收集用户操作步骤
                trackingNetworkURLFilter("(.*)").//自定义网络请求跟踪
                build();

        // The third argument is 1 in debug builds (Variable.IS_MXU_DEBUG) and 0 otherwise.
        Bugtags.start("YOUR_BUGTAGS_APP_KEY", MainApplication.getInstance(), Variable.IS_MXU_DEBUG ? 1 : 0, options);

    }

    protected void getAppData() {
        // Only the first stored row is read. The success path below deletes all rows before
        // saving, so it keeps at most one.
        List<DBAppBean> appDatas = fdb.findAll(DBAppBean.class);
        if (null != appDatas && appDatas.size() > 0) {
            DBAppBean bean = appDatas.get(0);
            if (bean != null && !TextUtils.isEmpty(bean.getData())) {
                String timeOut = mSharedPreferenceService.get("timeout", "");
                long nowtime = System.currentTimeMillis();
                long lasttime = ConvertUtils.toLong(bean.getSavetime());
                // Reuses stored data while its age in milliseconds is below the preference
                // "timeout" in seconds times 1000. For example, with a timeout of "600" and data
                // saved 300000 ms ago, 300000 < 600000, so the network is skipped. A timeout that
                // converts to 0 always fails this test for past save times.
                if (nowtime - lasttime < ConvertUtils.toInt(timeOut) * 1000) {//有效时间大于当前时间
                    ConfigureUtils.initAppData(bean.getData());
                    getAdDate();
                    return;
                }
            }
        }

        // The app_api request sends the stored unique ids from preferences, and the uuid from
        // config, as parameters.
        String uuid = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "uuid", "");
        String nav_up_uniqueid = mSharedPreferenceService.get("nav_uniqueid", "");
        String diy_up_uniqueid = mSharedPreferenceService.get("diy_up_uniqueid", "");
        String module_up_uniqueid = mSharedPreferenceService.get("module_up_uniqueid", "");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uuid", uuid);
        params.put("m_up_uniqueid", m_up_uniqueid);
        params.put("nav_up_uniqueid", nav_up_uniqueid);
        params.put("diy_up_uniqueid", diy_up_uniqueid);
        params.put("module_up_uniqueid", module_up_uniqueid);
        String app_api = ConfigureUtils.getUrl(ConfigureUtils.config_map, "app_api", params);

        LogUtil.d(app_api);
        // The 10000 passed here is the extra argument this call takes and the ad_api request does
        // not.
        mDataRequestUtil.request(app_api, 10000, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (ValidateHelper.isHogeValidData(mContext, result)) {
                    try {
                        JSONObject dObj = new JSONObject(result);
                        // The response is stored only when it has a valid "menus" object holding a
                        // "list". A parse failure is caught and ignored, and the response is still
                        // applied below.
                        String listStr = JsonUtil.parseJsonBykey(new JSONObject(JsonUtil.parseJsonBykey(dObj, "menus")), "list");
                        if (ValidateHelper.isHogeValidData(mContext, listStr, false)) {
                            DBAppBean dbAppBean = new DBAppBean();
                            dbAppBean.setData(result);
                            dbAppBean.setSavetime(""+System.currentTimeMillis());
                            // Deletes all rows before saving, which is what keeps the table at a
                            // single cached response.
                            fdb.deleteByWhere(DBAppBean.class, null);
                            fdb.save(dbAppBean);
                            LogUtil.d("保存init接口模块列表至数据库："+listStr);
                        }
                    } catch (Exception e) {
                    }

                    // Applied whether or not it was stored. If a release configuration URL is set,
                    // the ad step waits until those configures have been downloaded.
                    ConfigureUtils.initAppData(result);
                    if (!TextUtils.isEmpty(Variable.RELEASE_CONFIGURE_URL)) {
                        LogUtil.e("下载release正式包");
                        WriteConfigures.downloadConfigures(mContext, false, Variable.RELEASE_CONFIGURE_URL, new WriteConfigures.DownloadConfiguresListener() {
                            @Override
                            public void downloadsuccess() {
                                getAdDate();
                            }
                        });
                    } else {
                        getAdDate();
                    }
                } else {
                    // On invalid data, the last stored response is applied instead. If none
                    // exists, null is passed to initAppData.
                    String listjson = null;
                    List<DBAppBean> appDatas = fdb.findAll(DBAppBean.class);
                    if (null != appDatas && appDatas.size() > 0) {
                        DBAppBean bean = appDatas.get(0);
                        listjson = bean.getData();
                    }
                    //数据错误
                    ConfigureUtils.initAppData(listjson);
                    getAdDate();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String arg) {
                // On a request error, the same fallback applies: the stored response if one
                // exists, otherwise null.
                String listjson = null;
                List<DBAppBean> appDatas = fdb.findAll(DBAppBean.class);
                if (null != appDatas && appDatas.size() > 0) {
                    DBAppBean bean = appDatas.get(0);
                    listjson = bean.getData();
                }
                //请求出错
                ConfigureUtils.initAppData(listjson);
                getAdDate();
            }
        });
    }

    /**
     * 获取启动广告数据
     */
    private void getAdDate() {
        // The database and cache clears happen here, after the app data has been applied and
        // before any ad is requested.
        checkClear();

        // On a first open with guide pictures, the ad request is skipped and goDetail opens the
        // guide.
        if (Variable.IS_FIRST_OPEN && ConfigureUtils.getGuidePicPath().size() > 0) {
            goDetail();
        } else {
            String adUrl = ConfigureUtils.getUrl(ConfigureUtils.config_map, "ad_api");
            mDataRequestUtil.request(adUrl, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String result) {
                    // Once parseWelcomeAd signals onNext, displayWelcome is moved to the UI
                    // thread. A failed ad request also moves to displayWelcome, which then uses
                    // whatever ad state is already set.
                    AppJsonUtil.parseWelcomeAd(result, new AdDownLoadListener() {
                        @Override
                        public void onNext() {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    displayWelcome();
                                }
                            });

                        }
                    });
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String arg) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            displayWelcome();
                        }
                    });

                }
            });
        }
    }

    private void checkClear() {
        if (Variable.CLEAR_DB) {
            Util.clearDatabase();
        }
        if (Variable.CLEAR_CACHE) {
            new ClearCacheTask(mContext, false, null).execute();
        }
    }

    private void displayWelcome() {

        /**
         * 展示顺序一定是 有道广告->接口自定义广告->缓存
         */
        if (!TextUtils.isEmpty(cache_image) || !TextUtils.isEmpty(Variable.adimg) || (Variable.YD_AD_BEAN == null || Variable.YD_AD_BEAN.getLaunch() == null ||
                Variable.YD_AD_BEAN.getLaunch().size() <= 0 || TextUtils.isEmpty(((YoudaoAdBean.YouDaoeChildAdBean) Variable.YD_AD_BEAN.getLaunch().get(0)).getAd_id()))) {

            // The API ad replaces what is showing only when forceShowAdImage is true and its URL
            // differs from the cached one. Any running countdown is cancelled first, so the cached
            // ad's timer cannot navigate midway.
            if (!TextUtils.isEmpty(Variable.adimg) && ConvertUtils.toBoolean(Variable.forceShowAdImage) && !TextUtils.equals(cache_image, Variable.adimg)) {
                LogUtil.d("强制显示接口广告");
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                showCustomAdImg();
            } else if (cache_ad_over) {
                goDetail();
                LogUtil.d("接口数据请求完成，缓存显示完成");
            } else {
                // The cached ad is still counting; its MyTimerTask will call goDetail when it sees
                // api_loaded.
                api_loaded = true;
                LogUtil.d("接口数据请求完成，缓存显示未完成");
            }
        } else {
            LogUtil.d("显示有道广告");

        }

    }

    private void displayCacheWelcome() {
        /*******************广告缓存读取显示**********************/
        cache_image = mSharedPreferenceService.get("AD_IMG", "");
        if (!TextUtils.isEmpty(cache_image)) {
            // Marks a cached ad as in progress, so displayWelcome waits for it instead of
            // navigating.
            cache_ad_over = false;
            loadImage(cache_image, new ImageLoaderUtil.LoadingImageListener() {
                @Override
                public <T> void onResourceReady(T bm) {
                    showAdImg(true);
                    // The cached ad's click target comes from the preference "AD_BEAN", stored
                    // separately from the image URL.
                    CustomAdBean cache_adBean = JsonUtil.getJsonBean(SharedPreferenceService.getInstance(mContext).get("AD_BEAN", ""), CustomAdBean.class);
                    setAdLayoutClick(cache_adBean);
                }

                @Override
                public void onLoadFailed() {
                    // If the cached image fails to load, the cached-ad state is reset. If the
                    // network chain already finished and was waiting, this is the point that
                    // navigates.
                    cache_ad_over = true;
                    cache_image = null;
                    LogUtil.d("缓存显示失败");
                    if (api_loaded) {
                        goDetail();
                    }
                }
            });
        }
        /*******************广告缓存读取显示**********************/
    }

    protected void setAdLayoutClick(final CustomAdBean adBean) {
        if (adBean != null) {
            Util.customADStatistics(mContext, "1", adBean.getAd_outlink(), adBean.getAd_id(), adBean.getAd_title(), adBean.getImptracker());
            ad_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(adBean.getAd_outlink())) {
                        final String outlink = adBean.getAd_outlink();
                        isFinishWelcome = true;
                        Util.customADStatistics(mContext, "2", adBean.getAd_outlink(), adBean.getAd_id(), adBean.getAd_title(), adBean.getClktracker());

                        Bundle bundle = null;
                        if (outlink.contains("http://") || outlink.contains("https://")) {
                            bundle = new Bundle();
                            bundle.putSerializable("serializable_bean", adBean);
                        }
                        isFinishWelcome = true;

                        Intent intent = new Intent(mContext, ConfigureUtils.getMainActivity());
                        startActivity(intent);
                        Go2Util.goTo(mContext, "", outlink, "", bundle);

                        finish();
                        overridePendingTransition(R.anim.anim_welcome_in, R.anim.anim_welcome_out);
                    }
                }
            });
        }
    }

    /**
     * Shows the API ad with Variable.adBean as its click target. If it fails to load, the app
     * moves straight on rather than waiting.
     */
    protected void showCustomAdImg() {
        loadImage(Variable.adimg, new ImageLoaderUtil.LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T bm) {
                showAdImg(false);
                setAdLayoutClick(Variable.adBean);
            }

            @Override
            public void onLoadFailed() {
                goDetail();
            }
        });
    }


    /**
     * An empty URL fails at once. Any URL containing "gif" is saved under Variable.FILE_PATH as
     * the MD5 of the URL plus ".gif". An existing file is reused, otherwise the file is
     * downloaded. Other URLs go through ImageLoaderUtil, sized to the screen. The caller's
     * listener always receives null as the resource.
     */
    private void loadImage(String ad_url, final ImageLoaderUtil.LoadingImageListener mLoadingImageListener) {
        if (TextUtils.isEmpty(ad_url)) {
            mLoadingImageListener.onLoadFailed();
        } else {
            LogUtil.d("广告图地址：" + ad_url);
            // The endsWith check is also covered by contains, so any "gif" in the URL takes the
            // file path.
            if (ad_url.endsWith(".gif") || ad_url.contains("gif")) {
                String fileName = Util.md5(ad_url) + ".gif";
                File adFile = new File(Variable.FILE_PATH, fileName);
                if (adFile.exists()) {
                    ImageLoaderUtil.loadingImg(mContext, adFile, ad_img, R.drawable.transparent_pic);
                    if(mLoadingImageListener !=null){
                        mLoadingImageListener.onResourceReady(null);
                    }
                } else {
                    mDataRequestUtil.downLoad(ad_url, Variable.FILE_PATH, fileName, new DataRequestUtil.FileResponseListener() {
                        @Override
                        public void successResponse(File file) {
                            ImageLoaderUtil.loadingImg(mContext, file, ad_img, R.drawable.transparent_pic);
                            if(mLoadingImageListener !=null){
                                mLoadingImageListener.onResourceReady(null);
                            }
                        }
                    }, new DataRequestUtil.ErrorResponseListener() {
                        @Override
                        public void errorResponse(String arg) {
                            if(mLoadingImageListener !=null){
                                mLoadingImageListener.onLoadFailed();
                            }
                        }
                    }, null);
                }
            } else {
                ImageLoaderUtil.loadingImg(mContext, ad_url, ad_img, R.drawable.transparent_pic, new ImageLoaderUtil.LoadingImageListener() {
                    @Override
                    public <T> void onResourceReady(T bm) {
                        if(mLoadingImageListener !=null){
                            mLoadingImageListener.onResourceReady(null);
                        }
                    }

                    @Override
                    public void onLoadFailed() {
                        if(mLoadingImageListener !=null){
                            mLoadingImageListener.onLoadFailed();
                        }
                    }
                }, Variable.WIDTH, Variable.HEIGHT);
            }
        }
    }

    /**
     * Time comes from preferences for a cached ad and from Variable for an API ad. It is in
     * seconds, with the fallback argument 3 for the conversion.
     */
    private void showAdImg(boolean isCache) {
        Util.setVisibility(ad_layout, View.VISIBLE);
        if (isCache) {
            isShowJump = ConvertUtils.toBoolean(mSharedPreferenceService.get("AD_ISOVER", ""));
        } else {
            isShowJump = ConvertUtils.toBoolean(Variable.is_over);
        }

        int displayTime = ConvertUtils.toInt(isCache ? mSharedPreferenceService.get("AD_TIME", "3") : Variable.adtime, 3);
        // 大于1000时视为毫秒，换算成秒
        if (displayTime > 1000) {
            displayTime = displayTime / 1000;
        }
        mTimer = new Timer();

        if (TextUtils.equals("1", appJumpStyle)) {//倒计时样式
            ThemeUtil.setTextFont(mContext, ad_jump2);
            // The skip control is hidden only when skipping is not allowed and the time is 0. In
            // that case the countdown ends on its first tick.
            Util.setVisibility(ad_jump_layout2, isShowJump ? View.VISIBLE : displayTime == 0 ? View.GONE : View.VISIBLE);
            // The numeric style ticks once a second after a one-second delay, so a display time of
            // 3 shows 3, 2, 1 and ends at about 3 seconds.
            mTimer.schedule(new MyTimerTask(displayTime, isCache), 1000, 1000);
        } else {
            ThemeUtil.setTextFont(mContext, ad_jump1);
            Util.setVisibility(ad_jump_layout1, isShowJump ? View.VISIBLE : displayTime == 0 ? View.GONE : View.VISIBLE);
            int progressColor = ConfigureUtils.getMultiColorByMain(ConfigureUtils.config_map, ConfigureUtils.config_map, "uploadProgressColor", "attrs/colorScheme", "");
            ad_jump_progress1.setProgress(0);
            // The progress style ticks every 10 ms and adds 10 each tick toward displayTime *
            // 1000. For example, 3 seconds gives 3000, which is about 300 ticks.
            ad_jump_progress1.setMaxProgress(displayTime * 1000);
            ad_jump_progress1.setProgressColor(progressColor);
            ad_jump_progress1.setBacgroundColor(0x90000000);
            mTimer.schedule(new MyTimerTask(displayTime, isCache), 0, 10);
        }

        Util.setVisibility(ad_bottom_logo, isNewAdStyle ? View.VISIBLE : View.GONE);
    }

    private void goDetail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first open goes to the "Guide" detail screen; every later open goes to the
                // main activity.
                if (Variable.IS_FIRST_OPEN) {
                    Go2Util.startDetailActivity(mContext, "", "Guide", null, null);
                    finish();
                } else {
                    go2Main();
                }
            }
        });
    }

    private void go2Main() {
        try {

            // The main activity starts before the push target is opened, so a push screen sits on
            // top of it. The status bar is restored before finish, and any exception is only
            // logged.
            Intent intent = new Intent();
            intent.setClass(mContext, ConfigureUtils.getMainActivity());
            startActivity(intent);
            initPushData();
            overridePendingTransition(R.anim.anim_welcome_in, R.anim.anim_welcome_out);
            showStausBar();
            finish();
        } catch (Exception e) {
            LogUtil.e("" + e);
        }
    }

    private void initPushData() {
        // Push launches carry a bundle under "extra" with "ispush" set. Its "sign" module id, its
        // optional "id" argument and its "outLink" build the destination.
        Bundle bundle = getIntent().getBundleExtra("extra");

        if (bundle != null && bundle.getBoolean("ispush", false)) {
            String module_id = bundle.getString("sign");
            String id = bundle.getString("id");
            String outlink = bundle.getString("outLink");
            Map<String, String> args = null;
            if (!TextUtils.isEmpty(id)) {
                args = new HashMap<String, String>();
                args.put("id", id);
            }
            Go2Util.goTo(this, Go2Util.join(module_id, "", args), outlink, "", bundle);
        }
    }
    //权限请求回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 3 is the one used in onCreate and by the dialog's retry. Any result other
        // than 0, the value of PERMISSION_GRANTED, counts as refused.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.i("grantResults"+grantResults.toString());
        if (requestCode == 3) {
            canInitApp = true;

            for (Integer grant : grantResults) {
                if (grant != 0) {
                    canInitApp = false;
                    break;
                }
            }
            if (canInitApp) {
                initView();
                initData();
            } else {
                // The user either grants again, which repeats request 3, or the app is restarted
                // through Util.restartApplication.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(Util.getString(R.string.app_tip));
                builder.setMessage(Util.getString(R.string.permission_welcome));
                builder.setPositiveButton(Util.getString(R.string.app_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PermissionUtil.getPermission((Activity) mContext, 3);
                    }
                });
                builder.setNegativeButton(Util.getString(R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Util.restartApplication(mContext,false);
                    }
                });
                builder.create().show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key check has an empty body and super is not called. So every key press returns
        // false without running Activity's default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no timer thread navigates after destruction. It also cancels
        // pending requests tagged with this activity and clears the image cache.
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mDataRequestUtil != null) {
            mDataRequestUtil.cancel(this);
        }
        ImageLoaderUtil.clearImageCache(mContext);
    }

    /**
     * 获取全局的自定义列表模块
     *
     */
    private void getCusAppDataFromNet() {
        // Without module customization, the chain goes straight to getAppData. Otherwise custom
        // modules are loaded first, and every branch still ends in getAppData.
        if (!ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/hasModuleCustomization", ""))) {
            getAppData();
        } else {
            // The version code, version name and debug flag are appended to the URL. That full URL
            // is also the key under which the response is stored in DBListBean.
            final String cusUrl = ConfigureUtils.getUrl(ConfigureUtils.config_map, "baseset/app_module_customization") + "&version_code=" + String.valueOf(Util.getVersionCode(this)) + "&version=" + Util.getVersionName(this) + "&debug=" + Util.getDebug();
            mDataRequestUtil.request(cusUrl, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String arg) {
                    if (ValidateHelper.isValidData(mContext, arg)) {
                        Util.save(fdb, DBListBean.class, arg, cusUrl);
                        initCusData(arg);
                    } else {
                        getAppData();
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String arg) {
                    // On a request error, the response last stored under the same URL is used. If
                    // none exists, the chain continues without custom modules.
                    DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, cusUrl);
                    if (bean != null && !TextUtils.isEmpty(bean.getData())) {
                        initCusData(bean.getData());
                    } else {
                        getAppData();
                    }
                }
            });
        }
    }

    protected void initCusData(String result) {
        JsonUtil.parseFixedModuleIcon(result);
        Variable.mCusAppList = AppJsonUtil.getCustomModuleList(result);
        LogUtil.d("Variable.mCusAppList:" + (Variable.mCusAppList == null ? "null" : Variable.mCusAppList.size()));
        // The map is rebuilt from the new list, keyed by module_id.
        Variable.mCusAppMap.clear();
        for (ModuleBean bean : Variable.mCusAppList) {
            Variable.mCusAppMap.put(bean.getModule_id(), bean);
        }
        getAppData();
    }

    private void showStausBar() {

        ((Activity) mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);

        WindowManager.LayoutParams attrs = ((Activity) mContext).getWindow()
                .getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((Activity) mContext).getWindow().setAttributes(attrs);
        ((Activity) mContext).getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

    }

    /**
     * 设置沉浸式状态栏
     */
    private void setWindowTranslucent() {
        // Translucent status and navigation flags need API 19 or higher; on older devices the
        // window is left unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Counts down the ad on the timer thread and posts each UI change to the UI thread. When the
     * count is used up, it cancels the timer and decides whether to navigate.
     */
    class MyTimerTask extends TimerTask {
        private int displayTime;
        private boolean isCache;

        public MyTimerTask(int displayTime, boolean isCache) {
            this.displayTime = displayTime;
            this.isCache = isCache;
            // The numeric label is set to the full time at construction; the first tick then
            // lowers it.
            ad_timer_tv2.setText(ConvertUtils.toString(displayTime));
        }

        @Override
        public void run() {
            if (TextUtils.equals("1", appJumpStyle)) {
                // The count stops at 1 rather than 0. The tick that finds 1 falls through to
                // finish, so 0 is never shown.
                if (displayTime > 1) {
                    displayTime -= 1;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ad_timer_tv2.setText(ConvertUtils.toString(displayTime));
                        }
                    });
                    return;
                }
            } else {
                // Reads the progress on the timer thread while increments are posted to the UI
                // thread. The end is reached once the applied progress reaches displayTime * 1000.
                if (ad_jump_progress1.getProgress() < (displayTime * 1000)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ad_jump_progress1.setProgress(ad_jump_progress1.getProgress() + 10);
                        }
                    });
                    return;
                }
            }

            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            // No navigation happens if the ad was tapped. For a cached ad, the app waits for the
            // network chain if it has not arrived. For an API ad, the chain is already done, so
            // the app navigates directly.
            if (!isFinishWelcome) {
                if (isCache) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (api_loaded) {
                                LogUtil.d("不强制显示，缓存显示完成进入详情");
                                goDetail();
                            } else {
                                LogUtil.d("接口请求未完成，缓存已经完成");
                                cache_ad_over = true;
                            }
                        }
                    });
                } else {
                    LogUtil.d("强制显示，接口数据显示完成进入详情");
                    goDetail();
                }
            }

        }

    }

}

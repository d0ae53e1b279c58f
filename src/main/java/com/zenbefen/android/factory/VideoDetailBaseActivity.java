/*
 * Shows one video news item: a video player on top, an HTML article in a WebView below, and a
 * bottom bar for comments, sharing and favourites. onCreate runs getBundleData, initModuleData,
 * initView, getHtmlUrl, initVideoView and setFooterLayout in that order, then posts loadData.
 * loadData takes the detail JSON from a fresh database row or from the network and hands it to
 * showDataToView. That method parses it into bean and obj, sets up the player and the download
 * state, and has inflateData fill the asset template's {##key##} placeholders before loading it.
 * Subclasses supply the template, the layout and their own views, and can react to related news
 * and favourite changes.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.ADJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.DetailJsonUtil;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.FontPopWindow;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LogUtil;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.NewDetailsPreference;
import com.zenbefen.android.factory.util.NewsDetailJSCallback;
import com.zenbefen.android.factory.util.NewsDetailUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.VideoDownloadIcon;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.IShare;
import com.zenbefen.android.factory.utils.share.QQ;
import com.zenbefen.android.factory.utils.share.QQZone;
import com.zenbefen.android.factory.utils.share.ShareUtils;
import com.zenbefen.android.factory.utils.share.SinaWeibo;
import com.zenbefen.android.factory.utils.share.WeiXin;
import com.zenbefen.android.factory.utils.share.WeiXinMoments;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.VideoServer;
import com.zenbefen.android.factory.videocache.util.DataChanger;
import com.zenbefen.android.factory.videocache.util.DownLoadUtil;
import com.zenbefen.android.factory.videocache.util.DownloadInfo;
import com.zenbefen.android.factory.videocache.util.DownloadManager;
import com.zenbefen.android.factory.videocache.util.Watcher;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.factory.views.NewsDetailCommentDanmakuView;
import com.zenbefen.android.factory.widget.CustomToast;
import com.lidroid.xutils.http.HttpHandler;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class VideoDetailBaseActivity extends BaseSimpleActivity implements VideoPlayListener {
    /**
     * Menu id that setFooterLayout passes to actionBar.addMenu for the "more" icon.
     */
    private final int MENU_6 = 6;
    private String sign_draft;

    /**
     * Created in setView through VideoPlayer.createVideoPlayer; initVideoView falls back to the
     * standard player only if it is still null.
     */
    protected VideoPlayerBase mVideoViewLayout;
    protected ImageView video_more, news_wabao_img;
    protected VideoDownloadIcon video_download;
    protected RelativeLayout video_layout;
    private RelativeLayout video_container;
    /**
     * Base URL for loadDataWithBaseURL, so relative references inside the template resolve against
     * the app's assets folder.
     */
    private String LOCAL_PATH = "file:///android_asset/";
    /**
     * Video area height as a fraction of Variable.WIDTH; for example, width 1080 with 0.75 gives a
     * 810 px tall player.
     */
    private float heightWidthRatio;
    /**
     * Raw detail JSON; for an array response it is the first element. getMatchData reads
     * placeholder values from it, and showDataToView reads the "ad" object from it.
     */
    private JSONObject obj;
    protected WebView mWebView;
    //comment count
    private String isCloudCollection;
    protected NewsDetailBottomBaseView detailBottomView;
    protected View mEmptySpace;
    private int commentCountStyle;
    /**
     * Cache lifetime in seconds for a stored detail response; 0 makes loadData always go to the
     * network.
     */
    private int textDetailsDatabaseCacheTime;
    // header operate
    private NewsDetailUtil mNewsDetailUtil;
    private String daftDigg;
    // vod
    private boolean isGoAboutNews;
    private Handler handler = new Handler();
    /**
     * Outlink path passed to every share screen opened from here.
     */
    private String hgOutlink = "vod/VideoDetail";

    private View convertView;
    private IShare iShare = null;
    private String isAutoPlay;
    /**
     * Holds the template text read from assets, which martch then rewrites in place into the final
     * page HTML; it is an HTML string, not a URL.
     */
    private String htmlUrl = "";
    /**
     * True from the time a detail with a treasure image is shown until that icon is tapped; it
     * gates the reveal in dispatchTouchEvent.
     */
    private boolean isShowWabao = false;
    /**
     * Random scroll threshold in page content units, set after the page loads; with a content
     * height of 3000 it falls in [0, 1500).
     */
    private int radomY;
    private DownloadManager downloadmanager;
    private int x, y;
    private boolean needVideoDownload;//是否需要缓存
    protected String currentVideoUrl; //current video's url

    /**
     * Position of id_2 inside items; left2Right and right2Left move it by one before opening the
     * neighbour item.
     */
    private int currentIndex = 0;
    /**
     * Number of entries in items; it stays 0 when no list was passed, which blocks right2Left.
     */
    private int size;
    private ArrayList items;
    private VideoServer server;
    private DownloadInfo videoDownloadInfo; // the main video's finished download, for loadVideoUrl
    // pop
    private FontPopWindow fontPop;
    private String id_2;
    private PlayBean playBean;
    private AdBaseBean adBaseBean;
    private NewsDetailBean bean;
    private String daftKeywordsSearch;
    // news detail header view
    protected ImageView video_play_img, video_img, video_back;
    /**
     * WebView scroll offset. It is read from NewDetailsPreference per id, where -1 means nothing
     * is stored, and is saved again in onPause.
     */
    private int mCurrentPoint;
    private boolean isNight;
    //xc自定义弹幕
    private NewsDetailCommentDanmakuView danmakuView;
    /**
     * Last comment list loaded, kept so danmuAction can refill the danmaku view when the user
     * switches it back on.
     */
    private ArrayList<CommentBean> comment_list = new ArrayList<>();

    protected abstract String getTemplate();

    protected abstract int getResId();

    protected abstract void initSingleView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because later steps and the delayed loadData use id_2 and items.
        getBundleData();
        actionBar.setVisibility(View.GONE);
        // Inflated with a null parent, so the root's layout params come from setContentView.
        convertView = getLayoutInflater().inflate(getResId(), null);
        setContentView(convertView);
        // Must precede initView: setView sizes the video area with heightWidthRatio and shows the
        // download icon from needVideoDownload.
        initModuleData();
        initView();
        // Runs after initView because it calls mNewsDetailUtil, which setView creates.
        getHtmlUrl();
        // Runs after setView so the listeners attach to the player that setView has already added
        // to the container.
        initVideoView();
        setFooterLayout();
        // The first load is posted 200 ms later; onDestroy drops it through
        // removeCallbacksAndMessages if the screen closes first.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                loadData(id_2);
            }
        }, 200);
        /** 注册更新下载状态回调 */
        DataChanger.getInstance().addObserver(watcher);
        EventUtil.getInstance().register(this);
    }

    /***
     * 获取上个界面带过来的参数信息
     */
    private void getBundleData() {
        // bundle is the incoming extras held by the base class.
        id_2 = bundle.getString("id");
        items = bundle.getParcelableArrayList("list");
        sign_draft = bundle.getString("sign_of_draft");
        // Finds the opened item in the list. If several entries share the id, the last one wins;
        // if none match, currentIndex stays 0. Every element must be a NewsBean.
        if (items != null && items.size() > 0) {
            size = items.size();
            NewsBean bean;
            for (int i = 0; i < size; i++) {
                bean = (NewsBean) items.get(i);
                if (bean.getId().equals(id_2))
                    currentIndex = i;
            }

        }
    }

    /***
     * 初始化模板配置字段
     */
    private void initModuleData() {
        // Global switches come from ConfigureUtils.config_map, while the autoplay flag below comes
        // from this module's own module_data.
        commentCountStyle = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "comment_count_style", 0);
        textDetailsDatabaseCacheTime = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "textDetailsDatabaseCacheTime", 0);

        // "1" starts playback once the page has finished loading; "0" makes showDataToView load a
        // cover image instead.
        isAutoPlay = ConfigureUtils.getMultiValue(module_data, "attrs/newsVodAutoPlay","0");
        isCloudCollection = ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/cloudCollection","0");//是否开启用户中心的收藏功能
        // Falls back to 0.75 both when the value is empty and when it does not parse; "0.5625"
        // gives 0.5625, "abc" gives 0.75.
        String heightWidthRatioStr = ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/heightWidthRatio","0.75");//尺寸比例
        if (!TextUtils.isEmpty(heightWidthRatioStr)) {
            try {
                heightWidthRatio = Float.parseFloat(heightWidthRatioStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                heightWidthRatio = 0.75f;
            }
        }else{
            heightWidthRatio = 0.75f;
        }
        // Caching is on only when the configured number is exactly 1.
        needVideoDownload = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/newsDetailVideoCache", 0) == 1;
        daftKeywordsSearch = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/daftKeywordsSearch", "0");
        daftDigg = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/daftDigg", "0");
    }


    @Override
    protected void initActionBarColor() {
        // isNight stays false until setView reads the stored style, so any earlier call takes the
        // day colours from the base class.
        if (isNight) {
            actionBar.setBackgroundColor(mNewsDetailUtil.night_bg_color);
            actionBar.setDividerColor(mNewsDetailUtil.night_line_color);
        } else {
            super.initActionBarColor();
        }
    }


    private void initView() {
        initBaseViews();
        initSingleView();
        setView();
    }

    protected void setView() {
        // The danmaku view and the bottom bar listener are wired before mNewsDetailUtil exists, so
        // neither may use it here.
        initDanmaku();
        detailBottomView.setCallBackListener(footerListener);
        Util.setVisibility(video_more, View.GONE);
        // NewsDetailUtil shares this WebView and handler, and drives the page's day/night, font,
        // image and comment scripts.
        mNewsDetailUtil = new NewsDetailUtil(mContext, mWebView, handler, needVideoDownload);
        mNewsDetailUtil.setDraftDigg(daftDigg);
        // Reads the saved day/night choice from fdb; listener receives the font, favourite and
        // style callbacks.
        isNight = mNewsDetailUtil.getStyle(fdb,false,listener);

        mWebView.getSettings().setDefaultTextEncodingName("utf-8");// 设置默认编码
        mWebView.getSettings().setJavaScriptEnabled(true);// 设置支持javaScript脚本
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Exposes MyJavaScriptInterface to the page's scripts as the global object "news".
        mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "news");// 设置js监听

        // Portrait video area: full width, height scaled by heightWidthRatio; updatePortraitVideo
        // restores the same size.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio));
        video_layout.setLayoutParams(lp);
        actionBar.setVisibility(View.GONE);

        video_container = (RelativeLayout) findViewById(R.id.video_container);
        mVideoViewLayout = VideoPlayer.createVideoPlayer(mContext);
        // The player gets the same width and height as the video area, so the two stay aligned.
        mVideoViewLayout.setVideoLayoutBaseData(sign, module_data, Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio), Variable.WIDTH)
                .setHasFixedActionBar(true).setAutoRoate(true);
        // The player starts in portrait layout; onConfigurationChanged switches it later.
        mVideoViewLayout.onOrientationPortrait();
        video_container.addView(mVideoViewLayout);

        if (needVideoDownload) {
            Util.setVisibility(video_download, View.VISIBLE);
        }
        setListeners();
    }

    private void initVideoView() {

        if (mVideoViewLayout == null) {
            mVideoViewLayout = VideoPlayer.getStandardPlayer(mContext);
        }
        mVideoViewLayout.setOnVideoPlayListener(this);

        // Auto-advance runs only when vodPlayAutoNext is "1". It first leaves full screen, or
        // hides the player in portrait, then opens the next item unless this is the last one.
        mVideoViewLayout.setOnCompletionListener(new OnCompletionListener() {

            @Override
            public void onComplement() {
                if (module_data != null && ConfigureUtils.getMultiValue(module_data, "attrs/vodPlayAutoNext", "").equals("1")) {
                    if (mVideoViewLayout.isFull()) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        Util.setVisibility(mVideoViewLayout, View.GONE);
                    }
                    if (currentIndex != size - 1) {
                        // right2Left also checks moduleDetailSlide, so auto-advance moves on only
                        // when sliding is enabled as well.
                        right2Left();
                    }

                }
            }
        });
    }

    /**
     * set footer layout
     */
    private void setFooterLayout() {

        // Right padding of 8 dip keeps the icon off the edge of the action bar.
        ImageView img = new ImageView(mContext);
        img.setPadding(0, 0, Util.toDip(8), 0);
        ThemeUtil.setImageResource(mContext, img, R.drawable.content_6_more_2x);
        actionBar.addMenu(MENU_6, img, false);

    }

    private void setListeners() {
        video_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        video_more.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        news_wabao_img.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Needs bean, which is set by the time the icon appears, because only
                // showDataToView makes the icon visible.
                String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/get_treasure") + "&id=" + bean.getTreasure_id();
                mNewsDetailUtil.getWabaoData(url);
                // Clearing the flag stops dispatchTouchEvent from showing the icon again after it
                // has been used.
                isShowWabao = false;
                Util.setVisibility(news_wabao_img, View.GONE);
            }
        });

        // Retry after a failed load: reloads the same id and shows the progress view over the
        // WebView.
        mLoadingFailureLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadData(id_2);
                showProgressView(true, mWebView);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Night styling is applied only once the page has finished loading, and the
                // loading cover is hidden 300 ms after changeNight.
                if (isNight) {
                    mNewsDetailUtil.changeNight();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Util.setVisibility(mRequestLayout, View.GONE);
                        }
                    }, 300);
                } else {
                    Util.setVisibility(mRequestLayout, View.GONE);
                }

                // Font size, related news, hot comments and image loading all start here, so they
                // run against a fully loaded page.
                fontSize = mNewsDetailUtil.getTextSize(fdb, listener);
                mNewsDetailUtil.startLoadImage();
                mNewsDetailUtil.getAboutNews(bean, new NewsDetailUtil.AboutNewsCallBack() {

                    @Override
                    public void aboutNews(String t) {
                        ArrayList<NewsDetailBean> aboutNews = new ArrayList<>();
                        aboutNews.addAll(JsonUtil.getJsonList(t, NewsDetailBean.class));
                        handlerAboutNews(aboutNews);
                    }
                });

                mNewsDetailUtil.getHotCommentList(id_2, bean);

                // Autoplay waits until the page has loaded, and by then showDataToView has built
                // playBean.
                if (TextUtils.equals("1", isAutoPlay)) {
                    playVideo();
                }
            }
        });

        video_play_img.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                playVideo();
            }
        });


        video_download.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Does nothing until the detail has loaded.
                if (bean == null) {
                    return;
                }
                // Folder = download root + md5 of the video URL + "/", so the same URL always maps
                // to the same folder; loadVideoUrl later appends the playlist file name to this
                // path.
                String target = DownLoadUtil.getPath() + Util.md5(bean.getVideo_url()) + "/";
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setDownloadUrl(bean.getVideo_url());
                downloadInfo.setAutoRename(true);
                downloadInfo.setAutoResume(true);
                downloadInfo.setFileName(bean.getTitle());
                downloadInfo.setFileSavePath(target);
                // id_2 must be a numeric string here.
                downloadInfo.setVideo_id(Integer.parseInt(id_2));
                downloadInfo.setIndexpic(bean.getIndexpic());
                downloadInfo.setIs_audio(bean.getIs_audio());
                downloadInfo.setCreate_time("" + System.currentTimeMillis());
                // If the duration text is not a number, the download keeps DownloadInfo's own
                // default duration.
                try {
                    downloadInfo.setDuration(Long.parseLong(bean.getDuration()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                mNewsDetailUtil.downloadVideo(downloadInfo);
            }
        });

    }

    /**
     * Hook for subclasses; related news arrive here as NewsDetailBean items parsed from the
     * response.
     */
    protected void handlerAboutNews(ArrayList<NewsDetailBean> aboutNews) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i("ivy", "onSaveInstanceState-->" + outState);
        // Reads the scroll offset stored for this id and applies it to the WebView.
        mCurrentPoint = NewDetailsPreference.getNewDetailPos(id_2);
        if (mCurrentPoint != -1) {
            mWebView.setScrollY(mCurrentPoint);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("ivy", "onResume==");
        // Loaded before the data arrives, so showDataToView can restore the last read position.
        mCurrentPoint = NewDetailsPreference.getNewDetailPos(id_2);
        if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
            checkFavor();
        } else {
            // Local mode: the callback queries fdb for a "video" favourite with this id and passes
            // the result to the subclass hook.
            FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {

                @Override
                public void isFavorite() {
                    if (FavoriteUtil.isFavor(fdb, id_2, "video")) {
                        isFavor = true;
                    } else {
                        isFavor = false;
                    }
                    handlerFavoriteAction(isFavor);
                }
            });
        }

        // On the first resume bean is still null, because loadData is posted with a delay;
        // showDataToView asks for the count again once bean exists.
        mNewsDetailUtil.getCommentCount(bean, id_2, new NewsDetailUtil.ICommentCountListener() {

            @Override
            public void onNext(int count) {
                detailBottomView.setCommentNum(count + "");
            }
        });

        if (mVideoViewLayout != null) {
            mVideoViewLayout.onResume();
        }
        // After a related item opened through the page, the stored style is re-read with the web
        // flag set, so the page restyles if the mode changed elsewhere.
        if (isGoAboutNews) {
            mNewsDetailUtil.getStyle(fdb,true,listener);
            isGoAboutNews = false;
        }

        getCommentList();
    }

    /**
     * Asks the server whether this video is a favourite; on error isFavor keeps its previous value
     * and the hook is not called.
     */
    private void checkFavor(){
        FavorBean favorBean = new FavorBean();
        favorBean.setContent_id(id_2);
        favorBean.setMod_uniqueid("video");
        FavoriteUtil.queryNetFavor(mContext, sign, favorBean, new FavoriteUtil.FavorListener() {
            @Override
            public void success(String response) {
                if(ConvertUtils.toBoolean(response)){
                    isFavor = true;
                }else{
                    isFavor = false;
                }
                handlerFavoriteAction(isFavor);
            }

            @Override
            public void error() {

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onPause();
        }
        // Stores the scroll offset per id, so reopening the same item returns to where the reader
        // stopped.
        mCurrentPoint = mWebView.getScrollY();
        NewDetailsPreference.addNewsDetailPos(id_2, mCurrentPoint);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onDestroy();
        }
        if (server != null) {
            // The local server exists only if a downloaded video was played through loadVideoUrl.
            server.stop();
        }
        LogUtil.log("video_cache", "onDestroy");
        mNewsDetailUtil.clearVariable();

        EventUtil.getInstance().unregister(this);
        if (handler != null) {
            // Cancels pending runnables such as the delayed loadData and the treasure check in
            // inflateData, so they cannot touch a destroyed screen.
            handler.removeCallbacksAndMessages(null);
        }
        if (watcher != null) {
            DataChanger.getInstance().deleteObserver(watcher);
        }
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);

        // Events are matched against this screen's sign, so events meant for other modules are
        // ignored.
        if (EventUtil.isEvent(event, sign, "share_action_collect")) {
            faver();
        } else if (EventUtil.isEvent(event, sign, "share_action_change_font")) {
            fontPop = new FontPopWindow(mContext, fdb, listener);
            fontPop.show(fontSize);
        } else if (EventUtil.isEvent(event, sign, "news_font_size")) {
            // The event object must be an Integer font level (0, 1 or 2) for this event.
            int size = (Integer) event.object;
            setAdjustFontSize(size);
        } else if (EventUtil.isEvent(event, sign, "news_change_nightmode")) {
            boolean isNight = (Boolean) event.object;
            // Mode changes from other screens also restyle the loaded page, hence changeWeb is
            // true.
            setChangeNightMode(isNight, true);
        }
    }


    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case HogeActionBar.ACTIONBAR_ICON:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void left2Right() {
        // Swiping works only when moduleDetailSlide is "1". The first item has no previous one, so
        // swiping back there does nothing.
        if (ConfigureUtils.getMultiValue(module_data, "attrs/moduleDetailSlide", "0").equals("1")) {
            if (currentIndex != 0) {
                NewsBean bean = (NewsBean) items.get(--currentIndex);
                Map<String, String> args = new HashMap<>();
                args.put("id", bean.getId());
                args.put("title", bean.getTitle());
                args.put("outLink", bean.getOutlink());

                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", items);

                // Opens the neighbour item with the full list and then closes this screen, so the
                // list travels on and only one detail screen stays in the stack.
                Go2Util.goTo(VideoDetailBaseActivity.this, Go2Util.join(bean.getModule_id(), "", args), bean.getOutlink(), null, bundle);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            }
        }
    }

    @Override
    protected void right2Left() {

        if (ConfigureUtils.getMultiValue(module_data, "attrs/moduleDetailSlide", "0").equals("1")) {
            // The size check covers the no-list case; with size 5 and currentIndex 4 there is no
            // next item and nothing happens.
            if (size != 0 && currentIndex != size - 1) {
                NewsBean bean = (NewsBean) items.get(++currentIndex);
                Map<String, String> args = new HashMap<>();
                args.put("id", bean.getId());
                args.put("title", bean.getTitle());
                args.put("outLink", bean.getOutlink());

                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", items);

                Go2Util.goTo(VideoDetailBaseActivity.this, Go2Util.join(bean.getModule_id(), "", args), bean.getOutlink(), null, bundle);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }
        }

    }

    /**
     * Callbacks from NewsDetailUtil and FontPopWindow; each one forwards to this screen's font,
     * favourite or style handling.
     */
    NewsDetailUtil.INewsDetailCallBack listener = new NewsDetailUtil.INewsDetailCallBack() {
        @Override
        public void setFontSize(int value1) {
            setAdjustFontSize(value1);

        }

        @Override
        public void setFavor(boolean is_favor) {
            isFavor = is_favor;
        }

        @Override
        public void changeStyle(boolean isNight, boolean isWv) {
            setChangeNightMode(isNight, isWv);
        }
    };

    MixBottomLayoutListener footerListener = new MixBottomLayoutListener() {

        @Override
        public void onShareAction() {
            mNewsDetailUtil.goShareActivity(sign, bean, id_2, hgOutlink, isFavor);
        }

        @Override
        public void onCommentAction() {
            // Both comment actions open the same comment screen and differ only in the last flag:
            // true here, false in goCommentList.
            mNewsDetailUtil.goCommentActivity(sign, bean, id_2, true);
        }

        @Override
        public void onDownloadPicAction() {

        }

        @Override
        public void goCommentList() {
            mNewsDetailUtil.goCommentActivity(sign, bean, id_2, false);
        }

        @Override
        public void onFaverAction() {
            faver();
        }

        @Override
        public void onDanmuAction(boolean isChecked) {
            danmuAction(isChecked);
        }

    };

    /**
     * danmuku
     */
    private void initDanmaku() {
        danmakuView = (NewsDetailCommentDanmakuView) findViewById(R.id.news_xcdanmu_layout);
    }

    /**
     * get comment list
     */
    private void getCommentList() {
        // Comments load only when the bottom bar's bullet option is on and the detail has loaded;
        // showDataToView and onResume both call this.
        if (detailBottomView.getDaftBullet() && bean != null) {
            mNewsDetailUtil.loadCommentList(bean, id_2, new NewsDetailUtil.ICommentListListener() {

                @Override
                public void onNext(ArrayList<CommentBean> list) {
                    comment_list = list;
                    createDanmaku(list);
                }
            });
        }
    }

    /**
     * create danmaku
     */
    private void createDanmaku(ArrayList<CommentBean> list) {
        danmakuView.setData(list, 3);
    }

    /**
     * danmu action
     *
     * @param visibility
     */
    private void danmuAction(boolean visibility) {
        // Switching on refills the view from the stored comment_list without a new request;
        // switching off stops the danmaku before hiding the view.
        if (visibility) {
            Util.setVisibility(danmakuView, View.VISIBLE);
            createDanmaku(comment_list);
        } else {
            danmakuView.hideDanmaku();
            Util.setVisibility(danmakuView, View.GONE);
        }
    }

    private void loadData(final String id) {

        // The detail URL doubles as the database key for the cached response.
        final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url") + "&id="
                + id;
        /** 从本地数据库取出相应的数据进行数据解析 */
        long updateTime = NewDetailsPreference.getUpdateTime(id);
        DBDetailBean bean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
        // Goes to the network when there is no row, when the row is older than the cache time, or
        // when the cache time is 0. For example, a 600 s cache saved 700 s ago gives 700000 >
        // 600000, so it is fetched again.
        if (bean == null || System.currentTimeMillis() - updateTime > textDetailsDatabaseCacheTime * 1000
                || textDetailsDatabaseCacheTime == 0) {

            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String t) {
                    // Invalid data closes the screen. Valid data is shown only when the image-load
                    // map exists, and only then are the timestamp and the database row updated.
                    if (!ValidateHelper.isValidData(mActivity, t)) {
                        finish();
                    } else if (mNewsDetailUtil.getIsSuccessLoadImageMap() != null) {
                        NewDetailsPreference.setUpdateTime(id, System.currentTimeMillis());
                        showDataToView(t);
                        /** 将当前数据请求回来的文章存入数据库 */
                        Util.save(fdb, DBDetailBean.class, t, url);
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    // After finishing, no toast or failure layout is shown; otherwise the message
                    // depends on whether any connection exists.
                    if (!isFinishing()) {
                        if (!Util.isConnected()) {
                            CustomToast.showToast(mActivity, R.string.no_connection, 100);
                        } else {
                            CustomToast.showToast(mActivity, R.string.error_connection, 100);
                        }
                        showLoadingFailureContainer(true, mWebView);
                    }
                }
            });

        } else {
            if (bean != null) {
                showDataToView(bean.getData());
            }
        }

    }

    private void showDataToView(String data) {
        try {
            // The response may be an array or an object; for an array only the first object feeds
            // obj.
            if (data.startsWith("[")) {
                obj = new JSONArray(data).getJSONObject(0);
            } else {
                obj = new JSONObject(data);
            }

            bean = DetailJsonUtil.getNewsDetailContent(data);

            // A missing or malformed "ad" block is only logged, so the detail still shows without
            // an ad.
            try {
                adBaseBean = ADJsonUtil.getAdBean(obj.getJSONObject("ad"), false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (bean != null) {
                getCommentList();
                if (needVideoDownload) {
                    mNewsDetailUtil.getDownloadState(bean.getVideo_url(), new NewsDetailUtil.IVideoDownloadCallBack() {

                        @Override
                        public void doNext(DownloadInfo downloadInfo) {
                            if (downloadInfo != null) {
                                int state = downloadInfo.getState_int();
                                int progress = downloadInfo.getProgress();
                                // The stored int state is mapped back to the HttpHandler.State
                                // enum. SUCCESS keeps the info for loadVideoUrl, cancelled or
                                // failed downloads show their progress, and in-progress states
                                // leave the icon to the watcher.
                                switch (HttpHandler.State.valueOf(state)) {
                                    case SUCCESS:
                                        videoDownloadInfo = downloadInfo;
                                        video_download.downloadSuccess();
                                        break;
                                    case STARTED:
                                    case WAITING:
                                    case LOADING:
                                        break;
                                    case CANCELLED:
                                    case FAILURE:
                                        video_download.setProgress(progress);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });

                }

                currentVideoUrl = bean.getVideo_url();
                // playVideo passes playBean to the player, so nothing plays before this point.
                playBean = new PlayBean();
                playBean.setM3u8(bean.getVideo_url());
                playBean.setId(bean.getId());
                if (!TextUtils.isEmpty(bean.getColumn_name())) {
                    actionBar.setTitle(bean.getColumn_name());
                }
                if (!TextUtils.isEmpty(bean.getTreasure_img())) {
                    isShowWabao = true;
                    ImageLoaderUtil.loadingImg(mContext, bean.getTreasure_img(), news_wabao_img, Util.toDip(32), Util.toDip(32));
                }

                // The footer appears unless commenting is "0"; showFooter applies the same rule
                // after rotation.
                if (!TextUtils.equals("0", bean.getIsComment())) {
                    Util.setVisibility(detailBottomView, View.VISIBLE);
                    Util.setVisibility(mEmptySpace, View.VISIBLE);
                }
                mNewsDetailUtil.getCommentCount(bean, id_2, new NewsDetailUtil.ICommentCountListener() {

                    @Override
                    public void onNext(int count) {
                        detailBottomView.setCommentNum(count + "");
                    }
                });
                video_layout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(bean.getTitle())) {
                    mVideoViewLayout.setProgramName(bean.getTitle());
                }
                // The cover image is loaded only when autoplay is off, because with autoplay the
                // player replaces it right away.
                if (TextUtils.equals("0", isAutoPlay)) {
                    ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), video_img, ImageLoaderUtil.loading_400, Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio));
                }

                // For audio items the index picture is shown over the player, since there is no
                // picture to watch.
                if (TextUtils.equals("1", bean.getIs_audio())) {
                    Util.setVisibility(mVideoViewLayout.getImageOnVideoView(), View.VISIBLE);
                    ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), mVideoViewLayout.getImageOnVideoView(), ImageLoaderUtil.loading_400, Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio));
                }
                // inflateData runs only from doNext, after NewsDetailUtil has prepared the HTML
                // for this bean.
                mNewsDetailUtil.handelHtmlThread(bean, new NewsDetailUtil.HandelHtmlListener() {

                    @Override
                    public void doNext() {
                        inflateData();
                    }

                    @Override
                    public void Audio(String is_audio) {

                    }
                });
                if (mCurrentPoint != -1) {
                    mWebView.setScrollY(mCurrentPoint);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void inflateData() {
        try {
            // Placeholders are filled before loading, so the WebView gets the final HTML.
            martch();
            mWebView.loadDataWithBaseURL(LOCAL_PATH, htmlUrl, "text/html", "UTF-8", "");
            Util.setVisibility(mWebView, View.VISIBLE);

            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // After 200 ms the page height is known. If the whole page fits on screen
                    // without scrolling, the treasure icon is shown at once; for example, a
                    // content height of 500 at scale 2.0 gives 1000, which fits a 1200 px view.
                    radomY = (int) (Math.random() * (mWebView.getContentHeight() / 2));
                    if (isShowWabao && mWebView.getContentHeight() * mWebView.getScale() <= mWebView.getHeight()) {
                        Util.setVisibility(news_wabao_img, View.VISIBLE);
                    }

                }
            }, 200);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getHtmlUrl() {

        InputStream in = null;
        // Reads the whole asset in one call, using available() as the length. If reading fails,
        // htmlUrl stays "".
        try {
            in = getResources().getAssets().open(getTemplate());
            // 获取文件的字节数
            int length = in.available();
            // 创建byte数组
            byte[] buffer = new byte[length];
            // 将文件中的数据读到byte数组中
            in.read(buffer);

            htmlUrl = new String(buffer, "UTF-8");
            htmlUrl = mNewsDetailUtil.replaceChineseInTemplate(htmlUrl);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private void martch() {
        // Matches {##key##} where key is word characters, slashes or dots, non-greedy;
        // "{##title##}" yields "title" and "{##video.url##}" yields "video.url".
        Pattern p = Pattern.compile("\\{##([\\w/.]+?)##\\}");
        // The matcher scans the text as it was before any replacement, so every placeholder in the
        // template is visited; replace then swaps all copies of the match at once.
        Matcher m = p.matcher(htmlUrl);
        while (m.find()) {

            // "content" takes the article body and "adinfo" takes special data from
            // NewsDetailUtil; every other key is looked up in obj.
            if (TextUtils.equals("content", m.group(1))) {
                htmlUrl = htmlUrl.replace("{##content##}", mNewsDetailUtil.getBody(bean, 1));
            } else if (TextUtils.equals("adinfo", m.group(1))) {
                htmlUrl = htmlUrl.replace("{##adinfo##}", mNewsDetailUtil.getSpecialData(bean));
            } else {
                getMatchData(m.group(0), m.group(1));
            }

        }

    }

    private void getMatchData(String str, String key) {
        try {
            // A dotted key is a path into obj; "video.url" becomes ["video", "url"].
            String[] keys = key.split("\\.");
            String data;
            // DetailJsonUtil keeps its result in static state, so it has to be reset, filled and
            // read in this order for each key.
            DetailJsonUtil.initJsonString();
            DetailJsonUtil.parseJson(obj, keys, 0);
            data = DetailJsonUtil.getJsonString();

            htmlUrl = htmlUrl.replace(str, data);
            // When the value is empty, the first class attribute starting with the key gets "
            // hide" appended; class="author" becomes class="author hide".
            if (TextUtils.isEmpty(data)) {
                Pattern p1 = Pattern.compile("class=\"" + key + "(.*)\"");
                Matcher m1 = p1.matcher(htmlUrl);
                if (m1.find()) {
                    htmlUrl = htmlUrl.replace(m1.group(), m1.group().substring(0, m1.group().length() - 1) + " hide\"");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void playVideo() {
        // The player is shown and the cover and play button are hidden even before data exists;
        // playback starts only once playBean is set.
        Util.setVisibility(mVideoViewLayout, View.VISIBLE);
        Util.setVisibility(video_img, View.GONE);
        Util.setVisibility(video_play_img, View.GONE);
        if (playBean != null) {
            mVideoViewLayout.initAdData(adBaseBean, playBean);
        }
    }

    private void setChangeNightMode(boolean isNightStyle, boolean changeWeb) {

        // Nothing happens when the mode is unchanged. changeWeb decides whether the page's own
        // day/night switch is called.
        if (isNightStyle != isNight) {
            isNight = isNightStyle;
            if (changeWeb) {
                if (isNightStyle) {
                    mNewsDetailUtil.changeNight();
                } else {
                    mNewsDetailUtil.changeDay();
                }
            }
            mNewsDetailUtil.setNightMode(isNightStyle);
            // Runs after isNight is updated, because initActionBarColor reads it.
            initActionBarColor();

            if (isNightStyle) {
                mRequestLayout.setBackgroundResource(R.color.night_bg_color);
                mLoadingFailureLayout.setBackgroundResource(R.color.night_bg_color);
            } else {
                mRequestLayout.setBackgroundColor(0xfff9f9f9);
                mLoadingFailureLayout.setBackgroundColor(0xfff9f9f9);
            }
        }

    }

    /**
     * Levels are 0 small, 1 middle and 2 big; the page reads this value through getTextSize.
     */
    private int fontSize = 2;

    private void setAdjustFontSize(int value1) {
        // Any value other than 0 or 2 becomes the middle size; for example, 5 gives 1 and
        // showMidSize.
        switch (value1) {
            case 0:
                fontSize = 0;
                mWebView.loadUrl("javascript:showSmallSize()");
                break;
            case 2:
                fontSize = 2;
                mWebView.loadUrl("javascript:showBigSize()");
                break;
            default:
                fontSize = 1;
                mWebView.loadUrl("javascript:showMidSize()");
                break;
        }
    }

    private boolean isFavor = false;

    private void faver() {
        // Server mode reads bean without a null check, so it expects the detail to be loaded. The
        // first listener handles adding and the second handles removing, going by their toasts.
        if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
            FavorBean favorBean = new FavorBean();
            favorBean.setApp_uniqueid("video");
            favorBean.setMod_uniqueid("video");
            favorBean.setContent_id(id_2);
            favorBean.setTitle(bean.getTitle());
            favorBean.setIndexpic(bean.getIndexpicBean());
            favorBean.setModule_id(bean.getModule_id());
            // An empty comment count is sent as "0".
            favorBean.setComment_num(TextUtils.isEmpty(bean.getComm_num()) ? "0" : bean.getComm_num());
            FavoriteUtil.handlerNetFavor(isFavor,mContext, sign, favorBean, new FavoriteUtil.FavorListener() {
                        @Override
                        public void success(String response) {
                            isFavor = true;
                            CustomToast.showToast(mActivity, R.string.add_favor_success, 0);
                            handlerFavoriteAction(isFavor);
                        }

                        @Override
                        public void error() {
                            CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
                        }
                    },
                    new FavoriteUtil.FavorListener() {
                        @Override
                        public void success(String response) {
                            isFavor = false;
                            handlerFavoriteAction(isFavor);
                            CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
                        }

                        @Override
                        public void error() {
                            CustomToast.showToast(mActivity, R.string.remove_favor_fail, 0);
                        }
                    });

        } else {
            Map<String, String> map = new HashMap<>();
            map.put("id", id_2);
            map.put("module_id", "video");
            // Local mode needs a loaded bean with a title; otherwise it only shows the add-failed
            // toast.
            if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
                map.put("title", bean.getTitle());
                map.put("pic1", bean.getIndexpic());
                map.put("comment_count", TextUtils.isEmpty(bean.getComm_num()) ? "0" : bean.getComm_num());
                FavoriteUtil.handlerFavor(isFavor, fdb, map, new FavoriteUtil.HandleFavor() {

                    @Override
                    public void removeFavorite() {
                        isFavor = false;
                        CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
                        handlerFavoriteAction(isFavor);
                    }

                    @Override
                    public void addFavorite() {
                        isFavor = true;
                        CustomToast.showToast(mActivity, R.string.add_favor_success, 0);
                        handlerFavoriteAction(isFavor);
                    }
                });
            } else {
                CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
            }
        }
    }


    /**
     * Hook for subclasses to update their favourite icon; it gets the new state after every check
     * or toggle.
     */
    protected void handlerFavoriteAction(boolean isCollect) {
    }


    /** VideoPlayListener */
    @Override
    public void fullScreen() {
        // Records the reading position before the landscape rotation hides the WebView.
        mCurrentPoint = mWebView.getScrollY();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void share() {
        mNewsDetailUtil.goShareActivity(sign, bean, id_2, hgOutlink, "1", isFavor);
    }

    @Override
    public void comment() {
        mNewsDetailUtil.goCommentActivity(sign, bean, id_2, true);
    }

    @Override
    public void back() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Hands the current position back to the player so playback goes on from the same point
        // after rotating back.
        mVideoViewLayout.setPlay_position(mVideoViewLayout.getCurrentPosition());
    }

    private void updateLandScapeVideo() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) video_layout.getLayoutParams();
        // Landscape uses Variable.HEIGHT as the width and Variable.WIDTH as the height, the
        // portrait values swapped; 1080x1920 gives 1920x1080.
        lp.width = Variable.HEIGHT;
        lp.height = Variable.WIDTH;
        video_layout.setLayoutParams(lp);
    }

    private void updatePortraitVideo() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) video_layout.getLayoutParams();
        lp.width = Variable.WIDTH;
        lp.height = (int) (Variable.WIDTH * heightWidthRatio);
        video_layout.setLayoutParams(lp);
    }

    @Override
    public void loadVideoUrl(String url) {
        // Prefers the finished download that showDataToView recorded, then falls back to
        // NewsDetailUtil's info.
        DownloadInfo downloadInfo = videoDownloadInfo != null ? videoDownloadInfo : mNewsDetailUtil.getDownloadInfo();
        if (downloadInfo != null && HttpHandler.State.valueOf(downloadInfo.getState_int()) == HttpHandler.State.SUCCESS) {

            try {
                // The local server is started once, on the first offline play, and stopped in
                // onDestroy.
                if (server == null) {
                    server = new VideoServer();
                    server.start();
                }
                if (downloadInfo.getDuration() != 0) {
                    mVideoViewLayout.setmDuration(downloadInfo.getDuration());
                }
                // The watched time is turned into text and any fraction is cut off; "12345.0"
                // becomes "12345".
                String timestamp = "" + downloadInfo.getWatched_time();
                if (!TextUtils.isEmpty(timestamp) && timestamp.contains(".")) {
                    timestamp = timestamp.substring(0, timestamp.indexOf("."));
                }
                mVideoViewLayout.setPlay_position(Long.parseLong(timestamp));
                // Plays the cached playlist through the local server at localhost, the VideoServer
                // port, the save folder and m3u8File.m3u8.
                mVideoViewLayout.setUploadData(false, mNewsDetailUtil.getmCurrentVideoId(), "", "", "").setVideoUrl("http://localhost:" + VideoServer.PORT + downloadInfo.getFileSavePath() + "m3u8File.m3u8");
            } catch (Exception e) {
                e.printStackTrace();
                // Any error while setting up offline play falls back to the online URL from the
                // player.
                mVideoViewLayout.setUploadData(false, mNewsDetailUtil.getmCurrentVideoId(), "", "", "").setVideoUrl(url);
            }
        } else {
            mVideoViewLayout.setUploadData(false, mNewsDetailUtil.getmCurrentVideoId(), "", "", "").setVideoUrl(url);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the footer, back button, WebView and overlay image and enlarges the
        // video area; portrait restores the area and shows the footer, back button and WebView
        // again.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideFooter();
            updateLandScapeVideo();
            Util.setVisibility(video_back, View.GONE);
            Util.setVisibility(video_more, View.GONE);
            Util.setVisibility(mWebView, View.GONE);
            Util.setVisibility(mVideoViewLayout.getImageOnVideoView(), View.GONE);
            mVideoViewLayout.onOrientationLandscape();
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, this, layout_4, false);
            // The download icon is hidden in landscape and shown again in portrait through
            // NewsDetailUtil.
            mNewsDetailUtil.updateDownloadIcon(video_download, View.GONE);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            updatePortraitVideo();
            showFooter();
            Util.setVisibility(video_back, View.VISIBLE);
            Util.setVisibility(video_more, View.GONE);
            Util.setVisibility(mWebView, View.VISIBLE);
            mVideoViewLayout.onOrientationPortrait();
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, this, layout_4, true);
            mNewsDetailUtil.updateDownloadIcon(video_download, View.VISIBLE);
        }
    }

    private void showFooter() {
        if (bean != null && !TextUtils.equals("0", bean.getIsComment())) {
            Util.setVisibility(detailBottomView, View.VISIBLE);
            Util.setVisibility(mEmptySpace, View.VISIBLE);
        }
    }

    private void hideFooter() {
        Util.setVisibility(detailBottomView, View.GONE);
        Util.setVisibility(mEmptySpace, View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back in landscape only returns to portrait and keeps the player position; in portrait it
        // closes the screen. In any other orientation it is consumed without action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mVideoViewLayout.setPlay_position(mVideoViewLayout.getCurrentPosition());
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                finish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the treasure is active, each finger lift checks whether the page has scrolled past
        // radomY times the scale; with radomY 400 and scale 2.0 that means more than 800. The
        // event is always passed on.
        if (isShowWabao) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (mWebView.getScrollY() > radomY * mWebView.getScale()) {
                        Util.setVisibility(news_wabao_img, View.VISIBLE);
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes share results back to the share handler only when the last share from the page
        // used the SinaWeibo class.
        WbShareHandler shareHandler = SinaWeibo.getShareHandler();
        if (shareHandler != null && iShare != null && iShare instanceof SinaWeibo) {
            shareHandler.doResultIntent(intent, (SinaWeibo) iShare);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stores the screen-capture permission only the first time it is granted, both in the
        // static Variable fields and as a saved flag.
        if (requestCode == Variable.REQUEST_MEDIA_PROJECTION
                && resultCode == Activity.RESULT_OK
                && Variable.CAPTUREINTENT == null) {
            Variable.CAPTUREINTENT = data;
            Variable.CAPTURERESULT = resultCode;
            mSharedPreferenceService.put("screenpermission", true);
        }
    }

    public class MyJavaScriptInterface implements NewsDetailJSCallback {
        /**
         * Written by the runnable that openApp posts.
         */
        boolean isInstalled;

        @JavascriptInterface
        public int getTextSize() {
            return fontSize;
        }

        @JavascriptInterface
        public void submitVote(String id) {
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            Go2Util.goTo(mContext, Go2Util.join("vote", "VoteDetail", null),
                    "", "", bundle);
        }

        @JavascriptInterface
        public void multivotesubmit(String id) {
            Bundle bundle = new Bundle();
            // Same as submitVote but adds isShow = false to the vote screen's bundle.
            bundle.putBoolean("isShow", false);
            bundle.putString("id", id);
            Go2Util.goTo(mContext, Go2Util.join("vote", "VoteDetail", null),
                    "", "", bundle);
        }

        @Override
        @JavascriptInterface
        public void goToLink(String outLink) {
            Go2Util.goTo(mContext, "", outLink, "", null);
        }

        @Override
        @JavascriptInterface
        public void goToShare(final String plat_name) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (TextUtils.equals(plat_name, "more")) {
                        mNewsDetailUtil.goShareActivity(sign, bean,
                                id_2, hgOutlink, isFavor);
                    } else {

                        // Reset first so onNewIntent never routes a result to the share chosen on
                        // a previous tap.
                        iShare = null;
                        if (TextUtils.equals("weiXinFriend", plat_name)) {
                            iShare = new WeiXin(mActivity);
                        } else if (TextUtils.equals("weiXinTimeline", plat_name)) {
                            iShare = new WeiXinMoments(mActivity);
                        } else if (TextUtils.equals("sina", plat_name)) {
                            iShare = new SinaWeibo(mActivity);
                        } else if (TextUtils.equals("qq", plat_name)) {
                            iShare = new QQ(mActivity);
                        } else if (TextUtils.equals("qzone", plat_name)) {
                            iShare = new QQZone(mActivity);
                        }

                        if (iShare != null && bean != null) {
                            // Asks for a picture sized 640 by 480 dip. When the image loads, it is
                            // attached as PNG bytes under "bitmap"; without an image URL, the
                            // share goes out without a picture.
                            String img_url = Util.getImageUrlByWidthHeight(bean.getIndexpic(), Util.toDip(640), Util.toDip(480));
                            if (!TextUtils.isEmpty(img_url)) {
                                ShareUtils.displayImg(mActivity,
                                        img_url,
                                        new ShareUtils.IDisplayImgListener() {

                                            @Override
                                            public void displayListener(Bitmap loadedImage) {
                                                Bundle b = mNewsDetailUtil.getShareBundle(bean, id_2,
                                                        hgOutlink);
                                                if (loadedImage != null) {
                                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                                    loadedImage.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                                    byte[] bitmapByte = baos.toByteArray();
                                                    b.putByteArray("bitmap", bitmapByte);
                                                }
                                                ShareUtils.startShare(mActivity, sign, iShare, b, null, false);
                                            }
                                        });

                            } else {
                                ShareUtils.startShare(mActivity, sign, iShare, mNewsDetailUtil.getShareBundle(bean, id_2, hgOutlink), null, false);
                            }
                        }
                    }
                }
            });
        }

        @Override
        @JavascriptInterface
        public void goToCommentList() {
            mNewsDetailUtil.goCommentActivity(sign, bean, id_2, false);
        }

        @JavascriptInterface
        public void getLink(String outlink, String module_id, String id, String content_fromid) {
            // Marks that a related item is being opened, so onResume re-reads the style when the
            // user comes back.
            isGoAboutNews = true;
            // A real outlink wins; the page may send the text "undefined" when there is none.
            if (!TextUtils.isEmpty(outlink) && !TextUtils.equals("undefined", outlink)) {
                Go2Util.goTo(mContext, "", outlink, "", null);
            } else {
                // For news, vod and tuji the item's own id is used; other modules are opened with
                // content_fromid.
                if (TextUtils.equals("news", module_id) || TextUtils.equals("vod", module_id) || TextUtils.equals("tuji", module_id)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("id", id);
                    Go2Util.goTo(mContext, Go2Util.join(module_id, "", map), "", "", null);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("id", content_fromid);
                    Go2Util.goTo(mContext, Go2Util.join(module_id, "", map), "", "", null);
                }
            }
        }

        @Override
        public void openAudioUrl(String column) {

        }

        @Override
        @JavascriptInterface
        public void openVideoUrl(String column) {
            mNewsDetailUtil.openVideoUrl(column, null);
        }

        @Override
        @JavascriptInterface
        public void openImageUrl(String url) {
            mNewsDetailUtil.openImageUrl(url, sign, bean);
        }

        @Override
        @JavascriptInterface
        public void openImageUrls(String column) {
            mNewsDetailUtil.openImageUrls(column, sign);
        }

        @JavascriptInterface
        public void getPosition(String str) {
        }

        @Override
        @JavascriptInterface
        public void goToMoreNews() {
            // Uses the draftMore setting, falling back to this screen's sign_of_draft and then to
            // sign. "1" only closes the screen; any other value is opened as a link and then the
            // screen closes.
            String draftMore = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/draftMore", sign_draft);
            if (TextUtils.isEmpty(draftMore)) {
                draftMore = sign;
            }
            if (TextUtils.equals("1", draftMore)) {
                finish();
            } else {
                goToLink(draftMore);
                finish();
            }
        }

        @Override
        public boolean openApp(final String packageName, final String mainActivity,
                               final String params) {
            // The installed check and the launch run on the handler's thread. The app opens only
            // when installed and the package name is not empty.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    isInstalled = Util.getAppState(packageName, mContext);
                    if (isInstalled) {
                        if (TextUtils.isEmpty(packageName)) {
                            showToast(R.string.news_detail_open_fail, 100);
                        } else {
                            Util.openApp(mContext, packageName, mainActivity, params);
                        }
                    }
                }
            });
            return isInstalled;
        }

        @Override
        @JavascriptInterface
        public void digg(String action) {
            // Passes the page's digg action, together with the loaded bean and id, to
            // NewsDetailUtil.
            mNewsDetailUtil.diggOfLogin(action, bean, id_2);
        }
    }

    /**
     * 注册更新下载状态回调
     */
    private Watcher watcher = new Watcher() {
        @Override
        public void ontifyDownloadDataChange() {
            // Called by DataChanger on download changes. It refreshes the download icon for this
            // video's URL only when caching is on and the detail has loaded.
            if (needVideoDownload) {
                if (mNewsDetailUtil != null && bean != null) {
                    mNewsDetailUtil.notifyDownloadDataChange(video_download, bean.getVideo_url());
                }
            }
        }
    };

}

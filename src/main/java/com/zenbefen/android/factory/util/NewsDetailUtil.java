/*
 * Prepares and drives a news detail page shown in a WebView. handelHtmlThread parses the article
 * HTML and its material JSON on a pool thread into maps keyed by each m2o_mark value, then posts
 * doNext to the handler. After that, getBody swaps each hidden placeholder div for image, gallery,
 * video, audio or vote markup. startLoadImage then fetches the collected image URLs one after
 * another through the shared urls list and index counter, and tells the page by injected
 * javascript when each cached file is ready or failed. The emitted markup calls window.news
 * functions named like the open and position methods here, and those methods read the same maps,
 * so they rely on the parse having finished and on clearVariable not having run yet.
 */
package com.zenbefen.android.factory.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.NewsDetailBaseActivity;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.ui.views.imageview.RoundAngleImageView;
import com.zenbefen.android.factory.util.file.StorageUtils;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.share.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.util.DownLoadUtil;
import com.zenbefen.android.factory.videocache.util.DownloadInfo;
import com.zenbefen.android.factory.videocache.util.DownloadManager;
import com.zenbefen.android.factory.videocache.util.DownloadRequestCallBack;
import com.zenbefen.android.factory.videocache.util.DownloadService;
import com.zenbefen.android.factory.views.rangebar.RangeBar;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.factory.widget.MMAlert;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewsDetailUtil {
    /**
     * Download icons keyed by the m2o_mark value of each livmedia_ entry; they are built on the
     * handler thread during handelHtmlThread and placed over the WebView by addDownloadView.
     */
    protected HashMap<String, VideoDownloadIcon> mDownloadViewMap;
    /**
     * Obtained in the constructor only when needDownload is true; downloadVideo(DownloadInfo) and
     * downloadAudio call it without checking that flag, so they need an instance built with
     * needDownload set.
     */
    protected DownloadManager downloadManager;


    /**
     * Overwritten by every livmedia_ entry that is parsed, so it holds the flag of the last one
     * seen; getBody rereads it per entry, while addDownloadView and downloadVideo use whatever
     * value is current.
     */
    protected String is_audio;
    /**
     * When this is "1", an entry whose is_audio is "1" is rendered with the video markup instead
     * of the audio bar, and addDownloadView no longer skips it.
     */
    protected String draftHideAudio;
    /**
     * Text in mm:ss form taken from the last parsed livmedia_ duration; shown in the audio bar
     * markup and passed on by openAudioUrl.
     */
    protected String duration;

	protected Context mContext;
	protected WebView mWebView;
	protected Handler handler;
	protected List<String> share_plat;
	/**
	 * Cache directory for downloaded images; every file in it is named by the md5 of its URL,
	 * which is how getCacheFileName and downLoadImage find the same file.
	 */
	protected String path = StorageUtils.getPath(BaseApplication.getInstance());
	/**
	 * Image URLs that startLoadImage walks in order, position given by index; getBody clears and
	 * refills it, and getSpecialData appends banner images after that.
	 */
	protected ArrayList<String> urls;
	/**
	 * Filled on the parsing thread with every m2o_mark value that lacks pic_, in document order;
	 * getBody iterates it to decide which placeholders to replace.
	 */
	protected ArrayList<String> columnList; // 特殊标签样式的标签
	/**
	 * Every href seen by handelHtmlThread; handleLink turns each matching href attribute into a
	 * goToLink onclick.
	 */
	protected ArrayList<String> urlsList; // 所有链接的集合
	protected HashMap<String, ArrayList<String>> tuji_listMap;//图集
	protected HashMap<String, String> videoUrlMap;//视频
	protected HashMap<String, String> videoIdMap;//视频ID
	protected HashMap<String, String> videoTypeUrlMap;//视频 0代表视频图标1代表音频

	protected HashMap<String, String> videoImgUrlMap;
	protected HashMap<String, Float> videoRatioMap;

	/**
	 * Image URL to a ready flag: getBody seeds false, loadimgSuccess sets true and loadimgFailed
	 * false, and the open methods only act on an image once its flag is true.
	 */
	protected HashMap<String, Boolean> isSuccessLoadImageMap;
	/**
	 * Set by openVideoUrl and openAudioUrl from the clicked entry's maps and read back through the
	 * getters below.
	 */
	protected String mCurrentVideoUrl;
	protected String mCurrentVideoId;


	protected HashMap<String, String> mBriefMap;//图集，视频的说明文字
	protected HashMap<String, String> mVoteTitleMap;//投票的标题
	protected HashMap<String, String> mVoteIDMap;//投票的id
	protected HashMap<String, String> mVoteTypeMap;//投票的类型
	protected HashMap<String, ArrayList<String>> mVoteOptionsMap;//投票的选项
	/**
	 * Position in urls of the next fetch. downLoadImage bumps it before every fetch, including
	 * fetches started by the open methods, so any retry also moves the sequential walk forward.
	 */
	protected int index = 0;
	/**
	 * Material JSON keyed by m2o_mark value; left as it was when the material list text is "[]" or
	 * fails to parse, in which case no media map is filled.
	 */
	protected JSONObject object = null;
	protected String level = "2"; //一共5个级别，屏幕宽度<=320 ,为1； 320<屏幕宽度<=720为2；720<屏幕宽度<=960,为3；960<屏幕宽度<=1080，为4；1080<屏幕宽度，为5
	/**
	 * Theme color used as the audio bar background; a nine-character value has its alpha pair
	 * removed in handelHtmlThread.
	 */
	protected String main_color;


	/**
	 * Gates every download feature: the manager, the icons, position handling and the download
	 * state lookups.
	 */
	protected boolean needDownload;

	/**
	 * When "1", replaceInTemplate keeps the page's footer.
	 */
	private String daftDigg;

    /**
     * 夜间模式和白天模式切换文字颜色
     */
    public int night_text_color = 0xff999999;
    public int night_bg_color = 0xff333333;
    public int day_text_color = 0xff333333;
    public int day_bg_color = 0xffffffff;
    public int night_line_color = 0xff666666;
    public int day_line_color = 0xffb2b2b2;

	private View childView;

	/**
	 * Copied into the comment and share bundles; set by getStyle or setNightMode.
	 */
	protected boolean isNightMode;
	/**
	 * Built by openVideoUrl from the clicked entry's id and URL.
	 */
	protected PlayBean currentPlayBean;

    /**
     * Allocates every map and list up front because the parsing thread and getBody write into them
     * without null checks, then derives level from Variable.WIDTH.
     */
    public NewsDetailUtil(Context mContext, WebView mWebView, Handler handler, boolean needDownload) {
        super();
        this.mContext = mContext;
        this.mWebView = mWebView;
        this.handler = handler;
        this.needDownload = needDownload;

        share_plat = ConfigureUtils.readSharePlat();

        urls = new ArrayList<String>();
        urlsList = new ArrayList<String>();
        columnList = new ArrayList<String>();
        tuji_listMap = new HashMap<String, ArrayList<String>>();
        videoUrlMap = new HashMap<String, String>();
        videoIdMap = new HashMap<String, String>();

        videoImgUrlMap = new HashMap<String, String>();
        videoTypeUrlMap = new HashMap<String, String>();
        videoRatioMap = new HashMap<String, Float>();
        isSuccessLoadImageMap = new HashMap<String, Boolean>();
        mBriefMap = new HashMap<String, String>();
        mVoteTitleMap = new HashMap<String, String>();
        mVoteIDMap = new HashMap<String, String>();
        mVoteTypeMap = new HashMap<String, String>();
        mVoteOptionsMap = new HashMap<String, ArrayList<String>>();
        mDownloadViewMap = new HashMap<>();


        // The manager is needed only for downloads, so an instance built without needDownload
        // never asks DownloadService for one.
        if(downloadManager == null && needDownload){
            downloadManager = DownloadService.getDownloadManager(mContext);
        }
        level = getScreenLevel();
    }

    /**
     * True only when the configured share platforms list exists and has at least one entry.
     */
    public boolean has_SharePlat() {
        return share_plat != null && share_plat.size() > 0;
    }

    public HashMap<String, Boolean> getIsSuccessLoadImageMap() {
        return isSuccessLoadImageMap;
    }

    public String getmCurrentVideoUrl() {
        return mCurrentVideoUrl;
    }

    public String getmCurrentVideoId() {
        return mCurrentVideoId;
    }

    public PlayBean getCurrentPlayBean() {
        return currentPlayBean;
    }

	/**
	 * Handle of the parsing task started by handelHtmlThread; clearVariable hands it to
	 * ThreadPoolUtil.releaseThreadPool.
	 */
	protected Future<String> future;

    public void setDraftHideAudio(String draftHideAudio) {
        this.draftHideAudio = draftHideAudio;
    }

    public void setDraftDigg(String daftDigg) {
        this.daftDigg = daftDigg;
    }

    /**
     * Runs the parse on a cached pool thread and reports back through the handler; getBody must
     * wait for doNext, since it reads columnList and every map filled here. The maps are written
     * from the pool thread and read later on the handler thread, with the handler post as the only
     * hand-off.
     */
    public void handelHtmlThread(final NewsDetailBean bean, final HandelHtmlListener mHandelHtmlListener) {
        String color = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#03b6a7");
        main_color = color;
        // A nine-character color carries an alpha pair; for "#FF03b6a7", str is "FF" and
        // replaceFirst leaves "#03b6a7". Seven-character values pass through unchanged.
        if (main_color.length() == 9) {
            String str = color.substring(1, 3);
            main_color = color.replaceFirst(str, "");
        }
        // Cleared on the calling thread before the task starts, so marks from an earlier article
        // do not reach the new one.
        columnList.clear();
        future = ThreadPoolUtil.executeCachedThread(new Runnable() {

            @Override
            public void run() {
                try {

                    // Each element matched by getElementsByAttribute carries the attribute itself,
                    // so select on it returns that element first, and attr reads its own m2o_mark
                    // value.
                    Document doc = Jsoup.parse(bean.getContent());
                    Elements links = doc.getElementsByAttribute("m2o_mark");
                    for (Element ele : links) {
                        Elements linkText = ele.select("[m2o_mark]");
                        // pic_ placeholders are left out because getBody fills them by index from
                        // bean.getMaterial rather than from the material JSON.
                        if (!linkText.attr("m2o_mark").contains("pic_")) {
                            columnList.add(linkText.attr("m2o_mark"));
                        }
                    }


                    // A second parse of the same content gathers every anchor's href for
                    // handleLink, duplicates included.
                    Document doc1 = Jsoup.parse(bean.getContent());
                    Elements links1 = doc1.getElementsByTag("a");
                    for (Element ele : links1) {
                        urlsList.add(ele.attr("href"));
                    }
                    // Only a JSON object keyed by mark is useful here; an empty list "[]" is
                    // skipped and a parse failure is swallowed, leaving object unchanged.
                    String content_material_list = bean.getContent_material_list();
                    if (!content_material_list.equals("[]")) {
                        try {
                            object = new JSONObject(content_material_list);
                        } catch (Exception e) {
                        }
                    }

                    // Each mark is tested against all three prefixes in its own try block, so a
                    // malformed tuji_ entry does not stop video or vote handling, and one bad mark
                    // does not stop the rest of the loop.
                    if (object != null) {
                        for (String str : columnList) {
                            /**
                             * 将图集的图片地址放入map中
                             */
                            /**
                             * 图集专用
                             */
                            try {
                                // A gallery entry is used only when the material object has a
                                // non-empty value for this mark; its img_src field is itself a
                                // JSON array text, parsed a second time here.
                                if (str.contains("tuji_") && !Util.isEmpty(JsonUtil.parseJsonBykey(object, str))) {
                                    ArrayList<String> tuji_list = new ArrayList<String>();
                                    JSONObject tuji_obj = object.getJSONObject(str);
                                    JSONArray tuji_array = new JSONArray(tuji_obj.getString("img_src"));
                                    // The server sends the text "null" for an absent brief; it is
                                    // stored as an empty caption instead.
                                    if (tuji_obj.getString("brief").equals("null")) {
                                        mBriefMap.put(str, "");
                                    } else {
                                        mBriefMap.put(str, tuji_obj.getString("brief"));
                                    }

                                    for (int j = 0; j < tuji_array.length(); j++) {
                                        JSONObject img_obj = tuji_array.getJSONObject(j);
                                        // Each image URL is the concatenation of host, dir,
                                        // filepath and filename with no separators added, so those
                                        // parts must already carry their own slashes.
                                        String img_url = img_obj.getString("host") + img_obj.getString("dir") + img_obj.getString("filepath") + img_obj.getString("filename");
                                        tuji_list.add(img_url);
                                    }
                                    // Every tuji_ mark that parses gets a list here, possibly
                                    // empty; getBody only renders it when the list has at least
                                    // one image.
                                    tuji_listMap.put(str, tuji_list);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            /**
                             * 视频专用
                             */
                            try {
                                if (str.contains("livmedia_") && !Util.isEmpty(JsonUtil.parseJsonBykey(object, str))) {
                                    JSONObject video_obj = object.getJSONObject(str);

                                    is_audio = JsonUtil.parseJsonBykey(video_obj, "is_audio");
                                    try {

                                        // The duration is read as milliseconds and formatted as
                                        // minutes and seconds; for example 125000 becomes "02:05".
                                        // A missing or non-numeric value leaves the previous
                                        // duration in place.
                                        long time = Long.parseLong(JsonUtil.parseJsonBykey(video_obj, "duration"));
                                        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                                        Date date = new Date(time);
                                        duration = formatter.format(date);

                                    } catch (Exception e) {
                                    }

                                    // indexpic is required: if it is absent, getJSONObject throws
                                    // and this entry gets no URL, id, caption or image.
                                    JSONObject index_pic_obj = video_obj.getJSONObject("indexpic");
                                    videoUrlMap.put(str, video_obj.getString("video_url"));

                                    try {
                                        // The id is the mark without its prefix, so "livmedia_123"
                                        // yields "123"; downloadVideo later parses it as an int.
                                        videoIdMap.put(str, str.replace("livmedia_", ""));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        if (video_obj.getString("title").equals("null")) {
                                            mBriefMap.put(str, "");
                                        } else {
                                            mBriefMap.put(str, video_obj.getString("title"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        videoTypeUrlMap.put(str, JsonUtil.parseJsonBykey(video_obj, "is_audio"));
                                    } catch (Exception e) {

                                    }
                                    try {
                                        videoImgUrlMap.put(str, index_pic_obj.getString("host") + index_pic_obj.getString("dir") + index_pic_obj.getString("filepath") + index_pic_obj.getString("filename"));
                                        String aspect = JsonUtil.parseJsonBykey(video_obj, "aspect");
                                        String[] ratio = aspect.split(":");
                                        // aspect is "width:height" and the stored ratio is height
                                        // over width; "16:9" gives 9/16 = 0.5625. A zero, missing
                                        // part or non-number stores nothing, and a parse failure
                                        // jumps to the catch after the image URL is already
                                        // stored.
                                        if (ratio != null && ratio.length > 1 && Integer.parseInt(ratio[0]) > 0 && Integer.parseInt(ratio[1]) > 0) {
                                            videoRatioMap.put(str, (float) ((1.0 * Integer.parseInt(ratio[1])) / Integer.parseInt(ratio[0])));
                                        }

                                        // Icons are views, so they are created through the handler
                                        // rather than on this pool thread; the click starts
                                        // downloadVideo for this same mark.
                                        if (needDownload) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        VideoDownloadIcon downloadView = new VideoDownloadIcon(mContext);
                                                        downloadView.setVideoUrl(video_obj.getString("video_url"));
                                                        downloadView.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                downloadVideo(str);
                                                            }
                                                        });
                                                        mDownloadViewMap.put(str, downloadView);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });

                                        }
                                        Log.d("app_factory", "videoImgUrl = " + videoImgUrlMap.get(str));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            /**
                             * 投票专用
                             */
                            try {
                                // A vote entry needs option_title as an array; without it
                                // getJSONArray throws and none of this vote's maps are filled.
                                if (str.contains("vote_") && !Util.isEmpty(JsonUtil.parseJsonBykey(object, str))) {
                                    JSONObject vote_obj = object.getJSONObject(str);
                                    JSONArray options_arr = vote_obj.getJSONArray("option_title");
                                    if (vote_obj.getString("title").equals("null")) {
                                        mVoteTitleMap.put(str, "");
                                    } else {
                                        mVoteTitleMap.put(str, vote_obj.getString("title"));
                                    }

                                    if (vote_obj.getString("describes").equals("null")) {
                                        mBriefMap.put(str, "");
                                    } else {
                                        mBriefMap.put(str, vote_obj.getString("describes"));
                                    }

                                    try {
                                        // The vote id is the mark without its prefix, for example
                                        // "vote_7" gives "7", and is written unquoted into the
                                        // onclick script in getBody.
                                        mVoteIDMap.put(str, str.replace("vote_", ""));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        if (vote_obj.getString("option_type").equals("null")) {
                                            mVoteTypeMap.put(str, "");
                                        } else {
                                            // Only option types "1" and "2" get a localized label;
                                            // any other value adds no entry.
                                            if (TextUtils.equals(vote_obj.getString("option_type"), "1")) {
                                                mVoteTypeMap.put(str, mContext.getResources().getString(R.string.news_detail_single));
                                            } else if (TextUtils.equals(vote_obj.getString("option_type"), "2")) {
                                                mVoteTypeMap.put(str, mContext.getResources().getString(R.string.news_detail_multiselect));
                                            }
                                        }
                                        // Options are kept in server order, and getBody numbers
                                        // them through an ordered list.
                                        if (options_arr != null
                                                && options_arr.length() > 0) {
                                            ArrayList<String> list = new ArrayList<String>();
                                            final int vl = options_arr.length();
                                            for (int vi = 0; vi < vl; vi++) {
                                                JSONObject option_obj = options_arr
                                                        .getJSONObject(vi);
                                                String option = JsonUtil.parseJsonBykey(option_obj, "title");
                                                list.add(option);
                                            }
                                            mVoteOptionsMap.put(str, list);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    // doNext and Audio run on the handler thread once the maps are filled; Audio
                    // receives the last parsed is_audio value, which is null when no livmedia_
                    // entry was parsed.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (mHandelHtmlListener != null) {
                                mHandelHtmlListener.doNext();
                                mHandelHtmlListener.Audio(is_audio);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 原加载页面方法
     */
    public String getBody(NewsDetailBean bean, int style) {

        // Builds the article body HTML by replacing each hidden placeholder div with real markup;
        // the replacements only match the exact form <div m2o_mark="..."
        // style="display:none"></div>. Every image is emitted with a bundled placeholder as src,
        // its cache path in src_link and md5(url) as id, and that id is what loadimgSuccess and
        // loadimgFailed later pass to the page.
        urls.clear();
        String data = bean.getContent();

        // Links go first so that any anchor wrapping a pic_ placeholder is stripped before the
        // placeholder itself is swapped below.
        data = handleLink(urlsList, data);

        // Counts the picture placeholders ahead of the first video while data still holds the raw
        // placeholders.
        handlerPicBeforeVideo(data);

        String[] matericalpic = bean.getMaterial();
        String[] outurl = bean.getOuturl();

        // Material i replaces placeholder pic_i, and outurl is read at the same index, so it must
        // be at least as long as the material array.
        if (matericalpic != null && matericalpic.length > 0) {
            for (int i = 0, l = matericalpic.length; i < l; i++) {
                String picurl = matericalpic[i];
                String link = outurl[i];
                isSuccessLoadImageMap.put(picurl, false);
                if (picurl != null) {
                    urls.add(picurl);

                    String img;
                    // An empty link gives a bare image; any other link also adds a view-link
                    // anchor that calls goToLink with the link quoted by jsArg.
                    if (link.equals("")) {
                        img = "<div class='medias'><img onclick=\"window.news.openImageUrl(" + jsArg(picurl) + ")\" class=\"medias-img\" id='" + Util.md5(picurl) + "' src='file:///android_asset/default_pic.png' "
                                + "  src_link='file://" + getCacheFileName(picurl) + "' /></div>";
                    } else {
                        img = "<div class='medias'><img onclick=\"window.news.openImageUrl(" + jsArg(picurl) + ")\" class=\"medias-img\" id='" + Util.md5(picurl) + "' src='file:///android_asset/default_pic.png' "
                                + "  src_link='file://" + getCacheFileName(picurl) + "' /> " + "<a onclick=\"window.news.goToLink(" + jsArg(link) + ")\" class='articleLink'>" + "<span class='icon'></span>" + mContext.getResources().getString(R.string.news_detail_view_link) + "</a></div>";
                    }

                    data = data.replace("<div m2o_mark=\"pic_" + i + "\" style=\"display:none\"></div>", img);

                }

            }
        }

        for (String str : columnList) {
            String img;

            // A gallery is drawn as its first image with a gallery flag, and its caption is
            // HTML-escaped; its click passes only the mark, and openImageUrls looks up the full
            // list from it.
            if (str.contains("tuji_") && tuji_listMap.get(str) != null && tuji_listMap.get(str).size() > 0) {
                img = "<div class='medias'><a onclick=\"window.news.openImageUrls('" + str + "')\"><img class=\"medias-img\" id='" + Util.md5(tuji_listMap.get(str).get(0)) + "' src='file:///android_asset/default_pic.png'" + " src_link='file://" + getCacheFileName(tuji_listMap.get(str).get(0)) + "'" + " /><img class='tuji' src='file:///android_asset/img_set_flag.png'/></a></div>" + "<div class='livemedia-title'>"
                        + htmlText(mBriefMap.get(str)) + "</div>";
                data = data.replace("<div m2o_mark=\"" + str + "\" style=\"display:none\"></div>", img);
                isSuccessLoadImageMap.put(tuji_listMap.get(str).get(0), false);
            }


            // A video or audio entry is rendered only if handelHtmlThread stored a thumbnail URL
            // for it.
            if (str.contains("livmedia_") && !TextUtils.isEmpty(videoImgUrlMap.get(str))) {
                try {
                    // is_audio is reread per entry so that the markup chosen below follows this
                    // entry's own flag rather than the last one parsed.
                    JSONObject video_obj = object.getJSONObject(str);
                    is_audio = JsonUtil.parseJsonBykey(video_obj, "is_audio");
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // An audio entry becomes a colored bar showing its caption and the shared
                // duration; every part of the bar calls openAudioUrl with the mark.
                if (TextUtils.equals(is_audio, "1") && !TextUtils.equals(draftHideAudio, "1")) {
                    img = "<div class='voice mb15' style='background-color:" + main_color + "' " + "id='" + Util.md5(videoImgUrlMap.get(str)) + "'>" + "<a class='voice-img' onclick=\"window.news.openAudioUrl('" + str + "')\"></a>" + "<div class='hg-flex voice-box' onclick=\"window.news.openAudioUrl('" + str + "')\">" + "<span class='voice-box-img' onclick=\"window.news.openAudioUrl('" + str + "')\">" + "<img src='file:///android_asset/audio_on.png' />" + "</span>" + "<span  class='play-voice  hg-flex-one  overhidden' style='color:white'>" + htmlText(mBriefMap.get(str)) + "</span>" + "<span  class='play-time' style='color:white'>" + duration + "</span>"


                            + "</div></div>";
                } else {

                    String widStr = "";
                    try {
                        // Size attributes are set only when a ratio is known. With WIDTH 1080 and
                        // ratio 0.5625, the height is (int)(1080 × 0.5625) = 607 before the
                        // division by DESITY. An entry without a ratio throws on unboxing while
                        // another entry has one, and the catch leaves widStr empty.
                        if (videoRatioMap.size() > 0 && videoRatioMap.get(str) > 0) {
                            widStr = "width=\"" + Variable.WIDTH / Variable.DESITY + "\" " + "height=\"" + (int) (Variable.WIDTH * videoRatioMap.get(str)) / Variable.DESITY + "\"";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    img = "<div class='medias'><a onclick=\"window.news.openVideoUrl('" + str + "')\">"
                            + "<img class=\"medias-img\" "
                            + widStr
                            + " id='" + Util.md5(videoImgUrlMap.get(str)) + "' "
                            + "src='file:///android_asset/default_pic.png'"
                            + " src_link='file://" + getCacheFileName(videoImgUrlMap.get(str)) + "'"
                            + " /><img class='play' src='file:///android_asset/video_set_flag.png'/>"
                            + "</a></div>"
                            + "<div class='livemedia-title'>"
                            + htmlText(mBriefMap.get(str))
                            + "</div>";
                }

                data = data.replace("<div m2o_mark=\"" + str + "\" style=\"display:none\"></div>", img);

                try {
                    // If the file directory already exists, the stored download state is applied
                    // to this entry's icon at once: SUCCESS marks it done, and CANCELLED or
                    // FAILURE show the partial progress.
                    getDownloadState(videoUrlMap.get(str), new IVideoDownloadCallBack() {
                        @Override
                        public void doNext(DownloadInfo downloadInfo) {
                            if (downloadInfo != null) {
                                mDownloadInfo = downloadInfo;
                                int state = downloadInfo.getState_int();
                                int progress = downloadInfo.getProgress();
                                switch (HttpHandler.State.valueOf(state)) {
                                    case SUCCESS:
                                        mDownloadViewMap.get(str).downloadSuccess();
                                        break;
                                    case CANCELLED:
                                    case FAILURE:
                                        mDownloadViewMap.get(str).setProgress(progress);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The thumbnail is marked not yet ready until startLoadImage fetches it.
                isSuccessLoadImageMap.put(videoImgUrlMap.get(str), false);
            }


            // Vote markup shows the type label, title, optional description and numbered options,
            // then two buttons that call multivotesubmit and submitVote with the numeric vote id.
            if (str.contains("vote_")) {
                img = "<div class='votes'><span class='votetype' style='margin-right:5px;'>"
                        + htmlText(mVoteTypeMap.get(str)) + "</span>" + htmlText(mVoteTitleMap.get(str))
                        + "<br /><p style='font-size:14px;line-height:18px;'>"
                        + (TextUtils.isEmpty(mBriefMap.get(str)) ? "" : htmlText(mBriefMap.get(str))) + "</p>"

                        + "<ul class='decimal'>";
                // An entry without options renders an empty list, since a missing map value counts
                // as zero.
                for (int i = 0, l = mVoteOptionsMap.get(str) == null ? 0 : mVoteOptionsMap.get(str).size(); i < l; i++) {
                    img += "<li>" + htmlText(mVoteOptionsMap.get(str).get(i)) + "</li>";
                }
                img += "<div class='btns'><a class='votebutton' style='margin-right:10px;' type='button' "
                        + "onclick=\"window.news.multivotesubmit(" + mVoteIDMap.get(str) + ")\">"
                        + mContext.getResources().getString(R.string.news_detail_view) + "</a>"
                        + "<a class='votebutton' type='button' "
                        + "onclick=\"window.news.submitVote(" + mVoteIDMap.get(str) + ")\">"
                        + mContext.getResources().getString(R.string.news_detail_vote) + "</a>"
                        + "</div></div>";
                data = data.replace("<div m2o_mark=\"" + str + "\" style=\"display:none\"></div>", img);

            }
        }

        // Gallery covers and video thumbnails are queued after the material images, in mark order.
        // A video without a thumbnail adds null, which downLoadImage skips when walking the queue.
        for (String str : columnList) {
            if (str.contains("tuji_") && tuji_listMap.get(str) != null) {
                urls.add(tuji_listMap.get(str).get(0));
            }
            if (str.contains("livmedia_")) {
                urls.add(videoImgUrlMap.get(str));
            }

        }

        return data;
    }

    /**
     * Fills each {##key##} placeholder in the page template with the matching localized string;
     * placeholders not listed here stay in the HTML.
     */
    public String replaceChineseInTemplate(String html) {
        return html
                .replace("{##newspage_pengyouquan##}", mContext.getResources().getString(R.string.newspage_pengyouquan))
                .replace("{##newspage_weixinfriend##}", mContext.getResources().getString(R.string.newspage_weixinfriend))
                .replace("{##newspage_sina##}", mContext.getResources().getString(R.string.newspage_sina))
                .replace("{##newspage_qq##}", mContext.getResources().getString(R.string.newspage_qq))
                .replace("{##newspage_qzone##}", mContext.getResources().getString(R.string.newspage_qzone))
                .replace("{##newspage_shareto##}", mContext.getResources().getString(R.string.newspage_shareto))
                .replace("{##newspage_aboutnews##}", mContext.getResources().getString(R.string.newspage_aboutnews))
                .replace("{##newspage_source##}", mContext.getResources().getString(R.string.newspage_source))
                .replace("{##newspage_qqfriend##}", mContext.getResources().getString(R.string.newspage_qqfriend))
                .replace("{##newspage_more##}", mContext.getResources().getString(R.string.newspage_more))
                .replace("{##newspage_hot_recommend##}", mContext.getResources().getString(R.string.newspage_hot_recommend));
    }

    /**
     * Deletes the template's footer-removal statement when daftDigg is "1", so the footer is kept
     * in that case.
     */
    public String replaceInTemplate(String html) {
        if (TextUtils.equals(daftDigg,"1")) {
            html = html.replace("MC.find('.article_footer').remove();", "");
        }
        return html;
    }

    /**
     * The number of pieces before the first video when the text is split on pic_ placeholders,
     * which is the picture count plus one; loadimgSuccess compares index against it.
     */
    private int picBrforeVideoNum = 0;

    /**
     * Split on the first video placeholder and count the pic_ pieces in the part before it. For "A
     * pic_0 B pic_1 C livmedia_5 …" the first part splits into 3 pieces, so the count is 3. With
     * no video, the whole text is counted.
     */
    public void handlerPicBeforeVideo(String data) {
        if (needDownload) {
            String[] str = data.split("<div m2o_mark=\"livmedia_");
            if (str != null && str.length > 0) {
                String[] substr = str[0].split("<div m2o_mark=\"pic_");
                picBrforeVideoNum = substr != null ? substr.length : 0;
            }
        }
    }

    protected DownloadInfo mDownloadInfo;

    public DownloadInfo getDownloadInfo() {
        return mDownloadInfo;
    }

    /**
     * The per-URL directory doubles as the already-downloaded marker: when it exists only a toast
     * is shown, otherwise it is created and the download is queued. The save path is left as the
     * caller set it.
     */
    public void downloadVideo(DownloadInfo downloadInfo) {
        String target = DownLoadUtil.getPath() + Util.md5(downloadInfo.getDownloadUrl()) + "/";
        File fileDir = new File(target);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
            downloadManager.addNewDownload(mContext, downloadInfo, new DownloadRequestCallBack());
        } else {
            CustomToast.showToast(mContext, R.string.news_detail_downloaded, 0);
        }

    }


    /**
     * Same flow as downloadVideo(DownloadInfo), except that the save path is set to the per-URL
     * directory before queueing.
     */
    public void downloadAudio(DownloadInfo downloadInfo) {
        String target = DownLoadUtil.getPath() + Util.md5(downloadInfo.getDownloadUrl()) + "/";
        downloadInfo.setFileSavePath(target);
        File fileDir = new File(target);
        if (!fileDir.exists()) {

            fileDir.mkdirs();
            downloadManager.addNewDownload(mContext, downloadInfo, new DownloadRequestCallBack());
        } else {
            CustomToast.showToast(mContext, R.string.news_detail_downloaded, 0);
        }
    }

    /**
     * Builds a DownloadInfo from the maps for this mark and queues it unless its directory already
     * exists. The id must be numeric, because parseInt throws on anything else; the file name is
     * the entry's caption.
     */
    public void downloadVideo(String str) {
        if (needDownload) {
            String videoUrl = videoUrlMap.get(str);
            String id = videoIdMap.get(str);
            String target = DownLoadUtil.getPath() + Util.md5(videoUrl) + "/";
            File fileDir = new File(target);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setDownloadUrl(videoUrl);
                downloadInfo.setAutoRename(true);
                downloadInfo.setAutoResume(true);
                downloadInfo.setFileName(mBriefMap.get(str));
                downloadInfo.setFileSavePath(target);
                downloadInfo.setVideo_id(Integer.parseInt(id));
                downloadInfo.setIndexpic(videoImgUrlMap.get(str));
                downloadInfo.setCreate_time("" + System.currentTimeMillis());
                downloadInfo.setIs_audio(is_audio);
                downloadManager.addNewDownload(mContext, downloadInfo, new DownloadRequestCallBack());
            } else {
                CustomToast.showToast(mContext, R.string.news_detail_downloaded, 0);
            }
        }
    }


    /**
     * Places or moves the download icon for one video. positionStr is "left,top,width,…" in CSS
     * pixels, relative to the viewport, as sent by loadDownloadPosition. Each value is scaled by
     * DESITY, and the WebView scroll is added to top to get content coordinates. Entries that are
     * shown as the audio bar get no icon.
     */
    public void addDownloadView(String positionStr, String str, boolean mustAdd) {

        if (needDownload && !(TextUtils.equals(is_audio, "1") && !TextUtils.equals(draftHideAudio, "1"))) {
            String[] str1;
            str1 = positionStr.split(",");
            // Example: left 0, top 100, width 360, DESITY 3, scrollY 0 gives x 0, y 300 and
            // ratioWidth 1080. The 30dp icon then sits 40dp left of the image's right edge and
            // 10dp below its top.
            int x = (int) (ConvertUtils.toFloat(str1[0]) * Variable.DESITY);
            int y = (int) (ConvertUtils.toFloat(str1[1].trim()) * Variable.DESITY + mWebView.getScrollY());
            int ratioWidth = (int) (ConvertUtils.toFloat(str1[2]) * Variable.DESITY);

            // A mark with no icon in the map returns null here; the icon is created on the handler
            // during parsing, so that post must have run first.
            View view = mDownloadViewMap.get(str);
            // mustAdd or a detached icon causes a fresh add, removing the icon from any current
            // parent first; otherwise only its y changes, because the x offset already follows the
            // image width.
            if (mustAdd || view.getParent() == null) {
                if (view.getParent() != null)
                    mWebView.removeView(view);
                AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(Util.toDip(30), Util.toDip(30), x + ratioWidth - Util.toDip(40), Util.toDip(10) + y);
                mWebView.addView(view, params);
            } else {
                AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
                if (lp != null) {
                    lp.y = y + Util.toDip(10);
                    mWebView.updateViewLayout(view, lp);
                }
            }
        }
    }


    /**
     * Only the head of the download queue is checked. Its progress goes to progressView when that
     * view's URL matches; otherwise the first icon in the map with the same video URL is updated.
     * Progress of 100 or more marks the icon as finished and records the info as the current
     * download.
     */
    public void notifyDownloadDataChange(VideoDownloadIcon progressView, String videoUrl) {
        if (needDownload) {
            if (downloadManager.getDownloadQueue() != null && downloadManager.getDownloadQueue().size() > 0) {
                DownloadInfo downloadInfo = downloadManager.getDownloadQueue().get(0);

                if (downloadInfo != null) {
                    if (progressView != null && TextUtils.equals(downloadInfo.getDownloadUrl(), videoUrl)) {
                        progressView.setProgress(downloadInfo.getProgress());
                        if (downloadInfo.getProgress() >= 100) {
                            progressView.downloadSuccess();
                        }
                    } else {
                        for (Map.Entry<String, VideoDownloadIcon> entry : mDownloadViewMap.entrySet()) {
                            View view = entry.getValue();
                            if (TextUtils.equals(downloadInfo.getDownloadUrl(), ((VideoDownloadIcon) view).getVideoUrl())) {
                                ((VideoDownloadIcon) view).setProgress(downloadInfo.getProgress());
                                if (downloadInfo.getProgress() >= 100) {
                                    mDownloadInfo = downloadInfo;
                                    ((VideoDownloadIcon) view).downloadSuccess();
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * The manager is asked for stored state only when the per-URL directory exists, so a video
     * never started reports nothing; the listener runs synchronously on the caller's thread.
     */
    public void getDownloadState(String videoUrl, IVideoDownloadCallBack listener) {
        if (needDownload) {
            String target = DownLoadUtil.getPath() + Util.md5(videoUrl) + "/";
            File fileDir = new File(target);
            if (fileDir.exists()) {
                DownloadInfo downloadInfo = downloadManager.getDownloadInfoByVideoUrl(videoUrl);
                if (downloadInfo != null && listener != null) {
                    listener.doNext(downloadInfo);
                }
            }
        }
    }


    /**
     * Injects one script per thumbnail that measures the element whose id is md5 of the image URL
     * and reports its viewport rect, together with the mark, through getDownloadPosition.
     * addDownloadView consumes that report.
     */
    public void loadDownloadPosition(final WebView mWebView) {
        try {
            for (Map.Entry<String, String> entry : videoImgUrlMap.entrySet()) {
                String imgName = Util.md5(entry.getValue());

                String s = "javascript:(function f(){ var imgs = document.getElementById('" + imgName
                        + "');var retVal = []; var r = imgs.getBoundingClientRect(); retVal.push(''+r.left+','+r.top+','+r.width+','+r.height+''); " +
                        "window.news.getDownloadPosition(retVal.join(';'),'" + entry.getKey() + "'); })()";
                mWebView.loadUrl(s);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Like loadDownloadPosition, but adds document.body.scrollTop to top, so getAudioPosition
     * receives document coordinates rather than viewport ones.
     */
    public void loadAudioPosition(final WebView mWebView) {
        try {
            for (Map.Entry<String, String> entry : videoImgUrlMap.entrySet()) {
                String imgName = Util.md5(entry.getValue());
                String s = "javascript:(function f(){ var imgs = document.getElementById('" + imgName
                        + "');var retVal = []; var r = imgs.getBoundingClientRect(); retVal.push(''+r.left+','+(r.top+document.body.scrollTop)+','+r.width+','+r.height+''); " + "window.news.getAudioPosition(retVal.join(';'),'" + entry.getKey() + "'); })()";
                mWebView.loadUrl(s);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }


    public void updateDownloadIcon(View view, int visibility) {
        if (needDownload && mDownloadViewMap != null) {
            if (view != null) {
                Util.setVisibility(view, visibility);
            } else {
                for (Map.Entry<String, VideoDownloadIcon> entry : mDownloadViewMap.entrySet()) {
                    VideoDownloadIcon downloadView = entry.getValue();
                    Util.setVisibility(downloadView, visibility);
                }
            }
        }
    }

    /**
     * 点击视频后，获取点击图片在当前页面的Y轴位置
     */
    public void loadVideoPosition(final WebView mWebView, String imgName, final String str) {
        // Reports the clicked thumbnail's viewport rect, as "left,top,width,height", and its mark
        // through getPosition.
        String s = "javascript:(function f(){ var imgs = document.getElementById('" + imgName
                + "');var retVal = []; var r = imgs.getBoundingClientRect(); retVal.push(''+r.left+','+r.top+','+r.width+','+r.height+''); " +
                "window.news.getPosition(retVal.join(';'),'" + str + "'); })()";
        mWebView.loadUrl(s);
    }

    /**
     * Measures the fixed head image element and calls getPosition with the rect only, without a
     * mark.
     */
    public void getHeadImgPosition(final WebView mWebView) {
        String s = "javascript:(function f(){ var imgs = document.getElementById('content_head_img');" +
                "var retVal = []; var r = imgs.getBoundingClientRect(); retVal.push(''+r.left+','+r.top+','+r.width+','+r.height+''); " +
                "window.news.getPosition(retVal.join(';')); })()";
        mWebView.loadUrl(s);
    }

    /**
     * 点击音频后，获取点击图片当前页面Y轴位置
     */
    public void loadAudioPosition(final WebView mWebView, String imgName, final String str) {
        // Reports the clicked audio element's rect in document coordinates, with scrollTop added,
        // and its mark through getAudioPosition.
        String s = "javascript:(function f(){ var imgs = document.getElementById('" + imgName + "');var retVal = []; var r = imgs.getBoundingClientRect(); retVal.push(''+r.left+','+(r.top+document.body.scrollTop)+','+r.width+','+r.height+''); " + "window.news.getAudioPosition(retVal.join(';'),'" + str + "'); })()";
        mWebView.loadUrl(s);
    }

    /**
     * Rewrites links in the article HTML. The pattern's groups are non-greedy, and replace swaps
     * every copy of a matched wrapper. Example: <a href="x"><div m2o_mark="pic_0"
     * style="display:none"></div></a> is reduced to the inner div, so the placeholder replacement
     * in getBody still matches. Any regex failure is printed and the text keeps whatever was
     * already changed.
     */
    public String handleLink(ArrayList<String> urlsList, String data) {

        try {
            // 去掉包住图片占位标签的 <a> 标签
            Pattern p = Pattern.compile("<a href=\"(.*?)\"><div m2o_mark=\"pic_(.*?)\" style=\"display:none\"></div></a>");
            Matcher m = p.matcher(data);
            while (m.find()) {
                Matcher m1 = Pattern.compile("<div m2o_mark=\"pic_(.*?)\" style=\"display:none\"></div>").matcher(m.group(0));
                if (m1.find()) {
                    data = data.replace(m.group(0), m1.group(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Each collected URL turns href="url" into an onclick that passes the URL through jsArg,
        // plus a link color; a URL that appears in several anchors is replaced everywhere on its
        // first pass.
        if (urlsList != null) {
            for (String url : urlsList) {
                data = data.replace("href=\"" + url + "\"", "onclick=\"window.news.goToLink(" + jsArg(url) + ")\" style=\"color:rgb(79, 148, 205)\";");
            }
        }

        return data;
    }

    /**
     * 获取专题
     */
    public String getSpecialData(NewsDetailBean bean) {

        // Builds banner markup for the related topic items and queues each banner image for
        // download; returns an empty string when there are none.
        ArrayList<NewsBean> specialList = bean.getSpecialData();
        String specialHtml = "";
        if (specialList == null || specialList.size() == 0) {
            specialHtml = "";
        } else {
            for (int i = 0, l = specialList.size(); i < l; i++) {
                String outLink = specialList.get(i).getOutlink();
                // Banners are requested 40 pixels narrower than the screen and 60 × DESITY pixels
                // tall.
                String imgUrl = Util.getImageUrlByWidthHeight(specialList.get(i).getImgUrl(), Variable.WIDTH - 40, (int) (60 * Variable.DESITY));
                urls.add(imgUrl);
                // An item without an outlink gets "special#" plus its id as the link target.
                if (TextUtils.isEmpty(outLink)) {
                    outLink = "special#" + specialList.get(i).getId();
                }
                specialHtml += "<div class='ad-place'><img onclick=\"window.news.goToLink(" + jsArg(outLink) + ")\" id='" + Util.md5(imgUrl) + "' src='file:///android_asset/default_pic.png'  " + " src_link='file://" + getCacheFileName(imgUrl) + "' /></div>";
            }
        }
        return specialHtml;
    }

    /**
     * Records the clicked entry as the current video and builds the PlayBean from its id and URL.
     * When the thumbnail is cached, the listener gets the image only for entries whose type flag
     * is "1"; the position request then runs through runOnUiThread, so mContext must be an
     * Activity.
     */
    public void openVideoUrl(final String str, final OpenVideoListener listener) {
        mCurrentVideoUrl = videoUrlMap.get(str);
        mCurrentVideoId = videoIdMap.get(str);
        currentPlayBean = new PlayBean();
        currentPlayBean.setId(mCurrentVideoId);
        currentPlayBean.setM3u8(mCurrentVideoUrl);

        final String imgUrl = videoImgUrlMap.get(str);
        if (isSuccessLoadImageMap.get(imgUrl)) {
            if (listener != null) {
                if ("1".equals(videoTypeUrlMap.get(str))) {
                    listener.setImageOnVideo(imgUrl);
                } else {
                    listener.setImageOnVideo(null);
                }
            }
 
				((Activity) mContext).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						loadVideoPosition(mWebView, Util.md5(imgUrl), str);

					}
				});
		} else {

        // When the thumbnail is not ready, the element is reset to the placeholder and the
        // download retried; the retry follows the no-Wi-Fi rule, because isFShow is false.
        mWebView.loadUrl("javascript:(function(){" + "var obj = document.getElementById('" + Util.md5(imgUrl) + "');   obj.setAttribute(\"src\",'file:///android_asset/default_pic.png');" + "})()");
        downLoadImage(imgUrl, path, false);
    }
}

    /**
     * Audio counterpart of openVideoUrl: hands the URL, caption and shared duration to the
     * listener, then asks for the element's position in document coordinates; when the image is
     * not ready it resets and retries the image instead.
     */
    public void openAudioUrl(final String str, final OpenAudioListener listener) {
        mCurrentVideoUrl = videoUrlMap.get(str);
        mCurrentVideoId = videoIdMap.get(str);
        final String imgUrl = videoImgUrlMap.get(str);
        if (isSuccessLoadImageMap.get(imgUrl)) {
            if (listener != null) {
                listener.setAudio(videoUrlMap.get(str), mBriefMap.get(str), duration);
            }
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadAudioPosition(mWebView, Util.md5(imgUrl), str);
                }
            });

        } else {
            mWebView.loadUrl("javascript:(function(){" + "var obj = document.getElementById('" + Util.md5(imgUrl) + "');   obj.setAttribute(\"src\",'file:///android_asset/default_pic.png');" + "})()");
            downLoadImage(imgUrl, path, false);
        }
    }

    /**
     * The whole body runs on the handler's thread. A ready image opens the ImageViewer route built
     * from sign, with all materials and the clicked position; no storage shows a toast, and an
     * image that is not ready is reset and downloaded again.
     */
    public void openImageUrl(final String url, final String sign, final NewsDetailBean bean) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (isSuccessLoadImageMap.get(url)) {
                    if (Util.hasStorage()) {
                        String[] imgUrls = bean.getMaterial();
                        // position starts as columnList.indexOf(url) and is replaced by the index
                        // of the first material equal to url; "" + turns a null material into
                        // "null" before comparing.
                        int position = columnList.indexOf(url);
                        for (int i = 0; i < imgUrls.length; i++) {
                            if (("" + imgUrls[i]).equals(url)) {
                                position = i;
                                break;
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putStringArray("urls", imgUrls);
                        bundle.putInt("position", position);
                        bundle.putBoolean("noWifiShowPic", true);
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), null, null, bundle);
                    } else {
                        showToast(mContext, mContext.getResources().getString(R.string.news_detail_no_sdcard), 0);
                    }
                } else {

                    mWebView.loadUrl("javascript:(function(){" + "var obj = document.getElementById('" + Util.md5(url) + "');   obj.setAttribute(\"src\",'file:///android_asset/default_pic.png');" + "})()");

                    // isFShow true lets this retry download even without Wi-Fi while
                    // Variable.NO_WIFI_NO_PIC is set.
                    downLoadImage(url, path, true);
                }
            }

        });
    }

    /**
     * The gallery opens only when its first image is ready; the viewer receives the whole list
     * without a position, and a gallery that is not ready only retries that first image.
     */
    public void openImageUrls(final String str, final String sign) {
        // 图集打开
        final String url = tuji_listMap.get(str).get(0);
        if (isSuccessLoadImageMap.get(url)) {
            if (Util.hasStorage()) {
                ArrayList<String> urls = tuji_listMap.get(str);
                String[] pics = new String[urls.size()];
                urls.toArray(pics);
                Bundle bundle = new Bundle();
                bundle.putStringArray("urls", pics);
                bundle.putBoolean("noWifiShowPic", true);
                Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), null, null, bundle);
            } else {
                showToast(mContext, mContext.getResources().getString(R.string.news_detail_no_sdcard), 0);
            }
        } else {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    mWebView.loadUrl("javascript:(function(){" + "var obj = document.getElementById('" + Util.md5(url) + "');   obj.setAttribute(\"src\",'file:///android_asset/default_pic.png');" + "})()");

                    downLoadImage(url, path, false);
                }
            });
        }
    }

    /**
     * Fetches the image at index, if any is left; loadimgSuccess and loadimgFailed call back here,
     * so one call walks the rest of urls one image at a time.
     */
    public void startLoadImage() {
        if (urls != null && urls.size() > 0 && index <= urls.size() - 1) {
            String url = urls.get(index);
            downLoadImage(url, path, false, true);
        }
    }

    private void downLoadImage(final String url, final String path, boolean isFShow) {
        downLoadImage(url, path, isFShow, false);
    }

    /**
     * Fetches one image into path, named by md5 of the URL; a non-empty cached file counts as
     * success with no request. When there is no Wi-Fi, Variable.NO_WIFI_NO_PIC is set and isFShow
     * is false, the image is marked failed without a request.
     */
    private void downLoadImage(final String url, final String path, final boolean isFShow, final boolean needToAddVideo) {
        if (!TextUtils.isEmpty(url)) {
            // index moves before the request, so a fetch started from the open methods also
            // advances the queue walk.
            index++;
            final String filename = Util.md5(url);

            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(path, filename);

            if (file.exists() && file.length() > 0) {
                loadimgSuccess(url, filename, index);
            } else {
                if (!Util.isWifiActive(mContext) && Variable.NO_WIFI_NO_PIC && !isFShow) {
                    loadimgFailed(url, filename);
                } else {
                    DataRequestUtil.getInstance(mContext).downLoad(url, path, filename, new DataRequestUtil.FileResponseListener() {

                        @Override
                        public void successResponse(File file) {
                            // The anonymous listeners read the index field when the response
                            // arrives, not its value when the request started.
                            loadimgSuccess(url, filename, index);
                        }
                    }, new DataRequestUtil.ErrorResponseListener() {

                        @Override
                        public void errorResponse(String error) {
                            loadimgFailed(url, filename);
                        }
                    }, null);
                }
            }
        } else if (needToAddVideo) {
            // A null or empty queue entry, such as a video without a thumbnail, is skipped so the
            // walk continues; calls from the open methods stop here instead.
            index++;
            startLoadImage();
        }
    }

    /**
     * 异步加载失败的情况
     *
     * @param url
     * @param filename
     */
    private void loadimgFailed(final String url, final String filename) {
        // Marks the image not ready and asks the page, by the md5 file name, to show its reload
        // state; then the queue walk continues with the next URL.
        if (isSuccessLoadImageMap != null) {
            isSuccessLoadImageMap.put(url, false);
        }
        if (mWebView != null) {
            mWebView.loadUrl("javascript:showReloadPic('" + filename + "')");
        }
        startLoadImage();
    }

    /**
     * Buckets the screen width for the related-news script; for example WIDTH 1080 falls in the
     * fourth band and returns "4", and anything wider than 1080 returns "5".
     */
    public String getScreenLevel() {
        if (Variable.WIDTH <= 320) {
            return "1";
        } else if (Variable.WIDTH > 320 && Variable.WIDTH <= 720) {
            return "2";
        } else if (Variable.WIDTH > 720 && Variable.WIDTH <= 960) {
            return "3";
        } else if (Variable.WIDTH > 960 && Variable.WIDTH <= 1080) {
            return "4";
        } else {
            return "5";
        }
    }

    /**
     * Absolute path of an image's cache file; returns an empty string for an empty URL, so the
     * page's src_link then reads just the file scheme.
     */
    public String getCacheFileName(String url) {
        String s = "";
        if (TextUtils.isEmpty(url)) {
            return s;
        }

        s = path + Util.md5(url);

        return s;
    }

    /**
     * 异步加载图片成功后，通过javascript更改路径
     *
     * @param url
     * @param filename
     */
    private void loadimgSuccess(String url, final String filename, final int index) {
        // Marks the image ready, asks the page to show it by its md5 id, and continues the queue
        // walk even when any step throws.
        try {
            if (isSuccessLoadImageMap != null) {
                isSuccessLoadImageMap.put(url, true);
            }

            if (mWebView != null) {
                mWebView.loadUrl("javascript:showPic('" + filename + "')");
            }

            // Download icons sit over the WebView at fixed coordinates, and a newly shown image
            // can move what follows it. So positions are requested again after 200 ms when more
            // than one icon exists, or while index is below picBrforeVideoNum.
            if (mDownloadViewMap.size() > 1 || index < picBrforeVideoNum) {

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadDownloadPosition(mWebView);
                    }
                }, 200);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        startLoadImage();
    }

    /**
     * Receives the stored DownloadInfo for a video URL from getDownloadState.
     */
    public interface IVideoDownloadCallBack {
        void doNext(DownloadInfo downloadInfo);
    }

    /**
     * 获取评论列表
     */

    public void loadCommentList(NewsDetailBean bean, String id, final ICommentListListener listener) {
        // Requests the comment list for this article, with its bean identifiers and the comment id
        // cmid as query values. The listener gets the parsed list only when ValidateHelper returns
        // "success"; parse errors are only logged.
        Map<String, String> map = new HashMap<>();
        map.put("cmid", id);
        map.put("app_uniqueid", bean.getBundle_id());
        map.put("mod_uniqueid", bean.getModule_id());
        map.put("content_id", bean.getContent_fromid());
        map.put("column_id", bean.getColumn_id());
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", map);
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                try {
                    String text = ValidateHelper.getHogeValidData(mContext, t);
                    // Any reply that does not validate as "success" is dropped without calling the
                    // listener.
                    if (TextUtils.equals("success", text)) {
                        ArrayList<CommentBean> list = JsonUtil.getCommentBeanList(t);
                        if (listener != null) {
                            listener.onNext(list);
                        }
                    }
                } catch (Exception e) {
                    Log.e("news_detail", "" + e.getMessage());
                }

            }
        }, null);
    }


    /**
     * 获取评论数量
     *
     * @param bean     新闻详情
     * @param id       评论ID
     * @param listener 馈送数据使用
     */


    public void getCommentCount(NewsDetailBean bean, String id, final ICommentCountListener listener) {

        // Does nothing for a null bean. The no-argument Handler binds to the calling thread's
        // Looper, so this must be called from a thread that has one, such as the main thread.
        if (bean != null) {

            Map<String, String> map = new HashMap<>();
            map.put("cmid", id);
            map.put("app_uniqueid", bean.getBundle_id());
            map.put("mod_uniqueid", bean.getModule_id());
            map.put("content_id", bean.getContent_fromid());
            map.put("column_id", bean.getColumn_id());

            new CommentCountProcessor().getCommentCount(mContext, map, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // A count of zero, or any other message, never reaches the listener.
                    if (msg.what == CommentCountProcessor.COMMENT_COUNT && msg.arg1 > 0) {
                        if (listener != null) {
                            listener.onNext(msg.arg1);
                        }
                    }
                }
            });
        }
    }


    /**
     * 进行评论
     *
     * @param bean 新闻内容
     */
    public void goCommentActivity(String sign, NewsDetailBean bean, String id, boolean isCreateNews) {

        // A comment flag of "0" only shows a toast; an empty flag or any other value opens the
        // comment screen, passing the article identifiers and the night mode flag.
        if (bean != null) {

            if (!TextUtils.isEmpty(bean.getIsComment()) && TextUtils.equals("0", bean.getIsComment())) {
                showToast(mContext, mContext.getResources().getString(R.string.news_detail_uncomment), 0);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("cmid", id);
                bundle.putString("app_uniqueid", bean.getBundle_id());
                bundle.putString("mod_uniqueid", bean.getModule_id());
                bundle.putString("content_id", bean.getContent_fromid());
                bundle.putString("column_id", bean.getColumn_id());
                bundle.putBoolean("is_night_mode", isNightMode);
                Go2Util.goToComment(mContext, sign, isCreateNews, bundle);
            }
        }

    }

    /**
     * 点赞
     *
     * @param listener 评论刷新
     */
    public void praiseAction(String sign, final FinalDb fdb, final CommentBean bean, final NewsDetailBaseActivity.NotifyDataListener listener) {

        // The praise is stored locally before the request goes out: under the user id when a token
        // exists, otherwise as a logged-out entry. A network error is ignored, and the listener is
        // not notified in that case.
        if (bean != null) {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                SupportUtil.saveUnLoginSupportDate(fdb, sign, bean.getId());
            } else {
                SupportUtil.saveSupportDate(fdb, sign, bean.getId(), Variable.SETTING_USER_ID);
            }
            // The vote URL is the configured base with this comment's identifiers appended; the
            // values are added without encoding.
            String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_vote_url") + "&app_uniqueid=" + bean.getApp_uniqueid() + "&mod_uniqueid=" + bean.getMod_uniqueid() + "&content_id=" + bean.getContentID() + "&id=" + bean.getId() + "&cmid=" + bean.getCmid();
            DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    JSONArray jsonArray = null;
                    try {
                        // Status "1" shows the success toast and "-2" shows the server's own text.
                        // A reply that is not an array shows the failure toast, while an empty
                        // array throws after parsing and shows nothing. The listener is notified
                        // in all of these cases.
                        jsonArray = new JSONArray(response);
                        if (jsonArray != null && jsonArray.getJSONObject(0) != null) {
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String status = JsonUtil.parseJsonBykey(jsonObject, "status");
                            if ("1".equals(status)) {
                                showToast(mContext, mContext.getResources().getString(R.string.praise_ok), 0);
                            } else if ("-2".equals(status)) {
                                String backStr = JsonUtil.parseJsonBykey(jsonObject, "text");
                                showToast(mContext, backStr, 0);
                            }
                        } else {
                            showToast(mContext, mContext.getResources().getString(R.string.praise_failed), 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (jsonArray == null) {
                            showToast(mContext, mContext.getResources().getString(R.string.praise_failed), 0);
                        }
                    }
                    if (listener != null) {
                        listener.notifyData();
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String arg0) {
                }
            });

        }
    }


    /**
     * The four overloads fill in the defaults of shareActivity: an empty full_screen value and
     * showOtherMenu true.
     */
    public void goShareActivity(String sign, NewsDetailBean bean, String id, String hgOutlink, boolean isFavor) {
        shareActivity(sign, bean, id, hgOutlink, "", isFavor, true);
    }

    public void goShareActivity(String sign, NewsDetailBean bean, String id, String hgOutlink, boolean isFavor, boolean showOtherMenu) {
        shareActivity(sign, bean, id, hgOutlink, "", isFavor, showOtherMenu);
    }

    public void goShareActivity(String sign, NewsDetailBean bean, String id, String hgOutlink, String full_screen, boolean isFavor) {
        shareActivity(sign, bean, id, hgOutlink, full_screen, isFavor, true);
    }

    public void goShareActivity(String sign, NewsDetailBean bean, String id, String hgOutlink, String full_screen, boolean isFavor, boolean showOtherMenu) {
        shareActivity(sign, bean, id, hgOutlink, full_screen, isFavor, showOtherMenu);
    }


    /**
     * Nothing opens when getShareBundle returns null, that is, for a null bean or an empty title.
     */
    public void shareActivity(String sign, NewsDetailBean bean, String id, String hgOutlink, String full_screen, boolean isFavor, boolean showOtherMenu) {

        Bundle bundle = getShareBundle(bean, id, hgOutlink, showOtherMenu);

        if (bundle != null) {
            // getShareBundle stores "1" for show_other_menu, and this overwrites it with "0". So
            // the screen gets "0" when showOtherMenu is true and no key when it is false.
            if (showOtherMenu) {
                bundle.putString("show_other_menu", "0");
            }
            bundle.putString("share_collect_state", isFavor ? "1" : "0");
            if (!TextUtils.isEmpty(full_screen)) {
                bundle.putString("from_full_video", full_screen);
            }

            Go2Util.goShareActivity(mContext, sign, bundle, bean.getShareMap());
        }
    }

    public Bundle getShareBundle(NewsDetailBean bean, String id, String hgOutlink) {
        return getShareBundle(bean, id, hgOutlink, true);
    }

    /**
     * Builds the share bundle: text from the brief, a share link, the title, the index picture
     * resized to 640 by 480 dip, and the night mode flag.
     */
    public Bundle getShareBundle(NewsDetailBean bean, String id, String hgOutlink, boolean showOtherMenu) {
        Bundle bundle = null;
        if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
            String sharelink = "";
            if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
                // Without a configured default link, the content URL gets _hgOutLink and id
                // appended, joined by & when it already has a query and by ? otherwise. With a
                // default link, it is used as a base followed by the news page path and the id.
                if (bean.getContent_url().contains("?")) {
                    sharelink = bean.getContent_url() + "&_hgOutLink=" + hgOutlink + "&id=" + id;
                } else {
                    sharelink = bean.getContent_url() + "?_hgOutLink=" + hgOutlink + "&id=" + id;
                }
            } else {
                sharelink = Variable.SHARE_Default_Link + "pages/news/index.html?id=" + id;
            }
            String pic_url = bean.getIndexpic();
            bundle = new Bundle();
            bundle.putString("content", ShareUtils.getShareContent(bean.getBrief()));
            bundle.putString("content_url", sharelink);
            bundle.putString("title", bean.getTitle());
            bundle.putString("pic_url", Util.getImageUrlByWidthHeight(pic_url, Util.toDip(640), Util.toDip(480)));
            bundle.putBoolean("is_night_mode", isNightMode);
            if (showOtherMenu) {
                bundle.putString("show_other_menu", "1");
            }
        }

        return bundle;

    }


    /**
     * Always passes 0 as the toast's third argument, so type reaches CustomToast as the fourth.
     */
    protected static void showToast(Context mContext, String msg, int type) {
        CustomToast.showToast(mContext, msg, 0, type);
    }

    /**
     * Escapes text for HTML; a null value becomes the visible text "null".
     */
    private static String htmlText(String s) {
        return TextUtils.htmlEncode(String.valueOf(s));
    }

    private static String jsString(String s) {
        return JSONObject.quote(s).replace("%", "\\u0025");
    }

    /**
     * Quotes a value as a JavaScript string and then HTML-escapes it, so it can sit inside a
     * double-quoted onclick attribute; for example a"b becomes &quot;a\&quot;b&quot;.
     */
    private static String jsArg(String s) {
        return TextUtils.htmlEncode(JSONObject.quote(s));
    }

    /**
     * Drops the per-article maps and lists and releases the parse task. getBody, the open methods
     * and startLoadImage read these fields directly, so they must not run after this call.
     */
    public void clearVariable() {
        tuji_listMap = null;
        videoUrlMap = null;
        videoIdMap = null;
        videoImgUrlMap = null;
        isSuccessLoadImageMap = null;
        mBriefMap = null;
        columnList = null;
        mVoteTitleMap = null;
        urls = null;
        mVoteIDMap = null;
        mVoteTypeMap = null;
        mVoteOptionsMap = null;
        share_plat = null;
        ThreadPoolUtil.releaseThreadPool(future);
    }

    /**
     * 挖宝数据
     */
    public void getWabaoData(String url) {
        // Requests the treasure data and, for valid data, builds the background and ad image URLs
        // from their host, dir, filepath and filename parts. It then opens the dialog with the
        // credit_show text; a failed request shows a toast.
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                boolean hogeValidData = ValidateHelper.isHogeValidData(mContext, response);
                try {
                    if (hogeValidData) {
                        JSONObject obj = new JSONArray(response).getJSONObject(0);
                        String backimgUrl = null;
                        String adUrl = null;
                        String link = null;
                        // Each part is optional: a missing or malformed background or ad leaves
                        // that URL null, and the dialog then skips it.
                        if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "backdrop_img"))) {
                            try {
                                JSONObject backimg = obj.getJSONObject("backdrop_img");
                                backimgUrl = JsonUtil.parseJsonBykey(backimg, "host") + JsonUtil.parseJsonBykey(backimg, "dir") + JsonUtil.parseJsonBykey(backimg, "filepath") + JsonUtil.parseJsonBykey(backimg, "filename");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "treasure_adv"))) {
                            try {
                                // Only the first ad in treasure_adv is used; its link is read even
                                // when it has no material image.
                                JSONObject adv_obj = obj.getJSONArray("treasure_adv").getJSONObject(0);
                                if (!Util.isEmpty(JsonUtil.parseJsonBykey(adv_obj, "material"))) {
                                    JSONObject material = adv_obj.getJSONObject("material");
                                    adUrl = JsonUtil.parseJsonBykey(material, "host") + JsonUtil.parseJsonBykey(material, "dir") + JsonUtil.parseJsonBykey(material, "filepath") + JsonUtil.parseJsonBykey(material, "filename");
                                }
                                link = JsonUtil.parseJsonBykey(adv_obj, "link");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        showWabaoDialog(mContext, JsonUtil.parseJsonBykey(obj, "credit_show"), backimgUrl, adUrl, link);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String arg0) {
                showToast(mContext, mContext.getResources().getString(R.string.news_detail_wabao_fail), 0);
            }
        });
    }

    /**
     * setLayerType exists from API level 11, hence the annotation; the dialog is 90% of the screen
     * width, and the ad area appears only when there is an ad image.
     */
    @TargetApi(11)
    public void showWabaoDialog(Context mContext, String credit, String backUrl, String adUrl, final String link) {
        View childView = LayoutInflater.from(mContext).inflate(R.layout.news_wabao_layout, null);
        ImageView wabao_back_img = (ImageView) childView.findViewById(R.id.wabao_back_img);
        ImageView wabao_cancle_img = (ImageView) childView.findViewById(R.id.wabao_cancle_img);
        TextView wabao_text = (TextView) childView.findViewById(R.id.wabao_text);
        RoundAngleImageView wabao_ad_img = (RoundAngleImageView) childView.findViewById(R.id.wabao_ad_img);
        LinearLayout wabao_ad_layout = (LinearLayout) childView.findViewById(R.id.wabao_ad_layout);
        TextView left = (TextView) childView.findViewById(R.id.left_dash);
        TextView right = (TextView) childView.findViewById(R.id.right_dash);
        left.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        right.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The dialog is shown before the images start loading, and the close icon dismisses it; ad
        // clicks open link only when it is non-empty.
        final Dialog dialog = MMAlert.showAlert(mContext, childView, true, (int) (Variable.WIDTH * 0.9), 0);

        if (!TextUtils.isEmpty(adUrl)) {
            wabao_ad_layout.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, adUrl, wabao_ad_img);
        }
        if (!TextUtils.isEmpty(backUrl)) {
            ImageLoaderUtil.loadingImg(mContext, backUrl, wabao_back_img, (int) (Variable.WIDTH * 0.9), Util.dip2px(135f));
        }
        wabao_text.setText(credit);
        wabao_ad_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!Util.isEmpty(link)) {
                    Go2Util.goTo(mContext, null, link, null, null);
                }
            }
        });

        wabao_cancle_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Applies the night or day text color kept in the public color fields.
     */
    public void setTextColor(TextView textView,boolean isNight) {
        textView.setTextColor(isNight?night_text_color:day_text_color);
    }


    //设置Dialog背景色
    private void changeDialog(boolean isNight) {
        // Recolors the font dialog between the night and day palettes; rangebar, the index labels,
        // cancelTv, change_style_check_text, font_text, dialog_cancel_line and childView must all
        // be bound before it runs.
        if (isNight) {
            rangebar.setBarColor(night_text_color);
            rangebar.setThumbImageNormal(R.drawable.seek_thumb_normal_night);
            rangebar.setThumbImagePressed(R.drawable.seek_thumb_pressed_night);
            cancelTv.setTextColor(night_text_color);
            cancelTv.setBackgroundColor(night_bg_color);
            childView.setBackgroundColor(night_bg_color);
            change_style_check_text.setTextColor(night_text_color);
            rangebar_index1.setTextColor(night_text_color);
            rangebar_index2.setTextColor(night_text_color);
            rangebar_index3.setTextColor(night_text_color);
            font_text.setTextColor(night_text_color);
            dialog_cancel_line.setBackgroundColor(night_line_color);
        } else {

            rangebar.setBarColor(0xffdddddd);
            rangebar.setThumbImageNormal(R.drawable.seek_thumb_normal);
            rangebar.setThumbImagePressed(R.drawable.seek_thumb_pressed);
            /**
             * 取消文本框
             */
            cancelTv.setTextColor(day_text_color);
            cancelTv.setBackgroundColor(day_bg_color);
            childView.setBackgroundColor(day_bg_color);
            change_style_check_text.setTextColor(day_text_color);
            /**
             * 滑动条
             */
            rangebar_index1.setTextColor(day_text_color);
            rangebar_index2.setTextColor(day_text_color);
            rangebar_index3.setTextColor(day_text_color);
            font_text.setTextColor(day_text_color);
            dialog_cancel_line.setBackgroundColor(day_line_color);
        }
    }

    /**
     * Approximates a label's width as its character count times half the text size; for example 4
     * characters at 28 pixels give 56.
     */
    private static float getValue(TextView textView) {
        return textView.getText().length() * textView.getTextSize() / 2f;
    }


    private RangeBar rangebar;
    private TextView rangebar_index1;
    private TextView rangebar_index2;
    private TextView rangebar_index3;
    private TextView cancelTv;

    private CheckBox change_style_check;
    private TextView change_style_check_text;
    private TextView font_text;
    private View dialog_cancel_line;

    /**
     * Both mode switches only call the page's script; isNightMode is changed separately by
     * getStyle or setNightMode.
     */
    public void changeNight() {
        mWebView.loadUrl("javascript:changeNight()");
    }

    public void changeDay() {
        mWebView.loadUrl("javascript:changeDay()");
    }

    /**
     * Night mode is on only when the stored style record exists with data "1"; listener must not
     * be null, as it is always called with the result and the change flag.
     */
    public boolean getStyle(FinalDb fdb, boolean change, INewsDetailCallBack listener) {
        DBDetailBean bean = Util.find(fdb, DBDetailBean.class, "myStyleUrl");
        if (bean != null && bean.getData().equals("1")) {
            isNightMode = true;
            listener.changeStyle(true, change);
        } else {
            isNightMode = false;
            listener.changeStyle(false, change);
        }
        return isNightMode;
    }

    public void setNightMode(boolean isNightMode) {
        this.isNightMode = isNightMode;
    }

    /**
     * Stored values "0" to "3" map to the same size; a missing record or any other value gives 1.
     * The listener is optional.
     */
    public int getTextSize(FinalDb fdb, INewsDetailCallBack listener) {
        int size = 1;
        DBDetailBean bean = Util.find(fdb, DBDetailBean.class, "myFontUrl");
        if (bean == null) {
            size = 1;
        } else {
            if (bean.getData().equals("1")) {
                size = 1;
            } else if (bean.getData().equals("0")) {
                size = 0;
            } else if (bean.getData().equals("2")) {
                size = 2;
            } else if (bean.getData().equals("3")) {
                size = 3;
            }

        }
        if (listener != null) {
            listener.setFontSize(size);
        }
        return size;
    }

    /**
     * Hooks through which the activity applies the style, favorite state and font size read here.
     */
    public interface INewsDetailCallBack {
        void changeStyle(boolean isNight, boolean change);

        void setFavor(boolean isFavor);

        void setFontSize(int size);
    }

    public interface ICommentCountListener {
        void onNext(int count);
    }

    public interface ICommentListListener {
        void onNext(ArrayList<CommentBean> commentList);
    }

    /**
     * Called on the handler thread once handelHtmlThread has filled the maps, then with the last
     * is_audio value.
     */
    public interface HandelHtmlListener {
        void doNext();

        void Audio(String isAudio);
    }

    public interface OpenVideoListener {
        void setImageOnVideo(String url);
    }

    public interface OpenAudioListener {
        void setAudio(String url, String Title, String duration);
    }

    public interface AboutNewsCallBack {
        void aboutNews(String response);
    }

    /**
     * Asks for at most three related items, excluding this article and matching its column,
     * encoded title, bundle and keywords. A validated reply is passed raw to initaboutNews with
     * the screen level, then to callback; callback must be non-null then.
     */
    public void getAboutNews(NewsDetailBean bean, final AboutNewsCallBack callback) {
        String url = "";
        try {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/related_content_url") + "&exclude_id=" + bean.getContent_id() + "&column_id=" + bean.getColumn_id() + "&title=" + Util.enCodeUtf8(bean.getTitle()) + "&bundle_id=" + bean.getBundle_id() + "&keywords=" + Util.enCodeUtf8(bean.getKeywords()) + "&count=3";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                if (TextUtils.equals("success", ValidateHelper.getHogeValidData(mContext, t))) {
                    try {
                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:initaboutNews(" + t + ",'" + level + "')");
                            callback.aboutNews(t);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, null);
    }

    /**
     * Hot comments are the comment query with type 1. Validated data goes to the page's
     * getCommentlist, and any other reply calls getCommentNodata; network errors change nothing.
     */
    public void getHotCommentList(String id, final NewsDetailBean bean) {
        if (bean != null) {

            Map<String, String> map = new HashMap<>();
            map.put("cmid", id);
            map.put("app_uniqueid", bean.getBundle_id());
            map.put("mod_uniqueid", bean.getModule_id());
            map.put("content_id", bean.getContent_fromid());
            map.put("column_id", bean.getColumn_id());
            map.put("type", "1");
            String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_hot_url", map);
            DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    if (TextUtils.equals("success", ValidateHelper.getHogeValidData(mContext, response))) {
                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:getCommentlist(" + response + ")");
                        }
                    } else {
                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:getCommentNodata()");
                        }
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String arg0) {
                }
            });
        }
    }

    /**
     * Without a user token the login screen opens first, and the vote runs only in its success
     * callback.
     */
    public void diggOfLogin(final String action, final NewsDetailBean bean, final String id) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(mContext).goLogin("news", new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {
                    digg(action, bean, id);
                }
            });
        } else {
            digg(action, bean, id);
        }
    }

    /**
     * Sends the vote: type is the action, and type_value is "1" for "ding" and "10" for any other
     * action. A valid reply reloads the counts through loadDiggInfo.
     */
    private void digg(final String action, NewsDetailBean bean, final String id) {


        Map<String, String> map = new HashMap<>();
        map.put("type", action);
        map.put("app_uniqueid", bean.getBundle_id());
        map.put("mod_uniqueid", bean.getModule_id());
        if ("ding".equals(action)) {
            map.put("type_value", "1");
        } else {
            map.put("type_value", "10");
        }
        map.put("id", id);

        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/web_update", map);

        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(mContext, response)) {
                    loadDiggInfo(id);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String arg0) {

            }
        });
    }

    /**
     * Fetches the up and down counts. For a logged-in user, it also fetches which mark the user
     * made, so the page can highlight it; otherwise both flags are '0'.
     */
    public void loadDiggInfo(String id) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/web") + "&id=" + id;
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(mContext, response)) {
                    try {
                        JSONArray array = new JSONArray(response);
                        JSONObject jsonObject = array.getJSONObject(0);
                        final String up = JsonUtil.parseJsonBykey(jsonObject, "up");
                        final String down = JsonUtil.parseJsonBykey(jsonObject, "down");

                        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                            String innerurl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/operation_confirm") + "&id=" + id;
                            DataRequestUtil.getInstance(mContext).request(innerurl, new DataRequestUtil.SuccessResponseListener() {
                                @Override
                                public void successResponse(String response) {
                                    if (ValidateHelper.isValidData(mContext, response)) {
                                        try {
                                            JSONArray array = new JSONArray(response);
                                            JSONObject jsonObject = array.getJSONObject(0);
                                            String mark_name = JsonUtil.parseJsonBykey(jsonObject, "mark_name");
                                            // mark_name "ding" sets the first flag and "cai" the
                                            // second; for example up 12, down 3 and "ding" give
                                            // getText("12","3",'1','0').
                                            mWebView.loadUrl("javascript:getText(" + jsString(up) + "," + jsString(down) + "," + "'" + (TextUtils.equals("ding", mark_name) ? 1 : 0) + "'" + ",'" + (TextUtils.equals("cai", mark_name) ? 1 : 0) + "')");
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                            }, null);
                        } else {
                            mWebView.loadUrl("javascript:getText(" + jsString(up) + "," + jsString(down) + ",'0','0')");
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }, null);
    }

    /**
     * Sends the comma-separated keywords to the page as {name,url} objects, each url being the
     * search base followed by search_text and the keyword. Nothing happens if either input is
     * empty.
     */
    public void setKeyWords(String keywords, String daftKeywordsSearch) {
        if (TextUtils.isEmpty(daftKeywordsSearch) || TextUtils.isEmpty(keywords)) {
            return;
        }
        // The base gets & when it already has a query and ? otherwise; for example "s?x=1" becomes
        // "s?x=1&search_text=a" for keyword "a".
        String search_url = daftKeywordsSearch + (daftKeywordsSearch.contains("?") ? "&" : "?");
        if (!TextUtils.isEmpty(keywords)) {
            String[] keys = keywords.split(",");
            String json = "";
            int l = keys.length;
            for (int i = 0; i < l; i++) {
                json += "{\"name\":\"" + keys[i] + "\",\"url\":\"" + search_url + "search_text=" + keys[i] + "\"}";
                if (i < l - 1) {
                    json += ",";
                }
            }
            try {
                // Keywords go into the JSON text unescaped. One holding a quote makes the parse
                // throw, and the exception skips the page call entirely.
                JSONArray jsonArray = new JSONArray("[" + json + "]");
                mWebView.loadUrl("javascript:getKeywords(" + jsonArray + ")");
            } catch (Exception ignored) {

            }
        }
    }
}

/*
 * Shows one column of a mixed news list inside a tab: a slider, module, marquee and optional
 * search header sit above a list that is filled page by page from the configured content API. The
 * view is built in getContentView and the first load starts there, from initView, or later from
 * setUserVisibleHint when the tab becomes visible. onLoadMore builds the request URL from the
 * column arguments, mxu_param or the selected sub tag, shows any cached page, then replaces it
 * with the network result. Event bus messages, a speech service reached through reflection and
 * foreground checks in onStart and onStop adjust what the list shows and when it reloads.
 */
package com.zenbefen.android.factory;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.facroty.mixliststyle1.R;
import com.zenbefen.android.factory.adapter.ModMixListStyle1Adapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.beans.NewsAsyncTask;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.ReflectUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.MarqueeFlipperView;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.factory.widget.GuideDialog;
import com.zenbefen.android.factory.widget.MMAlert;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModMixListStyle1SubFragment extends BaseSimpleFragment implements DataLoadListener {
    private ListViewLayout mListViewLayout;
    private ModMixListStyle1Adapter mAdapter;
    //当前偏移量
    private int offset;
    private String keywords;
    private String column_name;

    private String column_id;
    //朗读新闻使用的栏目id
    public String audio_column_id;

    /**
     * 请求参数
     */
    private String mxu_params;
    /**
     * Set to 1 by the caller's arguments to make getContentView load data at once instead of
     * waiting for the tab to become visible.
     */
    private int isFromListContainer;

    public NewsAsyncTask mNewsAsyncTask;

    private int readNewsStyle;

    private Dialog dialog;
    private boolean hasShow = false;

    /**
     * Value handed to NewsJsonUtil.getNewsBeanList on each page and then replaced by
     * NewsJsonUtil.getLoadedId(); cleared on every refresh.
     */
    private String loadedId = "";
    /**
     * Running total of NewsJsonUtil.getLoadedCount() since the last refresh.
     */
    private int loadedCount = 0;

    // 当前正在阅读的新闻
    public String mNowNewsId;

    private boolean haveSecondColumn;

    private String first;
    private boolean isRestVedio;
    //头部焦点广告
    private ArrayList adBeans = new ArrayList();

    //是否是朗读新闻页面
    private Object isExistSpeechService;
    private String mReflectServices_Path = "com.zenbefen.android.factory.utils.ReflectServices";

    //是否需要实时刷新
    private boolean openInstantlyRefresh;
    //fragment是否已加载数据
    private boolean dataIsInView;
    //程序是否在前台运行
    private boolean isCurrentRunningForeground = true;

    /**
     * Destination joined by Go2Util when the search header is tapped; from the arguments, or from
     * the module's attrs/searchSign when the argument is null or empty.
     */
    private String searchSign;

    /**
     * Each map ties this list layout to one search header TextView, so refreshSearchHintText can
     * show the first item's title there.
     */
    private List<Map<DataListView, TextView>> searchList = new ArrayList<>();

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Order matters here: getParams must fill the arguments before initView reads searchSign
        // and first, and initView must create mAdapter before initData, which calls onLoadMore,
        // can use it.
        super.getContentView(inflater);
        Util.setVisibility(actionBar, View.GONE);
        getParams();
        initView();
        initReadNews();
        if (isFromListContainer == 1) {
            initData();
        }
        setListener();
        return mListViewLayout;
    }

    @Override
    public void onStart() {
        super.onStart();

        // isCurrentRunningForeground only turns false in onStop when openInstantlyRefresh is set,
        // so this reload happens only for modules configured for instant refresh that have already
        // loaded data.
        if (!isCurrentRunningForeground) {
            Log.i("appstate", ">>>>>>>>>>>>>>>>>>>切到前台 activity process");

            //需要时时刷新而且Fragment处于正在显示的时候
            if (dataIsInView && openInstantlyRefresh && mListViewLayout != null) {
                onLoadMore(mListViewLayout, true);
            }

        }

    }

    @Override
    public void onStop() {
        super.onStop();

        if (openInstantlyRefresh) {
            // Stored so the next onStart can tell a return from the background apart from ordinary
            // fragment restarts.
            isCurrentRunningForeground = isRunningForeground();
        }

        if (!isCurrentRunningForeground) {
            Log.i("appstate", ">>>>>>>>>>>>>>>>>>>切到后台 activity process");
        }

    }


    /**
     * 判断程序是否在前台运行
     */
    public boolean isRunningForeground() {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns true on the first process that has foreground importance and the same process
        // name as this application; if none matches after the full loop, the app is treated as in
        // the background.
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        // 枚举进程
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
            if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (appProcessInfo.processName.equals(mContext.getApplicationInfo().processName)) {
                    Log.d("appstate", "在前台运行");
                    return true;
                }
            }
        }
        Log.d("appstate", "在后台运行");
        return false;
    }

    @Override
    public void goBack() {

    }

    public boolean canGoBack() {
        // Back navigation is allowed unless the list header is a slider showing a page other than
        // the first; e.g. a slider on position 2 returns false.
        View siv = mAdapter.getHeaderView();

        if (siv == null || !(siv instanceof SliderImageViewBase)) {
            return true;
        }

        if (((SliderImageViewBase) siv).getCurrentPos() == 0) {
            return true;
        }

        return false;
    }

    @Override
    protected void destoryRequest() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the register call in initReadNews, so this fragment stops getting
        // onEventMainThread after detaching.
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null) {
            // Stops any video the adapter is playing when the fragment is paused.
            mAdapter.resestVedio();
        }
    }


    private void getParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {// 当前栏目获取相应的参数
            column_name = bundle.getString("column_name");
            column_id = bundle.getString("column_id");
            mxu_params = bundle.getString("mxu_params");
            keywords = bundle.getString("keywords");
            haveSecondColumn = bundle.getBoolean("SecondColumnParams", false);
            first = bundle.getString("params");
            searchSign = bundle.getString("searchSign");
            if (null == searchSign || "".equals(searchSign)) {
                searchSign = ConfigureUtils.getMultiValue(module_data, "attrs/searchSign", "");
            }

            // getInt returns 0 when the key is absent, so only an explicit 1 triggers the
            // immediate load.
            isFromListContainer = bundle.getInt("isFromListContainer");
        }
    }

    private void initView() {
        mListViewLayout = new ListViewLayout(mContext, null, 0, 0);
        // The adapter is created before any header is added and before setAdapter, because the
        // search header and refreshSearchHintText read its item count.
        mAdapter = new ModMixListStyle1Adapter(mContext, null, fdb, 0, this, sign);
        mListViewLayout.setListLoadCall(this);
        if (!TextUtils.isEmpty(searchSign)) {
            addNewsSearchLayout();
        }
        // Header order on the list: optional search header, slider, module card, then the marquee
        // added by getMarqueeView.
        mListViewLayout.setHeaderView(getSlideImage());
        mListViewLayout.setCardHeaderView(getModuleView(), false);
        mListViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        getMarqueeView();
        mAdapter.setModuleData(module_data, ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", "")));
        mAdapter.setShouldShowSlideTitle(ConfigureUtils.getMultiValue(module_data, "attrs/shouldShowSlideTitle", "1"));
        try {
            mListViewLayout.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mListViewLayout.setEmptyImage(R.drawable.mxu_empty_icon);

        // Loading more stays off until a page arrives; onLoadMore turns it on only when the last
        // page had at least 20 items.
        mListViewLayout.setPullLoadEnable(false);

        // A non-empty "params" argument loads data while the view is built, independent of
        // isFromListContainer.
        if (!TextUtils.isEmpty(first)) {
            initData();
        }

        // Read after any initData call above, so a load started here sees the default false; it
        // only affects later onStart and onStop calls.
        openInstantlyRefresh = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/openInstantlyRefresh", "0"));

    }

    private void setListener() {

        mListViewLayout.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 静止时
                        if (isRestVedio && mAdapter != null) {
                            mAdapter.resestVedio();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Flags the playing video for reset once its row is far from the visible window;
                // e.g. playPos 2 and firstVisibleItem 7 give 2 + 4 < 7, so the video is reset when
                // scrolling stops.
                if (mAdapter != null && mAdapter.getPlayPos() != -1 && (mAdapter.getPlayPos() + 4 < firstVisibleItem || mAdapter.getPlayPos() + 5 > firstVisibleItem + visibleItemCount)) {
                    isRestVedio = true;
                } else {
                    isRestVedio = false;
                }
            }
        });
    }

    private void initData() {
        // Marks the data as requested so setUserVisibleHint does not start a second first load.
        dataIsInView = true;
        // Nothing is loaded for an "mxu_outlink" column.
        if (!TextUtils.equals("mxu_outlink", mxu_params)) {
            // With second-level columns the sub tags are fetched first; onLoadMore later takes the
            // selected tag from mListViewLayout.getSubTag().
            if (haveSecondColumn) {
                mListViewLayout.setModule_data(module_data);
                loadSubTag();
            } else {
                onLoadMore(mListViewLayout, true);
            }
        }
    }

    private void initReadNews() {//初始化朗读新闻
        readNewsStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/readNewsStyle", "0"));
        // Both calls go through reflection on mReflectServices_Path, so a build without that class
        // simply leaves isExistSpeechService null.
        ReflectUtil.invoke(mReflectServices_Path, "BindSercice", new Class[]{Context.class, int.class, String.class}, mContext, readNewsStyle, sign);
        if (ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[0]) != null) {
            isExistSpeechService = true;
        }
        // Registration is needed for onEventMainThread to receive "refresh" and "refrashitem"
        // events; onDetach undoes it.
        EventUtil.getInstance().register(this);

        GuideDialog.checkNeedGuide(module_data, mContext, "guide_1080_1920_mixlist_style1");
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        String params = "";

        if (isRefresh) {
            // A refresh always starts from the first item; a load-more continues after what the
            // adapter holds, e.g. 40 items give offset 40.
            offset = 0;
        } else {
            offset = mAdapter.getCount();
        }
        // Column source priority: mxu_param (via getColumnId), then the selected sub tag, then
        // keywords search, then the column_id argument.
        if (!TextUtils.isEmpty(mxu_params)) {
            params = mxu_params;
            column_id = getColumnId();
            audio_column_id = column_id;
        } else {
            String name = column_name;
            TagBean subTag = mListViewLayout.getSubTag();
            if (subTag != null) {
                column_id = subTag.getId();
                audio_column_id = column_id;
                try {
                    name = Util.enCodeUtf8(subTag.getName());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (!TextUtils.isEmpty(keywords)) {
                // The keyword search adds only the title and search_text parameters here;
                // column_id is appended below only if one is set.
                params = "&a=xs_get_content&title=" + keywords + "&search_text=" + keywords;
            } else if (!TextUtils.isEmpty(column_id)) {
                audio_column_id = column_id;
                try {
                    name = Util.enCodeUtf8(column_name);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(column_id)) {
                params = params + "&column_id=" + column_id + "&column_name=" + name;
            }
        }
        // Without API data the module config is looked up by sign; an empty or "web" sign ends the
        // load with the content view hidden.
        if (api_data == null) {
            if (TextUtils.isEmpty(sign) || TextUtils.equals("web", sign)) {
                showContentView(false, mListViewLayout);
                return;
            }
            module_data = ConfigureUtils.getModuleData(sign);
            api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        }
        // Pages are always 20 long; e.g. a load-more with 40 items gives
        // "...&count=20&offset=40&column_id=5&column_name=...".
        String url = ConfigureUtils.getUrl(api_data, "content_url") + "&count=20&offset=" + offset + params;

        if (isRefresh) {
            offset = 0;
            // The ad request runs in parallel with the content request and only fills adBeans; an
            // invalid or failed response leaves the previous ads in place.
            String adUrl = ConfigureUtils.getUrl(api_data, "ad_news") + "&colid=" + column_id;
            DataRequestUtil.getInstance(BaseApplication.getInstance()).request(adUrl, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String t) {
                    if (ValidateHelper.isHogeValidData(mContext, t, false)) {
                        List<NewsBean> ad = NewsJsonUtil.getNewsAdBean(t);
                        adBeans.clear();
                        adBeans.addAll(ad);
                    }
                }
            }, null);
        }

        // On a first refresh, a page cached under the same URL is shown at once so the list is not
        // empty while the network request runs.
        if (isRefresh && mAdapter.isEmpty()) {
            DBListBean dbBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbBean != null) {
                ArrayList<NewsBean> items = NewsJsonUtil.getNewsBeanList(fdb, dbBean.getData(), offset, "");
                mAdapter.clearData();
                xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));// 显示下拉动画

                xListLayout.setRefreshTime(dbBean.getSave_time());
                mAdapter.appendData(items);
                xListLayout.showData(false);// 显示列表
                refreshSearchHintText();

            }
        }
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                try {
                    if (!Util.isEmpty(t)) {
                        if (getUserVisibleHint()) {
                            showValidateTip(t);
                        }
                        if (isRefresh) {
                            loadedId = "";
                            loadedCount = 0;
                            // Only refreshed pages are cached, keyed by the full URL, which is
                            // what the cache lookup above reads back.
                            Util.save(fdb, DBListBean.class, t, url);
                        }

                        // The offset field, not a local copy, is used here, so it holds the value
                        // set by the latest onLoadMore call when the response arrives.
                        ArrayList<NewsBean> items = NewsJsonUtil.getNewsBeanList(fdb, t, offset, loadedId);
                        loadedId = NewsJsonUtil.getLoadedId();
                        loadedCount += NewsJsonUtil.getLoadedCount();

                        // The refreshed page replaces the cached or old items only after parsing,
                        // so a parse exception keeps the current list.
                        if (isRefresh) {
                            mAdapter.clearData();
                            mListViewLayout.updateRefreshTime();
                        }

                        // An empty refresh shows no toast; an empty load-more tells the user there
                        // is no more data.
                        if (items.size() == 0) {
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, R.string.mix_no_more_data, 0);
                            }
                        } else {
                            if (isRefresh) {
                                // Ads are only attached on refresh; load-more pages clear the
                                // extra data by passing null.
                                mAdapter.setExData(adBeans);
                            } else {
                                mAdapter.setExData(null);
                            }
                            mAdapter.appendData(items);
                            if (isExistSpeechService != null) {//是否是朗读新闻页面
                                // Starts the read-aloud task with the first item of this page, the
                                // adapter's full item list and the audio column id.
                                mNewsAsyncTask = new NewsAsyncTask(items.get(0), (ArrayList) mAdapter.getItems(), audio_column_id);
                                mNewsAsyncTask.execute();
                            }
                        }
                        refreshSearchHintText();
                        // A full page of 20 or more items is taken to mean more may follow, so
                        // pull-to-load is enabled; fewer turns it off.
                        mListViewLayout.setPullLoadEnable(NewsJsonUtil.getLoadedCount() >= 20, true);
                    }
                } catch (Exception e) {
                } finally {
                    // Runs after success, empty input or a caught exception, so the list is shown
                    // and the request layout hidden in every case but the error listener.
                    mListViewLayout.showData(true);
                    mListViewLayout.getmRequestLayout().setVisibility(View.GONE);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                mListViewLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    private void showValidateTip(String t) {
        // The tip dialog is shown at most once per fragment instance because hasShow is never
        // reset, and never while an earlier dialog is still showing.
        if (!TextUtils.isEmpty(NewsJsonUtil.getValidatebyTip(t)) && !hasShow && (dialog == null || !dialog.isShowing())) {
            hasShow = true;
            dialog = MMAlert.showAlert(mContext, null,
                    NewsJsonUtil.getValidatebyTip(t), "提示", null, "取消", null,
                    false, false);
        }
    }


    public void refreshSearchHintText() {
        if (null != searchList) {
            for (Map<DataListView, TextView> map : searchList) {
                // Only the headers registered for this fragment's list layout are updated, and
                // only when the adapter has at least one item.
                if (null != map.get(mListViewLayout)) {
                    if (null != mAdapter && mAdapter.getCount() > 0) {
                        String title = ((ItemBaseBean) mAdapter.getItem(0)).getTitle();
                        map.get(mListViewLayout).setText(title);
                    }
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads lazily when the tab becomes visible, has not started a load and is empty;
        // otherwise, on becoming visible with data or on leaving, video playback is reset.
        if (isVisibleToUser && !dataIsInView && mAdapter != null && mAdapter.getCount() == 0) {//滑动到当前fragment时，如果数据为空，则加载数据
            initData();
        } else if (mAdapter != null) {
            mAdapter.resestVedio();
        }
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // A "refresh" event for this module's sign redraws the list; a "refrashitem" event from
        // ReadNewsService stores the news id being read so the adapter can redraw with it.
        if (EventUtil.isEvent(event, sign, "refresh")) {
            mAdapter.notifyDataSetChanged();
        } else if (EventUtil.isEvent(event, "ReadNewsService", "refrashitem")) {
            mNowNewsId = (String) event.object;
            mAdapter.notifyDataSetChanged();
        }
    }

    // 从 mxu_param 中解析 column_id
    private String getColumnId() {
        // Splits the inherited mxu_param on "&" and returns the first part containing "column_id="
        // without that text; e.g. "a=1&column_id=12" gives "12". Returns null when it is empty or
        // has no such part.
        if (!TextUtils.isEmpty(mxu_param)) {
            String[] param = mxu_param.split("&");
            if (param != null && param.length > 0) {
                for (int i = 0; i < param.length; i++) {
                    if (param[i].contains("column_id=")) {
                        String column_id = param[i].replace("column_id=", "");
                        return "" + column_id;
                    }
                }
            }
        }
        return null;
    }

    private void loadSubTag() {
        // Asks the column API for children of this column; the name is appended as is, without
        // UTF-8 encoding.
        String subTagUrl = ConfigureUtils.getUrl(api_data, "column_url", null) + "&fid=" + column_id + "&name=" + column_name;
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(subTagUrl, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                final ArrayList<TagBean> tag_list = JsonUtil.getTagBeanList(response);
                // No sub tags or a request error fall back to loading the column's own list, so
                // the tab never stays empty for lack of tags.
                if (tag_list == null || tag_list.size() == 0) {
                    onLoadMore(mListViewLayout, true);
                    return;
                }

                List<TabData> datas = new ArrayList<TabData>();
                for (int i = 0; i < tag_list.size(); i++) {
                    datas.add(new TabData(tag_list.get(i).getName(), tag_list.get(i)));
                }
                // Each tab carries its TagBean, which onLoadMore reads back through getSubTag to
                // set column_id and the encoded name.
                mListViewLayout.setSubTagDates(datas, 0, 0);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                onLoadMore(mListViewLayout, true);
            }
        });
    }

    /**
     * 获取轮播图
     */
    private SliderImageViewBase getSlideImage() {
        int slide_width = Variable.WIDTH;
        // Height from attrs/slideHeight, scaled by Util.parseSize320, is used only when the aspect
        // ratio is empty or "0".
        int slide_height = Util.parseSize320(ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200));
        String slide_aspect_ratio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        if (!TextUtils.isEmpty(slide_aspect_ratio) && !"0".equals(slide_aspect_ratio)) {
            float ratio = Float.parseFloat(slide_aspect_ratio);
            // With the default ratio 0.563 and a width of 1080, the height is (int)(1080 * 0.563)
            // = 608.
            slide_height = (int) ((Variable.WIDTH - 0 * Variable.DESITY) * ratio);
        }
        // CompUtil may return no slider; the null is passed on to setHeaderView and canGoBack then
        // allows going back.
        SliderImageViewBase slideImageView = CompUtil.getSliderImage(mContext, module_data);
        if (slideImageView != null) {
            slideImageView.setAttr(mContext, module_data, slide_width, slide_height);
            slideImageView.setPageIndicator(0);
            slideImageView.setVisibility(View.VISIBLE);
        }
        return slideImageView;
    }

    public MarqueeFlipperView getMarqueeView() {
        MarqueeFlipperView mMarqueeFlipperView;
        // Reuses a marquee the list layout already has, so calling this again does not add a
        // second header.
        if (mListViewLayout.getMarqueeView() == null) {
            mMarqueeFlipperView = MarqueeFlipperView.getInstance(mContext);
            mMarqueeFlipperView.setModule_data(module_data);
            ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/bottomVerticalMargin", 0);
            mListViewLayout.setMarQHeaderView(mMarqueeFlipperView, true);
        } else {
            mMarqueeFlipperView = (MarqueeFlipperView) mListViewLayout.getMarqueeView();
        }
        return mMarqueeFlipperView;
    }

    public CompModuleBase getModuleView() {
        return CompUtil.getCompModule(mContext, module_data);
    }

    /**
     * 搜索框
     */
    private void addNewsSearchLayout() {
        // searchType "1" uses a 48dp header with an optional edit button; any other value uses a
        // 55dp header showing the date and weekday.
        if ("1".equals(ConfigureUtils.getMultiValue(module_data, "attrs/searchType", "0"))) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.mix1_extra_search_header2, null);
            ViewGroup.LayoutParams lLayoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(48));
            view.setLayoutParams(lLayoutParams);
            int height = Util.toDip(48);
            mListViewLayout.getListView().setExtraHeaderView(view, height);
            TextView mix1_search_text = (TextView) view.findViewById(R.id.mix1_search_text);
            Map<DataListView, TextView> map = new HashMap<DataListView, TextView>();
            map.put(mListViewLayout, mix1_search_text);
            // Registering the TextView lets refreshSearchHintText later show the first list title
            // as the search hint.
            searchList.add(map);

            RelativeLayout content_ll = (RelativeLayout) view
                    .findViewById(R.id.search_content_ll);
            final RelativeLayout search_left_btn = (RelativeLayout) view
                    .findViewById(R.id.search_left_btn);
            content_ll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Go2Util.goTo(mContext,
                            Go2Util.join(searchSign, "", null),
                            null, null, null);
                }
            });
            // At this point the adapter was just created with no data, so the hint is normally set
            // later by refreshSearchHintText.
            if (null != mAdapter && mAdapter.getCount() > 0) {
                ItemBaseBean itemBaseBean = (ItemBaseBean) mAdapter.getItem(0);
                mix1_search_text.setText(itemBaseBean.getTitle());
            }
            // The header is visible either way; attrs/isShowEdit "1" only decides whether the left
            // edit button shows.
            if (ConfigureUtils.getMultiValue(module_data, "attrs/isShowEdit", "0")
                    .equals("1")) {
                view.setVisibility(View.VISIBLE);
                search_left_btn.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
                search_left_btn.setVisibility(View.GONE);
            }
            search_left_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The edit button opens the contribute edit screen of the module named by
                    // attrs/editJumpModuleSign, "contribute" by default, passing that sign in the
                    // bundle.
                    String sign = ConfigureUtils.getMultiValue(
                            module_data, "attrs/editJumpModuleSign",
                            "contribute");
                    Bundle bundle = new Bundle();
                    bundle.putString("sign", sign);
                    Go2Util.startDetailActivity(mContext, sign,
                            "ModContributeStyle6Edit", null, bundle);

                }
            });
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.mix1_extra_search_header, null);
            ViewGroup.LayoutParams lLayoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(55));
            view.setLayoutParams(lLayoutParams);
            int height = Util.toDip(55);
            mListViewLayout.getListView().setExtraHeaderView(view, height);

            TextView time_text = (TextView) view
                    .findViewById(R.id.time_text);
            LinearLayout content_ll = (LinearLayout) view
                    .findViewById(R.id.search_content_ll);
            // The date text uses the current time when the header is built, e.g. "03月05日" followed
            // by the weekday; it is not updated afterwards.
            String date = DataConvertUtil.timestampToString(System.currentTimeMillis(), "MM月dd日");
            String day = DataConvertUtil.getNowWeek();
            Util.setText(time_text, date + " " + day);
            content_ll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Go2Util.goTo(mContext,
                            Go2Util.join(searchSign, "", null),
                            null, null, null);
                }
            });
        }

    }
}

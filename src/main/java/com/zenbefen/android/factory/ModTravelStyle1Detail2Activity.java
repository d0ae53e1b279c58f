/*
 * Shows one travel spot's detail screen. It reads an id and title from the launch bundle, builds
 * the views, wires the click handlers, then requests the spot from the configured travel_detail
 * endpoint. The success callback fills the shared bean field and binds the first image, the image
 * count and the HTML text. Every click handler reads that bean and does nothing until it is set.
 * Share and comment controls appear only when the module configuration turns them on, and a failed
 * request shows a retry layout whose click repeats the request.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.TravelDetailBean;
import com.zenbefen.android.factory.modtravelstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.TravelJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

public class ModTravelStyle1Detail2Activity extends BaseSimpleActivity {

    private ImageView mImageView,mShareView,mCommentView;
    private TextView mContent,imgNum;
    private FrameLayout detail_img_layout;
    private FrameLayout.LayoutParams lp;
    private LinearLayout footerLayout;
    private ScrollView mContentLayout;
    /**
     * Image width in pixels, computed once in initView and reused for both the layout params and
     * the image loader size.
     */
    private int w;
    /**
     * Action bar menu id for the comment list entry; onMenuClick matches on this value.
     */
    private final int MENU_COMMENTLISTS = 0;
    /**
     * Set only by a successful response and null until then, so every handler checks it first.
     */
    private TravelDetailBean bean;
    /**
     * Spot id from the launch bundle, sent as the id query parameter and as cmid to the comment
     * screen.
     */
    private String id_2;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_spot_detail_layout);
        initBaseViews();
        // The id and title come from the bundle inherited from the base class; this title shows
        // until the response replaces it with the server title.
        id_2 = bundle.getString("id");
        title = bundle.getString("title");
        actionBar.setTitle(title);
        // initView must run before setListener, because the listeners attach to views that
        // initView looks up; the request goes last because its callbacks write into those views.
        initView();
        setListener();
        loadDataFromNet();
    }

    private void initView(){
        mContentLayout = (ScrollView) findViewById(R.id.content_layout);
        detail_img_layout = (FrameLayout) findViewById(R.id.detail_img_layout);
        mImageView = (ImageView) findViewById(R.id.spot_img);
        imgNum = (TextView) findViewById(R.id.detail_num_tv);
        mContent = (TextView) findViewById(R.id.content);
        // Width is the screen width minus 40 density-scaled pixels, and the height is 0.6 of that;
        // for a 1080-pixel width at density 3, w is 960 and the height is 576.
        w = Variable.WIDTH - (int)(40 * Variable.DESITY);
        lp = new FrameLayout.LayoutParams(w, (int)(w * 0.6));
        lp.gravity= Gravity.CENTER;
        mImageView.setLayoutParams(lp);
        mShareView = (ImageView) findViewById(R.id.detail_share_btn);
        mCommentView = (ImageView) findViewById(R.id.detail_comment_btn);
        footerLayout = (LinearLayout) findViewById(R.id.footer_layout);

        // Share and comment are opt-in: the attribute must equal "1", and a missing value falls
        // back to "0", which leaves them hidden; turning on either one also reveals the footer.
        if(TextUtils.equals("1", ConfigureUtils.getMultiValue(module_data,"attrs/isOpenShare","0"))){
            mShareView.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.VISIBLE);
        }

        if(TextUtils.equals("1", ConfigureUtils.getMultiValue(module_data,"attrs/isOpenComment","0"))){
            mCommentView.setVisibility(View.VISIBLE);
            actionBar.addMenu(MENU_COMMENTLISTS, R.drawable.photo_comment_selector);
            footerLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid){
            case MENU_COMMENTLISTS:
                // The menu entry can be tapped before the response arrives, so without the bean it
                // does nothing.
                if (bean == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("cmid", id_2);
                bundle.putString("content_id", bean.getContent_fromid());
                bundle.putString("contentid", bean.getContent_fromid());
                bundle.putString("app_uniqueid", bean.getBundle_id());
                bundle.putString("mod_uniqueid", bean.getModule_id());
                // Carries the same extras as the footer comment button, with content_id and
                // contentid holding the same value; the two paths differ only in the boolean
                // passed to goToComment.
                Go2Util.goToComment(mContext, sign, false, bundle);
                break;
        }

    }

    private void setListener(){
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry resets to the loading state before requesting again, so the failure and
                // content layouts stay hidden until the new callback decides which to show.
                mRequestLayout.setVisibility(View.VISIBLE);
                mLoadingFailureLayout.setVisibility(View.GONE);
                mContentLayout.setVisibility(View.GONE);
                loadDataFromNet();
            }
        });

        detail_img_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image viewer gets every material URL as a String array; with no images the
                // tap is ignored.
                if(bean != null && bean.getMaterial() != null && bean.getMaterial().size()>0) {
                    Bundle bundle = new Bundle();
                    String[] pics = bean.getMaterial().toArray(new String[bean.getMaterial().size()]);
                    bundle.putSerializable("urls", pics);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                }

            }
        });

        mCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("cmid", id_2);
                bundle.putString("content_id", bean.getContent_fromid());
                bundle.putString("contentid", bean.getContent_fromid());
                bundle.putString("app_uniqueid", bean.getBundle_id());
                bundle.putString("mod_uniqueid", bean.getModule_id());
                Go2Util.goToComment(mContext, sign, true, bundle);
            }
        });
        mShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bean != null) {
                    Bundle bundle = new Bundle();
                    // Shares the launch title as both the text and the title, not the server title
                    // set after loading.
                    bundle.putString("content", title);
                    bundle.putString("title", title);
                    bundle.putString("content_url", bean.getContent_url());
                    bundle.putString("pic_url", bean.getImgUrl());
                    Go2Util.goShareActivity(mContext, sign, bundle, null);
                }
            }
        });

    }

    private void loadDataFromNet(){
        String url = ConfigureUtils.getUrl(api_data,"travel_detail");
        // The id is appended after an ampersand as raw text.
        url += "&id=" + id_2;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                try {
                    // Layouts switch to content before parsing, so if parsing throws, the content
                    // layout stays visible with whatever was already bound.
                    mRequestLayout.setVisibility(View.GONE);
                    mLoadingFailureLayout.setVisibility(View.GONE);
                    mContentLayout.setVisibility(View.VISIBLE);
                    List<TravelDetailBean> data_list = TravelJsonUtil.getTravelDetailList(s);
                    // Only the first parsed record is used; an empty list throws here and falls
                    // into the catch, leaving bean as it was.
                    bean = data_list.get(0);
                    actionBar.setTitle(bean.getTitle());

                    if(bean.getMaterial() != null && bean.getMaterial().size() > 0){
                        detail_img_layout.setVisibility(View.VISIBLE);
                        ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getMaterial().get(0), mImageView, w, (int) (w*0.6));
                        // The counter shows only for two or more images, so three images read
                        // "3张", while a single image hides it.
                        if(bean.getMaterial().size() <=1){
                            imgNum.setVisibility(View.GONE);
                        } else {
                            imgNum.setText(bean.getMaterial().size()+"张");
                        }
                    } else {
                        detail_img_layout.setVisibility(View.GONE);
                    }

                    // Html.fromHtml collapses ordinary spaces, so each paragraph tag gets eight
                    // non-breaking spaces to indent its first line.
                    String content = bean.getContent().replace("<p>", "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                    mContent.setText(Html.fromHtml(content));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                // The error callback can arrive while the screen is closing, in which case it
                // skips the toasts and view changes.
                if (!isFinishing()) {
                    // The toast shows the no-connection message when the device is offline and the
                    // general error message otherwise.
                    if (!Util.isConnected()) {
                        showToast(getResources().getString(R.string.no_connection), 100);
                    } else {
                        showToast(getResources().getString(R.string.error_connection), 100);
                    }
                    // Shows the failure layout, whose click listener from setListener retries the
                    // request.
                    mRequestLayout.setVisibility(View.GONE);
                    mLoadingFailureLayout.setVisibility(View.VISIBLE);
                    mContentLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Adds nothing beyond the base class behavior.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}

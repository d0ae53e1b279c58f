/*
 * Supplies the style-1 layout and the newspage.html template to VideoDetailBaseActivity, and binds
 * that layout's web view, video header controls, download icon and bottom bar into the fields the
 * base class declares. The base class uses these hooks to build the screen.
 */
package com.zenbefen.android.factory;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.modnewsdetailstyle1.R;
import com.zenbefen.android.factory.util.VideoDownloadIcon;
import com.zenbefen.android.factory.view.NewsDetailBottomStyle1;

public class VideoDetailStyle1Activity extends VideoDetailBaseActivity {

    @Override
    protected int getResId() {
        return R.layout.news_detail_layout_style1;
    }

    @Override
    protected String getTemplate() {
        // Template name returned to the base class, which uses it to render the article in the web
        // view.
        return "newspage.html";
    }

    @Override
    protected void initSingleView() {
        mEmptySpace = findViewById(R.id.empty_space);
        mWebView = (WebView) findViewById(R.id.webView);
        // The fully qualified R here is the same class as the imported R, so these ids resolve
        // from the same module resources as the others.
        news_wabao_img = (ImageView) findViewById(com.zenbefen.android.factory.modnewsdetailstyle1.R.id.news_wabao_img);

        video_back = (ImageView) findViewById(R.id.video_back);
        video_more = (ImageView) findViewById(R.id.video_more);
        video_play_img = (ImageView) findViewById(com.zenbefen.android.factory.modnewsdetailstyle1.R.id.video_play_img);
        video_img = (ImageView) findViewById(com.zenbefen.android.factory.modnewsdetailstyle1.R.id.video_img);
        video_layout = (RelativeLayout) findViewById(R.id.video_layout);
        // Cast to the style-1 bottom bar, so the layout must declare that view type under this id.
        detailBottomView = (NewsDetailBottomStyle1) findViewById(com.zenbefen.android.factory.modnewsdetailstyle1.R.id.detail_bottom_layout6);
        video_download = (VideoDownloadIcon) findViewById(R.id.video_download);

    }

}

/*
 * Starts a share from the values in the launching intent and closes once the share flow leaves it.
 * onCreate reads the platform index, title, text, link and image, then hands them to doShare.
 * doShare picks one entry from the platform list that ShareUtils supplies and calls
 * ShareUtils.startShare. The chosen entry is kept in share, so onNewIntent can pass a Weibo
 * callback intent back to it. The activity finishes on pause, on any activity result, or when the
 * title is missing.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.utils.IShare;
import com.zenbefen.android.factory.utils.share.ShareUtils;
import com.zenbefen.android.factory.utils.share.SinaWeibo;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.ArrayList;

/**
 * 分享第三方跳回类
 */
public class XxShareActivity extends BaseSimpleActivity {

    private String title = "null";
    private String text = "null";
    private String url = "null";
    private String imageUrl = "null";
    private int platForm = 0;
    private ArrayList<IShare> sharePlatsList = null;
    private IShare share;
    private WbShareHandler shareHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The platform list is loaded before the intent check because doShare indexes into it by
        // the platform number.
        sharePlatsList = ShareUtils.getSharePlats((Activity) mContext);
        if (intent != null) {
            // A missing "platform" extra falls back to index 0, the first entry of the list.
            platForm = intent.getIntExtra("platform", 0);
            title = intent.getStringExtra("title");
            text = intent.getStringExtra("text");
            url = intent.getStringExtra("url");
            imageUrl = intent.getStringExtra("imageUrl");

            Bundle bundle = new Bundle();
            bundle.putString("content", text);
            bundle.putString("content_url", url);
            bundle.putString("title", title);
            bundle.putString("pic_url", Util.getImageUrlByWidthHeight(imageUrl, Util.toDip(640), Util.toDip(480)));
            bundle.putBoolean("is_night_mode", false);
            bundle.putString("show_other_menu", "1");
            bundle.putString("share_collect_state", "0");

            // A null or empty title aborts the share: a short toast is shown and the activity
            // closes without opening any platform.
            if (!TextUtils.isEmpty(title))
                doShare(sign, title, text, url, imageUrl, platForm);
            else {
                Toast.makeText(mContext, "参数有误", Toast.LENGTH_SHORT).show();
                finish();
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishes as soon as the activity leaves the foreground, for example when the share
        // target opens, so it is not left in the back stack behind the share screen.
        finish();
    }

    /**
     * Indexes above the list are clamped to the last entry: with 4 platforms, position 7 becomes
     * 3. A negative position, or an empty list (size 0 clamps to -1), makes get throw
     * IndexOutOfBoundsException.
     */
    public void doShare(String sign, String title, String content, String content_url, String img_url, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("content_url", content_url);
        bundle.putString("pic_url", img_url);
        bundle.putString("share_from", "");
        bundle.putBoolean("only_image", false);
        if (position >= sharePlatsList.size()) {
            position = sharePlatsList.size() - 1;
        }
        // Stored in a field so onNewIntent can later check whether the active platform is
        // SinaWeibo.
        share = sharePlatsList.get(position);
        ShareUtils.startShare(this, sign, share, bundle, null);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result, whatever its request or result code, ends the activity.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //【新浪微博】
        shareHandler = SinaWeibo.getShareHandler();
        if (shareHandler != null) {
            // Only Weibo results are forwarded, and the SinaWeibo instance that started the share
            // receives the callback.
            if (share != null && share instanceof SinaWeibo) {
                shareHandler.doResultIntent(intent, (SinaWeibo) share);
            }
        }
    }
}

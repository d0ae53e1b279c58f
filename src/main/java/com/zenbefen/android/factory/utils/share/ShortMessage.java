/*
 * Shares by text message: the text and link go to an SMS app, which sends no result back. The
 * title and image are not used.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;

/**
 * 用短信分享：文字和链接交给短信应用，短信应用不回答结果
 */
public class ShortMessage extends BaseShare {

    public ShortMessage(Activity activity) {
        super(activity, SharePlatform.SHARE_MESSAGE, R.drawable.share_icon_message, R.string.share_message);
    }

    @Override
    public void send(String content, String title, String tagurl, Bitmap bitmap, String url) {
        // An smsto: URI with ACTION_SENDTO offers only messaging apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        // SMS apps read the prefilled text from the "sms_body" extra. The text is the content, a
        // newline and the link.
        intent.putExtra("sms_body", content + "\n" + tagurl);
        handOver(intent);
    }
}

/*
 * Shares through the device's mail app: the title becomes the subject, and the text and link
 * become the body. The mail app sends no result back.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;

/**
 * 用邮件分享：标题作主题，文字和链接作正文，交给邮件应用，邮件应用不回答结果
 */
public class Email extends BaseShare {

    public Email(Activity activity) {
        super(activity, SharePlatform.SHARE_EMAIL, R.drawable.share_icon_email, R.string.share_email);
    }

    @Override
    public void send(String content, String title, String tagurl, Bitmap bitmap, String url) {
        // A mailto: URI with ACTION_SENDTO offers only apps that handle email addresses, not every
        // app that accepts shared text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content + "\n" + tagurl);
        handOver(intent);
    }
}

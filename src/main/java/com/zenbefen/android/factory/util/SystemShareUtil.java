/*
 * Holds a context, a text and a local image path; show opens the system share chooser and sends
 * both. The file becomes a content URI through the FileProvider authority
 * "<package>.fileprovider". That provider must cover the file's directory, or getUriForFile
 * throws.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 用系统的分享面板分享一张本地图片和一段文字；图片经应用的 FileProvider 交给选中的应用
 */
public class SystemShareUtil {
    private Context mContext;
    private String text;
    private String path;

    public SystemShareUtil(Context context, String text, String path) {
        mContext = context;
        this.text = text;
        this.path = path;
    }

    public void show() {
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the chosen app read the content URI without holding a storage permission of its
        // own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "分享到");
        // Starting an activity from a context that is not an Activity needs a new task.
        if (!(mContext instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(chooser);
    }
}

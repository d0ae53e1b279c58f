package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

/**
 * 系统分享：文字和一张本地图片交给系统的分享选择框
 */
public class SystemShareUtil {
    private final Context mContext;
    private final String text;
    private final String path;

    public SystemShareUtil(Context context, String text, String path) {
        this.mContext = context;
        this.text = text;
        this.path = path;
    }

    public void show() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        File file = TextUtils.isEmpty(path) ? null : new File(path);
        if (file != null && file.isFile()) {
            // 图片经 FileProvider 给出，接收的应用得到读权限
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        Intent chooser = Intent.createChooser(intent, "分享到");
        if (!(mContext instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(chooser);
    }
}

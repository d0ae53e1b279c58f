/*
 * Downloads a configuration zip into the cache directory, extracts its files flat into
 * files/config/ and deletes the zip. The listener is called exactly once whether the url was
 * empty, the download failed or extraction failed. isDebug only changes the log text.
 */
package com.zenbefen.android.factory.util.file;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 下载的配置：config_download（调试）或 init 接口 m_configs.url（正式）指向一个 zip，
 * 内含 main.json、module_<id>.json 等，解压到配置目录，下次启动时生效
 */
public class WriteConfigures {

    public interface DownloadConfiguresListener {
        void downloadsuccess();
    }

    public static String getConfigDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/config/";
    }

    /**
     * 无论下载是否成功都会回调，启动流程继续使用当前配置
     */
    public static void downloadConfigures(final Context context, final boolean isDebug, String url, final DownloadConfiguresListener listener) {
        // An empty url skips the download and lets startup continue at once.
        if (TextUtils.isEmpty(url)) {
            listener.downloadsuccess();
            return;
        }
        final String cacheDir = context.getCacheDir().getAbsolutePath();
        DataRequestUtil.getInstance(context).downLoad(url, cacheDir, "configures.zip", new DataRequestUtil.FileResponseListener() {
            @Override
            public void successResponse(File file) {
                try {
                    unzip(file, new File(getConfigDir(context)));
                    LogUtil.d((isDebug ? "调试" : "正式") + "配置下载完成");
                } catch (IOException e) {
                    LogUtil.e("配置解压失败：" + e.getMessage());
                }
                // The zip is removed whether or not extraction succeeded.
                file.delete();
                listener.downloadsuccess();
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                LogUtil.e("配置下载失败：" + error);
                listener.downloadsuccess();
            }
        }, null);
    }

    private static void unzip(File zip, File dir) throws IOException {
        dir.mkdirs();
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[4096];
            while ((entry = in.getNextEntry()) != null) {
                // Only the base name is kept, so "a/b/main.json" lands as config/main.json;
                // entries sharing a base name overwrite each other, as they do files already in
                // the directory.
                File target = new File(dir, new File(entry.getName()).getName());
                // Directory entries produce no file; their contents arrive as separate entries.
                if (entry.isDirectory()) {
                    continue;
                }
                OutputStream out = new FileOutputStream(target);
                int len;
                // ZipInputStream.read returns -1 at the end of the current entry, not the archive,
                // so this copies one entry at a time.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.close();
            }
        } finally {
            in.close();
        }
    }
}

/*
 * Reads whole text files from assets or a file path into a UTF-8 string, with both reads going
 * through one helper that drains and closes the stream. Deletion is forwarded to Util.deleteFile.
 */
package com.zenbefen.android.factory.util.file;

import android.content.Context;

import com.zenbefen.android.factory.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读写
 */
public class FileHelper {

    /**
     * 读取 assets 中的文本文件，不存在时返回 null
     */
    public static String readAssetFile(Context context, String fileName) {
        try {
            return read(context.getAssets().open(fileName));
        } catch (IOException e) {
            // A missing asset throws IOException and ends here, as do read errors.
            return null;
        }
    }

    public static String readFromSDCard(String path) {
        try {
            // FileNotFoundException is an IOException, so a missing path also returns null.
            return read(new FileInputStream(path));
        } catch (IOException e) {
            return null;
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Bytes are collected first and decoded once, so multi-byte characters split across
            // 4096-byte reads still decode correctly.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * 删除文件或整个目录
     */
    public static void deleteFile(File file) {
        Util.deleteFile(file);
    }
}

/*
 * Finds the video cache folder and reads and edits m3u8 playlists. Reading keeps only the
 * non-comment, non-empty lines, in file order. Editing replaces one line and rewrites the whole
 * file through a temporary file.
 */
package com.zenbefen.android.factory.videocache.util;

import com.zenbefen.android.factory.variable.Variable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频缓存的目录与 m3u8 文件处理
 */
public class DownLoadUtil {

    private static final String DIR_NAME = "videocache/";
    private static final String CHARSET = "UTF-8";

    /**
     * 缓存根目录，以 "/" 结尾；每个视频在其下的 md5(url)/ 目录
     */
    public static String getPath() {
        // With FILE_PATH "/data/f/" this gives "/data/f/videocache/". While FILE_PATH is still "",
        // it is the relative path "videocache/".
        return Variable.FILE_PATH + DIR_NAME;
    }

    /**
     * m3u8 中的分片地址（非注释的非空行），按文件顺序；读不到时为空列表
     */
    public static List<String> parseStringFromFile(File file) {
        // For the lines "#EXTM3U", "#EXTINF:10," and " 0.ts" the result is ["0.ts"]. A read error
        // gives an empty list, because readLines throws before anything is added.
        List<String> list = new ArrayList<String>();
        if (file == null || !file.exists()) {
            return list;
        }
        try {
            for (String line : readLines(file)) {
                String url = line.trim();
                if (url.length() > 0 && !url.startsWith("#")) {
                    list.add(url);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 把 m3u8 中等于 oldUrl 的第一行改为 newUrl
     */
    public static void modifyM3u8File(String path, String oldUrl, String newUrl) {
        // Any null argument, or a file that does not exist, leaves the playlist unchanged.
        if (path == null || oldUrl == null || newUrl == null) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        try {
            List<String> lines = readLines(file);
            boolean changed = false;
            for (int i = 0; i < lines.size(); i++) {
                // Both sides are trimmed before comparing, and only the first match is replaced.
                // newUrl is written exactly as given.
                if (lines.get(i).trim().equals(oldUrl.trim())) {
                    lines.set(i, newUrl);
                    changed = true;
                    break;
                }
            }
            // When no line matches, nothing is rewritten and no temporary file is made.
            if (!changed) {
                return;
            }
            // 先写临时文件再替换，避免写到一半的列表
            File temp = new File(path + ".tmp");
            Writer writer = new OutputStreamWriter(new FileOutputStream(temp), CHARSET);
            try {
                for (String line : lines) {
                    writer.write(line);
                    writer.write("\n");
                }
            } finally {
                writer.close();
            }
            // If the rename fails, for example because the target still exists, the old file is
            // deleted and the rename is tried once more.
            if (!temp.renameTo(file)) {
                file.delete();
                temp.renameTo(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole file as UTF-8, dropping line endings. Since it is rewritten with "\n", CRLF
     * line endings become LF.
     */
    private static List<String> readLines(File file) throws IOException {
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), CHARSET));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            reader.close();
        }
        return lines;
    }
}

/*
 * Holds one download task both as an in-memory object and as a database row. Plain fields are
 * stored directly, while the transient state and segment list are mirrored into storable fields by
 * their setters. setState writes the enum's ordinal into state_int, and setVideoList serializes
 * the list to videoListJson, which getVideoList parses back lazily once the row has been reloaded.
 * Identity is the download URL, so equals and hashCode let collections find a task by URL whatever
 * its id.
 */
package com.zenbefen.android.factory.videocache.util;

import android.text.TextUtils;

import com.lidroid.xutils.http.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务信息，由 DownloadDBHelper 存入 FinalDb。
 * handler、state、videoList 类型不被 FinalDb 存储：状态存 state_int（State 的序号），分片地址列表存 videoListJson。
 */
public class DownloadInfo {

    // FinalDb 自增主键，0 表示尚未入库
    private int id;

    private String downloadUrl;
    private String fileName;
    private String fileSavePath;// 保存目录，以 "/" 结尾
    private long fileLength;
    private int progress;// 0-100
    private transient HttpHandler.State state;
    /**
     * Stays 0 on a new task until setState is called with a non-null value.
     */
    private int state_int;
    private transient HttpHandler<File> handler;
    private boolean autoResume;
    private boolean autoRename;

    // 已完成到的分片序号，0 为 m3u8 列表本身
    private int finishNum;
    /**
     * Cache of videoListJson; after loading from the database it is null until getVideoList first
     * parses the JSON.
     */
    private transient List<String> videoList;
    private String videoListJson;

    private int video_id;
    private String indexpic;
    private String is_audio;
    private String create_time;
    private long duration;
    private long watched_time;
    private int hasExist;

    // 速度统计
    private long last_time;
    private long itemCompleteSize;
    private long itemTotalSize;
    private long download_rate;// 字节/秒

    /**
     * Package-private so DownloadDBHelper in the same package can branch on it; the class offers
     * no setter for it.
     */
    int getId() {
        return id;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * 内存中的状态；从数据库读出时为 null，此时用 getState_int()
     */
    public HttpHandler.State getState() {
        return state;
    }

    public void setState(HttpHandler.State state) {
        this.state = state;
        // A null state leaves state_int at its previous ordinal, so the last real state is what
        // gets stored.
        if (state != null) {
            state_int = state.ordinal();
        }
    }

    /**
     * 保存的状态序号，HttpHandler.State.valueOf(int) 还原
     */
    public int getState_int() {
        return state_int;
    }

    public HttpHandler<File> getHandler() {
        return handler;
    }

    public void setHandler(HttpHandler<File> handler) {
        this.handler = handler;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    public List<String> getVideoList() {
        // Parses only once: after the first call videoList is set and later calls return it
        // directly; with no JSON the result stays null.
        if (videoList == null && !TextUtils.isEmpty(videoListJson)) {
            videoList = fromJson(videoListJson);
        }
        return videoList;
    }

    public void setVideoList(List<String> videoList) {
        this.videoList = videoList;
        // Keeping the JSON in step here is what lets the list survive a save; a null list clears
        // the stored JSON.
        this.videoListJson = videoList == null ? null : new JSONArray(videoList).toString();
    }

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * 已观看位置
     */
    public long getWatched_time() {
        return watched_time;
    }

    public void setHasExist(int hasExist) {
        this.hasExist = hasExist;
    }

    public long getLast_time() {
        return last_time;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
    }

    public long getItemCompleteSize() {
        return itemCompleteSize;
    }

    public void setItemCompleteSize(long itemCompleteSize) {
        this.itemCompleteSize = itemCompleteSize;
    }

    public long getItemTotalSize() {
        return itemTotalSize;
    }

    public void setItemTotalSize(long itemTotalSize) {
        this.itemTotalSize = itemTotalSize;
    }

    public long getDownload_rate() {
        return download_rate;
    }

    public void setDownload_rate(long download_rate) {
        this.download_rate = download_rate;
    }

    /**
     * Malformed JSON is printed, and the strings read before the error are returned, so the result
     * is never null but may be empty or partial.
     */
    private static List<String> fromJson(String json) {
        List<String> list = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 同一下载地址即同一任务（保存目录也由地址的 md5 决定）
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DownloadInfo)) {
            return false;
        }
        // TextUtils.equals treats two null URLs as equal, which matches hashCode returning 0 for a
        // null URL.
        return TextUtils.equals(downloadUrl, ((DownloadInfo) o).downloadUrl);
    }

    @Override
    public int hashCode() {
        return downloadUrl == null ? 0 : downloadUrl.hashCode();
    }
}

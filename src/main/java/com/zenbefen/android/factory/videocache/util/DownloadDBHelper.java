/*
 * Persists download tasks through one FinalDb handle. getInstance builds a process-wide helper
 * around the app database, and the static methods reach that database through getDb, which falls
 * back to Util.getFinalDb() when no instance exists yet. getInstance and every static data method
 * are synchronized on the class, so reads and writes run one at a time. Callers insert or update
 * by id, delete by id and read every row ordered by id. Database errors are printed and swallowed,
 * so a failure shows up only as an empty list or an unchanged row.
 */
package com.zenbefen.android.factory.videocache.util;

import android.content.Context;

import com.zenbefen.android.factory.util.Util;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;

/**
 * DownloadInfo 的存取，一条任务一行，以自增 id 区分
 */
public class DownloadDBHelper {

    private static DownloadDBHelper mInstance;
    private FinalDb fdb;

    private DownloadDBHelper(Context context) {
        fdb = FinalDb.create(context, Util.DB_NAME);
    }

    public static synchronized DownloadDBHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DownloadDBHelper(context);
        }
        return mInstance;
    }

    private static FinalDb getDb() {
        return mInstance != null ? mInstance.fdb : Util.getFinalDb();
    }

    /**
     * 所有下载记录（含未完成的），按入库顺序；由调用方按状态区分
     */
    public static synchronized List<DownloadInfo> getListOfDownloadFinish() {
        try {
            return getDb().findAll(DownloadInfo.class, "id");
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<DownloadInfo>();
        }
    }

    /**
     * 每个分片开始时都会调用，所以已入库的只做更新
     */
    public static void save(DownloadInfo downloadInfo) {
        saveOrUpdate(downloadInfo);
    }

    /**
     * 未入库的插入（id 回填），已入库的按 id 更新；已删除的行不会重新插入
     */
    public static synchronized void saveOrUpdate(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        try {
            if (downloadInfo.getId() == 0) {
                getDb().save(downloadInfo);
            } else {
                getDb().update(downloadInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void saveOrUpdateAll(List<DownloadInfo> list) {
        if (list == null) {
            return;
        }
        // Iterating over a copy keeps the loop independent of changes made to the caller's list
        // while it runs.
        for (DownloadInfo downloadInfo : new ArrayList<DownloadInfo>(list)) {
            saveOrUpdate(downloadInfo);
        }
    }

    public static synchronized void delete(DownloadInfo downloadInfo) {
        // An unsaved task (id 0) has no row, so there is nothing to delete.
        if (downloadInfo == null || downloadInfo.getId() == 0) {
            return;
        }
        try {
            getDb().deleteById(DownloadInfo.class, downloadInfo.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

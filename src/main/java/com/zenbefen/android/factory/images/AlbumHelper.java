/*
 * Singleton that lists device images from MediaStore. init must supply a context before
 * getImagesList. getImagesList queries only the DATA column and keeps paths whose file still
 * exists.
 */
package com.zenbefen.android.factory.images;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

/**
 * 从系统媒体库读取相册图片
 */
public class AlbumHelper {
    /**
     * Created lazily in getHelper, which is synchronized so concurrent first calls share one
     * instance.
     */
    private static AlbumHelper instance;
    private ContentResolver cr;

    public static synchronized AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps only the ContentResolver; without this call cr is null and getImagesList fails.
        cr = context.getContentResolver();
    }

    /**
     * 媒体库里仍在磁盘上的全部图片，按加入时间从旧到新
     */
    public ArrayList<ImageItem> getImagesList() {
        ArrayList<ImageItem> list = new ArrayList<ImageItem>();
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " ASC");
        // A null cursor yields an empty list.
        if (cursor == null) {
            return list;
        }
        try {
            // Throws IllegalArgumentException if the DATA column is missing from the cursor.
            int data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(data);
                // Rows whose path is null, missing, or a directory are skipped.
                if (path != null && new File(path).isFile()) {
                    ImageItem item = new ImageItem();
                    item.imagePath = path;
                    list.add(item);
                }
            }
        } finally {
            // Closed in finally so the cursor is released even when reading throws.
            cursor.close();
        }
        return list;
    }
}

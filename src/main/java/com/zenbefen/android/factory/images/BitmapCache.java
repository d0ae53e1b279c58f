/*
 * Decodes album thumbnails on a two-thread pool and caches them in a static, byte-limited LRU
 * shared by every instance. Results come back through ImageCallback on the main thread. displayBmp
 * prefers the thumbnail path, returns a cached bitmap at once, and otherwise clears the view and
 * decodes in the background.
 */
package com.zenbefen.android.factory.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 相册格子的图片：后台按格子大小缩小解码，内存缓存，解码完在主线程回调
 */
public class BitmapCache {
    /**
     * Target edge in pixels; sampling stops before either side would fall below it.
     */
    private static final int SIZE = 200;
    /**
     * Sized by bitmap bytes, so about 4 MB of decoded images stay cached; the least recently used
     * are evicted first.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static final ExecutorService pool = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface ImageCallback {
        void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }

    /**
     * 有缩略图时用缩略图，否则缩小解码原图；回调的 params[0] 为原图路径
     */
    public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath,
                           final ImageCallback callback) {
        if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
            return;
        }
        final String path = TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath;
        // The key is the chosen path, so the thumbnail and original of one image are cached
        // separately.
        Bitmap cached = cache.get(path);
        if (cached != null) {
            // A hit calls back immediately on the calling thread.
            callback.imageLoad(iv, cached, sourcePath);
            return;
        }
        // Clears the old bitmap so a reused view shows nothing while decoding.
        iv.setImageBitmap(null);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path);
                // A failed decode is not cached, and the callback still receives null.
                if (bitmap != null) {
                    cache.put(path, bitmap);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.imageLoad(iv, bitmap, sourcePath);
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: 1000x800 gives sample 2 (500, 400), then 4 (250, 200), and stops at 8 because
        // 125 < 200, so the decode is 250x200. An unreadable file leaves sample at 1.
        while (options.outWidth / (sample * 2) >= SIZE && options.outHeight / (sample * 2) >= SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}

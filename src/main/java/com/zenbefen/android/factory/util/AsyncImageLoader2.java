/*
 * Downloads images by URL on a five-thread pool into a disk cache and shows each one in an
 * ImageView. Each URL maps to a cache file named by Util.md5 of the URL under the directory from
 * StorageUtils.getPath. A non-empty cache file is shown at once; otherwise the body is streamed
 * into it while progress percentages go to the optional callback. Display is posted through
 * Util.getHandler(context), which loads the cached file with ImageLoaderUtil and may play a shared
 * fade-in animation.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.zenbefen.android.factory.util.file.StorageUtils;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import io.bugtags.agent.instrumentation.HttpInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader2 {

    /**
     * Optional and may stay null; every call site checks it first. One callback serves all loads
     * from this loader, so progress from concurrent downloads arrives interleaved on it.
     */
    public loadPercentCallBack mPercentCallBack;

    /**
     * At most five loads run at once; further submissions wait in the pool's queue.
     */
    private ExecutorService _service = Executors.newFixedThreadPool(5);

    private Context context;

    /**
     * Cache directory, resolved once per constructor and used for both writing and reading cached
     * files.
     */
    public String path = null;

    private Animation fade_in_anim;

    /**
     * Only the animated constructor sets this, so the one-argument loader never animates.
     */
    private boolean isShowAnim;

    public void setmPercentCallBack(loadPercentCallBack mPercentCallBack) {
        this.mPercentCallBack = mPercentCallBack;
    }

    public AsyncImageLoader2(Context context) {
        this.context = context;
        path = StorageUtils.getPath(context);
    }

    /**
     * animTime is the fade duration in milliseconds; setFillAfter keeps the view fully opaque once
     * the fade ends.
     */
    public AsyncImageLoader2(Context context, int animTime) {
        this.context = context;
        path = StorageUtils.getPath(context);
        isShowAnim = true;
        fade_in_anim = new AlphaAnimation(0f, 1f);
        fade_in_anim.setDuration(animTime);
        fade_in_anim.setFillAfter(true);
        fade_in_anim.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    public void loadImageView(final String imgUrl, final ImageView imageView) {
        _service.submit(new Runnable() {

            @Override
            public void run() {
                HttpURLConnection conn = null;
                FileOutputStream os = null;
                File file = null;
                try {
                    File dir = new File(path);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    file = new File(path, Util.md5(imgUrl));
                    // Creating an empty file first means a missing file and an empty one are
                    // handled alike. Only a length above zero counts as a cache hit, so an empty
                    // file left by a non-200 response or no connection is retried on the next
                    // call.
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    if (file.exists() && file.length() > 0) {
                        if (null != mPercentCallBack) {
                            mPercentCallBack.setPercent(100);
                        }
                        setBitmapToImageView(imageView, imgUrl);
                        return;
                    } else {
                        if (Util.isConnected()) {
                            // Opening the stream truncates the file, so each download starts from
                            // zero bytes.
                            os = new FileOutputStream(file);
                            URL url = new URL(imgUrl);
                            conn = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
                            conn.setConnectTimeout(60000);
                            conn.setRequestMethod("GET");
                            int status = conn.getResponseCode();
                            if (status == 200) {
                                InputStream is = conn.getInputStream();
                                float max = Float.parseFloat("" + conn.getContentLength());
                                float imgLength = 0;
                                byte[] buf = new byte[2048];
                                while (true) {
                                    int len = is.read(buf);
                                    if (len == -1) {
                                        break;
                                    }
                                    os.write(buf, 0, len);
                                    imgLength += len;
                                    // Percent is bytes read so far over the reported content
                                    // length, e.g. 2048 of 8192 bytes gives (int)(100 * 2048 /
                                    // 8192) = 25.
                                    int n = (int) (100f * imgLength / max);
                                    if (null != mPercentCallBack) {
                                        mPercentCallBack.setPercent(n);
                                    }
                                }
                                // The image is shown only after the whole body has been written to
                                // the cache file.
                                setBitmapToImageView(imageView, imgUrl);
                            } else {
                                if (null != mPercentCallBack) {
                                    mPercentCallBack.onFailure();
                                }
                            }
                        } else {
                            if (null != mPercentCallBack) {
                                mPercentCallBack.onFailure();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Deleting the file keeps a partial download from being taken as a cache hit
                    // later.
                    if (null != file) {
                        file.delete();
                    }
                    if (null != mPercentCallBack) {
                        mPercentCallBack.onFailure();
                    }
                } finally {
                    // The finally block also runs after the early return on a cache hit, when both
                    // conn and os are still null.
                    if (null != conn) {
                        conn.disconnect();
                    }
                    if (null != os) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        });

    }

    private void setBitmapToImageView(final ImageView imageView, final String imgUrl) {
        Util.getHandler(context).post(new Runnable() {
        @Override
        public void run() {
        try {
            // The path is built by plain string concatenation here, unlike the File(parent, child)
            // form used when writing.
            ImageLoaderUtil.loadingImg(context, new File(path + Util.md5(imgUrl)), imageView,
                    ImageLoaderUtil.loading_400);
            if (isShowAnim) {
                // The single fade Animation instance is shared by every ImageView this loader
                // fills.
                imageView.startAnimation(fade_in_anim);
            }
        } catch (Exception e) {
            if (null != mPercentCallBack) {
                mPercentCallBack.onFailure();
            }
        }
        }
        });
    }

    /**
     * Callbacks run on a pool thread, except onFailure for an image that cannot be shown.
     */
    public interface loadPercentCallBack {
        void setPercent(int i);

        void onFailure();
    }

}

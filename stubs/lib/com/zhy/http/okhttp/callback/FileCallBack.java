// Stand-in for okhttputils' FileCallBack (com.zhy:okhttputils, not served): writes the body to
// destFileDir/destFileName, reporting progress on the main thread.
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        Handler main = new Handler(Looper.getMainLooper());
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create directory " + dir);
        }
        File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        long written = 0;
        int lastPercent = -1;
        byte[] buf = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                written += n;
                if (total > 0) {
                    final float progress = written * 1f / total;
                    int percent = (int) (progress * 100);
                    // Progress is posted only when the whole percent changes, plus one final 1f
                    // after the loop; okhttputils' FileCallBack posts progress after every read.
                    if (percent != lastPercent && written < total) {
                        lastPercent = percent;
                        main.post(() -> inProgress(progress, total, id));
                    }
                }
            }
            out.flush();
        }
        final long finalTotal = total > 0 ? total : written;
        main.post(() -> inProgress(1f, finalTotal, id));
        return file;
    }
}

/*
 * Lets a posting screen add pictures by camera or album. onUploadImageAction asks the user, builds
 * an Intent and hands it to the caller's listener along with a request code. For the camera, the
 * output path is kept in cameraPath and onUploadResult reports it back. For the album, a one-shot
 * broadcast receiver copies the chosen pictures into Bimp.drr. The same instance must therefore
 * both start the camera and receive its result.
 */
package com.zenbefen.android.factory.util.file;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.zenbefen.android.factory.CameraGridActivity;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.images.AlbumHelper;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.widget.MMAlert;

import java.io.File;

/**
 * 发表时添加图片：拍照（系统相机写入应用目录下的文件）或从相册选择（相册页选完后发出
 * CameraConfig.camera_broadcast_action，选中的图片在这里加入 Bimp.drr）
 */
public class UploadActionUtil {
    /**
     * Handed to the listener with each Intent and checked in onUploadResult, where only
     * REQUEST_CAMERA is acted on.
     */
    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_ALBUM = 102;
    // 一次发表最多的图片数
    private static final int MAX_PICTURES = 9;

    private final Context mContext;
    private String cameraPath;
    private BroadcastReceiver albumReceiver;

    public interface OnUploadActionListener {
        void onUploadAction(String localPath, Intent intent, int requestCode, Boolean updateUI);
    }

    public interface OnSaveResultListener {
        void onSaveImageResult(String imgUrl, Bitmap bitmap, Boolean isFromSelect);

        void onSaveRecordResult(String localPath, Bitmap bitmap);

        void onSaveVideoResult(String localPath, Bitmap bitmap, Boolean isFromCamera);
    }

    public UploadActionUtil(Context context) {
        mContext = context;
    }

    /**
     * 让用户选拍照或相册，再把要打开的页面交给 listener 启动；updateUI 原样交回
     */
    public void onUploadImageAction(final OnUploadActionListener listener, final boolean updateUI) {
        MMAlert.showAlert(mContext, null, new String[]{"拍照", "从相册选择"}, null, new MMAlert.OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                // Index 0 is the camera and 1 the album; any other index does nothing.
                if (whichButton == 0) {
                    camera(listener, updateUI);
                } else if (whichButton == 1) {
                    album(listener, updateUI);
                }
            }
        }, null, false);
    }

    private void camera(OnUploadActionListener listener, boolean updateUI) {
        File dir = new File(StorageUtils.getPath(mContext));
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        cameraPath = file.getAbsolutePath();
        // FileProvider throws IllegalArgumentException unless a provider with authority package
        // name plus ".fileprovider" covers this directory.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write the photo through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        listener.onUploadAction(cameraPath, intent, REQUEST_CAMERA, updateUI);
    }

    private void album(OnUploadActionListener listener, boolean updateUI) {
        AlbumHelper helper = AlbumHelper.getHelper();
        helper.init(mContext);
        // Remaining slots for the album page: with 3 pictures already in Bimp.drr, max becomes 9 -
        // 3 = 6.
        Bimp.max = MAX_PICTURES - Bimp.drr.size();
        Bimp.tempSelectBitmap.clear();
        Bundle extra = new Bundle();
        // 相册页属于打开它的页面的模块
        if (mContext instanceof Activity && ((Activity) mContext).getIntent().getBundleExtra("extra") != null) {
            // Copies the caller's "sign" so the album page belongs to the same module.
            extra.putString("sign", ((Activity) mContext).getIntent().getBundleExtra("extra").getString("sign"));
        }
        extra.putSerializable(CameraGridActivity.EXTRA_IMAGE_LIST, helper.getImagesList());
        listenAlbum();
        Intent intent = new Intent(mContext, CameraGridActivity.class);
        intent.putExtra("extra", extra);
        listener.onUploadAction(null, intent, REQUEST_ALBUM, updateUI);
    }

    /**
     * 相册页选完后的广播：选中的图片加入 Bimp.drr
     */
    private void listenAlbum() {
        // Registering on the application context keeps the receiver independent of the posting
        // activity's lifecycle.
        final Context app = mContext.getApplicationContext();
        // Only one receiver is kept; one not yet triggered is unregistered before it is replaced.
        if (albumReceiver != null) {
            app.unregisterReceiver(albumReceiver);
        }
        albumReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bimp.drr.addAll(CameraConfig.allPictures);
                CameraConfig.cleanContainer();
                // Unregisters itself after the first broadcast, so each album visit adds its
                // pictures once.
                app.unregisterReceiver(this);
                albumReceiver = null;
            }
        };
        IntentFilter filter = new IntentFilter(CameraConfig.camera_broadcast_action);
        // The flag overload exists from API 33; RECEIVER_NOT_EXPORTED accepts only broadcasts sent
        // within this app.
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(albumReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(albumReceiver, filter);
        }
    }

    /**
     * 拍照成功时交回照片路径和它的小图
     */
    public void onUploadResult(int requestCode, int resultCode, Intent data, OnSaveResultListener listener) {
        // Album picks arrive through the broadcast, not here; cancelled shots and an instance
        // without cameraPath are ignored.
        if (resultCode != Activity.RESULT_OK || requestCode != REQUEST_CAMERA || cameraPath == null) {
            return;
        }
        File file = new File(cameraPath);
        // An empty or missing file means the camera stored nothing, so no result is reported.
        if (file.length() > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of the width and height, e.g. 4000x3000 becomes 1000x750, one
            // sixteenth of the pixels.
            options.inSampleSize = 4;
            listener.onSaveImageResult(cameraPath, BitmapFactory.decodeFile(cameraPath, options), false);
        }
    }
}

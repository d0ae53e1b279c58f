/*
 * Launches the system camera on a fresh start, writing the shot to a new file in app storage, and
 * on return hands the result over the same way the album flow does. The target path is kept in the
 * saved-state bundle. A recreated activity therefore waits for the pending result instead of
 * opening the camera again. In onActivityResult, album items move from Bimp.selectBitmap into
 * CameraConfig.allPictures ahead of the new photo. A broadcast or a navigation to the configured
 * next page then tells the consumer, and the activity finishes in every case.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.ImageItem;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.file.StorageUtils;

import java.io.File;

/**
 * 拍摄页（外链 "<sign>/Camera"，如相册页的拍照格）：本版本只拍照片，由系统相机拍。拍好后，照片连同从相册
 * 带过来的已选图片（Bimp.selectBitmap）像相册页选完时一样交出：放进 CameraConfig.allPictures，再发
 * camera_broadcast_action 或打开下一页（next_class_name），然后关闭；取消拍照时只交出已选图片，
 * 没有已选图片就直接关闭。
 * 打开着的拍摄页保存在 instance，相册选完时由相册页关闭它。
 */
public class CameraActivity extends BaseSimpleActivity {
    /**
     * Static reference to the open camera page so another page can finish it; each onCreate
     * overwrites it.
     */
    public static Activity instance;
    private static final int REQUEST_CAMERA = 1;
    /**
     * Target file of the capture, either newly named or restored from saved state.
     */
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // After being recreated while the camera was open, restore the path and return without
        // starting a second capture, since the result still comes back to this activity.
        if (savedInstanceState != null && savedInstanceState.getString("photo") != null) {
            photo = new File(savedInstanceState.getString("photo"));
            return;
        }
        // A millisecond timestamp gives each capture its own name; mkdirs makes sure the folder
        // exists before the camera app writes into it.
        photo = new File(StorageUtils.getPath(mContext), "IMG_" + System.currentTimeMillis() + ".jpg");
        photo.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app gets a content URI from the provider with authority
        // "<package>.fileprovider", not a file path; the flag below lets it write to that URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, getPackageName() + ".fileprovider", photo));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photo", photo.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A shot counts only if the result is OK and the file is non-empty; File.length() returns
        // 0 for a file that was never written.
        boolean shot = resultCode == RESULT_OK && photo.length() > 0;
        // If the capture was cancelled and nothing was selected, nothing is handed over and the
        // page just finishes.
        if (shot || Bimp.selectBitmap.size() > 0) {
            // Album selections go in first, so the new photo ends up last. The selection list is
            // then cleared so the same items are not handed over again.
            for (ImageItem item : Bimp.selectBitmap) {
                CameraConfig.allPictures.add(item.getImagePath());
            }
            Bimp.selectBitmap.clear();
            if (shot) {
                CameraConfig.allPictures.add(photo.getAbsolutePath());
            }
            // An empty next class name means a listening page picks up the result by broadcast;
            // otherwise the named page is opened under this module's sign.
            String next_className = bundle.getString(CameraConfig.camera_next_className);
            if (TextUtils.isEmpty(next_className)) {
                sendBroadcast(new Intent(CameraConfig.camera_broadcast_action));
            } else {
                Go2Util.goTo(mContext, Go2Util.join(sign, next_className, null), "", "", null);
            }
        }
        finish();
    }
}

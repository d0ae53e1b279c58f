/*
 * Lets the user pick an avatar from the gallery. In the activity result, the image is copied to a
 * cache file, shown, and optionally uploaded. goSelectUserAvatar needs an Activity context and
 * starts the picker under REQUEST_PICK_AVATAR. The host activity then passes its onActivityResult
 * arguments to goHandelAvatarFile, which ignores other request codes. Toasts report upload success
 * and failure, and the listener runs only after the response passes
 * ValidateHelper.isHogeValidData. This class stores the fdb, preference service and sign fields
 * but never reads them.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.zenbefen.android.factory.constants.UserInfoConstants;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.widget.CustomToast;

import net.tsz.afinal.db.FinalDb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * 个人设置：选头像（相册），显示并上传到 userInfo/m_update_avatar
 */
public class UserSettingUtil {
    /**
     * goHandelAvatarFile matches on this code; it must not clash with other request codes the host
     * activity uses.
     */
    public static final int REQUEST_PICK_AVATAR = 1001;

    public interface UploadUserAvatarListener {
        void uploadUserAvatar();
    }

    private final Context mContext;
    private final FinalDb fdb;
    private final SharedPreferenceService mSharedPreferenceService;
    private final String sign;

    public UserSettingUtil(Context context, FinalDb fdb, SharedPreferenceService sharedPreferenceService, String sign) {
        this.mContext = context;
        this.fdb = fdb;
        this.mSharedPreferenceService = sharedPreferenceService;
        this.sign = sign;
    }

    /**
     * 打开相册选一张图，结果交给 goHandelAvatarFile
     */
    public void goSelectUserAvatar() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // A context that is not an Activity fails the cast, and a device with no gallery app fails
        // the start; both land in the catch and show the user_no_album toast.
        try {
            ((Activity) mContext).startActivityForResult(intent, REQUEST_PICK_AVATAR);
        } catch (Exception e) {
            CustomToast.showToast(mContext, R.string.user_no_album, 0);
        }
    }

    /**
     * 处理选图结果：图片复制到本地、显示在 imageView；upload 时上传，成功后回调 listener
     */
    public void goHandelAvatarFile(ImageView imageView, int requestCode, int resultCode, Intent data,
                                   final UploadUserAvatarListener listener, boolean upload) {
        if (requestCode != REQUEST_PICK_AVATAR || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The same cache file name is used on every pick, so each new copy overwrites the previous
        // one.
        File file = new File(mContext.getCacheDir(), "avatar.jpg");
        try {
            InputStream in = mContext.getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(file);
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();
        } catch (Exception e) {
            CustomToast.showToast(mContext, R.string.user_avatar_fail, 101);
            return;
        }
        if (imageView != null) {
            // decodeFile gives null for data it cannot decode, which leaves the view empty.
            imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        }
        if (!upload) {
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The copied file itself goes into the request parameters under the key "avatar".
        params.put("avatar", file);
        DataRequestUtil.getInstance(mContext).post(ConfigureUtils.getUrl(ConfigureUtils.api_map, UserInfoConstants.m_update_avatar),
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {
                        // Only a response that passes this check shows the success toast and calls
                        // the listener.
                        if (ValidateHelper.isHogeValidData(mContext, result, mContext.getString(R.string.user_avatar_fail))) {
                            CustomToast.showToast(mContext, R.string.user_avatar_success, 102);
                            if (listener != null) {
                                listener.uploadUserAvatar();
                            }
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        CustomToast.showToast(mContext, R.string.user_avatar_fail, 101);
                    }
                }, params);
    }
}

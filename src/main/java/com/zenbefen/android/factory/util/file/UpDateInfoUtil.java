/*
 * Asks a remote version endpoint whether an update exists and, if the reply includes a download
 * address, shows a dialog that cannot be dismissed. A config flag decides whether "update now"
 * opens the address in the browser or downloads the package in the app and starts installation.
 * When the server marks the update as forced, the process is killed after the user acts, whichever
 * button is pressed. Downloads are kept on disk per version, so a later attempt installs the
 * existing file. The static progressDialog links the start of a download with its callbacks.
 */
package com.zenbefen.android.factory.util.file;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.AppUpdateBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.MMProgress;

import java.io.File;

public class UpDateInfoUtil {

	/**
	 * The version is appended directly to build a per-version path, for example FILE_PATH +
	 * "updateSaveName" + "2.1".
	 */
	private static String UPDATE_SAVENAME = "updateSaveName";
	/**
	 * Static, so download callbacks can reach the dialog; it is set back to null after closing so
	 * that later callbacks skip it.
	 */
	private static ProgressDialog progressDialog;
	
	/**
	 * The query carries the package name and version name; the error listener is null, so a failed
	 * check shows nothing to the user.
	 */
	public static void checkUpdate(Context mContext) {
		String mUpdateUrl = "http://update.vendor.example?m=version&c=version&bundle_id=" + mContext.getPackageName() + "&app_version=" + Util.getVersionName(mContext) + "&client_type=android";
		DataRequestUtil.getInstance(mContext).request(mUpdateUrl, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				AppUpdateBean AppUpdate = JsonUtil.getJsonBean(response, AppUpdateBean.class);
				// Read from config with a default of "0"; only "1" selects the in-app download
				// flow.
				String isforceUpdate = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isforceUpdate", "0");
				// A null bean or an empty download address means no dialog is shown at all.
				if(AppUpdate != null && !TextUtils.isEmpty(AppUpdate.getDownload_addr())){
					if ("1".equals(isforceUpdate)) {
						updateAppDirectly(mContext, ConvertUtils.toBoolean(AppUpdate.getForce_update()), AppUpdate.getVersion(), AppUpdate.getTitle(), AppUpdate.getContent(),AppUpdate.getDownload_addr());
					} else {                    
						showUpgradeDialog(mContext, ConvertUtils.toBoolean(AppUpdate.getForce_update()), AppUpdate.getVersion(), AppUpdate.getTitle(), AppUpdate.getContent(),AppUpdate.getDownload_addr());
					}
				}

			}
		}, null);
	}

	/**
	 * Both buttons kill the process when isForece is true, so a forced update cannot be skipped.
	 */
	public static void showUpgradeDialog(final Context mContext, final boolean isForece, final String version, String title, String message,
			final String upUrl) {
		CustomDialog dialog = new CustomDialog(mContext);
		dialog.setDialogCancleable(false);
		dialog.addButton(Util.getString(R.string.update_now), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.openBrowser(mContext, upUrl);
				if (isForece) {
					BaseApplication.getInstance().killProcess((Activity)mContext);
				}
			}
		});
		dialog.addButton(Util.getString(R.string.update_no), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isForece) {
					BaseApplication.getInstance().killProcess((Activity)mContext);
				}
			}
		});
		// An empty title falls back to the app_tip string; otherwise title "New" with version
		// "2.1" shows as "New v:2.1".
		dialog.setTitle(TextUtils.isEmpty(title) ? Util.getString(R.string.app_tip) : title + " v:" + version);
		message = message;
		dialog.setMessage(message);
		dialog.show();

	}

	/**
	 * Same dialog as showUpgradeDialog, except that "update now" downloads and installs the
	 * package rather than opening the browser.
	 */
	public static void updateAppDirectly(final Context mContext, final boolean isForece, final String version, String title, String message,
			final String upUrl) {
		CustomDialog dialog = new CustomDialog(mContext);
		dialog.setDialogCancleable(false);
		dialog.addButton(Util.getString(R.string.update_now), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downloadAPK(mContext, version, isForece, upUrl);
			}
		});
		dialog.addButton(Util.getString(R.string.update_no), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isForece) {
					BaseApplication.getInstance().killProcess((Activity)mContext);
				}
			}
		});
		dialog.setTitle(TextUtils.isEmpty(title) ? Util.getString(R.string.app_tip) : title + " v:" + version);
		message = message;
		dialog.setMessage(message);
		dialog.show();
	}

	private static void downloadAPK(final Context mContext, final String version, final boolean isForece, final String upUrl) {
		// Addresses that do not end in ".apk" are handed to the browser instead of being
		// downloaded.
		if (!upUrl.endsWith(".apk")) {
			Util.openBrowser(mContext, upUrl);
			if (isForece) {
				BaseApplication.getInstance().killProcess((Activity)mContext);
			}
			return;
		}
		File saveFileName =  new File(Variable.FILE_PATH + UPDATE_SAVENAME + version);
		// A finished file for this version from an earlier run is installed directly, with no new
		// download.
		if (saveFileName.exists()) {
			Util.InstallApp(mContext, saveFileName.getPath());
			if (isForece) {
				BaseApplication.getInstance().killProcess((Activity)mContext);
			}
			return;
		} else {
			File filedir = new File(Variable.FILE_PATH + UPDATE_SAVENAME);
			if(!filedir.exists()){
				filedir.mkdirs();
			}
		}
		// Non-cancelable progress dialog, stored in the static field so the callbacks can update
		// and close it.
		progressDialog = MMProgress.showProgressDlg(mContext, null, "有版本更新，请稍后...", false);

		// Downloads under a name with an extra suffix and renames it only on success, so an
		// interrupted download never carries the name the existence check looks for.
		DataRequestUtil.getInstance(mContext).downLoad(upUrl, Variable.FILE_PATH, UPDATE_SAVENAME + version + "ceshi", new DataRequestUtil.FileResponseListener() {

			@Override
			public void successResponse(File file) {
				if (progressDialog != null) {
					progressDialog.cancel();
					progressDialog = null;
				}
				file.renameTo(new File(Variable.FILE_PATH + UPDATE_SAVENAME + version));
				Util.InstallApp(mContext, new File(Variable.FILE_PATH + UPDATE_SAVENAME + version).getPath());
				if (isForece) {
					BaseApplication.getInstance().killProcess((Activity)mContext);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				if (progressDialog != null) {
					progressDialog.cancel();
					progressDialog = null;
				}
				Toast.makeText(mContext, "下载失败...", Toast.LENGTH_SHORT).show();
				if (isForece) {
					BaseApplication.getInstance().killProcess((Activity)mContext);
				}
			}
		}, new DataRequestUtil.ProgressResponseListener() {

			@Override
			public void progressResponse(int progress) {
				if (progressDialog != null) {
					// Bytes are converted to whole megabytes: 5,242,880 bytes shows as 5.
					progressDialog.setProgress(progress / 1024 / 1024);
				}
				
			}
		}, new DataRequestUtil.TotalFileResponseListener() {
			
			@Override
			public void totalFileResponse(long total) {
				if (progressDialog != null) {
					// The maximum is in megabytes as well, to match the progress units: 10,485,760
					// bytes gives 10.
					progressDialog.setMax((int) total / 1024 / 1024);
				}
			}
		});
	}

}

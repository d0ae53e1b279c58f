/*
 * Clears the image cache and deletes the parent directory of the app's file path on a background
 * thread. The toast, if enabled, appears on the UI thread before the work starts, and the listener
 * runs on the UI thread only after deletion ends.
 */
package com.zenbefen.android.factory.util.file;

import android.content.Context;
import android.os.AsyncTask;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.File;

public class ClearCacheTask extends AsyncTask<Void, Void, Void>{
	
	private Context mContext;
	private boolean showTosat;
	private ClearListener mClearListener;
	public ClearCacheTask(Context mContext, boolean showTosat, ClearListener mClearListener){
		this.mContext = mContext;
		this.showTosat = showTosat;
		this.mClearListener = mClearListener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		ImageLoaderUtil.clearImageCache(mContext);
		// Deletes the parent of Variable.FILE_PATH, so anything else in that directory is removed
		// along with it.
		FileHelper.deleteFile(new File(Variable.FILE_PATH).getParentFile());
		
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		// The listener is optional; passing null just skips the follow-up call.
		if(mClearListener != null){
			mClearListener.clearNext();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(showTosat){
			CustomToast.showToast(mContext, mContext.getString(R.string.cleanning), 0, 0);
		}
	}

	public interface ClearListener{
		
		public void clearNext();
	}
}

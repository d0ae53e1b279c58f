/*
 * Main screen activity. A saved state means the process was recreated, so the app restarts instead
 * of restoring. Otherwise it marks initialisation done, registers itself with BaseApplication,
 * inflates the main layout, then starts the update check, download manager and push check.
 * Variable.initSuccess is cleared again in onDestroy, and Umeng is told of every resume and pause.
 */
package com.zenbefen.android.factory.base;

import android.os.Bundle;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.PushUtil;
import com.zenbefen.android.factory.util.UmengUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.util.DownloadService;

/**
 * 
 * 主页面
 * 
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null){
			Util.restartApplication(mContext);
		}else{
			Variable.initSuccess = true;
			BaseApplication.getInstance().setActivity(this);
			setContentView(R.layout.main_fragment_layout);
			UmengUtil.umengUpdateAgent(this);
			DownloadService.getDownloadManager(this);
			PushUtil.mxuCheckPush(this);
		}
	}

	
	
	@Override
	protected void onDestroy() {
		Variable.initSuccess = false;
		super.onDestroy();
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        UmengUtil.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        UmengUtil.onPause(this);
    }
}

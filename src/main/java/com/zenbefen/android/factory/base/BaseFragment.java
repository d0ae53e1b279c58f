/*
 * Base fragment for the app's screens. onCreate first checks that the config contains an app_id.
 * If it is empty, the app is restarted and module data, database, preferences and request helper
 * all stay null; otherwise they are loaded. Subclasses set mContentView and then call
 * initBaseViews to find the loading and failure layers. showContentView, showProgressView and
 * showLoadingFailureContainer then switch between those layers and a content view that the caller
 * supplies. onDestroy cancels requests made under this context, and onActivityResult stores a
 * granted screen-capture permission globally.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.theme.base.ThemeBaseFragment;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragment extends ThemeBaseFragment {
	public Context mContext;
	public Activity mActivity;
	public String mTitle;
	public int mCIndex;
	public boolean mCanR2L = true;
	public boolean mCanL2R = true;
	public final static String BRACTION="cn.abel.action.broadcast.updatemsglab";
	public final static String MSGNUM="MSGNUM";
	public final static String READALL="READALL";
	public final static String ISFIRSTIN="ISFIRSTIN";
	public  final static String MSGCHECKED = "MSGCHECKED" ;
	/** 从服务器获取数据成功 */
	public final static int LOAD_DATA_SUCCESS=0;
	/**
	 *  从服务器获取数据失败
	 */
	public final static int LOAD_DATA_FAILED=1;


	/**
	 * Must be set by the subclass before initBaseViews, findViewById or the show methods are
	 * called, because all of them look up views through it.
	 */
	public View mContentView;
	public LinearLayout mRequestLayout;
	public LinearLayout mLoadingFailureLayout;

	public FinalDb fdb;
	public SharedPreferenceService mSharedPreferenceService = null;
	public DataRequestUtil mDataRequestUtil;
	public float mLastY = -1; // save event y
	public float mLastX = -1; // save event x
	protected TextView mFailureRetryText;
	protected TextView mFailureSolutionText;

	protected TextView solution_text;
	/**
	 * 设备网络状态
	 */
	protected NetworkInfo networkInfo;
	/**
	 * sign and module_data are filled in from each other by getModuleData, so a subclass sets one
	 * of them before onCreate runs.
	 */
	protected String sign;
	protected Map<String, String> module_data;
	protected Map<String, String> api_data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mActivity = getActivity();
		this.mContext = getActivity();
		// When app_id is empty, the rest of the setup is skipped, so fdb, mSharedPreferenceService
		// and mDataRequestUtil stay null for this instance.
		if (TextUtils.isEmpty(ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"app_id", "")))
		{
			Util.restartApplication(mContext);
		}
		else
		{
			super.onCreate(savedInstanceState);
			getModuleData();
			// A width of 0 is treated as screen properties not yet measured, so they are
			// initialised only once per process.
			if (Variable.WIDTH==0){
				ScreenUtil.initScreenProperties(mContext);
			}
			this.fdb = Util.getFinalDb();
			mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
			mDataRequestUtil = DataRequestUtil.getInstance(mContext);
		}
	}

	public void initBaseViews(){
		// The request layout is looked up before initFailureLayout, which needs it to attach its
		// touch blocker.
		mRequestLayout = (LinearLayout) mContentView.findViewById(R.id.request_layout);
		ConfigureUtils.getLoadingGifView(mContext,mRequestLayout);
		mLoadingFailureLayout=(LinearLayout) mContentView.findViewById(R.id.loading_failure_layout);
		initFailureLayout(mLoadingFailureLayout);
	}

	private void initFailureLayout(View view){
		// If the content has no failure layout, none of the failure texts are set and the show
		// methods skip that layer.
		if(view!=null){
			mFailureRetryText=(TextView)view.findViewById(R.id.failure_retry_text);
			mFailureRetryText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			mFailureSolutionText=(TextView)view.findViewById(R.id.failure_solution_text);
			solution_text= (TextView) view.findViewById(R.id.solution_text);
			// Tapping the solution link hides it and reveals the solution text in its place;
			// showLoadingFailureContainer resets solution_text to gone.
			if(mFailureSolutionText!=null) {
				mFailureSolutionText.setOnClickListener(new OnClickEffectiveListener() {
					@Override
					public void onClickEffective(View view) {
						Util.setVisibility(mFailureSolutionText, View.GONE);
						Util.setVisibility(solution_text, View.VISIBLE);
					}
				});
			}
			if(mRequestLayout!=null){
				mRequestLayout.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent motionEvent) {
						// Returning true consumes every touch on the loading layer, so taps do not
						// reach the views beneath it while a request is running.
						return true;
					}
				});
			}
		}
	}

	/**
	 * 从配置表中获取表
	 */
	protected void getModuleData() {
		// Only one direction runs per call. With sign empty, sign is read from module_data's
		// uniqueid, or becomes null when module_data is null. With sign set, module_data is loaded
		// for it. api_data is then parsed from module_data's api entry, or is null. Example: sign
		// empty and module_data null give sign null and api_data null.
		if (TextUtils.isEmpty(sign)) {
			sign = module_data != null ? ConfigureUtils.getMultiValue(module_data,"uniqueid", "") : null;
		}else {
			module_data = ConfigureUtils.getModuleData(sign);
		}
		api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
	}

	protected void setHeaderListener() {

	};


	@Override
	public void onStop() {
		super.onStop();
		// System.gc only requests a collection; the runtime may ignore it.
		System.gc();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mDataRequestUtil is null when onCreate took the restart branch, hence the check.
		if (mDataRequestUtil != null) {
			mDataRequestUtil.cancel(mContext);
		}
	}

	/**
	 * The shorter overloads pass 0 for the time and the type.
	 */
	public void showToast(String msg){
		CustomToast.showToast(mContext, msg, 0, 0);
	}

	public void showToast(String msg, int type){
		CustomToast.showToast(mContext, msg, 0, type);
	}

	public void showToast(String msg, int time, int type){
		CustomToast.showToast(mContext, msg, time, type);
	}

	public void showToast(int resId, int type){
		CustomToast.showToast(mContext, resId, 0, type);
	}

	public void showToast(int resId, int time, int type){
		CustomToast.showToast(mContext, resId, time, type);
	}

	public void right2Left() {

	}

	public void left2Right() {

	}

	public void setColumnBarIndex(int cIndex) {
		this.mCIndex = cIndex;
	}

	protected void headerRightClick() {
	};

	/**
	 * Requires the host activity to implement HomeEvent; otherwise the cast throws
	 * ClassCastException.
	 */
	protected void headerLeftClick() {
		((HomeEvent) getActivity()).toHome();
	};

	protected View findViewById(int id) {
		return mContentView.findViewById(id);
	}


	/**
	 * Builds a 45 by 45 icon view with 7 padding on each side, which leaves 45 - 2 x 7 = 31 for
	 * the image itself.
	 */
	public View getActionView(int icon) {
		ImageView imageview = new ImageView(mContext);
		ThemeUtil.setImageResource(mContext, imageview, icon);
		ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(
				Util.toDip(45), Util.toDip(45));
		int p = Util.toDip(7);
		imageview.setPadding(p, p, p, p);
		imageview.setLayoutParams(lp);
		return imageview;
	}

	public void startActivityForResultByChild(Intent intent, int requestCode) {
		// Starting from the topmost ancestor fragment makes the result arrive in that fragment's
		// onActivityResult; a fragment that is not nested starts it itself.
		if (getRootFragment() != null) {
			getRootFragment().startActivityForResult(intent, requestCode);
		} else {
			startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Walks up the parent chain: for A containing B containing C, calling this from C returns A.
	 * It returns null when this fragment has no parent.
	 */
	private Fragment getRootFragment() {
		Fragment parent = getParentFragment();
		if (parent == null) {
			return null;
		}
		while (parent.getParentFragment() != null) {
			parent = parent.getParentFragment();
		}
		return parent;
	}

	/**
	 * 显示内容层，隐藏提交中页面和异常页面
	 */
	protected void showContentView(boolean isNeedFadeAnim,View mContentLayout) {
		// Each layer is toggled only if it is currently in the opposite state, so a fade plays
		// only on a real change; null layers are skipped.
		if (mRequestLayout != null&&mRequestLayout.getVisibility() == View.VISIBLE) {
			if (isNeedFadeAnim)
				mRequestLayout.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), android.R.anim.fade_out));
			mRequestLayout.setVisibility(View.GONE);
		}

		if (mLoadingFailureLayout != null
				&& mLoadingFailureLayout.getVisibility() == View.VISIBLE) {
			if (isNeedFadeAnim)
				mLoadingFailureLayout.startAnimation(AnimationUtils
						.loadAnimation(getActivity(), android.R.anim.fade_out));
			mLoadingFailureLayout.setVisibility(View.GONE);
		}

		if (mContentLayout != null
				&& mContentLayout.getVisibility() == View.GONE) {
			if (isNeedFadeAnim)
				mContentLayout.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), android.R.anim.fade_in));
			mContentLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示提交加载层，隐藏异常层和内容层
	 */
	protected void showProgressView(boolean isNeedFadeAnim,View mContentLayout) {
		// Unlike the other two show methods, the loading and failure layers are not null-checked
		// here, so initBaseViews must have found both.
		if (mRequestLayout.getVisibility() == View.GONE) {
			if (isNeedFadeAnim)
				mRequestLayout.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), android.R.anim.fade_in));
			mRequestLayout.setVisibility(View.VISIBLE);
		}

		if (mLoadingFailureLayout.getVisibility() == View.VISIBLE) {
			if (isNeedFadeAnim)
				mLoadingFailureLayout.startAnimation(AnimationUtils
						.loadAnimation(getActivity(), android.R.anim.fade_out));
			mLoadingFailureLayout.setVisibility(View.GONE);
		}
		if (mContentLayout != null
				&& mContentLayout.getVisibility() == View.VISIBLE) {
			if (isNeedFadeAnim) {
				mContentLayout.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), android.R.anim.fade_out));
			}
			mContentLayout.setVisibility(View.GONE);
		}
	}


	/**
	 * 显示异常层，隐藏提交加载提示层和内容层
	 */
	protected void showLoadingFailureContainer(boolean isNeedFadeAnim,View mContentLayout) {
		if (mRequestLayout != null&&mRequestLayout.getVisibility() == View.VISIBLE) {
			if (isNeedFadeAnim)
				mRequestLayout.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), android.R.anim.fade_out));
			Util.setVisibility(mRequestLayout,View.GONE);
		}

		if (mLoadingFailureLayout != null
				&& mLoadingFailureLayout.getVisibility() == View.GONE) {
			if (isNeedFadeAnim)
				mLoadingFailureLayout.startAnimation(AnimationUtils
						.loadAnimation(getActivity(), android.R.anim.fade_in));
			// The solution link is shown only when there is no connection; otherwise it stays
			// invisible and keeps its space.
			if (!Util.isConnected())
				Util.setVisibility(mFailureSolutionText,View.VISIBLE);
			else
				Util.setVisibility(mFailureSolutionText,View.INVISIBLE);

			Util.setVisibility(solution_text,View.GONE);
			Util.setVisibility(mLoadingFailureLayout,View.VISIBLE);
		}

		// mContentLayout is not null-checked here, so callers must pass a real view.
		if (mContentLayout.getVisibility() == View.VISIBLE) {
			if (isNeedFadeAnim)
				mContentLayout.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), android.R.anim.fade_out));
			Util.setVisibility(mContentLayout,View.GONE);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBean event) {}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//视频录制权限
		if (requestCode == Variable.REQUEST_MEDIA_PROJECTION && resultCode == Activity.RESULT_OK && Variable.CAPTUREINTENT == null) {
			Variable.CAPTUREINTENT = data;
			Variable.CAPTURERESULT = resultCode;
			mSharedPreferenceService.put("screenpermission",true);
		}
	}
}

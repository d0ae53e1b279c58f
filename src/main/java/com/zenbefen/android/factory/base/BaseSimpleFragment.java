/*
 * Base fragment for app modules. onCreate checks for an app_id in the configuration, then sets up
 * the database, preferences and request helper that later methods use. Subclasses pass their root
 * view to initBaseViews, after which showProgressView, showContentView and
 * showLoadingFailureContainer switch between the loading, failure and content layouts. loadData
 * fetches a URL, caches a valid response and posts LOAD_DATA_SUCCESS or LOAD_DATA_FAILED to the
 * caller's Handler. When the module's navBarShortCut attribute is true, an action-bar icon toggles
 * a popup list; getShortCutData fills that list and falls back to the cached response when the
 * request fails.
 */
package com.zenbefen.android.factory.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBarFragment;
import com.zenbefen.android.factory.adapter.ShortCutAdapter;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseSimpleFragment extends HogeActionBarFragment implements ModuleBackEvent,View.OnTouchListener{
	protected FinalDb fdb;
	protected View mContentView;
	protected LinearLayout mRequestLayout,mLoadingFailureLayout;
	/**
	 * Message "what" codes that loadData posts to the caller's Handler: 0 for a valid response, 1
	 * for a request error.
	 */
	public static final int LOAD_DATA_SUCCESS = 0;
	public static final int LOAD_DATA_FAILED = 1;

	protected TextView	mFailureRetryText;
	protected TextView	mFailureSolutionText;
	protected DataRequestUtil mDataRequestUtil;

	protected NetworkInfo networkInfo;

	protected String mxu_param;

	protected ImageView	shortcut; 
	protected PopupWindow popupWindow ;
	protected ArrayList<ModuleBean> shortMouleList;

	protected TextView solution_text;

	/**
	 * Menu id registered with actionBar.addMenu in initActionBar and matched in onMenuClick.
	 */
	protected final int MENU_SHORTCUT = 2;

	protected final int  MENU_SHARE = 3;

	protected final int MENU_COMMENTS = 4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// With no app_id in the configuration map, the application is restarted and none of fdb,
		// mSharedPreferenceService or mDataRequestUtil is set.
		if (TextUtils.isEmpty(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "app_id", ""))){
			Util.restartApplication(getActivity());
		}else{
			super.onCreate(savedInstanceState);
			// A zero Variable.WIDTH means screen metrics have not been filled in yet, so they are
			// initialised here once.
			if(Variable.WIDTH == 0)
				ScreenUtil.initScreenProperties(mContext);
			fdb = Util.getFinalDb();
			mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
			mDataRequestUtil = DataRequestUtil.getInstance(getActivity());
		}
	}

	protected boolean mCanR2L = true;
	protected boolean mCanL2R = true;
	protected SharedPreferenceService mSharedPreferenceService = null;
	protected int index = 0;//动态修改tab位用到

	/**
	 * Must be called with the inflated root before any show* method; showProgressView dereferences
	 * both layouts without null checks.
	 */
	public void initBaseViews(View contentView){
		if(contentView != null){
			mRequestLayout = (LinearLayout) contentView.findViewById(R.id.request_layout);
			ConfigureUtils.getLoadingGifView(mContext,mRequestLayout);
			mLoadingFailureLayout = (LinearLayout) contentView
					.findViewById(R.id.loading_failure_layout);
			// Runs after mRequestLayout is looked up, because initFailureLayout attaches its touch
			// blocker to that view.
			initFailureLayout(mLoadingFailureLayout);
		}

	}

	private void initFailureLayout(View failureLayout){
		if(failureLayout != null){
			mFailureRetryText =  (TextView) failureLayout.findViewById(R.id.failure_retry_text);
			mFailureRetryText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			mFailureSolutionText = (TextView) failureLayout.findViewById(R.id.failure_solution_text);
			solution_text = (TextView) failureLayout.findViewById(R.id.solution_text);
			if(mFailureSolutionText != null){
				// Tapping the solution link hides the link and reveals the full solution text.
				// showLoadingFailureContainer resets both views each time the failure layout
				// appears.
				mFailureSolutionText.setOnClickListener(new OnClickEffectiveListener() {

					@Override
					public void onClickEffective(View v) {
						Util.setVisibility(mFailureSolutionText, View.GONE);
						Util.setVisibility(solution_text, View.VISIBLE);
					}
				});
			}

			if(mRequestLayout != null){//我们认为，当出现请求界面的时候就认为在进行着请求 所以 应当阻止他向他的下层传递这个事件
				mRequestLayout.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Consuming every touch stops taps from reaching the content underneath
						// while a request is shown.
						return true;
					}
				});
			}
		}
	}

	/***动态修改tab位用到
	 * 根据某些结果来动态修改子模块
	 */
	@SuppressLint("NewApi")
	public void setDynamicBundle(Bundle bundle){
		 // The index arrives as a string. A non-numeric value throws here, unlike in
		 // getModuleData. Example: "2" triggers dynamicChangeTab, while "0" or a missing key does
		 // nothing.
		 index = Integer.valueOf(bundle.getString("index","0"));
		if (index != 0 ) {
			dynamicChangeTab();
		}
	}

	/*****动态修改tab位*****/
	protected  void  dynamicChangeTab(){

	}

	@Override
	protected void getModuleData() {
		super.getModuleData();
		if(getArguments() != null){
			mxu_param = getArguments().getString("mxu_params");
			try {
				// A bad index string is ignored, and index keeps its previous value.
				index = Integer.valueOf(getArguments().getString("index", "0"));
			} catch (Exception e) {
			}

			// Module data is passed on for sharing only when at least one of shareSetTitle,
			// shareSetBrief or shareSetLink is non-empty; otherwise null is set.
			JsonUtil.setModuleData((TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/shareSetTitle", ""))
					&& TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/shareSetBrief", ""))
					&& TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/shareSetLink", "")))?
					null:module_data);
		}
	}

	@Override
	protected void initActionBar(){

		// The shortcut list is requested as soon as the icon is added, so data is usually ready by
		// the first tap.
		if(ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/navBarShortCut", ""))) {
			shortcut = new ImageView(mContext);
			ThemeUtil.setImageResource(mContext,shortcut,R.drawable.nav_icon_shortcut);
			actionBar.addMenu(MENU_SHORTCUT, shortcut);
			getShortCutData();
		}

		super.initActionBar();

	}

	@Override
	public void onMenuClick(int mid, View self) {
		super.onMenuClick(mid, self);
		switch (mid) {
		case MENU_SHORTCUT:
			// Toggles the popup: an existing popup is dismissed, otherwise a new one is built.
			if(ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/navBarShortCut", ""))){
				if(popupWindow != null){
					dismissPopWindow();
				}else {
					createShortCut();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Overloads with no time argument pass 0 for the duration.
	 */
	public void showToast(String str) {
		CustomToast.showToast(mContext, str, 0 , 0);
	}

	public void showToast(String str, int type) {
		CustomToast.showToast(mContext, str, 0, type);
	}
	public void showToast(String str, int time, int type) {
		CustomToast.showToast(mContext, str, time, type);
	}
	public void showToast(int str, int type) {
		CustomToast.showToast(mContext, str, 0 , type);
	}
	public void showToast(int str, int time, int type) {
		CustomToast.showToast(mContext, str, time, type);
	}

	/**
	 * Each view changes only when it is in the opposite state, so fades never replay on views that
	 * are already hidden or shown.
	 */
	protected void showContentView(boolean isNeedFadeAnim,View mContentLayout) {
		if (mRequestLayout != null && mRequestLayout.getVisibility() == View.VISIBLE) {
			if (isNeedFadeAnim)
				mRequestLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			mRequestLayout.setVisibility(View.GONE);
		}
		if (mLoadingFailureLayout != null && mLoadingFailureLayout.getVisibility() == View.VISIBLE) {
			if (isNeedFadeAnim)
				mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			mLoadingFailureLayout.setVisibility(View.GONE);
		}
		if (mContentLayout != null && mContentLayout.getVisibility() == View.GONE) {
			if (isNeedFadeAnim)
				mContentLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
			mContentLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Unlike its siblings, this has no null checks on the request and failure layouts.
	 */
	protected void showProgressView(boolean isNeedFadeAnim,View mContentLayout) {
		if (mRequestLayout.getVisibility() == View.GONE) {
			if (isNeedFadeAnim)
				mRequestLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
			mRequestLayout.setVisibility(View.VISIBLE);
		}
		if (mLoadingFailureLayout.getVisibility() == View.VISIBLE) {
			if (isNeedFadeAnim)
				mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			mLoadingFailureLayout.setVisibility(View.GONE);
		}
		if (mContentLayout != null && mContentLayout.getVisibility() == View.VISIBLE) {
			if (isNeedFadeAnim)
				mContentLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			mContentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * mContentLayout is dereferenced without a null check, so callers must pass a real view.
	 */
	protected void showLoadingFailureContainer(boolean isNeedFadeAnim,View mContentLayout) {
		if (mRequestLayout != null && mRequestLayout.getVisibility() == View.VISIBLE) {
			if (isNeedFadeAnim)
				mRequestLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			Util.setVisibility(mRequestLayout, View.GONE);
		}
		if (mLoadingFailureLayout != null && mLoadingFailureLayout.getVisibility() == View.GONE) {
			if (isNeedFadeAnim)
				mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
			// Offline, the solution link is shown. Online, it is made INVISIBLE rather than GONE,
			// which keeps its space in the layout.
			if(!Util.isConnected()){
				Util.setVisibility(mFailureSolutionText, View.VISIBLE);
			}else {
				Util.setVisibility(mFailureSolutionText, View.INVISIBLE);
			}
			Util.setVisibility(solution_text, View.GONE);
			Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
		}
		if (mContentLayout.getVisibility() == View.VISIBLE) {
			if (isNeedFadeAnim)
				mContentLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			Util.setVisibility(mContentLayout, View.GONE);
		}
	}

	@Override
	public void onStop(){
		super.onStop();
	}
	protected void destoryRequest(){
		// mDataRequestUtil is null when onCreate took the restart branch.
		if(mDataRequestUtil != null){
			mDataRequestUtil.cancel(mContext);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destoryRequest();
		System.gc();
	}

	/**
	 * No action by default; subclasses override it to handle the right-to-left swipe.
	 */
	public void right2Left() {

	}

	public void left2Right() {
		// Subclasses clear mCanL2R to stop the left-to-right swipe from leaving the module.
		if (mCanL2R)
			goBack();		
	}

	public void loadData(final String url, final Handler lhandler, final long delayMillis) {
		// The toast is only a warning; the request is still issued while offline.
		if (!Util.isConnected()) {
			this.showToast(R.string.no_connection, 101);
		}
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String result) {
				// Data that fails isHogeValidData is neither cached nor posted, so the handler
				// receives no message at all in that case.
				if (ValidateHelper.isHogeValidData(mActivity,result)) {
					Util.save(fdb,DBListBean.class, result, url);
					// The result string goes in obj and the URL in the message data. Example:
					// delayMillis 300 delivers the message about 300 ms later, while 0 delivers it
					// at once.
					Message msg = lhandler.obtainMessage(LOAD_DATA_SUCCESS,result);
					Bundle bundle = new Bundle();
					bundle.putString("url",url);
					msg.setData(bundle);
					if(delayMillis > 0){
						lhandler.sendMessageDelayed(msg, delayMillis);
					}else {
						msg.sendToTarget();
					}
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				// Hides the spinner directly before the handler is told, so subclasses do not have
				// to.
				if (mRequestLayout != null) {
					mRequestLayout.setVisibility(View.GONE);
				}
				// The toast appears only while connected, because the offline case was already
				// reported before the request.
				if (Util.isConnected()) {
					showToast(R.string.error_connection, 101);
				}
				// The error message carries no URL bundle, unlike the success message.
				Message msg = lhandler.obtainMessage(LOAD_DATA_FAILED,error);
				if(delayMillis > 0){
					lhandler.sendMessageDelayed(msg, delayMillis);
				}else {
					msg.sendToTarget();
				}
			}
		});
	}


	public void createShortCut() {
		// With no data yet, the list is fetched again and nothing is shown; the user has to tap
		// again once it arrives.
		if(shortMouleList == null || shortMouleList.size() == 0){
			showToast("没有相关数据",101);
			getShortCutData();
			return;
		}
		// The icon turns 45 degrees while the popup is open. The dismiss listener turns it back,
		// and fillAfter holds each end angle.
		shortcut.startAnimation(
				getRotateAnim(0f,45f));
		View popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.shortcut_grid_layout, null, false);
		ListView listView = (ListView)popupWindow_view.findViewById(R.id.list_layout);
		ShortCutAdapter shortAdapter = new ShortCutAdapter(mContext,shortMouleList,new ShortCutAdapter.OnShortCutClickListener() {
			@Override
			public void onShortCutClick(View v) {
				dismissPopWindow();
			}
		});
		listView.setAdapter(shortAdapter);

		// A full-screen, focusable popup anchored below the action bar.
		popupWindow = new PopupWindow(popupWindow_view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				shortcut.startAnimation(
						getRotateAnim(45f,0f));
			}
		});
		popupWindow.showAsDropDown(actionBar);
		popupWindow_view.setFocusable(true);

		popupWindow_view.setFocusableInTouchMode(true);
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the popup's root dismisses it. Returning false lets the event
				// continue to the list items.
				dismissPopWindow();
				return false;
			}

		});

		popupWindow_view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismissPopWindow();
					ret = true;
				}
				return ret;
			}
		});
	}

	/**
	 * Clearing the reference makes onMenuClick's null check create a fresh popup on the next tap.
	 * dismiss() also fires the listener that rotates the icon back.
	 */
	private void dismissPopWindow() {
		if(popupWindow != null){
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
			}

			popupWindow = null;//快捷方式消失的时候释放popupWindow
		}
	}

	/**
	 * Success and error both parse the "module" key the same way. Invalid data, an empty key or a
	 * JSON error leaves shortMouleList unchanged.
	 */
	public void getShortCutData(){
		/* 快捷入口列表*/
		final String url = ConfigureUtils.getUrl(api_data,
				"shortcut");
		mDataRequestUtil.request(url,new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String result) {
				if (!ValidateHelper.isHogeValidData(mContext,result)) {
					return;
				}
				try {
					JSONObject object = new JSONObject(result);
					String moduleData = JsonUtil.parseJsonBykey(object, "module");
					if(!TextUtils.isEmpty(moduleData)){
						shortMouleList =(ArrayList<ModuleBean>)
								JsonUtil.getModuleData(moduleData,mContext);
						// The raw response is cached under the URL so the error branch can rebuild
						// the list offline.
						Util.save(fdb,DBListBean.class, result, url);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				// On a request error the last cached response for the same URL is used, if there
				// is one.
				DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
				if(bean != null){
					try {
						JSONObject object = new JSONObject(bean.getData());
						String moduleData = JsonUtil.parseJsonBykey(object, "module");
						if(!TextUtils.isEmpty(moduleData)){
							shortMouleList =(ArrayList<ModuleBean>)
									JsonUtil.getModuleData(moduleData, mContext);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Rotates about the view's centre over 300 ms. fillAfter keeps the final angle once the
	 * animation ends.
	 */
	protected RotateAnimation getRotateAnim(Float from,Float to){
		RotateAnimation rotateAnim = new RotateAnimation(from
				, to
				, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnim.setDuration(300);
		rotateAnim.setFillAfter(true);
		rotateAnim.setStartOffset(0);
		return rotateAnim;
	}

	@Override
	public void goBack(){
        // In the tabbed UI, a module listed as a "more" module closes its activity; every other
        // case returns home. The host activity must implement HomeEvent, or the cast fails.
        MainUI mainUI = ConfigureUtils.getMainUI();
        switch (mainUI){
            case tabbed:
                boolean isMoreModule = ConfigureUtils.isMoreModule(sign);
                if(isMoreModule){
					getActivity().finish();
                }else {
                    ((HomeEvent)getActivity()).toHome();
                }
                break;
            default:
				((HomeEvent)getActivity()).toHome();
                break;
        }
	}

	/**
	 * Starting the activity from the topmost ancestor fragment means that fragment, not this
	 * nested one, receives onActivityResult.
	 */
	public void startActivityForResultByChild(Intent intent, int requestCode) {
		if (getRootFragment() != null) {
			getRootFragment().startActivityForResult(intent, requestCode);
		} else {
			startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Walks up the parent chain. Example: with A hosting B hosting this fragment, A is returned;
	 * an un-nested fragment gets null.
	 */
	private Fragment getRootFragment() {
		Fragment result = getParentFragment();
		if (result == null) {
			result = null;
		} else {
			while (null != result.getParentFragment()) {
				result = result.getParentFragment();
			}
		}
		return result;
	}

	/**********    处理Event事件     **********/
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoginEvent event) {
		// Login results are handed to LoginUtil together with this fragment.
		LoginUtil.getInstance(mContext).onEventMainThread(event, this);
	}

	//需要响应该事件的子类请重写
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBean event) {
	}

	/**********    结束Event事件     **********/


	/**
	 * 由BaseSimpleFragment提供OnTouchListener默认TouchListener，允许子类重写并实现自己的OnTouchListener
	 * @param v
	 * @param event
	 * @return
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false, so touches are not consumed by default.
		return false;
	}
}

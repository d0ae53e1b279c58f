/*
 * Opens the login or bind screen and holds one pending ILoginListener. It then hands that listener
 * the next LoginEvent it receives from the shared event bus. goLogin and goBind store the listener
 * before navigating, and onEventMainThread takes it and clears it. The static goLoginGo2 and
 * goLoginComment helpers check Variable.SETTING_USER_TOKEN: when it is empty, they show a toast,
 * wait 500 ms and start login with a listener that resumes the original navigation. unregister
 * clears the listener and the singleton, so the next getInstance starts fresh.
 */
package com.zenbefen.android.factory.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginUtil {
	/**
	 * Holds the application context from the constructor, not the caller's Activity.
	 */
	private Context mContext;
	/**
	 * Only one callback is kept, so a second goLogin or goBind before a result replaces the first.
	 */
	private ILoginListener listener;
	private static LoginUtil mInstance;
	private Object subscriber;

	public static void log(String msg) {
		Log.i("login_util", msg);
	}

	public static void w(String msg) {
		Log.w("login_util", msg);
	}

	private LoginUtil(Context mContext) {
		this.mContext = mContext.getApplicationContext();
	}

	/**
	 * The passed context is used only when no instance exists yet; until unregister nulls
	 * mInstance, later calls return the same object.
	 */
	public static LoginUtil getInstance(Context mContext) {
		if (mInstance == null) {
			mInstance = new LoginUtil(mContext);
		}
		return mInstance;
	}

	public boolean needCallback() {
		return listener != null;
	}

	/**
	 * Every object is registered on the bus, but only non-BaseSimpleActivity ones are remembered
	 * as the filter target for the two-argument handler.
	 */
	public void register(Object subscriber) {
		if (!(subscriber instanceof BaseSimpleActivity)) {
			this.subscriber = subscriber;
		}
		EventUtil.getInstance().register(subscriber);
	}

	public void unregister(Object subscriber) {
		EventUtil.getInstance().unregister(subscriber);
		if (listener != null) {
			listener = null;
		}
		if (subscriber != null) {
			EventUtil.getInstance().unregister(subscriber);
		}
		// Dropping the singleton means the next getInstance builds a new LoginUtil with no
		// listener and no subscriber.
		mInstance = null;
	}

	public void post(LoginEvent event) {
		EventUtil.getInstance().post(event);
	}

	public void post(EventBean event) {
		EventUtil.getInstance().post(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoginEvent event) {
		// Passing null skips the subscriber check, so every LoginEvent delivered here reaches the
		// pending listener.
		onEventMainThread(event, null);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoginEvent event, Object _subscriber) {
		// When a subscriber is named, an event for any other subscriber returns early and leaves
		// the pending listener in place.
		if (_subscriber != null && !subscriber.equals(_subscriber)) {
			return;
		}
		// Every open page passes the event on, so the waiting listener is dropped once told.
		ILoginListener listener = this.listener;
		this.listener = null;
		log("msg:" + event.getMsg());
		switch (event.getState()) {
		case LOGIN_SUCCESS:
			if (listener != null) {
				listener.onLoginSuccess(mContext);
			}
			break;
		case LOGIN_CANCEL:
			if (listener != null) {
				listener.onLoginCancel(mContext);
			}
			break;
		// Any other state counts as success only if a user token is now set; otherwise the
		// listener is discarded without being called.
		default:
			if (listener != null && !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
				listener.onLoginSuccess(mContext);
			}
			break;
		}
	}

	public void goLogin(String sign, ILoginListener listener) {
		this.listener = listener;
		Go2Util.goLoginActivity(mContext, sign);
	}

	public void goBind(String sign, ILoginListener listener) {
		this.listener = listener;
		Go2Util.goBindActivity(mContext, sign);
	}

	public static void goLoginGo2(final Context mContext, final String sign, final String classname, final Bundle bundle) {
		// An empty token means nobody is logged in; login is opened 500 ms after the toast, and
		// the target is reached only from onLoginSuccess.
		if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			CustomToast.showToast(mContext,
					Util.getString(R.string.login_first), 100);
			Util.getHandler(mContext).postDelayed(new Runnable() {

				@Override
				public void run() {
					LoginUtil.getInstance(mContext).goLogin(sign,
							new ILoginListener() {

								@Override
								public void onLoginSuccess(Context mContext) {
									// the listener may be called back with the application context
									if (mContext instanceof Activity) {
										((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
									}
									Go2Util.goTo(mContext, Go2Util.join(sign, classname, null), "", "", bundle);
								}
							});
				}
			}, 500);
		} else {
			// Already logged in: go straight to the same joined target.
			Go2Util.goTo(mContext, Go2Util.join(sign,
					classname, null), "", "", bundle);
		}
	}
	
	/**
	 * 带回调的
	 * */
	public static void goLoginGo2(final Context mContext, final String sign,
			final String classname, final Bundle bundle, final int requestCode) {
		// The success callback's own parameter shadows mContext and may be the application
		// context, so the result-returning start uses this saved caller instead.
		final Context caller = mContext;
		if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			CustomToast.showToast(mContext,
					Util.getString(R.string.login_first), 100);
			Util.getHandler(mContext).postDelayed(new Runnable() {

				@Override
				public void run() {
					LoginUtil.getInstance(mContext).goLogin(sign,
							new ILoginListener() {

								@Override
								public void onLoginSuccess(Context mContext) {
									// the listener may be called back with the application context
									if (mContext instanceof Activity) {
										((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
									}
									Go2Util.startDetailActivityForResult(
											caller, null, sign, classname,
											null, bundle, requestCode);
								}
							});
				}
			}, 500);
		} else {
			Go2Util.startDetailActivityForResult(mContext, null,
					sign, classname, null, bundle, requestCode);
		}
	}
	
	/**
	 *  去评论
	 * */
	public static void goLoginComment(final Context mContext, final String sign, final Bundle bundle) {
		// Same login-first pattern as goLoginGo2, ending at the comment screen with the flag set
		// to true.
		if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			CustomToast.showToast(mContext,
					Util.getString(R.string.login_first), 100);
			Util.getHandler(mContext).postDelayed(new Runnable() {

				@Override
				public void run() {
					LoginUtil.getInstance(mContext).goLogin(sign,
							new ILoginListener() {

								@Override
								public void onLoginSuccess(Context mContext) {
									// the listener may be called back with the application context
									if (mContext instanceof Activity) {
										((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
									}
									// Unlike the requestCode variant, this uses the callback's
									// context rather than the original caller.
									Go2Util.goToComment(mContext, sign, true, bundle);
								}
							});
				}
			}, 500);
		} else {
			Go2Util.goToComment(mContext, sign, true, bundle);
		}
	}
}

/*
 * Initializes the Getui push SDK and turns push on or off according to a user setting, mirroring
 * the client id into Variable.GETUI_INSTALLATIONID. initGetui calls initialize and, three seconds
 * later, openPush or closePush. openPush turns push on if it is off and stores the client id;
 * closePush turns push off if it is on and clears the field.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.igexin.sdk.PushManager;

import java.lang.reflect.Field;

/**
 * 个推推送初始化及开关
 */
public class GetuiInitUtil {
	/**
	 * 初始化个推
	 *
	 * @param IS_RECEIVE_NOTIFY 接收通知设置
	 */
	public static void initGetui(final Context mContext, final Boolean IS_RECEIVE_NOTIFY) {
		PushManager.getInstance().initialize(mContext);
		Log.d("push", "初始化getui推送" + IS_RECEIVE_NOTIFY);
		// new Handler() binds to the calling thread's Looper, so initGetui has to be called on a
		// thread that has one.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				// IS_RECEIVE_NOTIFY is auto-unboxed here, so a null value throws a
				// NullPointerException.
				if (IS_RECEIVE_NOTIFY) {
					openPush(mContext);
				} else {
					closePush(mContext);
				}
			}
		}, 3000);
	}

	/**
	 * 开启getui推送
	 */
	public static void openPush(Context mContext) {
		if (!PushManager.getInstance().isPushTurnedOn(mContext)) {
			Log.d("push", "开启getui推送");
			PushManager.getInstance().turnOnPush(mContext);
		}

		String GETUI_INSTALLATIONID = PushManager.getInstance().getClientid(mContext);

		// 通过反射写入 Variable 中的个推 clientid
		try {
			// Any reflection failure is caught and only printed, and the push state already set is
			// left as it is.
			Class<?> clazz = Class.forName("com.zenbefen.android.factory.variable.Variable");
			Object obj = clazz.newInstance();
			Field field = clazz.getField("GETUI_INSTALLATIONID");
			field.set(obj, GETUI_INSTALLATIONID);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.d("push", "个推推送id：" + GETUI_INSTALLATIONID);
	}

	/**
	 * 关闭getui推送
	 */
	public static void closePush(Context mContext) {
		if (PushManager.getInstance().isPushTurnedOn(mContext)) {
			Log.d("push", "关闭getui推送");
			PushManager.getInstance().turnOffPush(mContext);
		}

		// 通过反射清空 Variable 中的个推 clientid
		try {
			Class<?> clazz = Class.forName("com.zenbefen.android.factory.variable.Variable");
			Object obj = clazz.newInstance();
			Field field = clazz.getField("GETUI_INSTALLATIONID");
			field.set(obj, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

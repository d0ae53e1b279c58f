/*
 * Gathers Umeng analytics and feedback calls behind static helpers that take a Context. initUmeng
 * sets debug mode from Variable.IS_DEBUG, turns off automatic activity duration tracking, syncs
 * feedback and sets Variable.RECOMMENDAPPS_OPEN, which openUmeng always makes false. Both update
 * entry points delegate to UpDateInfoUtil.checkUpdate.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.Intent;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.file.UpDateInfoUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

/**
 * 相关友盟统计的配置
 * 初始化友盟，有反馈，更新
 *
 */
public class UmengUtil {

	/**
	 * 统计配置
	 */
	public static void initUmeng(Context c) {
		//是否打开调试功能
		MobclickAgent.setDebugMode(Variable.IS_DEBUG);
		//Activity统计设置
		MobclickAgent.openActivityDurationTrack(false);
		// Feedback is synced before the flag is set; openUmeng ignores its Context.
		initFeedback(c);
		//当前是否打开的是友盟 true为打开
		Variable.RECOMMENDAPPS_OPEN = openUmeng(c);
	}

	/**
	 * 初始获取反馈的信息
	 */
	private static void initFeedback(Context c) {
		FeedbackAgent agent = new FeedbackAgent(c);
		if (agent != null) {
			agent.sync();// 使反馈及时更新
		}
	}

	/**
	 * 当前是否打开的是友盟，目前固定返回false
	 */
	private static boolean openUmeng(Context c) {
		return false;
	}

	/**
	 * 结束程序，保存umeng
	 */
	public static void saveUmeng(Context c) {
		MobclickAgent.onKillProcess(c);
	}

	/**
	 * 升级检测以及升级
	 */
	public static void umengUpdateAgent(Context c) {
		UpDateInfoUtil.checkUpdate(c);
	}

	/**
	 * 检查更新
	 */
	public static void goCheckUpdate(final Context c) {
		UpDateInfoUtil.checkUpdate(c);
	}

	/**
	 * 根据友盟的检查结果给出更新提示
	 **/
	private static void umengCheckUpdate(Context c, int updataStatue, UpdateResponse updateInfo) {
		// Status 0 shows the update dialog; 1, 2 and 3 show the no-update, Wi-Fi-only and timeout
		// toasts; any other value does nothing.
		switch (updataStatue) {
			case 0: // has update
				UmengUpdateAgent.showUpdateDialog(c, updateInfo);
				break;
			case 1: // has no update
				CustomToast.showToast(c, c.getResources().getString(R.string.umeng_update_no_update), 1, 0);
				break;
			case 2: // none wifi
				CustomToast.showToast(c, c.getResources().getString(R.string.umeng_update_only_wifi), 1, 0);
				break;
			case 3: // time out
				CustomToast.showToast(c, c.getResources().getString(R.string.umeng_update_time_out), 1, 0);
				break;
		}
	}

	/**
	 * 自定义发送事件使用
	 */
	public static void onEvent(Context c, String event) {
		MobclickAgent.onEvent(c, event);
	}

	/**
	 * track user behavior of Activity level, need to call in onResume method
	 */
	public static void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	/**
	 * onPause方法内容调用
	 */
	public static void onPause(Context context) {
		MobclickAgent.onPause(context);
	}

	/**
	 * 点击反馈
	 */
	public static void goFeedbackAgent(Context c) {
		// Starts an activity by an implicit action built from the package name: for package
		// "com.example.app" the action is "com.example.app.umengfeed". If no activity declares
		// that action, startActivity throws ActivityNotFoundException.
		c.startActivity(new Intent(c.getPackageName() + ".umengfeed"));
	}
}

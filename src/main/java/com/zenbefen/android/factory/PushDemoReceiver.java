/*
 * Handles broadcasts from the Getui push SDK. For action 10001 it acknowledges the message with
 * sendFeedbackMessage, then parses the payload as JSON whose "aps" object carries title,
 * module_id, id, outlink and content. Without content, it calls Go2Util.goToForPush through
 * reflection to open the target directly. With content, it either broadcasts "push_in_app" to the
 * app's own package (app in foreground and Variable.initSuccess true) or posts a system
 * notification whose tap sends a broadcast to ClickReceiver. Action 10002 only logs the client id.
 */
package com.zenbefen.android.factory;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.comppushgetui.R;
import com.igexin.sdk.PushManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushDemoReceiver extends BroadcastReceiver {

	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder mBuilder;
	/**
	 * Starts at 101 but is overwritten with a time-derived id for each displayed message, so it is
	 * shared only within one onReceive call.
	 */
	private int notifyId = 101;

	/**
	 * Returns "" when the object is null or lacks the key, so callers can test the result with
	 * TextUtils.isEmpty instead of checking for null.
	 */
	public static String parseJsonBykey(JSONObject jsonObject, String key) {
		String parseStr = "";
		if (jsonObject != null && jsonObject.has(key)) {
			try {
				parseStr = jsonObject.optString(key);
			} catch (Exception e) {
			}
		}
		return parseStr;
	}

	/**
	 * 接收个推消息、ClientId、透传等。
	 */
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.e("push", " action : " + bundle.getInt("action"));

		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据，客户端自己解析处理
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			// The acknowledgement with feedback action 90001 is sent before the payload is
			// checked, so it happens even when the payload is null.
			boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
			System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

			if (payload != null) {
				String data = new String(payload);
				String title = "";
				String id = "";
				String module_id = "";
				String outlink = "";
				String content = "";

				JSONObject json;
				try {
					json = new JSONObject(data);
					// If "aps" is missing, parseJsonBykey returns "" and new JSONObject("")
					// throws. The catch below then leaves every field empty, content stays empty,
					// and control takes the Go2Util branch with empty arguments.
					JSONObject apsjson = new JSONObject(parseJsonBykey(json, "aps"));

					if (apsjson.has("title") && !TextUtils.isEmpty(parseJsonBykey(apsjson, "title"))) {
						title = parseJsonBykey(apsjson, "title");
					}
					if (!TextUtils.isEmpty(parseJsonBykey(apsjson, "module_id"))) {
						module_id = parseJsonBykey(apsjson, "module_id");
					}
					if (!TextUtils.isEmpty(parseJsonBykey(apsjson, "id"))) {
						id = parseJsonBykey(apsjson, "id");
					}
					if (!TextUtils.isEmpty(parseJsonBykey(apsjson, "outlink"))) {
						outlink = parseJsonBykey(apsjson, "outlink");
					}
					if (!TextUtils.isEmpty(parseJsonBykey(apsjson, "content"))) {
						content = parseJsonBykey(apsjson, "content");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// An empty content means a direct jump: the break at the end leaves the switch, so
				// neither the in-app broadcast nor the notification is produced.
				if (TextUtils.isEmpty(content)) {
					try {
						Class<?> class_util = Class.forName("com.zenbefen.android.factory.util.Go2Util");
						Method m = null;
						try {
							m = class_util.getDeclaredMethod("goToForPush", Context.class, String.class,
									String.class, String.class);
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
						}
						try {
							m.invoke(class_util, context, module_id, id, outlink);
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
					break;
				}

				Class<?> class_receiver = null;
				try {
					class_receiver = Class.forName("com.zenbefen.android.factory.service.ClickReceiver");
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				// Without the ClickReceiver class no tap target exists, so the message is dropped
				// instead of posting a notification that does nothing.
				if (class_receiver == null) {
					return;
				}

				Log.e("push", " title = " + title + "  module_id = " + module_id);
				// Casting the millisecond clock to int keeps only its low 32 bits. This gives each
				// message a different id in practice, so a new notification does not replace one
				// still shown.
				notifyId = (int) System.currentTimeMillis();

				Intent resultIntent = new Intent(context, class_receiver);
				resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				resultIntent.putExtra("outlink", outlink);
				resultIntent.putExtra("module_id", module_id);
				resultIntent.putExtra("id", id);
				resultIntent.putExtra("notifyId", notifyId);

				// Using notifyId as the request code gives each notification its own PendingIntent,
				// so the extras of an earlier notification still shown are kept.
				PendingIntent intent1 = PendingIntent.getBroadcast(context, notifyId, resultIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				mBuilder = new NotificationCompat.Builder(context);
				mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				boolean initSuccess = getBoolean("com.zenbefen.android.factory.variable.Variable", "initSuccess");
				// In-app delivery needs both conditions; if the app is in the background, or the
				// initSuccess flag cannot be read (getBoolean then yields false), a system
				// notification is posted instead.
				if (!isBackground(context) && initSuccess) {
					Intent intent2 = new Intent();
					intent2.setAction("push_in_app");
					intent2.setPackage(context.getPackageName());
					intent2.putExtra("outlink", outlink);
					intent2.putExtra("module_id", module_id);
					intent2.putExtra("title", title);
					intent2.putExtra("content", TextUtils.isEmpty(content) ? title : content);
					intent2.putExtra("id", id);
					intent2.putExtra("notifyId", notifyId);
					context.sendBroadcast(intent2);
				} else {
					mBuilder.setSmallIcon(R.drawable.app_logo)
							.setContentTitle(title)
							.setContentText(TextUtils.isEmpty(content) ? title : content)
							.setTicker(title);
					mBuilder.setContentIntent(intent1);
					mBuilder.setAutoCancel(true);
					mNotificationManager.notify(notifyId, mBuilder.build());
				}

			}

			break;
		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			Log.d("push", "receiver clientid : " + cid);
			break;
		default:
			break;
		}
	}

	/**
	 * 判断应用是否处于后台模式
	 */
	public static boolean isBackground(Context context) {
		// Returns true only when the app's own process is listed with an importance other than
		// IMPORTANCE_FOREGROUND. If no process matches the package name, the loop ends and the
		// result stays false, which counts as foreground.
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		boolean flag = false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					flag = true;
					System.out.print("Background App:" + appProcess.processName);
				} else {
					System.out.print(String.format("Foreground App:", appProcess.processName));
				}
				break;
			}
		}
		return flag;
	}

	/**
	 * Reads a static boolean field by reflection. Any failure, such as a missing class, a missing
	 * or non-static field, or a non-Boolean value, is caught and yields false.
	 */
	public static boolean getBoolean(String pathClass, String field) {
		boolean value = false;
		try {
			Class<?> clazz = Class.forName(pathClass);
			value = (Boolean) clazz.getDeclaredField(field).get(null);
		} catch (Exception e) {
			Log.e("tag", e.getMessage());
		}
		return value;
	}

}

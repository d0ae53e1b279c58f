/*
 * Manages a queue of HLS video downloads: each task first fetches its m3u8 playlist, then
 * downloads the listed segments one after another as numbered .ts files, rewriting the local
 * playlist so each finished segment points at the local VideoServer. Tasks stay in
 * downloadingInfos until their last segment finishes and then move to downloadFinishList;
 * listInQueue holds tasks using one of maxDownloadThread slots and listInWait holds the rest. When
 * a running task finishes, fails or is stopped while holding a slot, the first waiting task is
 * promoted and started. ManagerCallBack updates each DownloadInfo, persists it through
 * DownloadDBHelper, signals DataChanger and refreshes a progress notification before forwarding
 * the event to the caller's callback. State is loaded from the database in the constructor and
 * written back by backupDownloadInfoList.
 */
package com.zenbefen.android.factory.videocache.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.LogUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.file.FileHelper;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.videocache.VideoServer;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.CustomToast;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.HttpHandler.State;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:下载管理器<br>
 * 统一管理器下载任务队列
 */

public class DownloadManager {

	/**
	 * Application context used for preferences, system services, toasts and notifications; dialogs
	 * use the Context passed to addNewDownload instead.
	 */
	private Context mContext;
	/**
	 * Tasks whose state is SUCCESS, as loaded from the database or moved here by
	 * ManagerCallBack.onSuccess.
	 */
	private List<DownloadInfo> downloadFinishList = new ArrayList<DownloadInfo>();
	/**
	 * Every task not yet finished, whether running, waiting, paused or failed; the index-based
	 * methods below index into this list.
	 */
	private List<DownloadInfo> downloadingInfos = new ArrayList<DownloadInfo>();

	private List<DownloadInfo> listInQueue = new ArrayList<DownloadInfo>();// 当前正在下载的任务
	private List<DownloadInfo> listInWait = new ArrayList<DownloadInfo>();// 等待队列
	/**
	 * Serves both as the slot limit for listInQueue and as the pool size of each new HttpUtils_2.
	 * A change only affects later slot checks, not tasks already running.
	 */
	private int maxDownloadThread = 1;

	/**
	 * Shared by all tasks and created once from the first task that needs it;
	 * showCustomProgressNotify posts nothing while it is null.
	 */
	private NotificationCompat.Builder mBuilder;
	private NotificationManager mNotificationManager;
	/******自定义状态通知栏**/
	private RemoteViews mRemoteViews;
	/**
	 * Preference key that is 1 once the user has ticked "remember" in the mobile-network dialog.
	 */
	private final static String VIDEO_CACHE_NET_TIP = "video_cache_net_tip";
	/**
	 * Remembered answer for mobile networks: 1 allows the download, 0 refuses it; only read when
	 * VIDEO_CACHE_NET_TIP is 1.
	 */
	private final static String VIDEO_CACHE_NET_STATE = "video_cache_net_state";

	/**
	 * Loads all stored tasks, sorts them by state into the finished and unfinished lists, and
	 * restarts or pauses the unfinished ones.
	 */
	DownloadManager(Context appContext) {
		mContext = appContext;
		// Called before the static query methods below; its return value is not kept.
		DownloadDBHelper.getInstance(mContext);
		downloadFinishList = new ArrayList<DownloadInfo>();
		downloadingInfos = new ArrayList<DownloadInfo>();
		List<DownloadInfo> downloadInfoList = DownloadDBHelper.getListOfDownloadFinish();
		if (downloadInfoList != null) {
			for (final DownloadInfo downloadInfo : downloadInfoList) {
				State state = downloadInfo.getState();

				if (state == null) {
					// Objects read back from the database may carry only the integer form of the
					// state, so the enum is rebuilt from it.
					state = State.valueOf(downloadInfo.getState_int());
				}

				if (state == State.SUCCESS) {// 下载完成的信息保存在另外的集合
					downloadFinishList.add(downloadInfo);
				} else {
					downloadingInfos.add(downloadInfo);

					// Tasks left loading or waiting are restarted at startup with autoDownload
					// true, so they only actually download, and take a queue slot, on Wi-Fi.
					if (state == State.LOADING || state == State.WAITING) {
						resumeDownload(downloadInfo, new DownloadRequestCallBack(), true);
						if (mBuilder == null) {
							mBuilder = createNotificationBuilder(downloadInfo);
						}
					} else if (state == State.CANCELLED) {
						// 暂停下载
						stopDownload(downloadInfo);
					}

				}
			}
		}
		// The notification manager is fetched only after the loop, so showCustomProgressNotify
		// depends on it being set by the time a callback fires.
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
	}

	/* 重新从底层查询 download_finish 的视频列表 */
	public void refreshDownloadFinishList() {
		// A new list replaces the old one, so references obtained earlier from
		// getDownloadFinishList keep the old contents.
		downloadFinishList = new ArrayList<DownloadInfo>();
		List<DownloadInfo> downloadInfoList = DownloadDBHelper
				.getListOfDownloadFinish();
		if (downloadInfoList != null) {
			for (final DownloadInfo downloadInfo : downloadInfoList) {
				State state = downloadInfo.getState();
				if (state == null) {
					state = State.valueOf(downloadInfo.getState_int());
				}
				if (state == State.SUCCESS) {// 下载完成的信息保存在另外的集合
					// Inserting at index 0 reverses the database order: rows A, B, C become C, B,
					// A. The constructor keeps the database order instead.
					downloadFinishList.add(0, downloadInfo);
				}
			}
		}
	}

	public int getDownloadFinishInfosCount() {
		return downloadFinishList.size();
	}

	public DownloadInfo getDownloadFinishInfos(int index) {
		return downloadFinishList.get(index);
	}

	public int getDownloadingInfosCount() {
		return downloadingInfos.size();
	}

	public DownloadInfo getDownloadingInfos(int index) {
		return downloadingInfos.get(index);
	}

	/**
	 * Always records the task as unfinished and shows a toast, then starts it or parks it as
	 * WAITING depending on free slots and, for a free slot, on the network check.
	 */
	public synchronized void addNewDownload(Context context, final DownloadInfo downloadInfo, final RequestCallBack<File> callback) {
		// Each call gets its own HttpUtils_2; that instance is reused for all later segments of
		// this task and for the waiting task it promotes on success.
		HttpUtils_2 httpUtils = new HttpUtils_2();
		httpUtils.configRequestThreadPoolSize(maxDownloadThread);
		downloadingInfos.add(downloadInfo);
		CustomToast.showToast(mContext, Util.getString(R.string.add_my_download_file), 0);

		// The slot count is read here, before checkNetState, which may wait on a dialog before the
		// slot is actually taken.
		if (listInQueue.size() < maxDownloadThread) { // 未达到最大线程数
			checkNetState(context, new DownloadCallBack() {

                @Override
                public void dialogCallBack(boolean goOn) {
                    if (goOn) {
                        listInQueue.add(downloadInfo);
                        download(httpUtils, downloadInfo.getDownloadUrl(), callback, downloadInfo);

                    } else {
                        // A refused mobile download is queued as WAITING rather than dropped, so
                        // it can be promoted later when a slot frees up.
                        addList(listInWait, downloadInfo);
                        downloadInfo.setState(State.WAITING);
                        DownloadDBHelper.save(downloadInfo);
                    }
                }
            });

		} else { // 如果达到最大线程数
			addList(listInWait, downloadInfo);// 加入等待下载队列
			downloadInfo.setState(State.WAITING);
			DownloadDBHelper.save(downloadInfo);
		}

		// The builder is created only once, so every later task reuses the builder made for the
		// first.
		if (mBuilder == null) {
			mBuilder = createNotificationBuilder(downloadInfo);
		}

	}

	/**
	 * Receives the outcome of the network check: true to start the download now, false to leave it
	 * waiting.
	 */
	interface DownloadCallBack {
        void dialogCallBack(boolean goOn);
	}

	/**
	 * Answers immediately on Wi-Fi or when a mobile-network choice was remembered; otherwise shows
	 * a dialog and answers only when a button is tapped, so the caller must not assume the
	 * callback has run when this returns.
	 */
	private void checkNetState(Context context, final DownloadCallBack listener){

		if(Util.isWifiActive(context)){//wifi网络直接下载
			listener.dialogCallBack(true);

		}else {

			SharedPreferenceService mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);

			// Both preference values default to 0, so without a remembered choice the dialog is
			// shown.
			if (mSharedPreferenceService.get(VIDEO_CACHE_NET_TIP, 0) == 1) {// 如果非wifi网络下记住了操作

				boolean isCanDownload = mSharedPreferenceService.get(VIDEO_CACHE_NET_STATE, 0) == 1 ? true : false;

				listener.dialogCallBack(isCanDownload);
			} else {
				View contentView = LayoutInflater.from(context).inflate(R.layout.cache_dialog_layout, null);
				final CustomDialog dialog = new CustomDialog(context, contentView);

				final RadioButton childView = (RadioButton) contentView.findViewById(R.id.radio_btn);
				final TextView cancle = (TextView) contentView.findViewById(R.id.cancle_label);
				final TextView ok = (TextView) contentView.findViewById(R.id.ok_label);

				cancle.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CustomDialog.dissmissDialog(dialog.getDialog());
                        // Ticking the radio button stores a refusal, so later checks on mobile
                        // networks answer false without asking again.
                        if (childView.isChecked()) {
                            mSharedPreferenceService.put(VIDEO_CACHE_NET_TIP, 1);
                            mSharedPreferenceService.put(VIDEO_CACHE_NET_STATE, 0);
                        }
                        if (listener != null) {
                            listener.dialogCallBack(false);
                        }
                    }
                });

				ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CustomDialog.dissmissDialog(dialog.getDialog());
                        if (childView.isChecked()) {
                            // 选中记住
                            mSharedPreferenceService.put(VIDEO_CACHE_NET_TIP, 1);
                            mSharedPreferenceService.put(VIDEO_CACHE_NET_STATE, 1);
                        }
                        if (listener != null) {
                            listener.dialogCallBack(true);
                        }
                    }
                });
				dialog.showOfView();

			}

		}

	}

	/**
	 * Returns false if the list already holds an element equal to info; duplicates are detected
	 * with DownloadInfo.equals, not by identity.
	 */
	private boolean isAddList(List<DownloadInfo> list, DownloadInfo info) {
		boolean isCanAdd = true;
		for (DownloadInfo downloadInfo : list) {
			if (downloadInfo.equals(info)) {
				isCanAdd = false;
				break;
			}
		}
		return isCanAdd;
	}

	/**
	 * Returns true only when info was appended, which keeps listInWait free of duplicates when the
	 * same task is queued twice.
	 */
	private boolean addList(List<DownloadInfo> list, DownloadInfo info) {
		if (isAddList(list, info)) {
			return list.add(info);
		} else {
			return false;
		}
	}

	/**
	 * Starts one HTTP request for the task's current step: the playlist when finishNum is 0,
	 * otherwise segment finishNum. For example, finishNum 3 saves to savePath + "3.ts" from
	 * videoList index 2. The anonymous onSuccess then chains the next step.
	 */
	public void download(HttpUtils_2 httpUtils, String url, RequestCallBack<File> callback, DownloadInfo downloadInfo) {
		String currentUrl = url;
		String fileTarget = downloadInfo.getFileSavePath();

		if (downloadInfo.getFinishNum() == 0) {
			fileTarget += "m3u8File.m3u8";
		} else {
			fileTarget += downloadInfo.getFinishNum() + ".ts";
		}

		// For a segment, the url argument is replaced with the segment URL; url is only used for
		// the playlist request.
		if (downloadInfo.getFinishNum() > 0) {
			if (downloadInfo.getVideoList() != null && downloadInfo.getVideoList().size() > 0) {
				currentUrl = downloadInfo.getVideoList().get(downloadInfo.getFinishNum() - 1);
			} else {
				// After a restart the segment list is not in memory, so it is parsed again from
				// the playlist already saved on disk.
				File file = new File(downloadInfo.getFileSavePath() + "m3u8File.m3u8");
				if (file.exists() && file.length() > 0) {
					downloadInfo.setVideoList(DownLoadUtil.parseStringFromFile(file));
					currentUrl = downloadInfo.getVideoList().get(downloadInfo.getFinishNum() - 1);
				} else {
					// Without a saved playlist the task restarts from step 0 and downloads the
					// playlist again from the url that was passed in.
					downloadInfo.setFinishNum(0);
					fileTarget = downloadInfo.getFileSavePath() + "m3u8File.m3u8";
				}

			}
		}

		downloadInfo.setState(State.LOADING);
		downloadInfo.setHasExist(1);
		// Each call installs a new ManagerCallBack with a snapshot of the current segment list;
		// for the playlist request that snapshot is taken before parsing, so onLoading reports
		// nothing for it.
		HttpHandler<File> handler = httpUtils.download(currentUrl, fileTarget, downloadInfo.isAutoResume(),
				downloadInfo.isAutoRename(),
				new ManagerCallBack(downloadInfo, callback, downloadInfo.getVideoList()) {

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        File downloadedFile = responseInfo.result;

                        int finishNum = downloadInfo.getFinishNum();

                        // A finishNum of 0 means this response was the playlist: it is parsed into
                        // the segment URL list and segment 1 is requested with list index 0. An
                        // empty or unparsable playlist is reported through onFailure, which frees
                        // the slot.
                        if (finishNum == 0) {
                            if (downloadedFile != null && downloadedFile.length() > 0) {
                                finishNum++;
                                downloadInfo.setVideoList(DownLoadUtil.parseStringFromFile(downloadedFile));

                                if (downloadInfo.getVideoList() != null && downloadInfo.getVideoList().size() > 0) {
                                    downloadInfo.setFinishNum(finishNum);

                                    download(httpUtils, downloadInfo.getVideoList().get(0), callback, downloadInfo);
                                }

                            }
                            if (downloadInfo.getFinishNum() == 0) {
                                onFailure(new HttpException("empty m3u8"), "empty m3u8");
                                downloadInfo.setState(State.FAILURE);
                                DownloadDBHelper.saveOrUpdate(downloadInfo);
                                DataChanger.getInstance().notifyDownloadDataChange();
                            }
                            return;
                        } else {
                            DownLoadUtil.modifyM3u8File(downloadInfo.getFileSavePath() + "m3u8File.m3u8",
                                    downloadInfo.getVideoList().get(finishNum - 1), "http://localhost:" + VideoServer.PORT + "/" + finishNum + ".ts");

                            // Segments continue until finishNum reaches size. With 10 URLs,
                            // finishes 1..9 each trigger the next request, and the finish at 10
                            // completes the task.
                            if (finishNum < downloadInfo.getVideoList().size()) {
                                finishNum++;
                                downloadInfo.setFinishNum(finishNum);

                                download(httpUtils, downloadInfo.getVideoList().get(finishNum - 1), callback, downloadInfo);

                            } else {
                                // ManagerCallBack.onSuccess runs only from here, once per task
                                // after the last segment; it moves the task to downloadFinishList.
                                super.onSuccess(responseInfo);// 在这里调用onSuccess
                                // 执行完后才处理排队队列

                                listInQueue.remove(downloadInfo);// 移除队列,腾出空间给其他任务

                                if (!listInWait.isEmpty()) { // 如果等待队列中有任务

                                    DownloadInfo newTask = listInWait.get(0);// 从等待队列中取出做任务
                                    listInQueue.add(newTask);// 添加新任务
                                    listInWait.remove(newTask);// 移除等待队列

                                    // The promoted task reuses this task's HttpUtils_2 and caller
                                    // callback, unlike promotions from stopDownload and onFailure,
                                    // which use a new DownloadRequestCallBack.
                                    download(httpUtils, newTask.getDownloadUrl(), callback, newTask);
                                }
                            }

                        }

                    }
                });
		// The handler is replaced on every segment, so getHandler always refers to the latest
		// request of the task.
		downloadInfo.setHandler(handler);
		DownloadDBHelper.save(downloadInfo);

	}

	/**
	 * The builder only gets timing, priority, icon and a content intent; the layout is attached
	 * per notification in showCustomProgressNotify.
	 */
	private NotificationCompat.Builder createNotificationBuilder(DownloadInfo downloadInfo){
		NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
		// Only the last content intent set on a builder is kept, so a tap opens the target of
		// getPendingIntent.
		builder.setWhen(System.currentTimeMillis()) // 通知产生的时间，会在通知信息里显示
				.setContentIntent(PendingIntent.getActivity(mContext, 1, new Intent(), 0)) // 设置点击通知栏后的响应事件
				.setPriority(Notification.PRIORITY_DEFAULT) // 设置该通知优先级
				.setOngoing(false) // true 设置他为一个正在进行的通知 true false
				.setContentIntent(getPendingIntent())
				.setSmallIcon(R.drawable.app_logo);
		return builder;
	}

	/**
	 * Implicit intent with the action "<package name>.videocache"; it resolves only if some
	 * activity declares that action.
	 */
	private PendingIntent getPendingIntent(){
		Intent intent = new Intent();
		intent.setAction(mContext.getPackageName() + ".videocache");
		return PendingIntent.getActivity(mContext, 0, intent, 0);
	}

	/**
	 * The index refers to downloadingInfos.
	 */
	public void resumeDownload(int index, RequestCallBack<File> callback, boolean autoDownload) {
		DownloadInfo downloadInfo = downloadingInfos.get(index);
		resumeDownload(downloadInfo, callback, autoDownload);
	}

	/**
	 * 开始下载或继续下载
	 * 
	 * @param downloadInfo
	 *            文件开始下载信息
	 * @param callback
	 *            回调函数,支持callback中更新ui
	 * @param autoDownload
	 *            为true时仅在wifi网络下开始下载
	 */
	public synchronized void resumeDownload(final DownloadInfo downloadInfo, final RequestCallBack<File> callback,
			final boolean autoDownload) {

		final HttpUtils_2 http = new HttpUtils_2();
		http.configRequestThreadPoolSize(maxDownloadThread);

		// When autoDownload is true and Wi-Fi is off, no slot is taken and no download starts.
		if (listInQueue.size() < maxDownloadThread) {// 未超过线程数

			// With autoDownload false the network is not checked at all and no dialog is shown.
			if(autoDownload != true || Util.isWifiActive(mContext)){
				listInQueue.add(downloadInfo);
				download(http, downloadInfo.getDownloadUrl(), callback, downloadInfo);
			}

		} else {
			// Saved as WAITING so a restart resumes it through the constructor.
			addList(listInWait, downloadInfo);// 加入等待下载队列
			downloadInfo.setState(State.WAITING);
			DownloadDBHelper.saveOrUpdate(downloadInfo);
		}
	}

	// 开始所有下载任务(断点续传)
	public synchronized void resumeAllDownload() {
		// Tasks already holding a slot are skipped so they are not requested twice.
		for (DownloadInfo downloadInfo : downloadingInfos) {
			if (listInQueue.contains(downloadInfo)) {
				continue;
			}
			// Each resumed task gets a new creation time.
			downloadInfo.setCreate_time("" + System.currentTimeMillis());
			// autoDownload is false, so tasks start on any network up to the slot limit and the
			// rest go to the wait list.
			resumeDownload(downloadInfo, new DownloadRequestCallBack(), false);
		}
	}

	/**
	 * 删除下载文件
	 * 
	 * @param index
	 *            downloadInfo 在 downloadFinishList 中的索引
	 */
	public void removeDownload(int index) {
		DownloadInfo downloadInfo = downloadFinishList.get(index);
		removeDownload(downloadInfo);
	}

	/**
	 * 删除下载文件
	 * 
	 * @param downloadInfo
	 */
	public synchronized void removeDownload(DownloadInfo downloadInfo) {
		stopDownload(downloadInfo);
		HttpHandler<File> handler = downloadInfo.getHandler();
		// stopDownload has normally cancelled the handler already; the isCancelled check prevents
		// a second cancel.
		if (handler != null && !handler.isCancelled()) {
			handler.cancel();
		}
		downloadFinishList.remove(downloadInfo);
		downloadingInfos.remove(downloadInfo);
		DownloadDBHelper.delete(downloadInfo);
		FileHelper.deleteFile(new File(downloadInfo.getFileSavePath()));

		// The video id doubles as the notification id, so this removes only this task's
		// notification.
		mNotificationManager.cancel(downloadInfo.getVideo_id());
		DataChanger.getInstance().notifyDownloadDataChange();
	}

	/**
	 * 停止(暂停)下载
	 * 
	 * @param index
	 *            downloadInfo 在 downloadingInfos 中的索引
	 */

	public synchronized void stopDownload(int index) {
		// The index refers to downloadingInfos.
		DownloadInfo downloadInfo = downloadingInfos.get(index);
		stopDownload(downloadInfo);
	}

	/**
	 * 停止(暂停)下载
	 * 
	 * @param downloadInfo
	 */
	public synchronized void stopDownload(DownloadInfo downloadInfo) {
		HttpHandler<File> handler = downloadInfo.getHandler();

		if (listInWait.remove(downloadInfo)) {
			downloadInfo.setState(State.CANCELLED);
			DownloadDBHelper.saveOrUpdate(downloadInfo);
			DataChanger.getInstance().notifyDownloadDataChange();
		}
		boolean inQueue = listInQueue.remove(downloadInfo);// 移除队列,腾出空间给其他任务
		if (handler != null && !handler.isCancelled()) {
			handler.cancel();
		}

		// Only a task that held a slot promotes the next waiting task, so stopping a waiting task
		// starts nothing new.
		if (inQueue && !listInWait.isEmpty()) { // 如果等待队列中有任务

			DownloadInfo newTask = listInWait.get(0);// 从等待队列中取出做任务
			listInQueue.add(newTask);// 添加新任务
			listInWait.remove(newTask);// 移除等待队列

			final HttpUtils_2 http = new HttpUtils_2();
			http.configRequestThreadPoolSize(maxDownloadThread);

			download(http, newTask.getDownloadUrl(), new DownloadRequestCallBack(), newTask);

		}

	}

	/**
	 * 停止(暂停)所有下载
	 * 
	 */
	public synchronized void stopAllDownload() {
		LogUtil.d("停止所有");
		// stopDownload does not remove anything from downloadingInfos, so this loop does not
		// change the list it iterates.
		for (DownloadInfo downloadInfo : downloadingInfos) {
			stopDownload(downloadInfo);
		}
	}

	/**
	 * 备份下载信息到数据库
	 */
	public synchronized void backupDownloadInfoList() {
		// Live handler state overrides the stored state before saving, so a restart sees the
		// latest known state of each request.
		for (DownloadInfo downloadInfo : downloadingInfos) {
			HttpHandler<File> handler = downloadInfo.getHandler();
			if (handler != null) {
				downloadInfo.setState(handler.getState());
			}
		}
		for (DownloadInfo downloadInfo : downloadFinishList) {
			HttpHandler<File> handler = downloadInfo.getHandler();
			if (handler != null) {
				downloadInfo.setState(handler.getState());
			}
		}

		DownloadDBHelper.saveOrUpdateAll(downloadingInfos);
		DownloadDBHelper.saveOrUpdateAll(downloadFinishList);
	}

	public int getMaxDownloadThread() {
		return maxDownloadThread;
	}

	public void setMaxDownloadThread(int maxDownloadThread) {
		this.maxDownloadThread = maxDownloadThread;
	}

	/**
	 * Wraps the caller's callback: each event first updates the DownloadInfo, the database,
	 * DataChanger and the notification, then is forwarded to baseCallBack if one is set.
	 */
	public class ManagerCallBack extends RequestCallBack<File> {
		private RequestCallBack<File> baseCallBack;
		private DownloadInfo downloadInfo;
		/**
		 * Segment URL list captured at construction; it stays null or stale for the playlist
		 * request and is used only for progress.
		 */
		private List<String> videosList;

		public RequestCallBack<File> getBaseCallBack() {
			return baseCallBack;
		}

		public void setBaseCallBack(RequestCallBack<File> baseCallBack) {
			this.baseCallBack = baseCallBack;
		}

		private ManagerCallBack(DownloadInfo downloadInfo, RequestCallBack<File> baseCallBack, List<String> videosList) {
			this.baseCallBack = baseCallBack;
			this.downloadInfo = downloadInfo;
			this.videosList = videosList;
		}

		private ManagerCallBack(DownloadInfo downloadInfo, RequestCallBack<File> baseCallBack) {
			this.baseCallBack = baseCallBack;
			this.downloadInfo = downloadInfo;
		}

		@Override
		public Object getUserTag() {
			// User tags are stored on the wrapped callback, so this returns null when there is
			// none.
			return baseCallBack == null ? null : baseCallBack.getUserTag();
		}

		@Override
		public void setUserTag(Object userTag) {
			if (baseCallBack != null)
				baseCallBack.setUserTag(userTag);
		}

		@Override
		public void onStart() {

			// Only the playlist request reports a start, so the chain of segment requests shows
			// one start per task.
			if (downloadInfo.getFinishNum() == 0) {
				HttpHandler<File> handler = downloadInfo.getHandler();
				if (handler != null) {
					downloadInfo.setState(handler.getState());
				}
				DataChanger.getInstance().notifyDownloadDataChange();
				showCustomProgressNotify(downloadInfo);
				DownloadDBHelper.saveOrUpdate(downloadInfo);
				if (baseCallBack != null)
					baseCallBack.onStart();
			}
		}

		@Override
		public void onCancelled() {
			HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                downloadInfo.setState(handler.getState());
            }

			DataChanger.getInstance().notifyDownloadDataChange();
			showCustomProgressNotify(downloadInfo);
            DownloadDBHelper.saveOrUpdate(downloadInfo);
            if (baseCallBack != null)
                baseCallBack.onCancelled();
		}

		@Override
		public synchronized void onLoading(long total, long current, boolean isUploading) {

			// Progress is skipped for the playlist request and whenever the segment list is
			// unknown, since the share per segment needs its count.
			if(downloadInfo.getFinishNum() == 0 || videosList == null || videosList.isEmpty()){
				return;
			}

			// Each segment is an equal share of 100 percent regardless of byte size. With 4
			// segments, each is 25; at finishNum 2 with half of the current segment done, progress
			// = 1*25 + 0.5*25 = 37.
			float percentLen = (float)(100.0 / videosList.size());
			int progress = (int) ((downloadInfo.getFinishNum() - 1) * percentLen + current * 1.0 / total * percentLen);

            // Rate and size fields are updated at most about once per second to limit work per
            // progress event.
            if (System.currentTimeMillis() - downloadInfo.getLast_time() > 1000) {// 时间间隔超过1秒时更新数据

                downloadInfo.setLast_time(System.currentTimeMillis());
                long itemCompleteSize = downloadInfo.getItemCompleteSize();// 上次的完成大小
                // Bytes received since the last sample; this equals the rate only because samples
                // are about a second apart.
                long itemCurrentProgress = current - itemCompleteSize;// 进度变化量(1秒后current 为当前完成大小)
                if (itemCurrentProgress > 0) {
                    downloadInfo.setDownload_rate(itemCurrentProgress);
                } else {
                    // current restarted with a new segment: the rest of the old one plus current
                    // is used. With old total 1000, old complete 800 and current 300, the rate is
                    // 1000 + 300 - 800 = 500.
                    downloadInfo.setDownload_rate(downloadInfo.getItemTotalSize() + current - downloadInfo.getItemCompleteSize());
                }
                downloadInfo.setItemTotalSize(total);
                downloadInfo.setItemCompleteSize(current);
            }

            if(total == current){
                // A segment that reports current equal to total adds its size to the accumulated
                // file length.
                long length = downloadInfo.getFileLength();
                downloadInfo.setFileLength(length + total);
            }
            HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                downloadInfo.setState(handler.getState());
            }

            downloadInfo.setProgress(progress);
            DataChanger.getInstance().notifyDownloadDataChange();
            showCustomProgressNotify(downloadInfo);
            if (baseCallBack != null)
                baseCallBack.onLoading(total, current, isUploading);

		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			// Progress is set to 100 before notifying, so showCustomProgressNotify removes the
			// task's notification.
			downloadInfo.setProgress(100);
			downloadInfo.setDownload_rate(0);
			HttpHandler<File> handler = downloadInfo.getHandler();
			if (handler != null) {
				ManagerCallBack requestCallBack = (ManagerCallBack) handler
						.getRequestCallBack();
				// This check only writes a log entry and changes nothing.
				if (requestCallBack != null
						&& requestCallBack.getUserTag() == null) {
					LogUtil.d("getUserTag 不为空");
				}
				downloadInfo.setProgress(100);
				downloadInfo.setState(handler.getState());

				// The task is moved to the finished list only when a handler is set.
				downloadingInfos.remove(downloadInfo);
				downloadFinishList.add(downloadInfo);
			}

			DataChanger.getInstance().notifyDownloadDataChange();
			showCustomProgressNotify(downloadInfo);
			DownloadDBHelper.saveOrUpdate(downloadInfo);
			if (baseCallBack != null)
				baseCallBack.onSuccess(responseInfo);

		}

		@Override
		public void onFailure(HttpException error, String msg) {
			HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                downloadInfo.setState(handler.getState());
            }
            LogUtil.d(downloadInfo.getFileName() + Util.getString(R.string.download_failure) + "：" + msg);
            DataChanger.getInstance().notifyDownloadDataChange();
            showCustomProgressNotify(downloadInfo);
            DownloadDBHelper.saveOrUpdate(downloadInfo);
            if (baseCallBack != null)
                baseCallBack.onFailure(error, msg);

            // The slot is freed even though the task stays in downloadingInfos, so it can be
            // resumed later by index.
            listInQueue.remove(downloadInfo);// 删除列表重，腾出线程继续下载

            if (!listInWait.isEmpty()) { // 如果等待队列中有任务

                DownloadInfo newTask = listInWait.get(0);// 从等待队列中取出做任务
                listInQueue.add(newTask);// 添加新任务
                listInWait.remove(newTask);// 移除等待队列

                HttpUtils_2 http = new HttpUtils_2();
                http.configRequestThreadPoolSize(maxDownloadThread);
                download(http, newTask.getDownloadUrl(), new DownloadRequestCallBack(), newTask);

            }
		}
	}

	/**
	 * One RemoteViews instance is reused for every task; each post copies it into a notification
	 * keyed by the task's video id.
	 */
	private void showCustomProgressNotify(DownloadInfo downloadInfo) {
		if (mBuilder != null) {// 显示通知
			if (mRemoteViews == null) {
				mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.notification_item);
			}

				 /*设置图标*/
			mRemoteViews.setImageViewResource(R.id.iv_image, R.drawable.app_logo);
			mRemoteViews.setTextViewText(R.id.tv_name, downloadInfo.getFileName());

			int progress = downloadInfo.getProgress();

			// A finished task's notification is removed rather than updated.
			if(progress >= 100){
				mRemoteViews.setProgressBar(R.id.pb_progress, 100, 100, false);
				mRemoteViews.setTextViewText(R.id.tv_state, Util.getString(R.string.download_finish));
				mNotificationManager.cancel(downloadInfo.getVideo_id());

			}else{
				mRemoteViews.setTextViewText(R.id.tv_state, Util.getString(R.string.progress) + "：" + progress + "%");
				mRemoteViews.setProgressBar(R.id.pb_progress, 100, progress, false);
				mRemoteViews.setViewVisibility(R.id.pb_progress, View.VISIBLE);

				mBuilder.setContentIntent(getPendingIntent());

				State state = downloadInfo.getState();
				if(state == null){
					state = State.valueOf(downloadInfo.getState_int());
				}

				// A paused task shows the stop label instead of the percentage, while its bar
				// still shows the last progress.
				if(state == State.CANCELLED){
					mRemoteViews.setTextViewText(R.id.tv_state, Util.getString(R.string.stop));
				}

				Notification notification = mBuilder.build();
				notification.contentView = mRemoteViews;

				mNotificationManager.notify(downloadInfo.getVideo_id(), notification);
			}

		}
	}

	/**
	 * Returns the live list, so changes by callers affect the slot accounting directly.
	 */
	public List<DownloadInfo> getDownloadQueue() {
		return listInQueue;
	}

	/**
	 * Returns the live list; its first element is the next task to be promoted.
	 */
	public List<DownloadInfo> getWaitQueue() {
		return listInWait;
	}

	public List<DownloadInfo> getDownloadFinishList() {
		return downloadFinishList;
	}

	/**
	 * Returns the live list that the index-based methods above use.
	 */
	public List<DownloadInfo> getDownloadingInfos() {
		return downloadingInfos;
	}

	/**
	 * 取出已下载列表中和 videoUrl 相匹配的 DownloadInfo 信息
	 * 
	 * @param videoUrl
	 * @return DownloadInfo
	 */
	public DownloadInfo getDownloadInfoByVideoUrl(String videoUrl) {
		// Reads from the database instead of the in-memory lists and applies no state check, so
		// the first stored row with this URL is returned whatever its state; videoUrl must be
		// non-null since equals is called on it.
		List<DownloadInfo> downloadInfoList = DownloadDBHelper
				.getListOfDownloadFinish();
		if (downloadInfoList != null) {
			for (final DownloadInfo downloadInfo : downloadInfoList) {
				if (videoUrl.equals(downloadInfo.getDownloadUrl())) {
					return downloadInfo;
				}
			}
		}
		return null;
	}

}

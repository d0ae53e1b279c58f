/*
 * Compact audio player strip that controls a background AudioService through intents and follows
 * its progress through broadcasts. Taps and play() become PLAY, PLAYING or PAUSE messages for a
 * handler, which starts the service with a matching "state" extra and updates the play/pause icon
 * and the local state string. The service's feedback arrives on four actions built from the
 * package name (progress, telephone, media state, complete). registerReceiver must hook these up
 * before any feedback shows, and unregisterReceiver undoes it. Name, time, URL and progress are
 * also written to AudioSharedPreference under the public AUDIO_* keys.
 */
package com.zenbefen.android.factory.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.AudioSharedPreference;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.VideoDownloadIcon;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.widget.CustomToast;

public class NewAudioViewLayout extends RelativeLayout{
	private boolean isFirst = true;
	private boolean isStop = false;
	private Context context;
	private TextView audioName;
	private TextView audioTime;
	private ImageView audioImg;
	private SeekBar audioSeekbar;
	private String url;
	/**
	 * Playback state shared by the click logic, the handler and the receivers: empty or null means
	 * nothing has started; otherwise it holds whatever string was last set, such as "play",
	 * "playing", "pause" or "stop".
	 */
	private String state;
	public String detail_id;
	private AudioSharedPreference audioSharedPreference = null;
	private MyProgressBroadCastReceiver progressReceiver;
	private TelephoneBroadcastReceiver telReceiver;
	private MediaStateBroadcastReceiver stateReceiver;
	private CompleteBroadCastReceiver completeReceiver;
	private RelativeLayout audioNewLayout;
	/**
	 * True while the user drags the seek bar or after removeTouchEvent() is called; callers read
	 * it through getTouchEvent.
	 */
	private boolean removeTouchEvent;
	public static String AUDIO_NAME = "audio_name";
	public static String AUDIO_URL = "audio_url";
	public static String AUDIO_TIME = "audio_time";
	public static String AUDIO_STATE = "audio_state";
	public static String AUDIO_ID = "audio_id";
	public static String AUDIO_CLOSE = "audio_close";
	public static String AUDIO_PROGRESS = "audio_progress";
	private int maincolor;
	private VideoDownloadIcon download;
	private RelativeLayout download_layout;
	private SharedPreferenceService mSharedPreferenceService = null;
	private boolean cacheAudio;
	private DownLoadCallBack downLoadCallBack;
	public NewAudioViewLayout(Context context) {
		super(context);
		audioSharedPreference = AudioSharedPreference.getInstance(context);
		init(context);
	}
	
	/**
	 * Detail-page variant: detail_id is sent to AudioService as the "outLink" extra on PLAY, and
	 * the given service also receives the program name in setName.
	 */
	public NewAudioViewLayout(Context context, SharedPreferenceService mSharedPreferenceService, String detail_id) {
		super(context);
		audioSharedPreference = AudioSharedPreference.getInstance(context);
		this.mSharedPreferenceService = mSharedPreferenceService;
		this.detail_id = detail_id;
		init(context);
	}

	public NewAudioViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		audioSharedPreference = AudioSharedPreference.getInstance(context);
		init(context);
	}

	public void init(Context context) {
		this.context = context;
		// The configured scheme colour, or the given hex fallback, is the strip's normal
		// background, and resetBg restores it.
		maincolor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#03b6a7");
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent; assignViews attaches it to this layout with addView.
		View view = inflater.inflate(R.layout.view_new_audio, null);
		assignViews(view);
	}

	private void assignViews(View view) {
		download_layout = (RelativeLayout)view.findViewById(R.id.download_layout);
		audioNewLayout = (RelativeLayout) view.findViewById(R.id.audio_new_layout);
		audioImg = (ImageView) view.findViewById(R.id.audio_img);
		audioName = (TextView) view.findViewById(R.id.audio_name);
		audioTime = (TextView) view.findViewById(R.id.audio_time);
		audioSeekbar = (SeekBar) view.findViewById(R.id.audio_seekbar);
		download = (VideoDownloadIcon) view.findViewById(R.id.download);
		audioSeekbar.setProgress(0);
		audioNewLayout.setBackgroundColor(maincolor);
		ThemeUtil.setImageResource(context, audioImg, R.drawable.audio_on);
		// Clears the seek bar's side margins in place on its existing layout params.
		MarginLayoutParams mp = (MarginLayoutParams)audioSeekbar.getLayoutParams();
		mp.leftMargin = 0;
		mp.rightMargin = 0;
		addView(view);
		// Listeners are wired only after every child view has been looked up.
		initData();
	}
	
	public VideoDownloadIcon getDownloadIcon(){
		return download;
	}
	
	public void setCacheAudio(boolean cacheAudio){
		this.cacheAudio = cacheAudio;
		download_layout.setVisibility(cacheAudio ? View.VISIBLE : View.GONE);
	}
	
	public void setDownload(DownLoadCallBack downLoadCallBack){
		this.downLoadCallBack = downLoadCallBack;
	}
	
	public void initData() {
		audioSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// A seek is requested only when the finger lifts, using the bar's current progress
				// value; seekTo drops a value of 0.
				seekTo(seekBar.getProgress());
				removeTouchEvent = false;
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				removeTouchEvent = true;
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// User-driven changes mark the gesture as owned by the seek bar, while
				// programmatic updates from the progress receiver clear the flag.
				if(fromUser){
					removeTouchEvent = true;
				}else{
					removeTouchEvent = false;
				}
			}
		});
		
		audioNewLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(url != null && !TextUtils.isEmpty(url)){
					// Taps cycle by state: none or "stop" sends PLAY, "play"/"playing" sends
					// PAUSE, and "pause" sends PLAYING; any other value only shows a toast.
					// Example: a first tap with state null sends PLAY, the handler sets "play",
					// and the next tap sends PAUSE.
					if (TextUtils.isEmpty(state)) {
						handler.sendEmptyMessage(PLAY);
					} else if ("play".equals(state) || "playing".equals(state)) {
						handler.sendEmptyMessage(PAUSE);
					} else if ("pause".equals(state)) {
						handler.sendEmptyMessage(PLAYING);
					}else if ("stop".equals(state)){
						handler.sendEmptyMessage(PLAY);
					}	else {
						CustomToast.showToast(context, Util.getString(R.string.select_play_audio), 100);
					}
				}else{
					CustomToast.showToast(context, Util.getString(R.string.no_play_address), 100);
				}
			}
		});
		
		download.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				// Hands the current url to the callback only when caching is enabled and a
				// callback has been set.
				if(cacheAudio && downLoadCallBack != null){
					downLoadCallBack.download(url);
				}
			}
		});
	}

	/**
	 * Play, tap and setProgress do nothing but show a toast until a non-empty URL is set here.
	 */
	public void setUrl(String url) {
		this.url = url;
		if(audioSharedPreference != null){
			audioSharedPreference.putString(AUDIO_URL, url);
		}
	}
	
	public void removeTouchEvent(){
		removeTouchEvent = true;
	}
	
	public boolean getTouchEvent(){
		return removeTouchEvent;
	}
	
	public void resetBg() {
		audioNewLayout.setBackgroundColor(maincolor);
	}
	
	public void setBg() {
		audioNewLayout.setBackgroundColor(Color.parseColor("#99909090"));
	}
	
	public void setName(String audio_name) {
		if(audioName != null){
			audioName.setText(audio_name);
			if(audioSharedPreference != null){
				// The name reaches "live_play_program" only when the detail-page constructor
				// supplied a service.
				if(this.mSharedPreferenceService != null){
					this.mSharedPreferenceService.put("live_play_program",audio_name);
				}
				audioSharedPreference.putString(AUDIO_NAME, audio_name);
			}
		}
	}

	public void setTime(String time) {
		// A null time leaves both the label and the stored value unchanged.
		if(time != null){
			audioTime.setText(time);
			if(audioSharedPreference != null){
				audioSharedPreference.putString(AUDIO_TIME, time);
			}
		}
	}
	
	/**
	 * Always sends PLAY with the URL, whatever the current state.
	 */
	public void play() {
		if(url != null && !TextUtils.isEmpty(url)){
				handler.sendEmptyMessage(PLAY);
		}else{
			CustomToast.showToast(context, Util.getString(R.string.select_play_audio), 100);
		}
	}

	/**
	 * Only the icon follows the new state: "playing" shows audio_off, and any other value shows
	 * audio_on.
	 */
	public void setState(String state){
		this.state = state;
		if(TextUtils.equals(this.state, "playing")){
			ThemeUtil.setImageResource(context, audioImg, R.drawable.audio_off);
		}else{
			ThemeUtil.setImageResource(context, audioImg, R.drawable.audio_on);
		}
	}
	
	public void showSeekbar(){
		audioSeekbar.setVisibility(VISIBLE);
	}
	
	public void initProgress(){
		if (audioSeekbar != null) {
			audioSeekbar.setProgress(0);
		}
	}
	
	public void setProgress(int progress) {
		if(url != null && !TextUtils.isEmpty(url)){
			if (audioSeekbar != null) {
				//若当前暂停时滑动到其他位置需要播放，则先播放
				handler.sendEmptyMessage(PLAY);
				audioSeekbar.setProgress(progress);
			}
		}else{
			CustomToast.showToast(context, Util.getString(R.string.select_play_audio), 100);
		}
	}
	
	public void onResume(){
	}

	/**
	 * Handler codes: PLAY starts the service with the URL, PLAYING resumes and PAUSE pauses.
	 */
	private static final int PLAY = 0;
	private static final int PLAYING = 1;
	private static final int PAUSE = 2;
	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that built
	 * the view, and clicks and play() calls share one queue.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Intent it;
			switch (msg.what) {
			case PLAY:  //开始播放
				it = new Intent(context, AudioService.class);
				// The static service mode is set only on PLAY, before the service is started.
				AudioService.MODE = "audio";
				it.putExtra("state", "play");
				// Only PLAY carries the url and detail id; PLAYING and PAUSE send just the state
				// and act on whatever the service already holds.
				it.putExtra("url", url);
				it.putExtra("outLink", detail_id);
				context.startService(it);
				ThemeUtil.setImageResource(context, audioImg, R.drawable.audio_off);
				state = "play";
				break;
			case PLAYING:  //继续播放
				it = new Intent(context, AudioService.class);
				it.putExtra("state", "playing");
				context.startService(it);
				ThemeUtil.setImageResource(context, audioImg, R.drawable.audio_off);
				state = "playing";
				break;
			case PAUSE:  //暂停播放
				it = new Intent(context, AudioService.class);
				it.putExtra("state", "pause");
				context.startService(it);
				ThemeUtil.setImageResource(context, audioImg, R.drawable.audio_on);
				state = "pause";
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	public void seekTo(int progress){
		// Broadcasts the progress on "<package>.seekBar"; a value of 0 is not sent, so dragging
		// fully to the left requests no seek.
		if(progress != 0){
			Intent it = new Intent(context.getPackageName() + ".seekBar");
			it.putExtra("seekBarPosition", progress);
			context.sendBroadcast(it);
		}
	}
	
	/**
	 * Registers four receivers on package-prefixed actions; pair every call with
	 * unregisterReceiver.
	 */
	public void registerReceiver(){
		progressReceiver = new MyProgressBroadCastReceiver();
		IntentFilter filter = new IntentFilter(context.getPackageName() +".progress");
		context.registerReceiver(progressReceiver, filter);
		
		telReceiver = new TelephoneBroadcastReceiver();
		IntentFilter filter2 = new IntentFilter(context.getPackageName() +".telephone");
		context.registerReceiver(telReceiver, filter2);

		stateReceiver = new MediaStateBroadcastReceiver();
		IntentFilter filter3 = new IntentFilter(context.getPackageName() +".media.state");
		context.registerReceiver(stateReceiver, filter3);
		
		completeReceiver = new CompleteBroadCastReceiver();
		IntentFilter filter4 = new IntentFilter(context.getPackageName() +".complete");
		context.registerReceiver(completeReceiver, filter4);
	}
	
	/**
	 * With needPlayBack false the service is stopped; with true it keeps running, a tip is shown
	 * when Wi-Fi is off and AudioService.playing is set, and this view's children are removed. A
	 * receiver that was never created is skipped.
	 */
	public void unregisterReceiver(boolean needPlayBack){
		if(progressReceiver != null){
			context.unregisterReceiver(progressReceiver);
		}
		if(telReceiver != null){
			context.unregisterReceiver(telReceiver);
		}
		if(stateReceiver != null){
			context.unregisterReceiver(stateReceiver);
		}
		if(completeReceiver != null){
			context.unregisterReceiver(completeReceiver);
		}
		if(!needPlayBack){
			context.stopService(new Intent(context, AudioService.class));
		}else{
			if(!Util.isWifiActive(context) && AudioService.playing){
				CustomToast.showToast(context, context.getString(R.string.audio_playing_tip), 100);
			}
			removeAllViews();
		}

	}
	
	private class MediaStateBroadcastReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Adopts the service's state: "pause" shows audio_on, while "playing" and "stop" show
			// audio_off.
			state = intent.getStringExtra("state");
			if(state.equals("pause")){
				ThemeUtil.setImageResource(context, audioImg, R.drawable.audio_on);
			}
			if(state.equals("playing")){
				ThemeUtil.setImageResource(context, audioImg, R.drawable.audio_off);
			}
			if(state.equals("stop")){
				ThemeUtil.setImageResource(context, audioImg, R.drawable.audio_off);
			}
		}
	}

	private class CompleteBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// An empty state makes the next tap send PLAY again; the seek bar also returns to 0.
			state = "";
			ThemeUtil.setImageResource(NewAudioViewLayout.this.context, audioImg, R.drawable.audio_on);
			audioSeekbar.setProgress(0);
		}
	}
	
	private class TelephoneBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Marks playback paused so the next tap sends PLAYING to resume.
			ThemeUtil.setImageResource(context, audioImg, R.drawable.audio_on);
			state = "pause";
		}
	}
	
	private class MyProgressBroadCastReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			long position = intent.getLongExtra("position", 0);
			long total = intent.getLongExtra("total", 0);
			// A missing or zero total is ignored, which avoids dividing by zero.
			if (total > 0) {
				// The product is taken in long before the cast, so large millisecond values don't
				// overflow. Example: position 45000 and total 180000 give 100*45000/180000 = 25.
				int progress = (int)(100L * position / total);
				audioSeekbar.setProgress(progress);
				// The label shows the remaining time, total minus position.
				audioTime.setText(DataConvertUtil.timestampToString(total - position, "mm:ss"));
				audioSharedPreference.putInt(AUDIO_PROGRESS, progress);
				audioSeekbar.invalidate();
			}
		}
	}
    /**
     * Receives the strip's current url when the download icon is clicked with caching on.
     */
    public interface DownLoadCallBack{
 	   void download(String path);
    }
    /**
     * Asks the parent not to intercept each event, so an enclosing scroll container can't take
     * over gestures that start on the strip.
     */
    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}
}

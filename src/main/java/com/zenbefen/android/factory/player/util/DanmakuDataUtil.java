/*
 * Feeds comments into the player's danmaku view by polling a comment service in one-minute windows
 * of playback time. start resets the state and schedules getDanmuData on a Timer. Each tick
 * derives the window from the current position, requests it once, caches the raw reply per URL in
 * mData, and passes successful replies to parseJson. parseXml reads an alternative XML format made
 * of "d" elements.
 */
package com.zenbefen.android.factory.player.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DanmakuDataUtil {
	private String baseUrl;
	private Context context;
	private Map<String, String> mData = new HashMap<String, String>();
	private VideoPlayerBase mVideoViewLayout;
	private Timer timer;
	private TimerTask task;

	public DanmakuDataUtil(Context context, VideoPlayerBase mVideoViewLayout,String baseUrl) {
		this.context = context;
		this.baseUrl = baseUrl;
		this.mVideoViewLayout = mVideoViewLayout;
	}
	
	/**
	 * A null baseUrl makes start do nothing. Cancelling first keeps only one timer running, and
	 * clearing mData lets windows already fetched be requested again.
	 */
	public void start(){
		if(baseUrl != null){
			cancel();
			mData.clear();
			mVideoViewLayout.getDanmakuUtil().clear();
			mVideoViewLayout.getDanmakuUtil().show();
			// A cancelled Timer cannot be rescheduled, so every start makes a new one; the first
			// tick comes after 1s, then one every 2s.
			timer = new Timer();
			task = new TimerTask() {
				
				@Override
				public void run() {
					getDanmuData();
				}
			};
			timer.schedule(task, 1000, 2000);
		}
	}
	
	public void cancel(){
		if(timer != null){
			timer.cancel();
		}
		if(task!=null){
			task.cancel();
		}
	}

	

	public void getDanmuData() {
		long index = mVideoViewLayout.getCurrentPosition();
		if(index == -1){
			index = 0;
		}
		// round down to the start of the current minute
		index = (index / (60000))*60000;
		// For a position of 125000 ms the window is 120000 to 180000, so every tick within the
		// same minute builds the same URL.
		final String url = baseUrl+"&play_start_time="+(index)+"&play_end_time="+(index+60000);
		// A URL is queried only if no reply is cached for it; an error stores "[]" so that window
		// is not retried until the next start.
		if (!mData.containsKey(url)) {
			LogUtil.e(url);
			DataRequestUtil.getInstance(context).request(url,2000, new DataRequestUtil.SuccessResponseListener() {
				
				@Override
				public void successResponse(String response) {
					mData.put(url, response);
					parseJson(response);
				}
			}, new DataRequestUtil.ErrorResponseListener() {
				
				@Override
				public void errorResponse(String error) {
					mData.put(url, "[]");
				}
			});
		}
	}

	public void parseJson(String jsonData) {
		try {
			if(!TextUtils.isEmpty(jsonData)){
				JSONObject jsonObject = new JSONObject(jsonData);
				if (jsonObject != null) {
					JSONObject result =jsonObject.optJSONObject("result");
					if(result != null){
						JSONArray data =result.optJSONArray("data") ;
						if(data != null){
							for(int i=0;i<data.length();i++){
								JSONObject json = data.getJSONObject(i);
								String content = json.optString("content");
								// play_time is parsed as a float and cut to a whole number when
								// passed on. font_size 2 maps to 16 and any other value to 14, and
								// "#" is put before color.
								float  playtime =  Float.parseFloat(json.optString("play_time") ); 
								JSONObject extend = json.optJSONObject("extend");
								String color = extend.optString("color") ;
								int  fontsize = extend.optInt("font_size") ;
								int model =  extend.optInt("model") ;
								if(fontsize == 1){
									fontsize = 14;
								}else if(fontsize == 2){
									fontsize = 16;
								}else{
									fontsize = 14;
								}
								if(mVideoViewLayout.getDanmakuUtil() != null){
								 mVideoViewLayout.getDanmakuUtil().addDanmaku(content, model, 12, false, false, ((long)playtime), fontsize, Color.parseColor("#" + color));
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void parseXml(String xmlData) {
		Document doc = Jsoup.parse(xmlData);
		Elements elements = doc.getElementsByTag("d");
		for (int i = 0; i < elements.size(); i++) {
			Element e = elements.get(i);
			String[] ss = e.attr("p").split(",");
			// Returns on the first "d" element whose "p" attribute has fewer than four
			// comma-separated fields, so the elements after it are not added.
			if (ss.length < 4) {
				return;
			}
			long playtime = Long.parseLong(ss[3]);

			// Fields are read as color, size code, model and time; entries timed below 500 are
			// skipped.
			if (playtime >= 500) {
				int model = Integer.parseInt(ss[2]);
				int fontsize = Integer.parseInt(ss[1]);
				String color = ss[0];
				String content = e.text();
				if(fontsize == 1){
					fontsize = 14;
				}else if(fontsize == 2){
					fontsize = 16;
				}else{
					fontsize = 14;
				}
				if(mVideoViewLayout.getDanmakuUtil() != null){
				 mVideoViewLayout.getDanmakuUtil().addDanmaku(content, model, 12, false, false, playtime, fontsize, Color.parseColor("#" + color));
				}
			}

		}
	}
}

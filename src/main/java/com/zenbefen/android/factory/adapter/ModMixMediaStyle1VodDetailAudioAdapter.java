/*
 * Renders the audio programme list of a VOD detail page, with one row per VodBean showing its
 * title and a formatted duration. Each bind compares the row's video URL and the program name
 * against the "vod_play_name", "vod_play_url" and "audio_play_state" values in
 * SharedPreferenceService. The matching row is highlighted with the configured button colour and a
 * pause image or animated marker, and its position is recorded. Tapping a row posts PLAY_ACTION
 * with the bean through EventUtil under the module's "uniqueid" sign, so whatever is subscribed to
 * that sign starts playback.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

public class ModMixMediaStyle1VodDetailAudioAdapter extends DataListAdapter { 
	/**
	 * Event action name posted on row clicks; receivers must match this exact string together with
	 * the sign.
	 */
	public static String PLAY_ACTION="mixmedia_vod_play_audio";
	private Context mContext;
	private String sign;
	/**
	 * Position of the row that matches the current playback. It stays -1 until such a row is
	 * rendered, and getView never resets it to -1 when no row matches.
	 */
	private int cur_pos=-1;
	private SharedPreferenceService mSharedPreferenceService;
	private String program;
    private int buttonColor;

	public ModMixMediaStyle1VodDetailAudioAdapter(Context context,
			Map<String,String> module_data,String program) {
		mContext = context;  
		this.program = program;
		mSharedPreferenceService=SharedPreferenceService.getInstance(mContext);
        sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", null);
        buttonColor = ConfigureUtils.getMultiColor(module_data,"attrs/button_backgroundcolor","#ef4850");
	}
	
	class ViewHolder {
        TextView program_name;
        TextView program_time;
        ImageView program_play_marker;
	}
	
	/**
	 * 将时间转换为xx:xx′xx″样式
	 */   
    public static String generateTime(long time) {
		// Converts milliseconds to whole seconds and splits them. For example, 3725000 gives 3725
		// s, which is 1 h, 2 min and 5 s, formatted as "01:02′05″ ". A value of 125000 has no
		// hours, so it takes the shorter form "02′05″ ". Both results end in a space.
		int totalSeconds = (int) (time / 1000L);
		int seconds = totalSeconds % 60;
		int minutes = totalSeconds / 60 % 60;
		int hours = totalSeconds / 3600;
		if (hours > 0) {
			return String.format("%02d:%02d′%02d″ ", new Object[] { Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds) });
		}
		return String.format("%02d′%02d″ ", new Object[] { Integer.valueOf(minutes), Integer.valueOf(seconds) });
	}
    
    /**
     * Exposes the playing row index recorded by getView, or -1.
     */
    public int getPosition(){
    	return cur_pos;
    }

	@Override  
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null; 
		holder = new ViewHolder();
		// A fresh row is inflated on every call and convertView is not reused, so no recycled row
		// carries over the highlight state.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia_vod_detail_audio_program_item, null);
		holder.program_name = (TextView) convertView.findViewById(R.id.program_name);
		holder.program_time = (TextView) convertView.findViewById(R.id.program_time);
		holder.program_play_marker = (ImageView) convertView.findViewById(R.id.program_play_marker);
		// Each row is full width and 46 dip high; the title is capped at screen width minus 120
		// dip so it leaves room for the time and marker.
		convertView.setLayoutParams(new AbsListView.LayoutParams(-1,Util.toDip(46)));
		holder.program_name.setMaxWidth(Variable.WIDTH-Util.toDip(120));
		final VodBean bean1 = (VodBean)items.get(position);
		// A row is "playing" only when both the stored programme name and the stored URL match; an
		// empty stored value matches only an empty programme or video URL.
		if(TextUtils.equals(mSharedPreferenceService.get("vod_play_name",""),program)
			&&TextUtils.equals(mSharedPreferenceService.get("vod_play_url",""),bean1.getVideo())){
			 cur_pos=position;
			 // Any stored state other than "pause" shows the animated living marker.
			 if("pause".equals(mSharedPreferenceService.get("audio_play_state",""))){
			 	 ThemeUtil.setImageResource(mContext,holder.program_play_marker,R.drawable.mixmedia_audio_pause);
			 }else{
			 	 ThemeUtil.setGifResource(mContext,holder.program_play_marker, R.raw.mixmedia_audio_isliving);
			 }
			 holder.program_name.setTextColor(buttonColor); 
			 holder.program_time.setTextColor(buttonColor);
			 // Marquee is applied only to the playing row; other rows are truncated with an
			 // ellipsis at the end.
			 holder.program_name.setEllipsize(TextUtils.TruncateAt.MARQUEE); 
		}else{
			 holder.program_name.setEllipsize(TextUtils.TruncateAt.END);
			 holder.program_name.setFocusableInTouchMode(false);
			 holder.program_name.setTextColor(0xff333333); 
			 holder.program_time.setTextColor(0xff999999);  
			 ThemeUtil.setImageResource(mContext,holder.program_play_marker,R.drawable.mixmedia_audio_play_icon3);
		}
		holder.program_name.setText(bean1.getTitle());
		holder.program_time.setText(generateTime(ConvertUtils.toLong(bean1.getDuration())));
		convertView.setOnClickListener(new OnClickEffectiveListener() { 
			
			@Override
			public void onClickEffective(View v) {
				// The bean is captured per row, so each click posts the item bound at that
				// position.
				EventUtil.getInstance().post(sign,PLAY_ACTION,bean1); 
			}
		});
		return convertView;
	}

}

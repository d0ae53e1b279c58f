/*
 * Builds drawables for player controls, turns ad durations into milliseconds and saves video
 * frames. setSeekBarBg assembles a three-layer progress drawable from configured colors. The
 * corner and image helpers return StateListDrawables whose look switches on the checked state.
 * getAdTime reads a bean's time string, and captureVideo writes the current TextureVideoView frame
 * as a PNG and reports through ICaptureCallBack. All methods are static and share no state.
 */
package com.zenbefen.android.factory.player.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.SeekBar;

import com.zenbefen.android.factory.bean.AdBean;
import com.zenbefen.android.factory.player.TextureVideoView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoPlayerUtil {
	/**
	 * 快进、快退、播放进度的进度条
	 * @param progress
	 */
	@TargetApi(16)
	public static void setSeekBarBg(SeekBar progress) {
		int backColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/videoProgressBackColor", "#777777");
		int startColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/videoProgressStartColor", "#f1a24d");
		int endColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/videoProgressEndColor", "#ef4850");
		int secondStartColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/videoSecondProgressStartColor", "#585757");
		int secondEndColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/videoSecondProgressEndColor", "#585757");

		GradientDrawable background = new GradientDrawable(Orientation.LEFT_RIGHT, new int[]{backColor, backColor});
		background.setCornerRadius(3);
		//设置上下边距
		InsetDrawable insetDrawable = new InsetDrawable(background, 0, Util.dip2px(16), 0, Util.dip2px(16));

		//进度条
		GradientDrawable progressColor = new GradientDrawable(Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
		progressColor.setShape(GradientDrawable.RECTANGLE);
		progressColor.setCornerRadius(3);
		// Giving all three layers the same 16dp top and bottom inset keeps them aligned as one
		// thin track inside the bar's height.
		InsetDrawable progressinsetDrawable = new InsetDrawable(progressColor, 0, Util.dip2px(16), 0, Util.dip2px(16));
		// ClipDrawable shows a left-anchored share of its content set by its level, which the
		// SeekBar updates from progress; e.g. progress 30 of max 100 reveals the left 30%.
		ClipDrawable clipDrawable = new ClipDrawable(progressinsetDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
		//二级进度条
		GradientDrawable secondprogressColor = new GradientDrawable(Orientation.LEFT_RIGHT, new int[]{secondEndColor, secondStartColor});
		secondprogressColor.setShape(GradientDrawable.RECTANGLE);
		secondprogressColor.setCornerRadius(3);
		InsetDrawable secondprogressinsetDrawable = new InsetDrawable(secondprogressColor, 0, Util.dip2px(16), 0, Util.dip2px(16));
		ClipDrawable secondclipDrawable = new ClipDrawable(secondprogressinsetDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
		//设定进度条
		Drawable[] array = {insetDrawable, clipDrawable, secondclipDrawable};
		LayerDrawable layerDrawable = new LayerDrawable(array);
		// The SeekBar finds the layers to clip by these ids, so without them the layers would not
		// follow the primary and secondary progress values.
		layerDrawable.setId(0, android.R.id.background);
		layerDrawable.setId(1, android.R.id.progress);
		layerDrawable.setId(2, android.R.id.secondaryProgress);
		progress.setProgressDrawable(layerDrawable);
		progress.setProgress(0);
	}
	
	public static GradientDrawable getShapeDrawable(int backcolor, int radius){
		GradientDrawable draw = new GradientDrawable();
		draw.setColor(backcolor);
		draw.setCornerRadius(radius);
		return draw;
	}
	
	/**
	 * Text that cannot be parsed, null included, keeps 5000 ms. Values under 1000 are read as
	 * seconds, so "15" gives 15000. Zero or negative values fall back, e.g. "-3" becomes -3000 and
	 * then 5000.
	 */
	public static int getAdTime(AdBean bean){
		int time = 5000;
		try {
			time = Integer.parseInt(bean.getTime());
		} catch (NumberFormatException e) {
		}
		// values below 1000 are taken as seconds
		if(time < 1000){
			time = time * 1000;
		}
		if(time <= 0){
			time = 5000;
		}
		return time;
	}
	
	/**
	 * In the checked state the bitmap is drawn over a rounded backcolor fill with a 1px white
	 * stroke; in any other state the bitmap shows alone. Each state decodes its own bitmap from
	 * the same resource.
	 */
	public static Drawable getDrawable(Context context, int resourceid, int backcolor){
		StateListDrawable sListDrawable = new StateListDrawable();
		Drawable[] drawables = new Drawable[2];
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(backcolor);
		gradientDrawable.setStroke(1, Color.WHITE);
		gradientDrawable.setCornerRadius(Util.toDip(2));
		drawables[0] = gradientDrawable;
		Drawable drawable2 = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), resourceid));
		drawables[1] = drawable2;
		Drawable draw = new LayerDrawable(drawables);
		// StateListDrawable uses the first state set that matches, and the empty set matches
		// everything, so the checked entry has to be added before it.
		sListDrawable.addState(new int[]{android.R.attr.state_checked}, draw);
		Drawable backgroud = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), resourceid));
		sListDrawable.addState(new int[]{}, backgroud);
		return sListDrawable;
	}
	
	
	/**
	 * Checked shows a backcolor fill, otherwise a translucent black fill; both have a 1dp light
	 * grey stroke and a corner radius of cornersize pixels.
	 */
	public static Drawable getCornerDrawable(int cornersize, int backcolor){
		StateListDrawable sListDrawable = new StateListDrawable();
		Drawable[] drawables = new Drawable[2];
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(Color.parseColor("#99000000"));
		gradientDrawable.setStroke(Util.dip2px(1), Color.parseColor("#dddddd"));
		gradientDrawable.setCornerRadius(cornersize);
		drawables[0] = gradientDrawable;
		GradientDrawable gradientDrawable2 = new GradientDrawable();
		gradientDrawable2.setColor(backcolor);
		gradientDrawable2.setStroke(Util.dip2px(1), Color.parseColor("#dddddd"));
		gradientDrawable2.setCornerRadius(cornersize);
		drawables[0] = gradientDrawable;
		drawables[1] = gradientDrawable2;
		sListDrawable.addState(new int[]{android.R.attr.state_checked}, drawables[1]);
		sListDrawable.addState(new int[]{}, drawables[0]);
		return sListDrawable;
	}
	
	
	/**
	 * Checked shows only a 1dp outline in backcolor over a transparent fill; otherwise it shows a
	 * solid grey rounded fill.
	 */
	public static Drawable getLiveCornerDrawable(int cornerSize, int backcolor){
		StateListDrawable sListDrawable = new StateListDrawable();
		Drawable[] drawables = new Drawable[2];
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(Color.parseColor("#7a7a7a"));
		gradientDrawable.setCornerRadius(cornerSize);
		drawables[0] = gradientDrawable;
		GradientDrawable gradientDrawable2 = new GradientDrawable();
		gradientDrawable2.setColor(Color.TRANSPARENT);
		gradientDrawable2.setStroke(Util.dip2px(1), backcolor);
		gradientDrawable2.setCornerRadius(cornerSize);
		drawables[0] = gradientDrawable;
		drawables[1] = gradientDrawable2;
		sListDrawable.addState(new int[]{android.R.attr.state_checked}, drawables[1]);
		sListDrawable.addState(new int[]{}, drawables[0]);
		return sListDrawable;
	}
	
	
	/**
	 * Arguments come color first and radius second, the reverse of getCornerDrawable; checked
	 * shows a backcolor fill, otherwise grey.
	 */
	public static Drawable getVisualCornerDrawable(int backcolor, int cornerSize){
		StateListDrawable sListDrawable = new StateListDrawable();
		Drawable[] drawables = new Drawable[2];
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(Color.parseColor("#7a7a7a"));
		gradientDrawable.setCornerRadius(cornerSize);
		drawables[0] = gradientDrawable;
		GradientDrawable gradientDrawable2 = new GradientDrawable();
		gradientDrawable2.setColor(backcolor);
		gradientDrawable2.setCornerRadius(cornerSize);
		drawables[0] = gradientDrawable;
		drawables[1] = gradientDrawable2;
		sListDrawable.addState(new int[]{android.R.attr.state_checked}, drawables[1]);
		sListDrawable.addState(new int[]{}, drawables[0]);
		return sListDrawable;
	}
	
	
	public static Drawable getOvalDrawable(int backcolor){
		GradientDrawable draw = new GradientDrawable();
		draw.setColor(backcolor);
		draw.setShape(GradientDrawable.OVAL);
		return draw;
	}
	
	/**
	 * onSuccess receives the saved file path; onFaild is called when the file cannot be opened or
	 * written.
	 */
	public interface ICaptureCallBack{
		public void onSuccess(String path);
		public void onFaild();
	}
	
	/**
	 * The file name is the current time plus ".png" under Util.getScreenShotPath(), so two
	 * captures within one second write the same file. The work runs on the caller's thread, and so
	 * do the callbacks.
	 */
	@TargetApi(14)
	public static void captureVideo(TextureVideoView mVideoView, ICaptureCallBack mCaptureCallBack){
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
		String picName = format.format(new Date());
		String mPath = Util.getScreenShotPath() + picName + ".png";
		 Bitmap bm = mVideoView.getBitmap();
	     File imageFile = new File(mPath);
	     OutputStream fout;
		try {
			fout = new FileOutputStream(imageFile);
			// PNG is lossless, so the quality value 90 has no effect. The stream is flushed and
			// closed before onSuccess, so the file is complete when its path is reported.
			bm.compress(Bitmap.CompressFormat.PNG, 90, fout);
		    fout.flush();
		    fout.close();
		    mCaptureCallBack.onSuccess(mPath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
	        mCaptureCallBack.onFaild();
		} catch (IOException e) {
			e.printStackTrace();
	        mCaptureCallBack.onFaild();
		}
	}
	
}

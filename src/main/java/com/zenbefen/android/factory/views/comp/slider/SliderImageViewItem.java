/*
 * Builds one slide of an image slider as a RelativeLayout. It always holds a center-cropped image
 * that fills the item. Only when the module's sliderStyle setting reads "2" does it also add a
 * dimming layer and an inflated date, line and title block pinned to the bottom. Callers fill
 * these views through the getters; the overlay getters return null unless the overlay was built.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.ui.views.imageview.HogeImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

public class SliderImageViewItem extends RelativeLayout{
	
	private Context mContext;
	private ImageView imageView;
	private View slider_suspend_view;
	private Map<String, String> module_data;
	private TextView suspend_date;
	private View suspend_line;
	private TextView suspend_title;
	private String sliderStyle;
	
	public SliderImageViewItem(Context context, Map<String, String> module_data) {
		super(context);
		this.mContext = context;
		this.module_data = module_data;
		// sliderStyle must be set before initView runs, because initView branches on it. With null
		// data it stays null, so no overlay is made.
		if(module_data != null) {
			sliderStyle = ConfigureUtils.getMultiValue(module_data,"attrs/sliderStyle","");
		}
		initView();
	}
	
	public SliderImageViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		// This constructor never sets sliderStyle, so items created this way show only the image.
		initView();
	}
	
	private void initView(){
		imageView = new HogeImageView(mContext, null);
		imageView.setLayoutParams(new LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LayoutParams par = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(imageView, par);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// TextUtils.equals treats a null sliderStyle as unequal to "2".
		if(TextUtils.equals("2",sliderStyle)){
			findSuspendView();
		}
	}
	
	private void findSuspendView() {
	
		// Views stack in the order they are added: the image first, then this dimming layer over
		// it, then the text block on top.
		View alphaView = new View(mContext);
		alphaView.setBackgroundColor(Color.parseColor("#000000"));
		// An alpha of 76 out of 255 lays roughly 30% black over the image.
		alphaView.getBackground().setAlpha(76);
		LayoutParams par =new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(alphaView, par);

		LayoutInflater in = LayoutInflater.from(mContext);
		slider_suspend_view = in.inflate(R.layout.slider_suspend_view, null);
		suspend_date = slider_suspend_view.findViewById(R.id.suspend_date);
		suspend_line = slider_suspend_view.findViewById(R.id.suspend_line);
		suspend_title = slider_suspend_view.findViewById(R.id.suspend_title);
		
		// An alpha of 178 out of 255 keeps the date text and the divider at roughly 70% opacity.
		suspend_date.setTextColor(suspend_date.getTextColors().withAlpha(178));
		suspend_line.getBackground().setAlpha(178);

		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The side and bottom margins keep the text block inset from the image edges.
		lp.setMargins(Util.dip2px(50), 0, Util.dip2px(50), Util.dip2px(30));

		addView(slider_suspend_view, lp);
	}
	
	public ImageView getImageView() {
		return imageView;
	}
	
	public View getSlider_suspend_view() {
		return slider_suspend_view;
	}
	
	public TextView getSuspend_date() {
		return suspend_date;
	}
	
	public View getSuspend_line() {
		return suspend_line;
	}
	
	public TextView getSuspend_title() {
		return suspend_title;
	}
}

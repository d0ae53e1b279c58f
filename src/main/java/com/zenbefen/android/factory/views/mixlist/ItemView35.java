/*
 * Renders a mix-list row whose title and brief are white, with the brief drawn as a colored badge
 * whose fill depends on its text. init sets the base-class defaults. After the base class binds
 * the data, setData adjusts the content padding and picks the badge color. resetView gives the
 * badge its inner padding. isReaded always answers false, and changeTextColorOfListener is left
 * empty.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

public class ItemView35 extends BaseItemView {

	public ItemView35(Context context) {
		super(context);
		init();
	}

	public static ItemView35 getInstance(Context context) {
		ItemView35 itemView35 = new ItemView35(context);
		return itemView35;
	}

	@SuppressLint("InflateParams")
	private void init() {

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_35, null);
		this.addView(view);

		View lLine = inflater.inflate(R.layout.h_line_e0, null);
		this.addView(lLine);

		View topLine = inflater.inflate(R.layout.h_line_transparent, null);
		this.addView(topLine);

		default_line_color = "#cccccc";

		default_title_color = "#ffffff";
		default_brief_color = "#ffffff";
		default_showBrief = 1;

		cornerPicLocationInt = 3;
		default_out_topDiatance = 0;

		default_spaceBriefToTitle = 0;
		defaultImgWidthRadio = 2.0f;

		showTujiNum = 1;
		placeIndexpic = R.drawable.default_logo_loading_400;
	}

	@Override
	protected boolean isReaded() {
		return false;
	}

	@Override
	public void changeTextColorOfListener(TextView view, int color) {

	}

	/**
	 * 设置内容
	 *
	 * @param holder
	 * @param data
	 */
	@Override
	public void setData(ListViewHolder holder, ItemBaseBean data) {
		super.setData(holder, data);

		// The extra 40dp right padding applies only to vod items whose corner mark is at location
		// 5. Since init sets location 3, this branch runs only if cornerPicLocationInt has been
		// changed after init.
		if(TextUtils.equals("vod", itemBaseBean.getModule_id()) && cornerPicLocationInt == 5 && holder.content_layout != null){
			holder.content_layout.setPadding(Util.toDip(10),Util.toDip(8),Util.toDip(40),Util.toDip(8));
		}else{
			holder.content_layout.setPadding(Util.toDip(10),Util.toDip(8),Util.toDip(10),Util.toDip(8));
		}


		// 设置正在直播的背景颜色
		if (TextUtils.equals("正在直播", itemBaseBean.getBrief())) {
			// A live-now brief gets a red badge, and a replay or preview brief gets a blue one.
			// Any other brief text leaves the background as it was before this call.
			holder.brief_tv.setBackgroundDrawable(getGradientDrawable(Color.parseColor("#cc0000"), 0));
		}else if(TextUtils.equals("直播回顾", itemBaseBean.getBrief()) || TextUtils.equals("直播预告", itemBaseBean.getBrief())){
			holder.brief_tv.setBackgroundDrawable(getGradientDrawable(Color.parseColor("#5977bc"), 0));
		}
	}

	@Override
	public void resetView(ListViewHolder holder, BaseItemView baseItemView) {
		super.resetView(holder, baseItemView);
		// Gives the brief badge an inner padding of 5dp horizontally and 2dp vertically.
		holder.brief_tv.setPadding(Util.toDip(5),Util.toDip(2),Util.toDip(5),Util.toDip(2));
	}

	/**
	 * Builds a solid-fill shape. The eight radii are x/y pairs for the four corners, so a single
	 * value rounds every corner equally, and the 0 passed here gives square corners.
	 */
	public static GradientDrawable getGradientDrawable(int color, int cornerRadius) {
		// normalDrawable 自定义样式
		final GradientDrawable normal_drawable = new GradientDrawable();
		normal_drawable.setColor(color);
		normal_drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
		return normal_drawable;
	}
}

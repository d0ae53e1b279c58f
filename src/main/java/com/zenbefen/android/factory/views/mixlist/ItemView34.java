/*
 * Renders a mix-list row built around one main image, setting base-class defaults such as the
 * loading placeholder, corner mark location 3, a 2.38 image ratio value and zero side and top
 * spacing. setData first fills in the bean's image URL from its child data, then hands it to the
 * base class. It then styles the source label as a tappable tag in the configured color scheme and
 * shows the static image in place of any video view.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

public class ItemView34 extends BaseItemView {

	public ItemView34(Context context) {
		super(context);
		init();
	}

	public static ItemView34 getInstance(Context context) {
		ItemView34 itemView34 = new ItemView34(context);
		return itemView34;
	}

	@SuppressLint("InflateParams")
	private void init() {

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_34, null, false);
		this.addView(view);

		placeIndexpic = R.drawable.default_logo_loading_400;
		cornerPicLocationInt = 3;
		commentNumDisplayMode = 1;
		defaultImgWidthRadio = 2.38f;

		default_sideDistance = 0;
		default_topDistance = 0;
	}


	/**
	 * 设置内容
	 *
	 * @param holder
	 * @param data
	 */
	@Override
	public void setData(ListViewHolder holder, ItemBaseBean data) {
		// This changes the bean itself, so the first child image also stays as its imgUrl for
		// later readers. It must come before super.setData so that the base class loads that
		// image.
		if(TextUtils.isEmpty(data.getImgUrl()) && data.getChild_datas() != null && data.getChild_datas().size() > 0){
			data.setImgUrl(data.getChild_datas().get(0));
		}

		super.setData(holder, data);

		// An empty source hides the tag. Otherwise the tag shows the source text, and both its
		// text and its 5dp-radius background drawable use the configured color scheme, which
		// defaults to white.
		if(holder.mark_tv != null){
			if(TextUtils.isEmpty(itemBaseBean.getSource())){
				setViewVisibility(holder.mark_tv, View.GONE);
			}else{
				setViewVisibility(holder.mark_tv, View.VISIBLE);
				Util.setText(holder.mark_tv, itemBaseBean.getSource());

				int colorScheme = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff");
				holder.mark_tv.setTextColor(colorScheme);
				holder.mark_tv.setBackgroundDrawable(ShapeUtil.getDrawable(colorScheme, 1, Util.dip2px(5)));

				// Tapping the tag opens the item's original URL with an empty bundle. If there is
				// no URL, the tap does nothing.
				holder.mark_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						if(!TextUtils.isEmpty(itemBaseBean.getOri_url())){
							Go2Util.goTo(context, "", itemBaseBean.getOri_url(), "", bundle);
						}
					}
				});
			}
		}else{
			setViewVisibility(holder.mark_tv, View.GONE);
		}

		// When the holder has a video view, it is hidden and the index image is shown.
		if(holder.video_view != null){
			setViewVisibility(holder.video_view, View.GONE);
			setViewVisibility(holder.index_img, View.VISIBLE);
		}
	}

	@Override
	public void resetView(ListViewHolder holder, BaseItemView baseItemView) {
		super.resetView(holder, baseItemView);
	}
}

/*
 * A one-picture list row that inflates view_7 with a divider and spacer and sizes the picture to
 * full row width at a 1.90 ratio, like row 6, plus a more-button shown only when is_show_more is
 * "1". Clicking it runs the favorite check for news, vod and tuji items and sends a share bundle
 * with item id, title, image, comment count and favorite state; other module ids get a plain share
 * bundle.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

/**
 * 制表符ID:7
 */
public class ItemView7 extends BaseItemView {
	private boolean isFavor;
	private String hgOutlinkvod = "vod/VideoDetail";
	private String hgOutlinknews = "news/NewsDetail";
	private String hgOutlinktuji = "tuji/PhotosDetail";

	public ItemView7(Context context) {
		super(context);
		init();
	}

	@SuppressLint("InflateParams")
	private void init() {
		// Inflated without a parent and with attachToRoot false, then added explicitly ahead of
		// the divider and spacer.
		View view = LayoutInflater.from(context).inflate(R.layout.view_7, null, false);
		addView(view);
		View h_line_e0 = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
		addView(h_line_e0);
		View h_line_transparent = LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null);
		addView(h_line_transparent);
		cornerPicLocationInt = 3;
		placeIndexpic = R.drawable.default_logo_loading_400;
	}

	@Override
	public void initView(ListViewHolder holder, View v, FinalDb fdb) {
		super.initView(holder, v, fdb);
		holder.action_more = (ImageView) v.findViewById(R.id.action_more);
	}

	@Override
	public void setData(final ListViewHolder holder,final ItemBaseBean data) {
		super.setData(holder, data);

		// Any value but "1", including the default "0", hides the button; the listener is still
		// attached.
		if (getConfigData("is_show_more", "0").equals("1")) {
			Util.setVisibility(holder.action_more, View.VISIBLE);
		} else {
			Util.setVisibility(holder.action_more, View.GONE);
		}
		holder.action_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (data != null) {
					final String moudleId =data.getModule_id();
					// Only these three module ids go through the favorite check; any other id,
					// including null, gets the plain share below.
					if(moudleId != null && ("news".equals(moudleId) || "vod".equals(moudleId)  || "tuji".equals(moudleId))){
						FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {
							@Override
							public void isFavorite() {
								// Looks up the item by its id and module id in the fdb database;
								// the result becomes share_collect_state.
								if(FavoriteUtil.isFavor(fdb, data.getId(), data.getModule_id())){
									isFavor = true;
								}else {
									isFavor = false;
								}
								// A fallback only; since moudleId is news, vod or tuji here,
								// exactly one branch below replaces it.
								Bundle bundle = new Bundle();
								if("news".equals(moudleId)){
									bundle = getShareBundle(data, hgOutlinknews, true);
								}
								if("vod".equals(moudleId)){
									bundle = getShareBundle(data, hgOutlinkvod, true);
								}
								if("tuji".equals(moudleId)){
									bundle = getShareBundle(data, hgOutlinktuji, true);
								}
								bundle.putString("id", data.getId());
								bundle.putString("module_id", data.getModule_id());
								bundle.putString("come_from_list", "1");
								if (data != null) {
									bundle.putString("title", data.getTitle());
									bundle.putString("pic1",data.getImgUrl());
									// A null or empty count is sent as "0"; other values pass
									// unchanged.
									bundle.putString("comment_count", TextUtils.isEmpty(data.getComment_num()) ? "0" : data.getComment_num());
									bundle.putString("share_collect_state", isFavor ? "1" : "0");
									Go2Util.goShareActivity(context, ConfigureUtils.getMultiValue(module_data, "ename", ""), bundle, null);
								}
							}

						});
					}else{
						// Other modules share a bundle built with an empty link path and false,
						// with no favorite state.
						Go2Util.goShareActivity(context,ConfigureUtils.getMultiValue(module_data, "ename", ""), getShareBundle(data,"",false),null);
					}
				}
			}
		});
	}

	public static ItemView7 getInstance(Context context) {
		return new ItemView7(context);
	}

	@Override
	public void setImageSize() {
		// Screen width less outer and side distances on both sides, converted from dp; width 1000
		// gives a height of 526.
		index_pic_width = Variable.WIDTH - Util.dip2px(outSideDistance+sideDistance)* 2;
		index_pic_height = (int) (index_pic_width / 1.90);
	}
}

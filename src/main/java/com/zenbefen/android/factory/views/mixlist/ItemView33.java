/*
 * Renders a mix-list row with up to three images: two small ones and one wider one, all sized from
 * the screen width. resetView computes the four size fields and applies layout params and 2dp
 * paddings. setData later reads those same fields when loading images, so the loader gets non-zero
 * sizes only after resetView has run. initView binds the three image views into the shared holder
 * before either method uses them.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class ItemView33 extends BaseItemView {

	/**
	 * width and height size pic_3, while width2 and height2 size pic_1 and pic_2. All four stay 0
	 * until resetView sets them.
	 */
	private int height;
	private int height2;
	private int width;
	private int width2;

	public ItemView33(Context context) {
		super(context);
		init();
	}

	public static ItemView33 getInstance(Context context) {
		ItemView33 itemView33 = new ItemView33(context);
		return itemView33;
	}
	@Override
	public void initView(ListViewHolder holder, View convertView,
                         FinalDb fdb) {
		super.initView(holder, convertView, fdb);
		holder.pic_1 = (ImageView) convertView.findViewById(R.id.pic_1);
		holder.pic_2 = (ImageView) convertView.findViewById(R.id.pic_2);
		holder.pic_3 = (ImageView) convertView.findViewById(R.id.pic_3);
	}
	@SuppressLint("InflateParams")
	private void init() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_33, null);
		this.addView(view);

		View lLine = inflater.inflate(R.layout.h_line_e0, null);
		this.addView(lLine);

		View topLine = inflater.inflate(R.layout.h_line_transparent, null);
		this.addView(topLine);

		default_line_color = "#cccccc";
		default_out_topDiatance = 0;
		commentNumDisplayMode = 1;
		showTujiNum = 1;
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
		setViewVisibility(holder.mark_icon, View.GONE);
		List<String> imgs = itemBaseBean.getChild_datas();

		// Images map by position: the first goes to pic_1, the second to pic_2 and the third to
		// pic_3 at the larger size. A missing second or third image is made INVISIBLE, so its slot
		// keeps its space. A null or empty list hides all three with GONE.
		if (imgs != null && imgs.size() != 0) {
			String imgUrl0 = imgs.get(0);
			holder.pic_1.setVisibility(View.VISIBLE);
			ImageLoaderUtil.loadingImg(context, imgUrl0, holder.pic_1, width2, height2);
			if (imgs.size() > 1) {
				String imgUrl = imgs.get(1);
				holder.pic_2.setVisibility(View.VISIBLE);
				ImageLoaderUtil.loadingImg(context, imgUrl, holder.pic_2, width2, height2);
			} else {
				holder.pic_2.setVisibility(View.INVISIBLE);
			}

			if (imgs.size() > 2) {
				String imgUrl = imgs.get(2);
				holder.pic_3.setVisibility(View.VISIBLE);
				ImageLoaderUtil.loadingImg(context, imgUrl, holder.pic_3, width, height);
			} else {
				holder.pic_3.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.pic_1.setVisibility(View.GONE);
			holder.pic_2.setVisibility(View.GONE);
			holder.pic_3.setVisibility(View.GONE);
		}
	}

	/**
	 * 重置控件大小
	 *
	 * @param holder
	 * @param baseView
	 */
	@Override
	public void resetView(ListViewHolder holder, BaseItemView baseView) {
		super.resetView(holder, baseView);

		// The value is looked up for this style id with a fallback to the main config. When the
		// conversion yields 0, the 1.2 divisor below is used instead.
		float imgWidthRadio = ConvertUtils.toFloat(
				ConfigureUtils.getMultiValueByMain(module_data, ConfigureUtils.config_map,
						cssid + "/imageHeightAsWidthRatio", "imageHeightAsWidthRatio",
						""));

		// Example: WIDTH 720, sideDistance 10 and outSideDistance 0 give 700 usable px, so width =
		// (int)(700 * 0.55) = 385 and width2 = 315. Because width2 takes the remainder, the two
		// columns always add up to the full 700 despite the truncation.
		width = (int) ((Variable.WIDTH - sideDistance * 2 - outSideDistance * 2) * 0.55);
		width2 = (Variable.WIDTH - sideDistance * 2 - outSideDistance * 2) - width;
		if (imgWidthRadio != 0) {
			height = (int) (width / imgWidthRadio);
		} else {
			// With no ratio, 385 / 1.2 = 320.8 is truncated to 320 and height2 becomes 160, so the
			// two small images together match the tall one's height.
			height = (int) (width / 1.2);
		}

		height2 = height / 2;

		// When a size collapses to zero, the views keep their previous layout params.
		if (width == 0 || height == 0) {
			return;
		}

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width2, height2);

		holder.pic_1.setLayoutParams(lp2);
		holder.pic_2.setLayoutParams(lp2);
		holder.pic_3.setLayoutParams(lp);

		// The 2dp paddings on the facing edges form the gaps between the tall image and the small
		// ones, and between the two small ones.
		holder.pic_3.setPadding(Util.toDip(2),0,0,0);
		holder.pic_1.setPadding(0,0,Util.toDip(2),Util.toDip(2));
		holder.pic_2.setPadding(0,Util.toDip(2),Util.toDip(2),0);

	}
}

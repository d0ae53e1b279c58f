/*
 * Binds a list of PlayBean items to rows that show an angle label and a title, and marks one row
 * as selected with a dot and an outline in the configured main color. Tapping a row hands its bean
 * to the shared player, records that row as the selection through the base adapter, and thickens
 * the tapped row's outline at once.
 */
package com.zenbefen.android.factory.player.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewHolder;
import com.zenbefen.android.factory.util.ui.ShapeUtil;

public class VisualAngleAdapter extends DataListAdapter {
	private VideoPlayerBase player;
	private Context context;
	private int mainColor;
	
	public VisualAngleAdapter(Context context, VideoPlayerBase player) {
		this.context = context;
		this.player = player;
		// Read once here so every row uses the same accent color, with "#ff6192" passed as the
		// fallback for the "attrs/colorScheme" key.
		mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff6192");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.visual_angle_item, parent, false);
		}
		final PlayBean bean = (PlayBean) items.get(position);
		final TextView angle = (TextView) ViewHolder.getView(convertView, R.id.visual_angle);
		final TextView title = (TextView) ViewHolder.getView(convertView, R.id.visual_angle_title);
		final View dot = (View) ViewHolder.getView(convertView, R.id.dot);
		dot.setBackgroundDrawable(ShapeUtil.getShapeBg(mainColor, Util.dip2px(3)));
		final LinearLayout listitem = (LinearLayout) ViewHolder.getView(convertView, R.id.listitem);
		// Both branches set the dot and the background because a recycled row may still show the
		// look of a row bound earlier.
		if (position == getSelected()) {
			dot.setVisibility(View.VISIBLE);
			listitem.setBackgroundDrawable(ShapeUtil.getDrawable(mainColor, Util.dip2px(1), Color.TRANSPARENT));
		} else {
			dot.setVisibility(View.GONE);
			listitem.setBackgroundDrawable(null);
		}
		
		angle.setText(bean.getAngle());
		title.setText(bean.getTitle());
		
		convertView.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// The player gets the bean first, then the index is stored as selected; the 2dp
				// outline goes straight onto this row, while a later rebind through getView would
				// draw 1dp.
				player.setPlayBean(bean);
				setSelected(position);
				listitem.setBackgroundDrawable(ShapeUtil.getDrawable(mainColor, Util.dip2px(2), Color.TRANSPARENT));
			}
		});
		
		return convertView;
	}
}

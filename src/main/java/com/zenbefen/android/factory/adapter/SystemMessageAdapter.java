/*
 * Shows system messages as rows with a date, title, content and optional icon. Tapping a row opens
 * that message's outlink through Go2Util. The background color for the date strip is read from the
 * module configuration once, at construction.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MessageBean;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewHolder;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

public class SystemMessageAdapter extends DataListAdapter {

	private LayoutInflater mInflater;
	private Map<String, String> moudle_data;
	private Context context;
	private int listBackColor; 

	public SystemMessageAdapter(Context context, Map<String, String> moudle_data) {
		super();
		this.context = context;
		this.moudle_data = moudle_data;
		mInflater = LayoutInflater.from(context);
		// Read once from "attrs/listBackground", with "#ffffff" as the default, and applied to
		// every row.
		listBackColor = ConfigureUtils.getMultiColor(moudle_data, "attrs/listBackground","#ffffff");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated without a parent and reused as given. Every field is rebound
			// below, so nothing from an earlier message stays on the row.
			convertView = mInflater.inflate(R.layout.system_message_item, null);
		}
		final MessageBean bean = (MessageBean) items.get(position);
		LinearLayout message_date_layout = ViewHolder.getView(convertView, R.id.message_date_layout);
		TextView message_date = ViewHolder.getView(convertView, R.id.message_date);
		TextView message_title = ViewHolder.getView(convertView, R.id.message_title);
		TextView message_content = ViewHolder.getView(convertView, R.id.message_content);
		ImageView message_icon = ViewHolder.getView(convertView, R.id.message_icon);
		message_date_layout.setBackgroundColor(listBackColor);
		message_date.setText(bean.getCreate_time_show());
		message_title.setText(bean.getTitle());
		message_content.setText(bean.getContent());
		// With no index picture the icon is cleared, so a recycled row does not keep the
		// previous message's image.
		if(bean.getIndexpic() != null){
			// Loads the index picture's URL into the icon, with default_logo_loading_400 as the
			// placeholder and with Variable.WIDTH and 140 converted by Util.toDip as the size
			// arguments.
			ImageLoaderUtil.loadingImg(context, bean.getIndexpic().getUrl(), message_icon, R.drawable.default_logo_loading_400, Variable.WIDTH, Util.toDip(140));
		} else {
			message_icon.setImageDrawable(null);
		}
		// A fresh listener is set on each bind and replaces the one from the row's previous
		// message, so a tap opens the outlink of the message shown now.
		convertView.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				Go2Util.goTo(context, "", bean.getOutlink() , "", null);
			}
		});
		return convertView;
	}

}

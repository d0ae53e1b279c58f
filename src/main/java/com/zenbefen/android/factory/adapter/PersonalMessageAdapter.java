/*
 * Shows personal messages as rows containing the creation time, title and content, with a divider
 * tinted by the module's "attrs/listBackground" colour (white by default). Tapping a row opens the
 * message's outlink through Go2Util.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MessageBean;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ViewHolder;

import java.util.Map;

public class PersonalMessageAdapter extends DataListAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private int listBackColor;
	private Map<String, String> module_data;

	public PersonalMessageAdapter(Context context, Map<String, String> moudle_data) {
		this.module_data = moudle_data;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// The colour is resolved once from module data and reused for every divider.
		listBackColor = ConfigureUtils.getMultiColor(moudle_data,"attrs/listBackground","#ffffff");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation happens only for new rows; child lookups go through ViewHolder.getView on
		// every bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.personal_message_item, null);
		}
		final MessageBean bean = (MessageBean)items.get(position);

		LinearLayout message_divider = (LinearLayout) ViewHolder.getView(convertView, R.id.message_divider);
		TextView message_date = (TextView) ViewHolder.getView(convertView, R.id.message_date);
		TextView message_title = (TextView) ViewHolder.getView(convertView, R.id.message_title);
		TextView message_content = (TextView) ViewHolder.getView(convertView, R.id.message_content);
		message_date.setText(bean.getCreate_time_show());
		message_title.setText(bean.getTitle());
		message_content.setText(bean.getContent());
		message_divider.setBackgroundColor(listBackColor);
		convertView.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// Navigation uses only the outlink, with an empty module target.
				Go2Util.goTo(context, "",bean.getOutlink(), "", null);
			}
		});
		return convertView;
	}

}

/*
 * Renders a short-text post row with a praise button, a praise count, an optional share button and
 * a text body. setData binds these controls from the bean. A praise tap sends the request at once
 * when a user token exists; otherwise it goes through login first, refreshes the list and then
 * sends it. praiseAction posts the praise to the configured API and shows a progress dialog until
 * the response arrives. On a valid reply it marks the button pressed and shows the count plus one.
 * The list view and the login sign must be injected through the setters before the praise path
 * runs.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.factory.widget.MMProgress;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class ItemView37 extends BaseItemView {

	/**
	 * This must be a ListViewLayout, because the login callback casts it to that type to refresh
	 * the list.
	 */
	private DataListView dateListView;
	/**
	 * Kept in a field so the asynchronous response callbacks can dismiss the dialog that
	 * praiseAction opened.
	 */
	private Dialog progressDialog;
	/**
	 * Passed to LoginUtil.goLogin when a praise tap needs a login first.
	 */
	private String sign;

	public ItemView37(Context context) {
		super(context);
		init();
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setDataListView(DataListView dateListView) {
		this.dateListView = dateListView;
	}

	@SuppressLint("InflateParams")
	private void init() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_37, null);
		this.addView(view);

		View lLine = inflater.inflate(R.layout.h_line_8height, null);
		this.addView(lLine);

		View topLine = inflater.inflate(R.layout.h_line_transparent, null);
		this.addView(topLine);

		default_line_color = Variable.DividerColor;
	}

	/**
	 * @param holder
	 * @param convertView
	 * @category 初始化此ItemView的对象
	 */
	@Override
	public void initView(ListViewHolder holder, View convertView, FinalDb fdb) {
		super.initView(holder, convertView, fdb);
		
		holder.action_prise_num = (TextView) convertView.findViewById(R.id.action_prise_num);
		holder.action_prise = (ImageView) convertView.findViewById(R.id.action_prise);
		holder.action_more = (ImageView) convertView.findViewById(R.id.action_more);
		holder.content_duanzi = (TextView) convertView.findViewById(R.id.content_duanzi);
	}

	@Override
	public void setData(final ListViewHolder holder, final ItemBaseBean data) {
		super.setData(holder, data);

		// The share button shows only when the module's is_show_more config is exactly "1". The
		// default "0" hides it.
		if(getConfigData("is_show_more", "0").equals("1")){
			Util.setVisibility(holder.action_more, View.VISIBLE);
		}else{
			Util.setVisibility(holder.action_more, View.GONE);
		}

		// Shares this item using the module's ename configuration. The listener is attached even
		// while the button is hidden.
		holder.action_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Go2Util.goShareActivity(context,
						ConfigureUtils.getMultiValue(module_data, "ename", ""), getShareBundle(data, "", false), null);
			}
		});

		// A praise flag of "1" shows the pressed icon and a red count. Any other value, including
		// null, shows the unpressed look, which also resets a reused view.
		if ("1".equals(data.getDuanzi_is_praise())) {
			holder.action_prise.setImageResource(R.drawable.mix_item_zan_press);
			holder.action_prise_num.setTextColor(Color.parseColor("#DC3C38"));
		} else {
			holder.action_prise.setImageResource(R.drawable.mix_item_zan_unpress);
			holder.action_prise_num.setTextColor(Color.parseColor("#1f1f1f"));
		}

		holder.action_prise_num.setText(data.getPraise_num());

		holder.action_prise_num.setVisibility(View.VISIBLE);
		holder.action_prise.setVisibility(View.VISIBLE);
		holder.action_prise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty token means no logged-in user. After a successful login, the list is
				// refreshed and then the praise is sent.
				if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
					LoginUtil.getInstance(context).goLogin(sign, new ILoginListener() {

						@Override
						public void onLoginSuccess(Context mContext) {
							((ListViewLayout) dateListView).onRefresh();
							praiseAction(holder, data);
						}
					});
				} else {
					praiseAction(holder, data);
				}
			}
		});

		// The body shows the content and falls back to the title when the content is empty.
		if(holder.content_duanzi != null){
			if(!Util.isEmpty(itemBaseBean.getContent())){
				holder.content_duanzi.setText(itemBaseBean.getContent());
			}else{
				holder.content_duanzi.setText(itemBaseBean.getTitle());
			}
		}

	}

	public static ItemView37 getInstance(Context context) {
		ItemView37 itemView37 = new ItemView37(context);
		return itemView37;
	}

	@Override
	public void setImageSize() {
		// The thumbnail is a fixed 86 by 69 dp, whatever the screen width.
		index_pic_width = Util.toDip(86);
		index_pic_height = Util.toDip(69);
	}

	/**
	 * 点赞操作
	 */
	private void praiseAction(final ListViewHolder holder, final ItemBaseBean data) {
		// The parameters identify the post by bundle, module, column and source id, and type is
		// always "1".
		Map<String, String> params = new HashMap<String, String>();
		// Opened before the request is sent. Both the success and error callbacks dismiss it.
		progressDialog = MMProgress.showProgress(context, "点赞中...", false);
		params.put("bundle_id", data.getBundle_id());
		params.put("module_id", data.getModule_id());
		params.put("column_id", data.getColumn_id());
		params.put("content_fromid", data.getContent_fromid());
		params.put("type", "1");
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/duanzi_praise", params);
		DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String json) {
				MMProgress.dismissProgress(progressDialog);
				// On a reply that fails validation, the dialog closes but the button and count
				// stay as they were.
				if (ValidateHelper.isHogeValidData(context, json, true)) {
					CustomToast.showToast(context, "点赞成功!", 0);

					holder.action_prise.setImageResource(R.drawable.mix_item_zan_press);
					try {
						// Shows the stored count plus one, so "12" becomes "13". Only the
						// displayed text changes here, and a non-numeric count leaves the text as
						// it was because the exception is swallowed.
						holder.action_prise_num.setText((Integer.parseInt(data.getPraise_num()) + 1) + "");
					} catch (Exception e) {
					}
					holder.action_prise_num.setTextColor(Color.parseColor("#DC3C38"));
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String str) {
				// Any request error closes the dialog and shows a network-error toast without
				// changing the row.
				MMProgress.dismissProgress(progressDialog);
				CustomToast.showToast(context, "网络链接错误!", 101);
			}
		});

	}
}

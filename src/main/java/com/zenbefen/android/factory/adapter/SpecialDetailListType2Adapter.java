/*
 * Builds special detail rows with a fixed mapping: only items whose cssid is exactly "23" get
 * ItemView23. Every other item gets ItemView5 when its module_id is "tuji" and ItemView9
 * otherwise. getItemViewType and getViewByCssid apply the same rule, so each of the types 5, 9 and
 * 23 matches one view class. getView sets up a new view once and only rebinds it on reuse.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.mixlist.ItemView23;
import com.zenbefen.android.factory.views.mixlist.ItemView5;
import com.zenbefen.android.factory.views.mixlist.ItemView9;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class SpecialDetailListType2Adapter extends DataListAdapter {

	private Context mContext;
	private FinalDb fdb;
	private Map<String, String> list_data;
	private Map<String, String> module_data;
	private int item_Type = 1;
	/**
	 * The three types used, 5, 9 and 23, all lie below this count of 101.
	 */
	private static int MAX_ITEM_COUNT = 100 + 1;



	public SpecialDetailListType2Adapter(Context mContext, ItemViewCallBack mCallBack, FinalDb fdb) {
		super(mCallBack);
		this.mContext = mContext;
		this.fdb = fdb;
	}

	/**
	 * list_data comes from module_data's "attrs/_listStyleSet" value; getView gives both maps to
	 * each view only as that view is created.
	 */
	public void setModuleData(Map<String, String> module_data) {
		this.module_data = module_data;
		list_data = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));
	}

	@Override
	public int getViewTypeCount() {
		return MAX_ITEM_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		ItemBaseBean data = (ItemBaseBean) items.get(position);
		String cssid = data.getCssid();
		// Any cssid other than "23" becomes 5 for "tuji" items and 9 otherwise, matching the
		// fallback in getViewByCssid.
		if (!TextUtils.equals("23", cssid)) {
			if (TextUtils.equals("tuji", data.getModule_id())) {
				cssid = "5";
			} else {
				cssid = "9";
			}
		}

		item_Type = ConvertUtils.toInt(cssid, 1);
		return item_Type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemBaseBean data = (ItemBaseBean) items.get(position);

		BaseItemView itemView = (BaseItemView) convertView;
		ListViewHolder holder = null;
		// A recycled row keeps the view class and setup from its first creation, since it is only
		// reused for the same view type.
		if (itemView == null) {
			holder = new ListViewHolder();
			itemView = getViewByCssid(data.getCssid(), data.getModule_id());
			itemView.initView(holder, itemView, fdb);
			itemView.setModuleData(module_data, list_data);
			itemView.setImageSize();
			itemView.resetView(holder, itemView);
			itemView.setTag(holder);
		} else {
			holder = (ListViewHolder) itemView.getTag();
		}

		itemView.setData(holder, data);
		itemView.setPosition(position);

		return itemView;
	}

	public BaseItemView getViewByCssid(String cssid, String module_id) {
		BaseItemView itemView = null;

		// A null or empty cssid fails this test and falls through to the module_id fallback.
		if (!TextUtils.isEmpty(cssid) && TextUtils.equals("23", cssid)) {
			cssid = "23";
			itemView = ItemView23.getInstance(mContext);
		}
		if (itemView == null) {
			if (TextUtils.equals("tuji", module_id)) {
				cssid = "5";
				itemView = ItemView5.getInstance(mContext);
			} else {
				cssid = "9";
				itemView = ItemView9.getInstance(mContext);
			}
		}
		// The recorded cssid is always "23", "5" or "9", matching getItemViewType.
		itemView.setCssid(cssid);
		return itemView;
	}
}

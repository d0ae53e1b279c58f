/*
 * Turns ItemBaseBean items into rows whose BaseItemView class follows each item's cssid and
 * module_id and the specialType given at construction. getItemViewType gives each item a numeric
 * type, so a recycled row goes back only to the same kind of item. getViewByCssid builds the view
 * for a new row, and getView joins the two. The maps set through setModuleData reach a view only
 * when that view is created.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.ReflectUtil;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.mixlist.ItemView5;
import com.zenbefen.android.factory.views.mixlist.ItemView9;
import com.zenbefen.android.factory.views.mixlist.SpecialDetailOldItemView;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class SpecialDetailListAdapter extends DataListAdapter{
	private Context mContext;
	private FinalDb fdb;
	private Map<String, String> list_data;
	private Map<String, String> module_data;
	private int item_Type = 1;
	/**
	 * Android needs every getItemViewType result to lie in 0 to getViewTypeCount() - 1, so the
	 * types must stay within 0..100; for example, cssid "23" gives type 23.
	 */
	private static int MAX_ITEM_COUNT = 100 + 1;
	private String specialType = "SpecialDetail";
	public SpecialDetailListAdapter(Context mContext, ItemViewCallBack mCallBack, FinalDb fdb, String specialType) {
		super(mCallBack);
		this.mContext = mContext;
		this.fdb = fdb;
		this.specialType = specialType;
	}
	
	/**
	 * list_data is parsed from module_data's "attrs/_listStyleSet" value, with "" passed as the
	 * default; getView hands both maps to each new row.
	 */
	public void setModuleData(Map<String, String> module_data){
		this.module_data = module_data;
		list_data = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));
	}
	
	@Override
	public int getViewTypeCount() {
		return MAX_ITEM_COUNT;
	}
	
	
	@Override
	public int getItemViewType(int position) {
		// In "SpecialDetail" mode, or for an empty cssid or "100", the type is 5 for "tuji" items
		// and 9 otherwise, matching the views that getViewByCssid picks.
		ItemBaseBean data = (ItemBaseBean) items.get(position);
		String cssid = data.getCssid();
		if (TextUtils.isEmpty(cssid) || TextUtils.equals("100", data.getCssid())
				|| TextUtils.equals(specialType, "SpecialDetail")) {
			if (TextUtils.equals("tuji", data.getModule_id())) {
				cssid = "5";
			} else {
				cssid = "9";
			}
		}
		
		// item_Type keeps only the latest result; in another specialType, an item with cssid "12"
		// yields 12.
		item_Type = ConvertUtils.toInt(cssid, 1);
		return item_Type;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ItemBaseBean data = (ItemBaseBean) items.get(position);
		
		BaseItemView itemView = (BaseItemView) convertView;
		ListViewHolder holder = null;
		// A new row is set up once here. A recycled convertView already carries its holder in its
		// tag and only gets the new data and position below.
		if (itemView == null) {
			holder = new ListViewHolder();
			itemView = getViewByCssid(data.getCssid(), data.getModule_id());
			itemView.initView(holder,itemView, fdb);
			itemView.setModuleData(module_data,list_data);
			itemView.setImageSize();
			itemView.resetView(holder,itemView);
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
		// In "SpecialDetail" mode the cssid is ignored and setCssid is not called.
		if (TextUtils.equals(specialType, "SpecialDetail")) {
			if (TextUtils.equals("tuji", module_id)) {
				itemView = ItemView5.getInstance(mContext);
			} else {
				itemView = SpecialDetailOldItemView.getInstance(mContext);
			}
		}else {
			if (!TextUtils.isEmpty(cssid)) {
				// Builds the class name by appending cssid to the mixlist ItemView prefix, so "7"
				// gives ItemView7, and passes mContext both to its constructor and to getInstance.
				itemView = (BaseItemView) ReflectUtil.invokeByConstructor(
						"com.zenbefen.android.factory.views.mixlist.ItemView" + cssid, new Class[] { Context.class },
						new Object[] { mContext }, "getInstance", new Class[] { Context.class },new Object[] {mContext});
			}

			// When cssid is empty or no view came back, cssid is rewritten to "5" or "9", so
			// setCssid records the view actually used.
			if (itemView == null) {
				if (TextUtils.equals("tuji", module_id)) {
					cssid = "5";
					itemView = ItemView5.getInstance(mContext);
				} else {
					cssid = "9";
					itemView = ItemView9.getInstance(mContext);
				}
			}
			itemView.setCssid(cssid);
		}
		
		
		return itemView;
		
	}

}

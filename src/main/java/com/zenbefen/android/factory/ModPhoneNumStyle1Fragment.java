/*
 * Shows phone-directory categories two per row in a pull-to-refresh list. Tapping a category opens
 * either a deeper category page or the numbers list. getContentView builds the screen, adds an
 * optional disclaimer strip at the bottom and starts the first load. onLoadMore draws cached JSON
 * for the request URL at once, then requests that URL; a refresh saves the reply and replaces the
 * adapter's rows. MobileAdapter keeps a flat bean list and pairs the beans into rows, and retry
 * reruns the same load path.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.MobileBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.modphonenumstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MobileJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModPhoneNumStyle1Fragment extends BaseSimpleFragment implements DataLoadListener, ModuleBackEvent {
	private String url, id_2;
	private ListViewLayout listViewLayout;

	@Override
	protected boolean isBelowActionBar() {
		return false;
	}

	@Override
	protected View getContentView(LayoutInflater inflater) {
		RelativeLayout mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
		mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,
				"attrs/listBackground", "#ffffff"));
		mContentView.findViewById(R.id.space).setVisibility(View.GONE);
		initBaseViews(mContentView);

		// The disclaimer text comes from module config. When it is empty no strip is added and
		// bottomSpace stays 0, so the list gets no bottom margin.
		String info = "";
		if (null != module_data) {
			info = ConfigureUtils.getMultiValue(module_data,
					"attrs/disclaimer", "");
		}
		int bottomSpace = 0;
		if (!TextUtils.isEmpty(info)) {
			// The strip is bottomSpace * 3 tall. The list's bottom margin below reuses the same
			// product, so the list ends where the strip begins.
			bottomSpace = Util.toDip(13);
			TextView disclaimer_tv = Util.getNewTextView(mContext);
			disclaimer_tv.setTextSize(10);
			disclaimer_tv.setTextColor(Color.parseColor("#999999"));
			disclaimer_tv.setGravity(Gravity.CENTER);
			disclaimer_tv.setText(info);
			RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, bottomSpace * 3);
			par.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mContentView.addView(disclaimer_tv, par);
		}

		// ListViewLayout calls back into onLoadMore; paging is off, so only first load and
		// pull-to-refresh fetch data. A sub-category page gets its id in the arguments.
		id_2 = getArguments().getString("id");
		listViewLayout = new ListViewLayout(mContext, null, Util.toDip(45), 0);
		listViewLayout.setListLoadCall(this);

		// The adapter must be in place before firstLoad, because onLoadMore takes it from the
		// layout and fills it.
		listViewLayout.setAdapter(new MobileAdapter());
		listViewLayout.setEmptyText(Util.getString(R.string.no_data));
		listViewLayout.getListView().setPullLoadEnable(false);

		RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		par.bottomMargin = bottomSpace * 3;
		// Inserting at index 0 puts the list first in drawing order, so views already in
		// mContentView draw on top of it.
		mContentView.addView(listViewLayout, 0, par);

		setListener();

		listViewLayout.firstLoad();
		return mContentView;
	}

	/**
	 * Retry brings the spinner back, hides the failure panel and loads again.
	 */
	protected void setListener() {
		mLoadingFailureLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mRequestLayout.setVisibility(View.VISIBLE);
				mLoadingFailureLayout.setVisibility(View.GONE);
				// Retry goes through firstLoad, so the same cache-then-network path runs again.
				listViewLayout.firstLoad();
			}
		});
	}

	class MobileAdapter extends DataListAdapter {

		/**
		 * Flat list of beans; adapter row n shows beans 2n and 2n+1.
		 */
		private ArrayList<MobileBean> list = new ArrayList<MobileBean>();
		private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (28 * Variable.DESITY), (int) (28 * Variable.DESITY));
		private int card_Horizontal_Space = Util.toDip(10);
		private int card_Vertical_Space;
		/**
		 * 0 means no card color is configured, and getView paints backgrounds only when this is
		 * non-zero.
		 */
		private int card_Color = 0;

		public MobileAdapter() {
			try {
				// Vertical spacing defaults to 10. If reading the config throws,
				// card_Vertical_Space stays 0 and getView sets no padding.
				card_Vertical_Space = Util.toDip(ConfigureUtils
						.getMultiNum(module_data, "attrs/card_vertical_space", 10));
				card_Color = ConfigureUtils.getMultiColor(module_data,
						"attrs/card_color", "");

			} catch (Exception e) {
			}
		}

		@Override
		public void appendData(ArrayList data) {
			// Appends the beans and redraws. Callers that replace content call clearData first.
			list.addAll(data);
			notifyDataSetChanged();
		}

		@Override
		public void clearData() {
			// Doesn't redraw by itself. In this file every clearData call is followed by
			// appendData, which does.
			list.clear();
		}

		@Override
		public int getCount() {
			// The row count is the bean count halved and rounded up: 5 beans give 3 rows, and the
			// last row holds one bean.
			return list.size() % 2 == 0 ? list.size() / 2 : list.size() / 2 + 1;
		}

		@Override
		public Object getItem(int position) {
			// A row maps to its first bean: row n holds beans 2n and 2n+1.
			return list.get(position * 2);
		}

		@Override
		public long getItemId(int position) {
			// Uses the id of the row's first bean, parsed as a long. A non-numeric id throws
			// NumberFormatException.
			return Long.parseLong(list.get(position * 2).getId());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.mobile_item, null);
				holder.item_layout = (LinearLayout) convertView.findViewById(R.id.mobile_item_layout);
				holder.icon1 = (ImageView) convertView.findViewById(R.id.mobile_item_icon_1);
				holder.name1 = (TextView) convertView.findViewById(R.id.mobile_item_name_1);
				holder.icon2 = (ImageView) convertView.findViewById(R.id.mobile_item_icon_2);
				holder.name2 = (TextView) convertView.findViewById(R.id.mobile_item_name_2);
				holder.layout1 = (LinearLayout) convertView.findViewById(R.id.mobile_item_layout_1);
				holder.layout2 = (LinearLayout) convertView.findViewById(R.id.mobile_item_layout_2);
				holder.h_line_cb = convertView.findViewById(R.id.h_line_cb_2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The left cell always has a bean, because getCount rounds up.
			final MobileBean bean1 = list.get(position * 2);

			// The right cell is filled only when a second bean exists. Otherwise it is made
			// INVISIBLE, not GONE, so it still takes its space in the row.
			if (position * 2 + 1 < list.size()) {
				holder.layout2.setVisibility(View.VISIBLE);
				holder.h_line_cb.setVisibility(View.VISIBLE);
				final MobileBean bean2 = list.get(position * 2 + 1);
				holder.name2.setText(bean2.getName());
				holder.icon2.setLayoutParams(params);
				ImageLoaderUtil.loadingImg(mContext, bean2.getIcon(), holder.icon2, (int) (28 * Variable.DESITY),
						(int) (28 * Variable.DESITY));
				holder.layout2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("name", bean2.getName());
						map.put("id", bean2.getId());
						map.put("imgUrl", bean2.getIcon());

						// An is_last of "0" opens the ModPhoneNumStyle1 page again for this
						// category. Any other value, null included, opens ModPhoneNumStyle1List.
						// Both receive name, id and imgUrl.
						if ("0".equals(bean2.getIs_last())) {
							Go2Util.goTo(mContext, Go2Util.join(sign, "ModPhoneNumStyle1", map), "", "", null);
						} else {
							Go2Util.goTo(mContext, Go2Util.join(sign, "ModPhoneNumStyle1List", map), "", "", null);
						}
					}
				});
			} else {
				holder.layout2.setVisibility(View.INVISIBLE);
				holder.h_line_cb.setVisibility(View.INVISIBLE);
			}

			// Layout params, image, text and listener are set again on every bind, because
			// recycled rows still hold the previous bean's values.
			holder.icon1.setLayoutParams(params);
			ImageLoaderUtil.loadingImg(mContext, bean1.getIcon(), holder.icon1, (int) (28 * Variable.DESITY), (int) (28 * Variable.DESITY));
			holder.name1.setText(bean1.getName());
			holder.layout1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("name", bean1.getName());
					map.put("id", bean1.getId());
					map.put("imgUrl", bean1.getIcon());

					if ("0".equals(bean1.getIs_last())) {
						Go2Util.goTo(mContext, Go2Util.join(sign, "ModPhoneNumStyle1", map), "", "", null);
					} else {
						Go2Util.goTo(mContext, Go2Util.join(sign, "ModPhoneNumStyle1List", map), "", "", null);
					}
				}
			});

			// Padding and color are applied only when configured. Otherwise a row keeps the
			// layout's own values.
			if (card_Vertical_Space > 0) {
				holder.item_layout.setPadding(card_Horizontal_Space,
						card_Vertical_Space, card_Horizontal_Space, 0);
			}
			if (card_Color != 0) {
				holder.layout1.setBackgroundColor(card_Color);
				holder.layout2.setBackgroundColor(card_Color);
			}
			return convertView;
		}

		class ViewHolder {
			LinearLayout item_layout;
			ImageView icon1;
			TextView name1;
			ImageView icon2;
			TextView name2;
			LinearLayout layout1;
			LinearLayout layout2;
			View h_line_cb;
		}

	}

	@Override
	public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
		// Without an id (the module's own page) the top categories are asked for.
		url = ConfigureUtils.getUrl(api_data, "phone_know_sort");

		// An id narrows the query to one category. The resulting URL is also the cache key, both
		// for the lookup below and for the save on refresh.
		if (!TextUtils.isEmpty(id_2)) {
			url = url + "&id=" + id_2;
		}
		final DataListAdapter adapter = xListLayout.getAdapter();

		// Cached JSON is drawn at once with its saved time and replaces any rows. A parse error is
		// ignored, and the loading and failure views are hidden either way.
		DBListBean db_item_bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
		if (db_item_bean != null) {
			try {
				listViewLayout.setRefreshTime(db_item_bean.getSave_time());
				ArrayList<MobileBean> newItems = MobileJsonUtil.getMobileList(db_item_bean.getData());
				adapter.clearData();
				adapter.appendData(newItems);
			} catch (Exception e) {
			} finally {
				mRequestLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.GONE);
			}
		}

		mDataRequestUtil.request(
				url,
				new DataRequestUtil.SuccessResponseListener() {

					@Override
					public void successResponse(String json) {
						try {
							// An invalid reply returns early, but the finally block still hides
							// the loading views and calls showData.
							if (!ValidateHelper.isValidData(mActivity, json)) {
								return;
							}

							// Only a refresh saves the reply to the cache and clears the adapter
							// before appending.
							if (isRefresh) {
								Util.save(fdb, DBListBean.class, json, url);
							}
							listViewLayout.setRefreshTime(System.currentTimeMillis() + "");

							ArrayList<MobileBean> newItems = MobileJsonUtil.getMobileList(json);

							// An empty reply leaves the current rows as they are. Only a
							// non-refresh load shows the no-more-data toast.
							if (newItems.size() == 0) {
								if (!isRefresh) {
									showToast(Util.getString(R.string.no_more_data), 0);
								}
							} else {
								if (isRefresh) {
									adapter.clearData();
								}
								adapter.appendData(newItems);
							}

						} catch (Exception e) {
						} finally {
							mRequestLayout.setVisibility(View.GONE);
							mLoadingFailureLayout.setVisibility(View.GONE);
							listViewLayout.showData(true);
						}
					}
				}, new DataRequestUtil.ErrorResponseListener() {
					@Override
					public void errorResponse(String error) {
						// The shared helper reports the error. showData(true) is still called, as
						// in the success path, and the loading view is hidden.
						ValidateHelper.showFailureError(mActivity, error);
						listViewLayout.showData(true);
						mRequestLayout.setVisibility(View.GONE);
						// The failure panel appears even when cached rows are on screen.
						mLoadingFailureLayout.setVisibility(View.VISIBLE);
					}
				});
	}

	@Override
	public void goBack() {
		super.goBack();
	}
}

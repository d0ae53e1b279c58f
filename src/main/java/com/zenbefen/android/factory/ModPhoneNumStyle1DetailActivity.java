/*
 * Shows one phone-directory entry: its title, picture, web address, brief text and a list of named
 * numbers, each of which opens the dialer when tapped. onCreate reads the id and a fallback
 * picture URL from the bundle and builds the views. loadDataFromDB then draws any cached JSON for
 * that id, and loadDataFromNet fetches fresh data into the same views. Both paths end in
 * setData2View, which takes the first parsed bean and stores its title and address in fields that
 * the correction menu and the address row read later. Whether cached JSON was found decides if a
 * network error shows the failure panel.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.MobileBean;
import com.zenbefen.android.factory.modphonenumstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MobileJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ModPhoneNumStyle1DetailActivity extends BaseSimpleActivity {

	/**
	 * Menu id given to addMenu and matched again in onMenuClick.
	 */
	private final int CORRECT_ACTION = 0;

	private TextView mName;
	private ImageView mIcon;
	private TextView mNetTv;
	private TextView mNetName;
	private TextView mBriefTv;
	private LinearLayout mHotLayout;
	private LinearLayout mContentLayout;
	private LinearLayout.LayoutParams params;
	private LinearLayout mNetLayout;

	/**
	 * id_2 and indexUrl come from the launching bundle. name and net are set only by setData2View,
	 * so they stay null until some data has been shown.
	 */
	private String id_2, name, indexUrl, net;

	/**
	 * Raw JSON read from the local cache, or null when there was none. errorResponse checks it to
	 * decide whether the failure panel is needed.
	 */
	private String dbData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView textView = Util.getNewTextView(this);
		textView.setText(Util.getString(R.string.phonenum_correction));
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map,
				"attrs/navBarTitleColor", "#ffffff"));

		actionBar.addMenu(CORRECT_ACTION, textView);

		actionBar.setTitle(Util.getString(R.string.phonenum_detail));

		// Square 65dp picture size. Variable.DESITY scales dp to pixels, so at a density of 2.0
		// this is 130 by 130 px.
		params = new LinearLayout.LayoutParams((int) (65 * Variable.DESITY), (int) (65 * Variable.DESITY));
		params.gravity = Gravity.CENTER_VERTICAL;

		// The layout must be set before initView looks up views, and the bundle values must be
		// read before loadDataFromDB builds its cache key from id_2.
		setContentView(R.layout.mobile_detail_1);
		id_2 = bundle.getString("id");
		indexUrl = bundle.getString("indexUrl");

		initView();
		loadDataFromDB();
	}

	@Override
	public void onMenuClick(int mid, View v) {
		switch (mid) {
			case HogeActionBar.ACTIONBAR_ICON:
				finish();
				break;
			// Opens the correction page with the current title and id. If no data has arrived yet,
			// name is still null.
			case CORRECT_ACTION:
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", name);
				map.put("id", id_2);
				Go2Util.goTo(mContext, Go2Util.join(sign, "ModPhoneNumStyle1Correct", map), "", "", null);
				break;
		}
	}

	private void initView() {
		initBaseViews();

		mName = (TextView) findViewById(R.id.mobile_detail_name);
		mIcon = (ImageView) findViewById(R.id.mobile_detail_icon);
		mNetTv = (TextView) findViewById(R.id.mobile_detail_net);
		mNetName = (TextView) findViewById(R.id.mobile_detail_net_name);
		mBriefTv = (TextView) findViewById(R.id.mobile_detail_brief);
		mHotLayout = (LinearLayout) findViewById(R.id.mobile_detail_mobile_layout);
		mContentLayout = (LinearLayout) findViewById(R.id.mobile_content_layout);
		mNetLayout = (LinearLayout) findViewById(R.id.mobile_net_layout);

		// Starts with the loading view shown and the failure panel hidden; the network callbacks
		// change both later.
		mRequestLayout.setVisibility(View.VISIBLE);
		mLoadingFailureLayout.setVisibility(View.GONE);

		mNetLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only http or https addresses are opened. net stays null when no entry with an
				// address has been shown, and then the toast appears.
				if (!Util.isEmpty(net) && (net.startsWith("http://") || net.startsWith("https://"))) {
					Go2Util.goTo(mContext, "", net, "", null);
				} else {
					showToast(Util.getString(R.string.phonenum_wrong_address), 100);
				}
			}
		});

		//错误重试
		mLoadingFailureLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry goes straight to the network and skips the cache, which was already drawn
				// in onCreate.
				mRequestLayout.setVisibility(View.VISIBLE);
				mLoadingFailureLayout.setVisibility(View.GONE);
				loadDataFromNet();
			}
		});
	}

	private void loadDataFromDB() {
		String url = ConfigureUtils.getUrl(api_data, "phone_know_detail");
		// The cache key is the same URL that loadDataFromNet requests, so a stored reply for this
		// id is found here.
		DBDetailBean item = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url + "&id=" + id_2);
		if (item != null) {
			dbData = item.getData();
			setData2View(dbData);
		}

		// The network request runs whether or not the cache had data, so fresh data replaces
		// cached content when it arrives.
		loadDataFromNet();
	}

	private void loadDataFromNet() {
		String url = ConfigureUtils.getUrl(api_data, "phone_know_detail") + "&id=" + id_2;
		mDataRequestUtil.request(
				url,
				new DataRequestUtil.SuccessResponseListener() {

					@Override
					public void successResponse(String result) {
						mRequestLayout.setVisibility(View.GONE);
						// The list screen's isValidData checks the reply and is passed the
						// data-exception message. An invalid reply shows the failure panel even
						// when cached data is already on screen.
						if (ModPhoneNumStyle1ListActivity.isValidData(mContext, result, Util.getString(R.string.phonenum_data_exception))) {
							setData2View(result);
						} else {
							mLoadingFailureLayout.setVisibility(View.VISIBLE);
						}
					}
				}, new DataRequestUtil.ErrorResponseListener() {

					@Override
					public void errorResponse(String error) {
						mRequestLayout.setVisibility(View.GONE);
						// The no-connection toast appears only when the device is offline. The
						// failure panel appears only when no cached JSON was drawn earlier.
						if (!Util.isConnected()) {
							showToast(R.string.no_connection, 100);
						}
						if (TextUtils.isEmpty(dbData)) {
							mLoadingFailureLayout.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	private void setData2View(String json) {
		try {
			// Only the first bean of the parsed list is used. An empty list or bad JSON throws,
			// and the catch leaves whatever the views already showed.
			final MobileBean bean = MobileJsonUtil.getMobileList(json).get(0);
			mName.setText(bean.getTitle());
			name = bean.getTitle();
			mIcon.setLayoutParams(params);
			// The bean's own picture is used when present; an empty one falls back to indexUrl
			// from the bundle.
			ImageLoaderUtil.loadingImgWithOutAnim(mContext, TextUtils.isEmpty(bean.getIndexPic()) ? indexUrl : bean.getIndexPic(),
					mIcon, (int) (65 * Variable.DESITY), (int) (65 * Variable.DESITY));

			// The address row is only ever made visible here, never hidden, so a later reply
			// without an address keeps the earlier text and net.
			if (!Util.isEmpty(bean.getNet())) {
				mNetLayout.setVisibility(View.VISIBLE);
				mNetTv.setText(bean.getNet());
				mNetName.setText(bean.getNet_name());
				net = bean.getNet();
			}

			if (!Util.isEmpty(bean.getBrief())) {
				mBriefTv.setText(bean.getBrief());
				mContentLayout.setVisibility(View.VISIBLE);
			}

			if (bean.getMap() != null) {
				// cached data may already have filled the list
				mHotLayout.removeAllViews();
				// Each map entry becomes one row, with the key as the label and the value as the
				// number, in the map's iteration order.
				Iterator<Map.Entry<String, String>> iter = bean.getMap().entrySet().iterator();
				while (iter.hasNext()) {
					LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(
							R.layout.mobile_tel_item, null);

					final TextView telName = (TextView) layout.findViewById(R.id.tel_name);
					final TextView tel = (TextView) layout.findViewById(R.id.tel);
					final ImageView icon = (ImageView) layout.findViewById(R.id.mobile_icon);
					Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
					// This local name shadows the field. These finals are captured by the two
					// click listeners, so each row dials its own number.
					final String name = entry.getKey();
					final String value = entry.getValue();

					telName.setText(name);
					tel.setText(value);
					icon.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							showDialog(name, value);
						}
					});

					layout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							showDialog(name, value);
						}
					});

					// Each row spans the full width with a 5dp top gap. This local params shadows
					// the picture's field.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, (int) (5 * Variable.DESITY), 0, 0);

					mHotLayout.addView(layout, params);
				}
				mHotLayout.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showDialog(String name, final String tel) {
		// Asks before dialing. Only the OK callback does anything; the other two are empty.
		MMAlert.showAlert(mContext, null, Util.getString(R.string.dail_num) + name + "?", Util.getString(R.string.phonenum_dail), null, null, new MMAlert.OnDialogClick() {
			@Override
			public void onOkListener(String value) {
				// The dial action opens the dialer with the number filled in and does not place
				// the call itself.
				Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + tel));
				startActivity(phoneIntent);
			}

			@Override
			public void onClickPreListener(EditText editText) {
			}

			@Override
			public void onCancelListener(EditText editText) {
			}

		}, true);
	}
}

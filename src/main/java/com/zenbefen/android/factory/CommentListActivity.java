/*
 * Shows the comments for one content item in two lists: hot comments in an embedded list inside
 * the header, and a paged main list below. initData reads the ids and the night flag that both
 * adapters and every request use, so it runs before the views are built. onRefresh runs on every
 * resume and reloads the hot list and the first page. The list view's DataLoadListener callback
 * sends pull-to-refresh to onRefresh and pull-up to onLoadMore, which uses the adapter's count as
 * the offset. When the isExistReport setting is 1, report reasons are fetched once and passed to
 * both adapters. The activity registers with LoginUtil on create and unregisters in onDestroy.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.NewCommentListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.views.NoScrollListview;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.ListViewLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommentListActivity extends BaseSimpleActivity implements DataLoadListener{

	private String cid, contentid, cmid,app_id, mod_id, content_title, column_id;
	private NewCommentListAdapter commentAdapter,hotCommentAdapter;
	private View headView,hotView,newView,viewline,foot_layout;
	private NoScrollListview hotlist;
	private RelativeLayout hotLayout,newLayout,comment_new_view_layout,comment_new_hot_view_layout;
	private ListViewLayout commentListView;
	private boolean isNight;
	private TextView comment_new_hot_title,comment_new_title;
	private int isExistReport;
	private ArrayList<ReasonBean> report_list;

	private LinearLayout comment_create_layout;
	private ImageView comment_bottom_left_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list_layout);
		actionBar.setTitle(getString(R.string.comment_));
		// Paired with the unregister call in onDestroy.
		LoginUtil.getInstance(mContext).register(this);

		// The order matters. initData supplies the ids and isNight used by the adapters,
		// initHeaderView uses comment_bottom_left_iv found in initMainLayout, and changeToNight
		// recolors views created by both.
		initData();
		initMainLayout();
		initHeaderView();
		if (isNight) {
			changeToNight();
		}

		// isExistReport is set only when a bundle exists and defaults to 0, so report reasons are
		// never loaded without a bundle.
		if (isExistReport == 1) {
			getReportReasonList();
		}

		setListener();
	}

	@Override
	public void onMenuClick(int mid, View v) {
		// Only the action bar icon is handled here, and it closes the screen; super.onMenuClick is
		// not called.
		switch (mid) {
		case HogeActionBar.ACTIONBAR_ICON:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads both lists on every resume, including the first display right after onCreate.
		onRefresh();
	}

	private void initMainLayout() {
		comment_bottom_left_iv = (ImageView)findViewById(R.id.comment_bottom_left_iv);

		comment_create_layout = (LinearLayout) findViewById(R.id.comment_create_layout);
		comment_create_layout.setBackgroundResource(R.drawable.comment_round_detail_bottom_background);

		foot_layout = findViewById(R.id.foot_layout);

		comment_create_layout = (LinearLayout) findViewById(R.id.comment_create_layout);
		commentListView = (ListViewLayout) findViewById(R.id.comment_list);
		commentListView.setListLoadCall(this);
		commentListView.setNight(isNight);
		commentListView.setEmptyImage(R.drawable.comment_empty);
		commentListView.setEmptyText("暂无评论,快来抢沙发吧");
		commentListView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#fff4f4f4"));
		commentListView.setBackgroundColor(0xFFF9F9F9);
		commentAdapter = new NewCommentListAdapter(mContext,mDataRequestUtil, sign, fdb);
		commentAdapter.setIsNight(isNight);
		commentAdapter.setBundleData(sign, cmid, contentid, mod_id, app_id, column_id, content_title, cid);
		commentListView.setAdapter(commentAdapter);
		// Pull-up loading stays off until a loaded page has at least 5 comments; loadCommentList
		// turns it on.
		commentListView.setPullLoadEnable(false);
	}

	@SuppressLint("NewApi")
	private void initHeaderView(){
		headView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_head, null);
		hotlist = (NoScrollListview) headView.findViewById(R.id.list_hot);

		hotLayout = (RelativeLayout) headView.findViewById(R.id.comment_new_hot_view_layout);
		comment_new_hot_view_layout = (RelativeLayout) headView.findViewById(R.id.comment_new_hot_view_layout);
		hotView = headView.findViewById(R.id.comment_new_hot_view);
		hotView.setBackground(ViewBackGroundUtil.myCustomShape(
				Util.toDip(6),
				ConfigureUtils.getMultiColor(ConfigureUtils.config_map,
						"attrs/colorScheme", "#ef4850"), 0, 0));
		viewline = headView.findViewById(R.id.view);
		newLayout = (RelativeLayout) headView.findViewById(R.id.comment_new_view_layout);
		newView = headView.findViewById(R.id.comment_new_view);

		comment_new_view_layout = (RelativeLayout) headView.findViewById(R.id.comment_new_view_layout);

		comment_new_hot_title = (TextView)headView.findViewById(R.id.comment_new_hot_title);
		comment_new_title = (TextView) headView.findViewById(R.id.comment_new_title);
		newView.setBackground(ViewBackGroundUtil.myCustomShape(
				Util.toDip(6),
				ConfigureUtils.getMultiColor(ConfigureUtils.config_map,
						"attrs/colorScheme", "#ef4850"), 0, 0));
		hotCommentAdapter = new NewCommentListAdapter(mContext,mDataRequestUtil, sign, fdb);
		hotCommentAdapter.setIsNight(isNight);
		hotCommentAdapter.setBundleData(sign, cmid, contentid, mod_id, app_id, column_id, content_title, cid);
		hotlist.setAdapter(hotCommentAdapter);

		String commentStyle = ConfigureUtils.getMultiValue(
				ConfigureUtils.config_map, "attrs/commentStyle", "default");

		// The Style2 setting gives black section titles, transparent section bars and a different
		// edit icon at the bottom.
		if (TextUtils.equals("CompCommentStyle2", commentStyle)) {
			comment_new_title.setTextColor(Color.BLACK);
			comment_new_hot_title.setTextColor(Color.BLACK);
			comment_new_view_layout.setBackgroundColor(Color.TRANSPARENT);
			comment_new_hot_view_layout.setBackgroundColor(Color.TRANSPARENT);

			comment_bottom_left_iv.setImageResource(R.drawable.edit_tab_style2);

		}

		// The header, with the hot list inside it, is placed in the main list, so both scroll
		// together.
		commentListView.setHeaderView(headView);
	}

	/**
	 * Called only from onCreate, when the bundle's is_night_mode flag is true. It recolors the
	 * action bar, list, header sections, divider and footer.
	 */
	public void changeToNight(){
		actionBar.setTitleColor(getResources().getColor(R.color.night_text_color));
		actionBar.setBackgroundResource(R.color.night_bg_color);
		actionBar.setDividerColor(getResources().getColor(R.color.night_line_color));
		commentListView.setBackgroundColor(Color.parseColor("#333333"));
		hotLayout.setBackgroundResource(R.color.night_bg_color);
		newLayout.setBackgroundResource(R.color.night_bg_color);
		comment_new_title.setTextColor(getResources().getColor(R.color.night_text_color));
		comment_new_hot_title.setTextColor(getResources().getColor(R.color.night_text_color));
		headView.setBackgroundResource(R.color.night_bg_color);
		viewline.setBackgroundColor(0xff555555);
		foot_layout.setBackgroundResource(R.color.night_bg_color);
		comment_create_layout.setBackgroundResource(R.drawable.round_bottom_background_black);
	}

	public void setListener(){
		
		comment_create_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the comment editor with this screen's bundle passed on unchanged.
				Go2Util.goToComment(mContext, sign, true, bundle);
				
			}
		});
	}

	private void initData() {
		// Without a bundle, every id stays null, isNight stays false and isExistReport stays 0.
		if (bundle != null) {
			contentid = bundle.getString("content_id");
			cmid = bundle.getString("cmid");
			mod_id = bundle.getString("mod_uniqueid");
			app_id = bundle.getString("app_uniqueid");
			content_title = bundle.getString("content_title");
			column_id = bundle.getString("column_id");
			cid = bundle.getString("cid");
			isNight = bundle.getBoolean("is_night_mode");

			isExistReport = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/isExistReport", 0);
		}
	}

	/**
	 * contentid is sent under both "contentid" and "content_id". Optional values are added only
	 * when non-empty. offset is the number of comments already shown.
	 */
	private void loadCommentList(final int offset, final boolean isLoadMore) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("contentid", contentid);
		map.put("content_id", contentid);
		map.put("mod_uniqueid", mod_id);
		map.put("app_uniqueid", app_id);
		if (!TextUtils.isEmpty(cmid)) {
			map.put("cmid", cmid);
		}
		if (!TextUtils.isEmpty(cid)) {
			map.put("cid", cid);
		}
		if (!TextUtils.isEmpty(column_id)) {
			map.put("column_id", column_id);
		}
		if (!TextUtils.isEmpty(content_title)) {
			map.put("content_title", content_title);
		}
		map.put("offset", String.valueOf(offset));

		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url",map);
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String result) {
				try {
					String status = ValidateHelper.getHogeValidData(mActivity, result);
					if (TextUtils.equals("success", status)) {
						ArrayList<CommentBean> list = JsonUtil.getCommentBeanList(result);
						if (!TextUtils.isEmpty(result) && list.size() > 0) {
							// When a refresh (not a load-more) returns a page, the list is
							// cleared, scrolled to the top and stamped with the current time
							// before the new comments are appended.
							if (!isLoadMore) {
								commentAdapter.clearData();
								commentListView.setSelection(0);
								commentListView.setRefreshTime(System.currentTimeMillis() + "");
							}
							commentAdapter.appendData(list);
							// Pull-up stays on only for full pages: a page of 3 turns it off, and
							// a page of 5 or more keeps it on.
							commentListView.setPullLoadEnable(list.size() < 5 ? false : true);
						} else if ((TextUtils.isEmpty(result) || TextUtils.equals("[]", result)) && offset != 0) {
							showToast(getString(R.string.comment_list_no_more), 0);
						}
						// The list goes to its data state for any success status, and the catch
						// block does the same when parsing throws.
						commentListView.showData(true);
					} else {
						// For a status other than "success": the status text is shown as a toast
						// when present. A first-page load then shows the empty view. A load-more
						// stops the spinner and, for an empty result past offset 0, turns off
						// pull-up.
						if (!TextUtils.isEmpty(status)) {
							showToast(status, 102);
						}
						showContentView(false, commentListView);
						if (!isLoadMore) {
							commentListView.showEmpty();
						} else {
							commentListView.stopListRefresh(true);
							if ((TextUtils.isEmpty(result) || TextUtils.equals("[]", result)) && offset != 0)
								commentListView.setPullLoadEnable(false, true);
						}
					}
				} catch (Exception e) {
					commentListView.showData(true);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String result) {
				// The failure view is shown only when there is no connection; other errors just
				// stop the spinner and show the message.
				commentListView.stopListRefresh(true);
				ValidateHelper.showFailureError(mActivity, result);
				if (!Util.isConnected()) {
					commentListView.showFailure();
				}
			}
		});
	}

	public void onRefresh() {
		// The two requests are sent one after the other, each with its own callback, so their
		// replies can arrive in either order.
		loadHotCommentList();
		loadCommentList(0, false);
	}

	public void onLoadMore() {
		// The offset equals the number of comments already loaded; for example, 10 shown gives
		// offset 10.
		loadCommentList(commentAdapter.getCount(), true);
	}

	private void loadHotCommentList(){
		Map<String,String> map = new HashMap<String, String>();
				map.put("contentid", contentid);
				map.put("content_id", contentid);
				map.put("mod_uniqueid", mod_id);
				map.put("app_uniqueid", app_id);
				if(!TextUtils.isEmpty(cmid)){
					map.put("cmid", cmid);
				}
				if(!TextUtils.isEmpty(cid)){
					map.put("cid", cid);
				}
				if(!TextUtils.isEmpty(column_id)){
					map.put("column_id", column_id);
				}
				if(!TextUtils.isEmpty(content_title)){
					map.put("content_title", content_title);
				}
		// Uses the same parameters as the main list plus hot_comment=2, with no offset, so this
		// request never passes an offset.
		map.put("hot_comment", "2");
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url",map);
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String result) {
				if(ValidateHelper.isHogeValidData(CommentListActivity.this, result, false)){
					try {
						ValidateHelper.getHogeValidData(mActivity, result);
						ArrayList<CommentBean> list = JsonUtil.getCommentBeanList(result);
						// The hot section and its divider are shown only when the hot list is
						// non-empty. Exceptions are swallowed, which leaves the section in its
						// current state.
						if(!TextUtils.isEmpty(result)&& list.size() > 0){
							hotLayout.setVisibility(View.VISIBLE);
							viewline.setVisibility(View.VISIBLE);
							hotCommentAdapter.clearData();
							hotlist.setSelection(0);
							hotCommentAdapter.appendData(list);
						}else{
							hotLayout.setVisibility(View.GONE);
							viewline.setVisibility(View.GONE);
						}
					} catch (Exception e) {}
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String result) {
				ValidateHelper.showFailureError(mActivity, result);
			}
		});



	}

	private void getReportReasonList(){

		// This request takes no parameters and has no error listener. Each adapter is null-checked
		// before it receives the reasons.
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/report_reason",null);
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String result) {
				if (ValidateHelper.isValidData(mContext, result)) {
					report_list = JsonUtil.getCommentReasonList(result);
					if (commentAdapter != null) {
						commentAdapter.setReportList(report_list);
					}
					if (hotCommentAdapter != null) {
						hotCommentAdapter.setReportList(report_list);
					}
				}
			}
		}, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoginUtil.getInstance(mContext).unregister(this);
	}


	@Override
	public void onLoadMore(DataListView xListLayout, boolean isRefresh) {
		// Pull-to-refresh reloads both lists; pull-up calls the no-argument onLoadMore.
		if (isRefresh) {
			onRefresh();
		} else {
			onLoadMore();
		}
	}
}

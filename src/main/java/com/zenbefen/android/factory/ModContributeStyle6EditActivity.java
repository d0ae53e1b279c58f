/*
 * Runs a post-editing screen where the user writes a title and content, picks a category tag
 * fetched from the server, attaches images and optionally a location, then publishes. The images
 * live in the shared list Bimp.drr, which the grid adapter reads directly and which is cleared on
 * back, on success and on destroy. Submission builds a form map from the fields and image files
 * and posts it with progress. Every outcome comes back through the Handler, which updates the
 * action bar, shows toasts and on success finishes the screen. The public flag isUploading blocks
 * adding or deleting photos and repeated submits while a post is in flight.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ContributeTagBean;
import com.zenbefen.android.factory.bean.DBAppBean;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.listeners.CurrentLocationListener;
import com.zenbefen.android.factory.location.LocationUtil;
import com.zenbefen.android.factory.modcontributestyle6.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.NoScrollListview;
import com.zenbefen.android.factory.util.CheckUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.file.StorageUtils;
import com.zenbefen.android.factory.util.file.UploadActionUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModContributeStyle6EditActivity extends BaseSimpleActivity {

	private static final String TAG = "ModContributeStyle6";

	/**
	 * Tag list shown with the overlay layout below; showPop flips that overlay between shown and
	 * gone, and tapping the overlay itself hides it.
	 */
	private NoScrollListview contribute6_title_list;
	/**
	 * Publish button text, built in initActionBar rather than findViews; the content TextWatcher
	 * recolors it to hint whether submitting will do anything.
	 */
	private TextView rightText;
	private RelativeLayout contribute6_outside_layout;
	/**
	 * Hidden whenever the title field's focus changes and shown again when the content field is
	 * clicked.
	 */
	private RelativeLayout contribute6_buttom_layout;
	
	private EditText contribute6_edit_title, contribute6_edit_content;
	private GridView contribute6_grid_images;

	private ImageView contribute6_hide_keyboard,contribute6_select_photo;
	private LinearLayout contribute6_detail_location_layout;
	private ProgressBar contribute6_send_location_loading_progress;
	private TextView contribute6_detail_location;
	
	private ArrayList<ContributeTagBean> tagList;  //标签
	private SelectAdapter selectAdapter;
	/**
	 * Set to the first tag when tags load and to the clicked tag afterwards; upLoadData sends "0"
	 * while it is still empty.
	 */
	private String sortId;  //当前标签Id
	
	private GridViewAdapter gridViewAdapter;
	/**
	 * Coordinates are sent as they stand: null if no location was ever fetched, "0.0" when a fetch
	 * succeeded but the global coordinates were empty, and "" after the user removes the location.
	 */
	private String latitude, longitude,telphone;
	private int currentCount;  //上传进度
	private UploadActionUtil uploadUtil;
	/**
	 * True only after an address text has been shown; decides whether tapping the location row
	 * offers removal or starts a new fetch.
	 */
	private boolean location_is_add;
	private String fileDir;
	/**
	 * Side length in pixels of each square image thumbnail, computed in initData.
	 */
	private int picWidth;
	private boolean showAddress;
	/**
	 * When this equals "1", submitting first asks for a phone number through showDialog.
	 */
	private String isNeedPhoneNum;

	private int countnum;

	private TextView titleView;
	private ImageView titleImage;
	private View infoContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViews must run before initData and setListener, since both use the views it looks
		// up.
		setContentView(R.layout.contribute6_edit_post_layout);
		findViews();
		initData();
		setListener();
	}

	private void findViews(){
		contribute6_title_list = (NoScrollListview) findViewById(R.id.contribute6_title_list);
		contribute6_outside_layout = (RelativeLayout) findViewById(R.id.contribute6_outside_layout);
		contribute6_edit_title = (EditText) findViewById(R.id.contribute6_edit_title);
		contribute6_edit_content = (EditText) findViewById(R.id.contribute6_edit_content);
		contribute6_grid_images = (NoScrollGridView) findViewById(R.id.contribute6_grid_images);
		contribute6_buttom_layout = (RelativeLayout) findViewById(R.id.contribute6_buttom_layout);
		contribute6_select_photo = (ImageView) findViewById(R.id.contribute6_select_photo);
		contribute6_hide_keyboard = (ImageView) findViewById(R.id.contribute6_hide_keyboard);
		contribute6_detail_location_layout = (LinearLayout) findViewById(R.id.contribute6_detail_location_layout);
		contribute6_send_location_loading_progress = (ProgressBar) findViewById(R.id.contribute6_send_location_loading_progress);
		contribute6_detail_location = (TextView) findViewById(R.id.contribute6_detail_location);
		
		contribute6_detail_location_layout.setBackgroundDrawable(ContributeJsonUtil.getGradientDrawable(Color.parseColor("#f2f2f2"), Util.toDip(15)));
		
	}

	private void initData(){
		ThemeUtil.setImageResource(mContext, contribute6_select_photo, R.drawable.contribute6_select_photo);
		ThemeUtil.setImageResource(mContext, contribute6_hide_keyboard, R.drawable.contribute6_hide_keyboard);
		
		// Three thumbnails per row after 40dp of spacing; for example a 1080px wide screen at 3x
		// density gives (1080 - 120) / 3 = 320px per image.
		picWidth = (Variable.WIDTH - Util.dip2px(40)) / 3;
		
		// Defaults to "0", so the location row stays hidden unless the module is configured to
		// show it.
		showAddress = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showAddress", "0"));
		if(showAddress){
			Util.setVisibility(contribute6_detail_location_layout, View.VISIBLE);
		}else{
			Util.setVisibility(contribute6_detail_location_layout, View.GONE);
		}
		// Defaults to empty, which skips the phone dialog on submit.
		isNeedPhoneNum = ConfigureUtils.getMultiValue(module_data, "attrs/isNeedPhoneNum", "");		
		uploadUtil = new UploadActionUtil(mContext);
		fileDir = StorageUtils.getPath(mContext);

		// Creates the storage directory if it does not exist yet.
		File file = new File(fileDir);
		if (!file.exists()) {
			file.mkdirs();
		}

		// The adapter reads Bimp.drr live, so images already in the shared list appear as soon as
		// it is attached.
		gridViewAdapter = new GridViewAdapter();
		contribute6_grid_images.setAdapter(gridViewAdapter);
		
		// The tag request starts last, after the views and adapter are ready.
		getTagFromNet();
	}
	
	private void setListener(){
		
		contribute6_edit_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				// Runs on both gaining and losing focus, since the boolean argument is not
				// checked.
				Util.setVisibility(contribute6_buttom_layout, View.GONE);
			}
		});
		contribute6_edit_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!contribute6_buttom_layout.isShown()){
					Util.setVisibility(contribute6_buttom_layout, View.VISIBLE);
				}
			}
		});
		contribute6_edit_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Accent color when there is content, grey when empty, matching onMenuClick, which
				// ignores a submit with empty content.
				if(!TextUtils.isEmpty(contribute6_edit_content.getText())){
					rightText.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor","#ee3333"));
				}else{
					rightText.setTextColor(Color.parseColor("#cccccc"));
				}
			}
		});
		
		contribute6_select_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The upload check comes first; otherwise the photo picker is refused once nine
				// images are attached.
				if (isUploading) {
					showToast(getResources().getString(R.string.comment_reply_uploading), 0);
				} else if (Bimp.drr != null && Bimp.drr.size() >= 9) {
					showToast(getResources().getString(R.string.contribute_upload_tip), 0);
				} else {
					// The helper hands back an intent and request code; the picked or captured
					// image returns through onActivityResult.
					uploadUtil.onUploadImageAction(new UploadActionUtil.OnUploadActionListener() {
						@Override
						public void onUploadAction(String localPath, Intent intent, int requestCode, Boolean updateUI) {
							startActivityForResult(intent, requestCode);
						}
					}, false);
				}
			}
		});
		
		contribute6_hide_keyboard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.hideSoftInput(contribute6_edit_content);
			}
		});
		
		contribute6_detail_location_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Either offers to remove the current location or fetches a new one, depending on
				// location_is_add.
				onGetLocation();
			}
		});
		
		contribute6_outside_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				Util.setVisibility(contribute6_outside_layout, View.GONE);
			}
		});
	}

	/**
	 * 从网络获取标签信息
	 */
	private void getTagFromNet() {
		// The URL doubles as the cache key when the raw response is saved with Util.save before
		// parsing.
		final String url = ConfigureUtils.getUrl(api_data, "contribute_sort");
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String t) {
				if(!TextUtils.isEmpty(t)){
					Util.save(fdb, DBAppBean.class, t, url);
					try {
						// Tags are installed only for a non-empty list; a parse exception is just
						// printed, leaving sortId empty so the post goes out with "0".
						tagList = ContributeJsonUtil.getSubmitTag(t);
						if(tagList!=null && tagList.size()>0){
							initPopWindows();
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				// The toast distinguishes a failed request while connected from having no
				// connection at all.
				if(Util.isConnected()){
					showToast(R.string.error_connection, 100);
				}else{
					showToast(R.string.no_connection, 100);
				}
			}
		});
	}
	
	/**
	 * 标题头部View，包括下拉箭头
	 */
	public View initTitleView(int titleColor){
		// Builds the action bar title with a 15dp down arrow; initActionBar places the returned
		// view, and titleView is later set to the chosen tag name.
		infoContent = LayoutInflater.from(mContext).inflate(R.layout.contribute6_title, null);
		titleView = (TextView)infoContent.findViewById(R.id.post_header_center_title);
		titleView.setTextColor(titleColor);
		titleImage = (ImageView)infoContent.findViewById(R.id.post_header_1_column);
		titleImage.setImageResource(R.drawable.contribute6_title_down);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleImage.getLayoutParams();
		layoutParams.height = Util.toDip(15);
		layoutParams.width = Util.toDip(15);
		titleImage.setLayoutParams(layoutParams);
		infoContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// Clicks do nothing until tags have loaded, since showPop would open an empty
				// list.
				if(tagList!=null && tagList.size()>0){
					showPop();
				}
			}
		});
		
		return infoContent;
	}
		
	/**
	 * 初始化Listview
	 */
	private void initPopWindows(){
		// The adapter keeps the same tagList reference, so item positions map straight onto
		// tagList indices.
		selectAdapter = new SelectAdapter(tagList);
		contribute6_title_list.setAdapter(selectAdapter);
		contribute6_title_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if(selectAdapter!=null){
					selectAdapter.setSelectedItem(i);
					// showPop flips the overlay, so a click made while it is open closes it.
					showPop();
					ContributeTagBean bean = (ContributeTagBean) selectAdapter.getItem(i);
					if(bean!=null){
						sortId = bean.getDataId();	
						titleView.setText(tagList.get(i).getName());
					}
				}
			}
		});
		// The caller guarantees a non-empty list; the first tag becomes the default so a post
		// carries a tag id as soon as tags load.
		if(tagList.get(0)!=null){
			sortId = tagList.get(0).getDataId();	
			titleView.setText(tagList.get(0).getName());
			if(selectAdapter!=null){
				selectAdapter.setSelectedItem(0);
			}
		}
	}
	private void showPop(){
		// isShown also requires every ancestor to be visible, so a hidden parent makes this branch
		// show the overlay.
		if(contribute6_outside_layout!=null && contribute6_outside_layout.isShown()){
			Util.setVisibility(contribute6_outside_layout, View.GONE);
		}else{
			Util.setVisibility(contribute6_outside_layout, View.VISIBLE);
		}
	}
	
	private void onGetLocation() {
		if (location_is_add) {
			// Confirming the alert detaches the location: coordinates become "", the label returns
			// to its prompt text and the flag is cleared.
			MMAlert.showAlert(mContext, null, getResources().getString(R.string.delete_location), getResources().getString(R.string.app_tip), null,
					null, new MMAlert.OnDialogClick() {
						@Override
						public void onOkListener(String content) {
							latitude = "";
							longitude = "";
							contribute6_detail_location.setText(getResources().getString(R.string.contribute_show_address));
							location_is_add = false;
						}

						@Override
						public void onClickPreListener(EditText editText) {

						}

						@Override
						public void onCancelListener(EditText editText) {

						}
					}, true);
		} else {
			// A fetch is attempted only while connected; otherwise only a toast is shown.
			if (!Util.isConnected()) {
				showToast(getResources().getString(R.string.no_connection), 0);
			} else {
				LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {
					@Override
					public void onReceiveLocationFail() {
						contribute6_send_location_loading_progress.setVisibility(View.GONE);
						contribute6_detail_location.setText(getResources().getString(R.string.contribute_show_address));
					}

					@Override
					public void onReceiveLocationSuccess(BDLocation location) {
						contribute6_send_location_loading_progress.setVisibility(View.GONE);

						// The callback reads the global Variable.LAT and Variable.LNG, not the
						// passed location object; if either is empty the coordinates become "0.0"
						// and the flag stays false.
						if (TextUtils.isEmpty(Variable.LAT) || TextUtils.isEmpty(Variable.LNG)) {
							latitude = "0.0";
							longitude = "0.0";
						} else {
							latitude = Variable.LAT;
							longitude = Variable.LNG;
							// Coordinates without an address are kept but leave location_is_add
							// false, so the next tap fetches again instead of offering removal.
							if (!TextUtils.isEmpty(Variable.LOCATION_ADDRESS)) {
								contribute6_detail_location.setText(Variable.LOCATION_ADDRESS);
								location_is_add = true;
							}
						}
					}
				});
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The grid is refreshed after a 300ms delay so images added to the shared list while this
		// screen was covered are shown.
		Util.getHandler(mContext).postDelayed(new Runnable() {
			@Override
			public void run() {
				gridViewAdapter.notifyDataSetChanged();
			}
		}, 300);
		CheckCurrentCount();
	}
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		// Left view holds a plain text label and is set as the back view, which onMenuClick
		// receives as ACTIONBAR_ICON.
		RelativeLayout leftView = new RelativeLayout(mContext);
		TextView leftText = new TextView(mContext);
		leftText.setText("取消");
		leftText.setTextSize(17);
		leftText.setSingleLine();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		leftView.addView(leftText, layoutParams);
		layoutParams.leftMargin = Util.toDip(10);
		actionBar.setBackView(leftView);

		rightText = new TextView(mContext);
		rightText.setText("发布");
		rightText.setTextSize(17);
		rightText.setGravity(Gravity.CENTER_VERTICAL);
		rightText.setPadding(0, 0, Util.toDip(10), 0);
		// Starts grey because the content is empty on entry; the content watcher changes it later.
		rightText.setTextColor(Color.parseColor("#cccccc"));
		// Registered under MENU_SUBMIT, which onMenuClick matches to start submission.
		actionBar.addMenu(MENU_SUBMIT, rightText, false);
		actionBar.setTitleView(initTitleView(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#ffffff")));
	}

	private void onSubmitAction() {
		// Three cases: refuse while uploading, ask for a phone number first when required, or
		// upload directly; in the phone case the upload starts from the dialog's OK button.
		if (isUploading) {
			showToast(getResources().getString(R.string.comment_reply_uploading), 0);
		} else if (TextUtils.equals(isNeedPhoneNum, "1")) {
			showDialog();
		} else {
			Util.hideSoftInput(contribute6_edit_content);
			isUploading = true;
			upLoadData();
		}
	}

	/**
	 * 发布
	 */
	private void upLoadData() {
		// Resetting to 0 here is needed because the handler accepts progress only in steps of
		// at least five from this value. A leftover value from an earlier attempt would stall the
		// bar.
		currentCount = 0;
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		// Image keys use the list index, and empty paths are skipped, so indices can have gaps;
		// for example paths "a", "", "c" give photos[0] and photos[2].
		int imgNum = Bimp.drr.size();
		if (imgNum > 0) {
			for (int i = 0; i < imgNum; i++) {
				String imgPath = Bimp.drr.get(i);
				if (!TextUtils.isEmpty(imgPath))
					dataMap.put("photos[" + i + "]", new File(imgPath));
			}
		}
		String url = ConfigureUtils.getUrl(api_data, "contribute");

		String textContent = contribute6_edit_content.getText().toString().trim();
		dataMap.put("content", textContent);
		dataMap.put("title", contribute6_edit_title.getText().toString().trim());
		// Missing tag id or phone number become "0" and "" so those keys are always present.
		dataMap.put("sort_id", TextUtils.isEmpty(sortId) ? "0" : sortId);
		dataMap.put("tel",TextUtils.isEmpty(telphone) ? "" : telphone);
		dataMap.put("baidu_latitude", latitude);
		dataMap.put("baidu_longitude", longitude);

        mDataRequestUtil.postWithProgress(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                try {
                    // A body containing "[{" is read as a JSON array whose first object decides
                    // the result: success if its msg equals the fixed success text or its id is
                    // non-empty.
                    if(!TextUtils.isEmpty(s)&&s.contains("[{")){
                        JSONArray jsonArray = new JSONArray(s);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String id = JsonUtil.parseJsonBykey(jsonObject,"id");
                        String ms = JsonUtil.parseJsonBykey(jsonObject,"msg");
                        String score = JsonUtil.parseJsonBykey(jsonObject,"copywriting_credit");
                        // Both success branches pass the credit text as obj, read by the
                        // UPLOAD_SUCCESS case.
                        if(ms.equals("提交成功")){
                            Message msg = new Message();
                            msg.obj = score;
                            msg.what = UPLOAD_SUCCESS;
                            // obj carries the credit text, which the handler reads into
                            // creditName.
                            handler.sendMessage(msg);
                        }else if(!TextUtils.isEmpty(id)){
                            Message msg = new Message();
                            msg.obj = score;
                            msg.what = UPLOAD_SUCCESS;
                            handler.sendMessage(msg);
                        }else{
                            // Failures are sent with what code 3, which the handler shows as text
                            // from obj.
                            Message msg = new Message();
                            msg.obj =  getString(R.string.upload_fail);
                            msg.what = 3;
                            handler.sendMessage(msg);
                        }
                    }else{
                        // For an error object, ErrorText is preferred, then ErrorCode; a value
                        // that is empty, the literal null, or just a pair of quotes is skipped,
                        // and the generic failure string is the last fallback.
                        if(!TextUtils.isEmpty(s)&&s.contains("ErrorCode") && s.contains("ErrorText")){
                            String errorText="";
                            String errorCode ="";
                            JSONObject jsonObject = new JSONObject(s);
                            errorText = JsonUtil.parseJsonBykey(jsonObject,"ErrorText");
                            errorCode = JsonUtil.parseJsonBykey(jsonObject,"ErrorCode");
                            Message msg = new Message();
                            if(!TextUtils.isEmpty(errorText) && !errorText.equalsIgnoreCase("null") && !errorText.equals("\"\"")){
                                msg.obj = errorText;
                            }else if(!TextUtils.isEmpty(errorCode) && !errorCode.equalsIgnoreCase("null") && !errorCode.equals("\"\"")){
                                msg.obj = errorCode;
                            }else{
                                msg.obj =  getString(R.string.upload_fail);
                            }
                            msg.what = 3;
                            handler.sendMessage(msg);
                        }else if(!TextUtils.isEmpty(s)&&s.contains("msg")){
                            JSONObject jsonObject = new JSONObject(s);
                            String ms = JsonUtil.parseJsonBykey(jsonObject,"msg");
                            if(ms.equals("提交成功")){
                                handler.sendEmptyMessage(UPLOAD_SUCCESS);
                            }else{
                                Message msg = new Message();
                                msg.obj =  getString(R.string.upload_fail);
                                msg.what = 3;
                                handler.sendMessage(msg);
                            }
                        }else{
                            Message msg = new Message();
                            msg.obj =  getString(R.string.upload_fail);
                            msg.what = 3;
                            handler.sendMessage(msg);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON ends in the same generic failure message.
                    Message msg = new Message();
                    msg.obj =  getString(R.string.upload_fail);
                    msg.what = 3;
                    handler.sendMessage(msg);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                Message msg = new Message();
                msg.obj = getString(R.string.upload_fail);
                msg.what = 3;
                handler.sendMessage(msg);
            }
        }, new DataRequestUtil.ProgressResponseListener() {
            @Override
            public void progressResponse(int progress) {
                // Raw progress is forwarded unfiltered; the handler drops small steps on the UI
                // thread.
                Message msg = new Message();
                msg.what = UPLOAD_PROGRESS;
                msg.arg1 = progress;
                handler.sendMessage(msg);
            }
        }, dataMap);
	}

	@Override
	public void onMenuClick(int mid, View v) {
		switch (mid) {
		// The back button; the shared pictures are cleared after goBack.
		case HogeActionBar.ACTIONBAR_ICON:
			goBack();
			clearCurrentPics();
			break;
		case MENU_SUBMIT:
			// Empty content makes the submit a silent no-op; otherwise the keyboard and the tag
			// overlay are hidden whichever branch onSubmitAction took.
			if (!Util.isEmpty(contribute6_edit_content.getText().toString())) {
				onSubmitAction();
				Util.hideSoftInput(contribute6_edit_content);
				Util.setVisibility(contribute6_outside_layout, View.GONE);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK, so cancelled picks are ignored.
		if (-1 == resultCode) {
			uploadUtil.onUploadResult(requestCode, resultCode, data, new UploadActionUtil.OnSaveResultListener() {
				@Override
				public void onSaveImageResult(String imgUrl, Bitmap bitmap, Boolean isFromSelect) {
					// Only results with isFromSelect false are appended to the shared list here.
					if (!isFromSelect) {
						Bimp.drr.add(imgUrl);
						gridViewAdapter.update();
					}
				}

				@Override
				public void onSaveRecordResult(String localPath, Bitmap bitmap) {

				}

				@Override
				public void onSaveVideoResult(String localPath, Bitmap bitmap, Boolean isFromCamera) {

				}
			});
		}
	}

	private void CheckCurrentCount() {
		if (Bimp.drr != null && Bimp.drr.size() > 0) {
			// Records the image count only when the list is non-empty; an emptied list leaves the
			// previous value.
			countnum = Bimp.drr.size();
		}
	}

	/**
	 * Shows the shared image list as square thumbnails with a delete button each; it keeps no copy
	 * of the paths.
	 */
	private class GridViewAdapter extends BaseAdapter {

		/**
		 * Posts the refresh through the handler from Util.getHandler instead of notifying in
		 * place.
		 */
		public void update() {
			Util.getHandler(mContext).post(new Runnable() {
				@Override
				public void run() {
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getCount() {
			return Bimp.drr.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns null, so callers must read paths from Bimp.drr by position.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		public class ViewHolder {
			private ImageView image;
			private ImageView imgDel;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.contribute6_image_item, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.contribute6_add_image);
				holder.imgDel = (ImageView) convertView.findViewById(R.id.contribute6_del_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Forces each thumbnail to picWidth square, when the inflated view already has layout
			// params.
			if (holder.image.getLayoutParams() != null) {
				holder.image.getLayoutParams().width = picWidth;
				holder.image.getLayoutParams().height = picWidth;
			}
			holder.image.setVisibility(View.VISIBLE);
			ImageLoaderUtil.loadingImg(mContext, new File(Bimp.drr.get(position)), holder.image, ImageLoaderUtil.loading_50);
			holder.imgDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deleting is blocked while uploading; otherwise the path at this row's
					// position is removed from the shared list.
					if (isUploading) {
						showToast(getResources().getString(R.string.comment_reply_uploading), 0);
					} else {						
						Bimp.drr.remove(position);
						GridViewAdapter.this.notifyDataSetChanged();
						CheckCurrentCount();
					}
				}
			});
			return convertView;
		}
	}
	
	
	/**
	 * Menu id registered for the publish text in initActionBar.
	 */
	private final int MENU_SUBMIT = 32;
	/**
	 * Set true when an upload starts and cleared by the success, UPLOAD_ERROR and code 3 cases.
	 */
	public boolean isUploading;
	private static final int UPLOAD_ERROR = 1;
	private static final int UPLOAD_PROGRESS = 2;
	/**
	 * Message codes for the handler; code 3 is used for failures that carry their own text in obj.
	 */
	private static final int UPLOAD_SUCCESS = 0;
	/**
	 * Created during construction of the activity on the main thread, so network callbacks posting
	 * here run their UI updates on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
		        case UPLOAD_SUCCESS:
			        // On success the shared images are cleared, a refresh event is posted under
			        // sign, and the screen finishes.
			        showToast(R.string.upload_success, 102);
			        actionBar.hideProgress();
			        String creditName = "";
			        if(msg.obj!=null){
			        	creditName =  (String) msg.obj;
			        }
					clearCurrentPics();
			        isUploading = false;
			        EventUtil.getInstance().post(sign, "refrshList", "success");
			        ModContributeStyle6EditActivity.this.finish();
			        break;
		        case UPLOAD_ERROR:
			        showToast(R.string.upload_fail, 101);
			        actionBar.hideProgress(false);
			        isUploading = false;
			        break;
		        case UPLOAD_PROGRESS:
			        // Progress is applied only when it is at least five above the last shown
			        // value; smaller steps are dropped.
			        if (msg.arg1 >= currentCount + 5) {
				        currentCount = msg.arg1;
				        actionBar.setProgress(currentCount);
			        } else {
				        // Returning here has the same effect as breaking out of the switch.
				        return;
			        }
			        break;
				case 3:
					// A null obj skips the toast but still hides the progress and clears
					// isUploading.
					if(msg.obj != null){
						showToast((String) msg.obj, 100);
					}
					actionBar.hideProgress(false);
					isUploading = false;
					break;
				default:
			        break;
			}
		}
	};

	/**
	 * Called on back, on successful upload and on destroy, so the shared image container is
	 * emptied whichever way the screen is left.
	 */
	public void clearCurrentPics() {
		Bimp.clearContainer();
		Util.hideSoftInput(contribute6_edit_content);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also unregisters this activity from EventUtil after clearing the pictures.
		clearCurrentPics();
		EventUtil.getInstance().unregister(this);
	}


    /**
     * Backs the tag list; the row at selectedItem uses the configured accent color and every other
     * row is grey.
     */
    private class SelectAdapter extends BaseAdapter{
		
		private List<ContributeTagBean> selectList = new ArrayList<ContributeTagBean>(); 
		/**
		 * -1 means no row highlighted until setSelectedItem is called.
		 */
		private int selectedItem = -1;
		private int defaultColor;
		private int selectColor;

		public SelectAdapter(List<ContributeTagBean> list){
			this.selectList = list;
			defaultColor = Color.parseColor("#999999");
			selectColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850");
		}
		
		@Override
		public int getCount() {
			return selectList != null ? selectList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return selectList != null ? selectList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public void setSelectedItem(int item) {
			// Refreshes the list right away so the highlight moves to the new row.
			this.selectedItem = item;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.contribute6_edit_pop_item, null);
				holder.selectTv = (TextView) convertView.findViewById(R.id.contribute_edit_pop_item_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.selectTv.setText(selectList.get(position).getName());
			
			if(position == selectedItem) {
				holder.selectTv.setTextColor(selectColor);
			}else{
				holder.selectTv.setTextColor(Color.parseColor("#999999"));
			}
			return convertView;
		}
		
		class ViewHolder{
			TextView selectTv;
		}
		
	}

	protected void showDialog() {
		// Asks for a phone number before uploading; OK starts the upload only for a number that
		// passes isMobileNO.
		MMAlert.showInputDialog(mContext,
				Util.getBitMapFromResource(mContext, R.drawable.dialog_mobile_2x),
				getResources().getString(R.string.input_mobile), 0, new MMAlert.OnDialogClick() {

					@Override
					public void onClickPreListener(EditText et) {
						// Pre-fills the saved mobile number, or else a number stored in
						// preferences under the user id key.
						if(!TextUtils.isEmpty(Variable.SETTING_USER_MOBILE)){
							et.setText(Variable.SETTING_USER_MOBILE);
							et.setSelection(Variable.SETTING_USER_MOBILE.length());
						}else if(!TextUtils.isEmpty(Variable.SETTING_USER_ID)){
							String tel = mSharedPreferenceService.get(Variable.SETTING_USER_ID,"");
							if(!TextUtils.isEmpty(tel)){			
								et.setText(tel);
								et.setSelection(tel.length());
							}
						}
						
					}
					
					@Override
					public void onOkListener(String content) {
						// The typed text is stored even if invalid; upLoadData sends whatever
						// telphone holds.
						telphone = content;
						if (isMobileNO(content)) {
							// A valid number is saved under the user id key only when a user id is
							// set, so the next dialog can pre-fill it.
							if(!TextUtils.isEmpty(Variable.SETTING_USER_ID)){
								mSharedPreferenceService.put(Variable.SETTING_USER_ID,content);
							}							
							Util.hideSoftInput(contribute6_edit_content);
							upLoadData();
							isUploading = true;

						} else {
							showToast(getResources().getString(R.string.input_right_mobile), 0);
						}
					}

					@Override
					public void onCancelListener(EditText et) {
						Util.hideSoftInput(et);
					}

				});
	}

	/**
	 * 验证手机号码的正确性
	 */
	protected boolean isMobileNO(String mobiles) {
		// Empty or null input returns false without calling CheckUtil.
		return TextUtils.isEmpty(mobiles) ? false : CheckUtil.checkPHONE(mobiles);

	}
}

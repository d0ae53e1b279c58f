/*
 * Shows a grid of images passed in through the start bundle and lets the user pick some for the
 * camera flow. Each instance adds itself to the shared CameraSelectionActivity.choicePicsList on
 * create and removes itself on destroy, so that cancel and Next can finish every registered picker
 * screen at once. The picks live in the static Bimp.tempSelectBitmap: Preview passes their paths
 * to an image viewer, and Next copies them into CameraConfig.allPictures. Next then either
 * broadcasts camera_broadcast_action or opens the class named in the bundle.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CameraGridAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.images.AlbumHelper;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.ImageItem;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.file.StorageUtils;
import com.zenbefen.android.factory.widget.MMProgress;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CameraGridActivity extends BaseSimpleActivity {

	private GridView groupbuyGridview;
	private RelativeLayout groupbuyBottomLayout;
	// 底部相关
	private TextView groupbuyPicsPreviewBt, groupbuyPicsNum, groupbuyPicsNext;

	private CameraGridAdapter adapter;
	private AlbumHelper helper;
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	private List<ImageItem> dataList;
	private final int CANCEL = 3;
	protected String fileDir;
	private String next_className;
	private Dialog mDialog;
	private boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Registration must happen before any close path runs, because CANCEL and complete()
		// finish every activity in this list, including this one.
		CameraSelectionActivity.choicePicsList.add(this);
		setContentView(R.layout.v_pics_groupbuy_images_grid);
		assignViews();
		// The image list and the follow-up class name both come from the bundle inherited from the
		// base activity, under EXTRA_IMAGE_LIST and camera_next_className.
		dataList = (List<ImageItem>) bundle
				.getSerializable(EXTRA_IMAGE_LIST);
		next_className = bundle.getString(CameraConfig.camera_next_className);
		actionBar.setTitle("相机胶卷");
		groupbuyGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		groupbuyPicsNum.setBackground(ViewBackGroundUtil.myCustomShape(40,
				0xFF22ADE6, 0, 0xFF22ADE6));
		initTools();
		setListener();
	}

	private void assignViews() {
		groupbuyGridview = (GridView) findViewById(R.id.groupbuy_gridview);

		groupbuyBottomLayout = (RelativeLayout) findViewById(R.id.groupbuy_bottom_layout);
		groupbuyPicsPreviewBt = (TextView) findViewById(R.id.groupbuy_pics_preview_bt);
		groupbuyPicsNum = (TextView) findViewById(R.id.groupbuy_pics_num);
		groupbuyPicsNext = (TextView) findViewById(R.id.groupbuy_pics_next);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter is recreated on every resume rather than once in onCreate, and the count
		// callback is attached to each new instance.
		adapter = new CameraGridAdapter(mContext, dataList, sign);
		groupbuyGridview.setAdapter(adapter);
		adapter.setTextCallbackForHotShot(new CameraGridAdapter.TextCallbackForHotShot() {
			@Override
			public void onListen(int count) {
				// With a count of 0 the badge is hidden and both buttons turn grey; the Next
				// handler checks the badge's visibility, so a hidden badge also blocks Next.
				if (count == 0) {
					groupbuyPicsNum.setVisibility(View.GONE);
					groupbuyPicsPreviewBt
							.setTextColor(Color.parseColor("#999999"));
					groupbuyPicsNext.setTextColor(Color.parseColor("#999999"));
					groupbuyPicsNum.setText(count + "");
				} else {
					groupbuyPicsNum.setVisibility(View.VISIBLE);
					groupbuyPicsPreviewBt
							.setTextColor(Color.parseColor("#22ADE6"));
					groupbuyPicsNext.setTextColor(Color.parseColor("#22ADE6"));
					groupbuyPicsNum.setText(count + "");
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CameraSelectionActivity.choicePicsList.remove(this);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		TextView mCancelTV = Util.getNewTextView(mContext);
		mCancelTV.setText("取消");
		mCancelTV.setPadding(0, 0, Util.toDip(14), 0);
		mCancelTV.setGravity(Gravity.CENTER_VERTICAL);
		mCancelTV.setTextColor(ConfigureUtils.getMultiColor(
				ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
		// CANCEL (3) is the menu id that onMenuClick matches to close the whole picking flow.
		actionBar.addMenu(CANCEL, mCancelTV, false);
	}

	@Override
	public void onMenuClick(int mid, View v) {
		super.onMenuClick(mid, v);
		switch (mid) {
		// 摄像取消
		case CANCEL:
			// Finishes every registered picker screen and empties the temporary selection, so the
			// next picking session starts with nothing chosen.
			if (CameraSelectionActivity.choicePicsList != null) {
				for (int i = 0; i < CameraSelectionActivity.choicePicsList
						.size(); i++) {
					CameraSelectionActivity.choicePicsList.get(i).finish();
				}
			}
			Bimp.tempSelectBitmap.clear();
			finish();
			break;

		default:
			break;
		}
	}

	private void initTools() {
		// Creates the storage directory, along with any missing parent directories, when it does
		// not exist yet.
		fileDir = StorageUtils.getPath(mContext);

		File file = new File(fileDir);
		if (!file.exists()) {
			file.mkdirs();
		}

		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
	}

	private void setListener() {
		groupbuyPicsNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A visible badge means at least one image is picked; the loading flag stops a
				// second tap from running complete() again while the progress dialog is up.
				if (groupbuyPicsNum.getVisibility() != View.GONE && !loading) {
					loading=true;
					mDialog = MMProgress.showProgress(mContext, "正在获取图片...",
							false);
					complete();
				}
			}
		});

		groupbuyGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// An item click only redraws the grid so that it shows the current selection
				// state.
				adapter.notifyDataSetChanged();
			}
		});

		groupbuyPicsPreviewBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the selected paths as a String[] under "urls", with needSave "0"; for
				// example, two picks give a two-element array. With nothing selected the tap does
				// nothing.
				if (Bimp.tempSelectBitmap.size() != 0) {

					ArrayList<String> preList = new ArrayList<String>();
					for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
						preList.add(Bimp.tempSelectBitmap.get(i).imagePath);
					}
					String[] imgUrls = (String[]) preList
							.toArray(new String[preList.size()]);
					Bundle bundle = new Bundle();
					bundle.putSerializable("urls", imgUrls);
					bundle.putString("needSave", "0");
					Go2Util.startDetailActivity(mContext, sign,
							"ImageViewer", null, bundle);
				}
			}
		});
	}

	/**
	 * Steps run in this order: finish the pickers, clear Bimp.selectBitmap, append the temporary
	 * paths to allPictures, clear the temporary list, then dismiss the dialog. mDialog is always
	 * set by the Next handler before this method is called.
	 */
	private void complete() {
		if (CameraSelectionActivity.choicePicsList != null) {
			for (int i = 0; i < CameraSelectionActivity.choicePicsList.size(); i++) {
				CameraSelectionActivity.choicePicsList.get(i).finish();
			}
		}
		Bimp.selectBitmap.clear();
		if (Bimp.tempSelectBitmap.size() != 0) {
			for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
				CameraConfig.allPictures.add(Bimp.tempSelectBitmap.get(i).getImagePath());
			}
		}
		Bimp.tempSelectBitmap.clear();
		if(mDialog.isShowing()){
			mDialog.dismiss();
		}
		
		// The flow moves on only if there is a video URL or at least one collected picture. In
		// that case the static CameraActivity instance, if any, is closed. Then either a broadcast
		// goes out, when no next class is given, or the next class is opened. This activity
		// finishes in every case.
		if (!TextUtils.isEmpty(CameraConfig.video_url)
				|| CameraConfig.allPictures.size() > 0) {
			if(CameraActivity.instance!=null){
				CameraActivity.instance.finish();
			}
			if (TextUtils.isEmpty(next_className)) {
				Intent intent = new Intent(
						CameraConfig.camera_broadcast_action);
				sendBroadcast(intent);
			} else {
				Go2Util.goTo(
						mContext,
						Go2Util.join(sign,
								next_className, null), "", "", null);
			}
		}
		finish();
	}
}

/*
 * Shows a share sheet as its own activity. onCreate reads the share text, links, image, night mode
 * and extra menu options from the launching bundle and picks a layout based on whether it came
 * from full-screen video. createView then trims the content, and initViews builds either two rows
 * of icons or a grid. Tapping a platform packs the fields into a new Bundle and calls
 * ShareUtils.startShare; when a picture URL is given and no bitmap is held yet, it loads the image
 * through ShareUtils.displayImg first. Menu icons post a collect event or open the font chooser,
 * and every finish posts "share_action_page_finished" under sign.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.utils.IShare;
import com.zenbefen.android.factory.utils.share.ShareUtils;
import com.zenbefen.android.factory.utils.share.SinaWeibo;
import com.zenbefen.android.factory.variable.Variable;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompShareStyle5Activity extends BaseActivity {

	private Context mContext;
	private TextView mMenuButtonCancel;
	private LinearLayout mOutlinkMenuHorizontalItemLayout;
	private LinearLayout mOutlinkshareHorizontalItemLayout;
	private View mxu_share_center_line;
	private View mxu_share_center_line2;
	/**
	 * Kept in step with menu_bit: entry i here is the label and entry i there is its icon. The
	 * position of each entry later decides which action a tap runs.
	 */
	private List<String> menu_list = new ArrayList<>();
	private List<Bitmap> menu_bit = new ArrayList<>();
	/**
	 * Filled in createView before any view is built. Its size also offsets the ids given to menu
	 * icons.
	 */
	private ArrayList<IShare> sharePlatsList = null;
	private LinearLayout.LayoutParams pic_params;
	private static String module = "";
	protected String content = "", content_url = "", img_url = "", title = "";
	private String share_from = "";
	protected String img_path = "";
	private String wx_share_is_bitmap = "";// 微信是否需要分享bitmap

	/**
	 * Character budget that createView shares between the content, the source name and the link.
	 */
	private final int MAX_LENGTH = 140;
	private RelativeLayout root_main;
	private LinearLayout pop_layout_plat;
	private GridView grid;// 全屏视频下的分享宫格
	private Bitmap bitmap;// 分享的图片
	private boolean isNightMode;
	private WbShareHandler shareHandler;
	private String is_full_video = "";// 是否是全屏视频，全屏视频为 "1"
	/**
	 * Only read in onCreate when the bundle carries a non-empty value, so it stays "" otherwise.
	 */
	private String show_other_menu = "";// 其他menu："0" 收藏和字号，"1" 收藏，"2" 字号，"" 不显示
	/**
	 * The platform tapped most recently; onNewIntent reads it to route a Weibo result.
	 */
	private IShare share;
	/**
	 * "1" means the item is already collected, so the menu offers to cancel instead.
	 */
	private String collect_state = "";
	private LinearLayout grid_main_ll;
	private RelativeLayout grid_main_rl;


	private SsoHandler mSsoHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// With no bundle, no layout is set and no views are built.
		if (bundle != null) {
			if (!TextUtils.isEmpty(bundle.getString("from_full_video"))) {
				is_full_video = bundle.getString("from_full_video");
			}
			if (!TextUtils.isEmpty(bundle.getString("show_other_menu"))) {
				show_other_menu = bundle.getString("show_other_menu");
				// Read only together with show_other_menu, since it only feeds the collection menu
				// item.
				collect_state = TextUtils.isEmpty(bundle.getString("share_collect_state")) ? "" : bundle
						.getString("share_collect_state");
			}
			// The full-screen video case slides in with AnimRight over a full-screen window and
			// the grid layout; otherwise the sheet slides in with AnimBottom.
			if (TextUtils.equals("1", is_full_video)) {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.windowAnimations = R.style.AnimRight;
				getWindow().setAttributes(lp);
				getWindow()
						.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
								WindowManager.LayoutParams.FLAG_FULLSCREEN);
				setContentView(R.layout.mxu_menu_layout_for_full_video);
			} else {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.windowAnimations = R.style.AnimBottom;
				getWindow().setAttributes(lp);
				setContentView(R.layout.share_comp_style5);
			}

			content = bundle.getString("content");
			content_url = bundle.getString("content_url");
			img_url = bundle.getString("pic_url");
			img_path = bundle.getString("pic_path");
			title = bundle.getString("title");
			share_from = bundle.getString("share_from");
			isNightMode = bundle.getBoolean("is_night_mode");
			wx_share_is_bitmap = bundle.getString("wx_share_is_bitmap");

			// 45dp square size for the icons in the menu row and the grid.
			pic_params = new LinearLayout.LayoutParams(Util.dip2px(45),
					Util.dip2px(45));

			// Runs last because it needs every field read above.
			createView();
		}
	}

	private void createView() {
		// Fills in defaults so the steps below never work on a missing link, title or content.
		if (TextUtils.isEmpty(content_url)) {
			content_url = Variable.SHARE_URL_DEFAULT;
		}
		if (TextUtils.isEmpty(img_url)) {
			img_url = "";
		}
		if (TextUtils.isEmpty(title)) {
			title = getString(R.string.app_name);
		}
		if (TextUtils.isEmpty(content)) {
			// A single space keeps content non-empty, so the trim and contains checks below have a
			// string to work on.
			content = " ";
		}
		String from_text = ConfigureUtils.getShareClientName();
		if (!TextUtils.isEmpty(share_from)) {
			from_text = share_from;
		}
		try {
			// Example: a 6-character source and a 40-character link give len = 140 - 6 - 10 - 40 =
			// 84, so content longer than 84 is cut to its first 83 characters. If len is zero or
			// less, substring throws and the catch leaves the content untrimmed.
			int len = MAX_LENGTH - from_text.length() - 10 - content_url.length();
			if (content.length() > len) {
				content = content.substring(0, len - 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The source name goes on its own line, and only once.
		if (!content.contains(from_text)) {
			content = content + "\n" + from_text;
		}

		// Must exist before initViews, since both layouts index into this list.
		sharePlatsList = ShareUtils.getSharePlats((Activity) mContext);
		initViews();
	}

	/**
	 * "0" adds collect then font size, "1" adds only collect, "2" adds only font size, and any
	 * other value adds nothing. The order matters because ImageViewListener picks the action by
	 * position.
	 */
	private void getDatas() {
		if (TextUtils.equals("0", show_other_menu)) {
			addCollectionState();
			menu_list.add(getString(R.string.share_function_font_2));
			menu_bit.add(Util.getBitMapFromResource(mContext, com.zenbefen.android.factory.compshare.R.drawable.mxu_menu_function_changesize_02));
		} else if (TextUtils.equals("1", show_other_menu)) {
			addCollectionState();
		} else if (TextUtils.equals("2", show_other_menu)) {
			menu_list.add(getString(R.string.share_function_font_2));
			menu_bit.add(Util.getBitMapFromResource(mContext, com.zenbefen.android.factory.compshare.R.drawable.mxu_menu_function_changesize_02));
		}
	}

	private void addCollectionState() {
		if (TextUtils.equals("1", collect_state)) {
			menu_list.add(getString(R.string.share_function_cancel_collection));
			menu_bit.add(Util.getBitMapFromResource(mContext, com.zenbefen.android.factory.compshare.R.drawable.sharestyle5_collection_selected));
		} else {
			menu_list.add(getString(R.string.share_function_collect));
			menu_bit.add(Util.getBitMapFromResource(mContext, com.zenbefen.android.factory.compshare.R.drawable.sharestyle5_collection));
		}
	}

	private void initViews() {
		// Stretches the window to the display width before either layout is filled.
		setFullScreen();
		if (TextUtils.equals("1", is_full_video)) {
			initGridView();
		} else {
			initCommonView();
		}
	}

	/**
	 * 初始化新的分享布局
	 */
	private void initCommonView() {
		root_main = (RelativeLayout) findViewById(R.id.root_main);
		pop_layout_plat = (LinearLayout) findViewById(R.id.pop_layout_plat);
		mOutlinkMenuHorizontalItemLayout = (LinearLayout) findViewById(R.id.outlink_menu_horizontal_item_layout);
		mOutlinkshareHorizontalItemLayout = (LinearLayout) findViewById(R.id.outlink_share_horizontal_item_layout);
		mxu_share_center_line = (View) findViewById(R.id.mxu_share_center_line);
		mxu_share_center_line2 = (View) findViewById(R.id.mxu_share_center_line2);
		mMenuButtonCancel = (TextView) findViewById(R.id.menu_button_cancel);

		// Each item gets a quarter of Variable.WIDTH, so four fit across a row.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Variable.WIDTH / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
		if (!TextUtils.isEmpty(show_other_menu)) {
			getDatas();
			if (menu_list != null && menu_list.size() > 0) {
				// Clears earlier children so a rebuild does not duplicate the icons.
				if (mOutlinkMenuHorizontalItemLayout.getChildCount() > 0) {
					mOutlinkMenuHorizontalItemLayout.removeAllViews();
				}
				for (int i = 0; i < menu_list.size(); i++) {
					LinearLayout menuhorItemLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.mxu_menu_layout_shareitem, null);
					menuhorItemLayout.setLayoutParams(params);
					TextView shareitem_text = (TextView) menuhorItemLayout.findViewById(R.id.shareitem_text);
					ImageView shareitem_image = (ImageView) menuhorItemLayout.findViewById(R.id.shareitem_image);
					shareitem_image.setLayoutParams(pic_params);
					shareitem_image.setImageBitmap(menu_bit.get(i));
					shareitem_text.setTextSize(12);
					shareitem_text.setTextColor(0xff999999);
					shareitem_text.setText(menu_list.get(i));
					mOutlinkMenuHorizontalItemLayout.addView(menuhorItemLayout);
					// Menu ids start after the platform ids. With 5 platforms, the first menu icon
					// gets id 5 and the second gets 6, which lets ImageViewListener tell them
					// apart by comparing against the list size.
					shareitem_image.setId(sharePlatsList.size() + i);
					shareitem_image.setOnClickListener(new ImageViewListener(shareitem_image));
				}
				mOutlinkMenuHorizontalItemLayout
						.setVisibility(View.VISIBLE);
				mxu_share_center_line.setVisibility(View.VISIBLE);
			} else {
				mOutlinkMenuHorizontalItemLayout.setVisibility(View.GONE);
				mxu_share_center_line.setVisibility(View.GONE);
			}
		} else {//不显示功能
			mOutlinkMenuHorizontalItemLayout.setVisibility(View.GONE);
			mxu_share_center_line.setVisibility(View.GONE);
		}

		// 分享
		if (mOutlinkshareHorizontalItemLayout.getChildCount() > 0) {
			mOutlinkshareHorizontalItemLayout.removeAllViews();
		}
		for (int i = 0; i < sharePlatsList.size(); i++) {
			LinearLayout horItemLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.mxu_menu_layout_shareitem, null);
			horItemLayout.setLayoutParams(params);
			TextView shareitem_text = (TextView) horItemLayout.findViewById(R.id.shareitem_text);
			ImageView shareitem_image = (ImageView) horItemLayout.findViewById(R.id.shareitem_image);
			// The icon comes from getIcon with the platform-to-drawable map declared below.
			shareitem_image.setImageBitmap(Util.getBitMapFromResource(mContext, sharePlatsList.get(i).getIcon(map)));
			shareitem_text.setTextSize(12);
			shareitem_text.setTextColor(0xff999999);
			shareitem_text.setText(sharePlatsList.get(i).getName());
			mOutlinkshareHorizontalItemLayout.addView(horItemLayout);
			// A platform icon's id is its index in sharePlatsList.
			shareitem_image.setId(i);
			shareitem_image.setOnClickListener(new ImageViewListener(shareitem_image));
		}

		mMenuButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Tapping the area around the sheet closes it.
		root_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (isNightMode) {//夜间模式
			pop_layout_plat.setBackgroundColor(0xff333333);
			mMenuButtonCancel.setTextColor(0xff666666);
			mMenuButtonCancel.setBackgroundColor(0xff333333);
			mxu_share_center_line.setBackgroundColor(0xff666666);
			mxu_share_center_line2.setBackgroundColor(0xff666666);
		}
	}

	/**
	 * Maps each platform constant to its drawable for IShare.getIcon. As an instance field
	 * initializer it is set during construction, before onCreate builds views from it.
	 */
	Map<String, Integer> map = new HashMap<String, Integer>() {
		{
			put(SharePlatform.SHARE_SINA, com.zenbefen.android.factory.compshare.R.drawable.sharestyle5_weibo);
			put(SharePlatform.SHARE_MESSAGE, com.zenbefen.android.factory.compshare.R.drawable.share_common_message);
			put(SharePlatform.SHARE_EMAIL, com.zenbefen.android.factory.compshare.R.drawable.share_common_mail);
			put(SharePlatform.SHARE_QQ, com.zenbefen.android.factory.compshare.R.drawable.sharestyle5_qq_friend);
			put(SharePlatform.SHARE_QQZONE, com.zenbefen.android.factory.compshare.R.drawable.share_common_qzone);
			put(SharePlatform.SHARE_WEIXINFRIEND, com.zenbefen.android.factory.compshare.R.drawable.sharestyle5_wechat_friend);
			put(SharePlatform.SHARE_WEIXINTIMELINE, com.zenbefen.android.factory.compshare.R.drawable.sharestyle5_wechat_circle);
			put(SharePlatform.SHARE_TENXUN, com.zenbefen.android.factory.compshare.R.drawable.share_common_tencent);
		}
	};

	/**
	 * 初始化全屏视频分享布局
	 */
	private void initGridView() {
		root_main = (RelativeLayout) findViewById(R.id.root_main);
		grid = (GridView) findViewById(R.id.grid);
		grid_main_ll = (LinearLayout) findViewById(R.id.grid_main_ll);
		grid_main_rl = (RelativeLayout) findViewById(R.id.grid_main_rl);
		// The panel is 310dp wide and as tall as Variable.HEIGHT.
		RelativeLayout.LayoutParams main_params = (RelativeLayout.LayoutParams) grid_main_ll.getLayoutParams();
		main_params.width = Util.dip2px(310);
		main_params.height = Variable.HEIGHT;
		grid_main_ll.setLayoutParams(main_params);
		// Reads straight from sharePlatsList by position; the click handler also works by
		// position, not through getItem or getItemId.
		grid.setAdapter(new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup arg2) {
				// Reuses recycled rows and only inflates when none is given.
				if (convertView == null) {
					convertView = mLayoutInflater.inflate(com.zenbefen.android.factory.compshare.R.layout.pop_window_item, null);
				}
				ImageView img = (ImageView) convertView.findViewById(com.zenbefen.android.factory.compshare.R.id.item_img);
				TextView name = (TextView) convertView.findViewById(com.zenbefen.android.factory.compshare.R.id.item_name);
				IShare share = sharePlatsList.get(position);
				img.setLayoutParams(pic_params);
				img.setImageResource(share.getIcon(map));
				name.setTextSize(12);
				name.setTextColor(0xff999999);
				name.setText(share.getName());
				if (isNightMode) {
					convertView.setBackgroundColor(0xff333333);
				}
				return convertView;
			}

			@Override
			public long getItemId(int arg0) {
				return 0;
			}

			@Override
			public Object getItem(int arg0) {
				return null;
			}

			@Override
			public int getCount() {
				return sharePlatsList.size();
			}
		});

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				// Gathers the fields that ShareUtils.startShare reads for the chosen platform.
				final Bundle bundle = new Bundle();
				bundle.putString("pic_path", img_path);
				bundle.putString("title", title);
				bundle.putString("content", content);
				bundle.putString("content_url", content_url);
				bundle.putString("pic_url", img_url);
				bundle.putString("share_from", share_from);
				bundle.putString("wx_share_is_bitmap", wx_share_is_bitmap);

				share = sharePlatsList.get(position);
				// The first tap with a picture URL starts sharing from the displayImg callback,
				// once the image is available. Without a URL, or with a bitmap already held,
				// sharing starts at once.
				if (bitmap == null) {
					if (!TextUtils.isEmpty(img_url)) {
						bitmap = ShareUtils.displayImg(CompShareStyle5Activity.this, img_url, new ShareUtils.IDisplayImgListener() {
							@Override
							public void displayListener(Bitmap loadedImage) {
								ShareUtils.startShare(CompShareStyle5Activity.this, sign, share, bundle, null);
							}
						});
					} else {
						ShareUtils.startShare(CompShareStyle5Activity.this, sign, share, bundle, null);
					}
				} else {
					ShareUtils.startShare(CompShareStyle5Activity.this, sign, share, bundle, null);
				}
			}
		});
		// Any touch on the outer area closes the panel; returning false lets the event carry on.
		grid_main_rl.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				return false;
			}
		});
	}

	@Override
	public void goBack() {
		// Routes back presses through finish so the closing event is posted here as well.
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Zero animations drop the exit transition; the event then tells listeners under sign that
		// the sheet has closed.
		overridePendingTransition(0, 0);
		EventUtil.getInstance().post(sign, "share_action_page_finished", "finish");
	}

	private void setFullScreen() {
		WindowManager manager = this.getWindowManager();
		DisplayMetrics metrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(metrics);
		WindowManager.LayoutParams lp = this
				.getWindow().getAttributes();
		lp.width = metrics.widthPixels;
		getWindow().setAttributes(lp);
	}

	/**
	 * Keeps the tapped icon so that its id can decide the action.
	 */
	class ImageViewListener implements View.OnClickListener {
		private ImageView imgaview;

		private ImageViewListener(ImageView imgaview) {
			this.imgaview = imgaview;
		}

		@SuppressLint("NewApi")
		@Override
		public void onClick(View paramView) {
			// Ids below the platform count belong to share platforms; the rest belong to menu
			// items.
			if(imgaview.getId()<sharePlatsList.size()){
				final Bundle bundle = new Bundle();
				bundle.putString("pic_path", img_path);
				bundle.putString("title", title);
				bundle.putString("content", content);
				bundle.putString("content_url", content_url);
				bundle.putString("pic_url", img_url);
				bundle.putString("share_from", share_from);
				bundle.putString("wx_share_is_bitmap", wx_share_is_bitmap);

				share = sharePlatsList.get(imgaview.getId());
				if (bitmap == null) {
					if (!TextUtils.isEmpty(img_url)) {
						bitmap = ShareUtils.displayImg(CompShareStyle5Activity.this, img_url, new ShareUtils.IDisplayImgListener() {
							@Override
							public void displayListener(Bitmap loadedImage) {
								// Looks up the platform again by id once the image has loaded.
								ShareUtils.startShare(CompShareStyle5Activity.this, sign, sharePlatsList.get(imgaview.getId()), bundle, null);
							}
						});
					} else {
						ShareUtils.startShare(CompShareStyle5Activity.this, sign, sharePlatsList.get(imgaview.getId()), bundle, null);
					}
				} else {
					ShareUtils.startShare(CompShareStyle5Activity.this, sign, sharePlatsList.get(imgaview.getId()), bundle, null);
				}
			}else{
				// Gives the menu position. For "2" the only entry is font size at position 0,
				// which is why case 0 checks for it. For "0", position 0 is collect and position 1
				// is font size.
				int position = imgaview.getId() - sharePlatsList.size();
				switch (position) {
					case 0:// 收藏/取消收藏，只显示字号时为字号设置
						if (TextUtils.equals("2", show_other_menu)) {
							Go2Util.goTo(mContext, Go2Util.join(sign,"CompShareStyle5ChooseFont", null), "", "", null);
						} else {
							EventUtil.getInstance().post(sign, "share_action_collect", "");
						}
						finish();
						break;
					case 1:// 字号设置
						Go2Util.goTo(mContext, Go2Util.join(sign,"CompShareStyle5ChooseFont", null), "", "", null);
						finish();
						break;
					case 2:// 收藏/取消收藏
						EventUtil.getInstance().post(sign, "share_action_collect", "");
						finish();
						break;
					case 3:// 字号设置
						Go2Util.goTo(mContext, Go2Util.join(sign,"CompShareStyle5ChooseFont", null), "", "", null);
						finish();
						break;
				}
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A Weibo share result arrives as a new intent. It is passed on only when the last
		// platform tapped was SinaWeibo and a handler exists.
		shareHandler = SinaWeibo.getShareHandler();
		if (shareHandler != null && share != null && share instanceof SinaWeibo) {
			shareHandler.doResultIntent(intent, (SinaWeibo) share);
		}
	}
}

/*
 * Shows a full-width pop-up where the user types a comment or a reply and posts it to the comment
 * API. onCreate reads the launch bundle into fields, tints the views for day or night mode, then
 * wires the listeners. The submit listener calls createComment, which builds the POST parameters
 * from those fields plus shared Variable values. The response handler shows a toast or score
 * animation, posts a comment_action_comment event keyed by sign, and closes the activity; a
 * not-logged-in response opens the login flow instead. The activity registers with LoginUtil in
 * onCreate and unregisters in onDestroy, forwarding LoginEvent posts to it in between.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ScoreBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.CommentJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 创建评论activity
 */
public class CreateCommentActivity extends Activity {

	protected TextView mSubmitTv;
	protected TextView mCloseView;
	protected EditText mContent;

	protected LinearLayout mSubmitLayout;
	protected LinearLayout mCloseLayout;
	protected LinearLayout pop_layout;
	protected LinearLayout comment_edit_bg;
	protected Context mContext;
	protected String content;
	protected Bundle bundle;
	/**
	 * Id of the content being commented on; createComment sends it under both content_id and
	 * contentid.
	 */
	protected String id_2;
	protected String cmid;// 父评论
	protected String title;
	protected String mod_id;// 评论模型的id
	protected String app_id;
	protected String column_id;
	/**
	 * A value of 1 marks a reply: it changes the input hint and adds fid and uid_reply to the
	 * request; any other value posts a top-level comment.
	 */
	protected int isReply;
	/**
	 * Passed with every comment_action_comment event and to goLogin, so each result is posted
	 * under the key the caller supplied.
	 */
	protected String sign;
	protected String uid_reply;// 被回复人的id
	protected String fid;// 父级评论的id
	protected TextView share_title;
	/**
	 * Read from is_night_mode; chooses between the night_* and day_* colors below and between the
	 * two edit-box drawables.
	 */
	protected boolean isNight;
	protected int night_bg_color = 0xff333333;
	protected int day_bg_color = 0xffffffff;
	protected int night_text_color = 0xff666666;
	protected int day_text_color = 0xff333333;

	@Override
	protected void attachBaseContext(Context newBase) {
		// When Variable.HAS_NEW_FONT is set, the base context is wrapped with Calligraphy so that
		// inflated text views pick up the custom font.
		super.attachBaseContext(Variable.HAS_NEW_FONT ?
				CalligraphyContextWrapper.wrap(newBase) : newBase);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		// Slides the pop-up in from the bottom; finish() switches the exit animation off.
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		setContentView(R.layout.create_comment_layout_new);
		setFullScreen();
		// Must run before initViews, which reads isReply and isNight to choose the hint and the
		// colors.
		getIntentData();
		initViews();
		setListener();
		LoginUtil.getInstance(mContext).register(this);// 注册登陆监听
	}

	private void setListener() {
		// The empty listener makes pop_layout consume taps on the pop-up itself, so only touches
		// outside it fall through to onTouchEvent, which closes the activity.
		pop_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
		mCloseLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				goBack();
			}
		});

		mSubmitLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With no connection the request is never sent, and the submit button stays
				// clickable.
				if (!Util.isConnected()) {
					CustomToast.showToast(CreateCommentActivity.this, R.string.no_connection, 100);
					return;
				}
				createComment();
			}
		});
		mContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Re-reads the full text on every edit and changes the submit label's color
				// depending on whether it is empty. This is only a visual cue, because
				// createComment does its own empty check.
				content = mContent.getText().toString();
				if (content == null || content.length() <= 0) {
					mSubmitTv.setTextColor(Color.parseColor("#acacac"));
				} else {
					mSubmitTv.setTextColor(Color.parseColor("#696969"));
				}
			}
		});
	}

	private void setFullScreen() {
		WindowManager manager = getWindowManager();
		Display display = manager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Only the width is changed: the window spans the full display width, and its other
		// attributes are kept.
		lp.width = display.getWidth();
		getWindow().setAttributes(lp);
	}

	private void getIntentData() {
		bundle = getIntent().getBundleExtra("extra");
		// sign falls back to an empty string when the launch intent has no "extra" bundle.
		sign = bundle != null ? bundle.getString("sign") : "";
		isReply = bundle.getInt("is_reply", 0);
		id_2 = bundle.getString("content_id");
		cmid = bundle.getString("cmid");
		title = bundle.getString("content_title");
		mod_id = bundle.getString("mod_uniqueid");
		fid = bundle.getString("fid");
		uid_reply = bundle.getString("uid_reply");
		isNight = bundle.getBoolean("is_night_mode");
		// A missing module id or app id defaults to "news", so the request always carries both.
		if (TextUtils.isEmpty(mod_id)) {
			mod_id = "news";
		}
		app_id = bundle.getString("app_uniqueid");
		if (TextUtils.isEmpty(app_id)) {
			app_id = "news";
		}
		column_id = bundle.getString("column_id");

	}

	protected void initViews() {
		mSubmitTv = (TextView) findViewById(R.id.comment_submit_to);
		mCloseView = (TextView) findViewById(R.id.comment_cancle_btn);

		mSubmitLayout = (LinearLayout) findViewById(R.id.comment_submit_to_layout);
		mCloseLayout = (LinearLayout) findViewById(R.id.comment_cancle_btn_layout);
		pop_layout = (LinearLayout) findViewById(R.id.pop_layout);
		comment_edit_bg = (LinearLayout) findViewById(R.id.comment_edit_bg);
		share_title = (TextView) findViewById(R.id.share_title);

		mContent = (EditText) findViewById(R.id.comment_edit_input);
		if (isReply == 1) {
			mContent.setHint(getString(R.string.comment_create_hint2));
		}
		mSubmitTv.setTextColor(Color.parseColor("#acacac"));
		setTextColor(mCloseView);
		setTextColor(share_title);
		setBgColor(pop_layout);
		comment_edit_bg.setBackgroundResource(isNight ? R.drawable.share_edit_bg_night :
				R.drawable.share_edit_bg);
		// Hint and text colors are fixed values per mode rather than the night_/day_ fields.
		mContent.setHintTextColor(isNight ? 0xff888888 : 0xff555555);
		mContent.setTextColor(isNight ? 0xff999999 : 0xff555555);
	}

	private void setBgColor(View view) {
		view.setBackgroundColor(isNight ? night_bg_color : day_bg_color);
	}

	private void setTextColor(TextView textView) {
		textView.setTextColor(isNight ? night_text_color : day_text_color);
	}

	public void goBack() {
		finish();
	}

	/**
	 * Any touch that no view consumes, such as one outside pop_layout, closes the activity.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	@Override
	public void finish() {
		super.finish();
		// Because this runs after super.finish(), every way of closing, including goBack and
		// onTouchEvent, leaves without an exit animation.
		overridePendingTransition(0, 0);
	}

	/**
	 * 发表评论
	 */
	protected void createComment() {
		content = mContent.getText().toString();
		// Blank input returns before the button is disabled, so nothing is sent.
		if (TextUtils.isEmpty(content)) {
			return;
		}
		// Disabled while the request runs, to block duplicate posts; both the success and the
		// error listener make it clickable again when a response arrives.
		mSubmitLayout.setClickable(false);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("content", content);
		params.put("content_id", id_2);
		params.put("contentid", id_2);
		params.put("content_title", TextUtils.isEmpty(title) ? "" : title);
		params.put("mod_uniqueid", mod_id);
		params.put("app_uniqueid", app_id);
		params.put("content", content);
		// Location values are taken from Variable as they stand at the moment of submitting.
		params.put("baidu_latitude", Variable.LAT);
		params.put("baidu_longitude", Variable.LNG);
		params.put("address", Variable.LOCATION_CITY_NAME);

		// cmid and column_id are sent only when they are non-empty.
		if (!TextUtils.isEmpty(cmid)) {
			params.put("cmid", cmid);
		}
		if (!TextUtils.isEmpty(column_id)) {
			params.put("column_id", column_id);
		}
		// Replies add the parent comment id and the replied-to user id, even if either of them is
		// null.
		if (isReply == 1) {
			params.put("fid", fid);
			params.put("uid_reply", uid_reply);
		}

		// The access token is added only when one is stored, so anonymous posts go without it.
		if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			params.put("access_token", Variable.SETTING_USER_TOKEN);
		}

		// The endpoint is looked up by key in the configured API map.
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/addComment_url");
		DataRequestUtil.getInstance(getApplicationContext()).post(url, new DataRequestUtil
				.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				mSubmitLayout.setClickable(true);
				Util.hideSoftInput(mContent);
				// On valid data the score list is parsed; if it is null or empty, no message or
				// event is produced and the activity just closes.
				if (ValidateHelper.isHogeValidData(mContext, response)) {
					// 获得评论回复积分
					List<ScoreBean> scoreBeen = CommentJsonUtil.getScore(response);
					if (null != scoreBeen && scoreBeen.size() > 0) {
						// A null first entry shows the failure toast, posts the success event and
						// closes the activity, skipping the state and score handling.
						if (scoreBeen.get(0) == null) {
							if (mContext != null) {
								CustomToast.showToast(mContext, getString(R.string
										.comment_create_fail), 101);
							}
							EventUtil.getInstance().post(sign, "comment_action_comment", "success");
							goBack();
							return;
						}
						String score = scoreBeen.get(0).getCopywriting_credit();
						String state = scoreBeen.get(0).getState();
						String msg = "";
						// State "0" picks comment_create_success_examine and posts no event; state
						// "1" picks comment_create_success and posts the success event; any other
						// state posts the event and leaves msg empty.
						if (TextUtils.equals("0", state)) {
							msg = getString(R.string.comment_create_success_examine);
						} else if (TextUtils.equals("1", state)) {
							msg = getString(R.string.comment_create_success);
							EventUtil.getInstance().post(sign, "comment_action_comment", "success");
						} else {
							EventUtil.getInstance().post(sign, "comment_action_comment", "success");
						}

						// A score counts only when it is non-empty and is neither "false" nor "0".
						// For example, state "1" with score "5" shows the success text followed by
						// 5 in the centered animation. Otherwise msg alone is shown as a toast.
						if (!Util.isEmpty(score) && !TextUtils.equals("false", score) && !TextUtils
								.equals("0", score)) {
							if (mContext != null) {
								ShareCallBack.showScoreAnimofCenterText(mContext, msg + score, "",
										0, true);
							}
						} else {
							if (mContext != null) {
								CustomToast.showToast(mContext, msg, 102);
							}
						}
					}
					// Closes after any valid response that reaches this point.
					goBack();
				} else if (response.contains("USER_NOT_LOGIN") || response.contains
						("NOTLOGIN")) {// 未登录时提示并跳转登录
					// The raw response text is checked for either marker; any other invalid
					// response leaves the activity open with nothing more done here.
					CustomToast.showToast(mContext, getString(R.string.comment_create_need_login),
							100);
					// The login screen opens one second later, so that the toast is seen first.
					Util.getHandler(mContext).postDelayed(new Runnable() {
						@Override
						public void run() {
							LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
								@Override
								public void onLoginSuccess(Context mContext) {
									mSubmitLayout.setClickable(true);
								}
							});
						}
					}, 1000);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				// On a request error the button is re-enabled, the error is shown and a failed
				// event is posted; the activity stays open so the text can be sent again.
				mSubmitLayout.setClickable(true);
				ValidateHelper.showFailureError(CreateCommentActivity.this, error);
				EventUtil.getInstance().post(sign, "comment_action_comment", "failed");
			}
		}, params);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoginUtil.getInstance(mContext).unregister(this);// 解除注册
		System.gc();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoginEvent event) {// 处理登陆事件
		// EventBus calls this on the main thread, and it passes each LoginEvent to LoginUtil
		// unchanged.
		LoginUtil.getInstance(mContext).onEventMainThread(event);
	}
}

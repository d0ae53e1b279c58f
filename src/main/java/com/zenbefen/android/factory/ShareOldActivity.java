/*
 * Shows a full-width panel with a grid of share targets and hands the chosen one to ShareUtils
 * together with the share text, link and image. onCreate reads the extras from the inherited
 * bundle, logs the main ones and calls createView. createView inflates the layout, sets it as the
 * content, fills defaults, trims the body to a length budget and appends the source name. It then
 * loads the platform list, builds the grid in initView, and widens the window to the display width
 * in setLayoutparams. A grid tap packs the fields into a new Bundle and starts the share. Before
 * that it asks for the image when an image URL is given and no bitmap is held yet. The tapped
 * target is kept in share so that onNewIntent can route a Weibo result back to it.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.utils.IShare;
import com.zenbefen.android.factory.utils.share.ShareUtils;
import com.zenbefen.android.factory.utils.share.SinaWeibo;
import com.zenbefen.android.factory.variable.Variable;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareOldActivity extends BaseActivity {
    private Context mContext;
    /**
     * Character budget that createView splits between the body, the source name, the link and a
     * fixed margin of 10.
     */
    private final int MAX_LENGTH = 140;
    /**
     * Set from the return of ShareUtils.displayImg on the first tap that has an image URL; while
     * it stays null, every such tap asks for the image again.
     */
    Bitmap bitmap = null;
    /**
     * Drawable for each platform key, passed to IShare.getIcon to choose the icon in each grid
     * cell.
     */
    Map<String, Integer> map = new HashMap<String, Integer>() {
        {
            put(SharePlatform.SHARE_SINA, R.drawable.share_icon_sina);
            put(SharePlatform.SHARE_MESSAGE, R.drawable.share_icon_message);
            put(SharePlatform.SHARE_EMAIL, R.drawable.share_icon_email);
            put(SharePlatform.SHARE_QQ, R.drawable.share_icon_qq);
            put(SharePlatform.SHARE_QQZONE, R.drawable.share_icon_qzone);
            put(SharePlatform.SHARE_WEIXINFRIEND, R.drawable.share_icon_wechat);
            put(SharePlatform.SHARE_WEIXINTIMELINE,
                    R.drawable.share_icon_wechatmoments);
            put(SharePlatform.SHARE_TENXUN, R.drawable.share_icon_tencent);
        }
    };
    /**
     * Filled by createView before initView runs; the adapter reads it for both its count and its
     * items.
     */
    private ArrayList<IShare> plats = null;
    public static final String SCOPE = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo";
    private RelativeLayout sharePlatLayout;
    private LinearLayout popLayoutPlat;
    private GridView grid;
    private TextView cancelBtn;
    private boolean isNightMode;
    private ImageView shareSubmitBtn;
    private TextView shareTitle;
    private EditText commentShareInputEt;
    private TextView shareLocationText;
    private ImageView shareLocationImg;
    private ImageView shareImg;
    private ImageView shareCloseBtn;
    private LinearLayout popLayoutInput;
    private TextView inputTips;
    private WbShareHandler shareHandler;
    /**
     * Target of the most recent grid tap, read later by onNewIntent.
     */
    private IShare share;

    /**
     * Static, so it holds the value from the most recently created instance, and getModule reads
     * it without an instance; it is null when the bundle lacks the key.
     */
    private static String module = "";

    public static String getModule() {
        return module;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // With no bundle nothing is inflated, and the activity shows no content of its own.
        if (bundle != null) {
            content = bundle.getString("content");
            content_url = bundle.getString("content_url");
            img_url = bundle.getString("pic_url");
            img_path = bundle.getString("pic_path");
            title = bundle.getString("title");
            share_from = bundle.getString("share_from");
            module = bundle.getString("module");
            isNightMode = bundle.getBoolean("is_night_mode");
            wx_share_is_bitmap = bundle.getString("wx_share_is_bitmap");
            // Logs the raw extras before defaults are applied, so a missing key shows as the text
            // null.
            Util.log("content:" + content);
            Util.log("content_url:" + content_url);
            Util.log("img_url:" + img_url);
            Util.log("img_path:" + img_path);
            Util.log("title:" + title);
            createView();
        }
    }

    private void createView() {
        View view = LayoutInflater.from(ShareOldActivity.this).inflate(
                R.layout.share_layout, null);
        // The content view is set first; assignViews still finds the views because it searches the
        // inflated view directly.
        setContentView(view);
        assignViews(view);
        // TextUtils.isEmpty treats null and "" alike, so after these checks content_url, img_url,
        // title and content are all non-null.
        if (TextUtils.isEmpty(content_url)) {
            content_url = Variable.SHARE_URL_DEFAULT;
        }
        if (TextUtils.isEmpty(img_url)) {
            img_url = "";
        }
        if (TextUtils.isEmpty(title)) {
            title = Variable.APP_NAME;
        }
        if (TextUtils.isEmpty(content)) {
            content = " ";
        }
        String from_text = ConfigureUtils.getShareClientName();
        if (!TextUtils.isEmpty(share_from)) {

            from_text = share_from;
        }
        try {
            // Room left for the body. With a 4-character source name and a 40-character link, len
            // is 140 − 4 − 10 − 40 = 86, so a longer body is cut to its first 85 characters. If
            // len is zero or less, substring throws, the catch logs it and the body stays whole.
            int len = MAX_LENGTH - from_text.length() - 10 - content_url.length();

            if (content.length() > len) {
                content = content.substring(0, len - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The source name goes on its own line unless the body already contains it, so it is not
        // appended twice.
        if (!content.contains(from_text)) {
            content += "\n" + from_text;
        }
        plats = ShareUtils.getSharePlats((Activity) mContext);
        initView();
        // Runs after the content view is set, so the window's width is set to the full display
        // width; the other window attributes stay as they were.
        setLayoutparams();
    }

    private void assignViews(View view) {
        popLayoutPlat = (LinearLayout) view.findViewById(R.id.pop_layout_plat);
        grid = (GridView) view.findViewById(R.id.grid);
        cancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
    }

    private void setLayoutparams() {
        // 获得当前窗体对象
        WindowManager manager = getWindowManager();
        // 获得屏幕对象
        Display display = manager.getDefaultDisplay();
        // 获得当前窗体界面的参数对象
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 设置宽度
        lp.width = display.getWidth();
        // 设置生效
        getWindow().setAttributes(lp);
    }

    private void initView() {
        // Night mode only recolours the panel and swaps the cancel button's background selector;
        // the day look comes from the layout.
        if (isNightMode) {
            popLayoutPlat.setBackgroundColor(0xff333333);
            cancelBtn
                    .setBackgroundResource(R.drawable.share_to_plats_canclebtn_selector_night);
        }

        grid.setAdapter(new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when the grid offers one, then rebinds its icon and name
                // for this position.
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(
                            R.layout.pop_window_item, null);
                }
                ImageView img = (ImageView) convertView
                        .findViewById(R.id.item_img);
                TextView name = (TextView) convertView
                        .findViewById(R.id.item_name);
                IShare share = plats.get(position);
                img.setImageResource(share.getIcon(map));
                name.setText(share.getName());
                if (isNightMode) {
                    convertView.setBackgroundColor(0xff333333);
                }
                return convertView;
            }

            // The id and item are placeholders; the click listener works from the position alone.
            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public int getCount() {
                // Returns 0 when the platform list is null or empty, so the grid then shows no
                // cells.
                if (plats != null && plats.size() > 0) {
                    return plats.size();
                }
                return 0;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Each tap builds a fresh Bundle from the current field values; it is final so the
                // image listener can still send it later.
                final Bundle bundle = new Bundle();
                bundle.putString("pic_path", img_path);
                bundle.putString("title", title);
                bundle.putString("content", content);
                bundle.putString("content_url", content_url);
                bundle.putString("pic_url", img_url);
                bundle.putString("share_from", share_from);
                bundle.putString("wx_share_is_bitmap", wx_share_is_bitmap);
                share = plats.get(position);
                if (bitmap == null) {
                    if (!TextUtils.isEmpty(img_url)) {
                        // When ShareUtils calls this back, it starts the same share with the
                        // prepared bundle; the bitmap it receives is not used here.
                        ShareUtils.IDisplayImgListener listener = new ShareUtils.IDisplayImgListener() {

                            @Override
                            public void displayListener(Bitmap bitmap2) {
                                ShareUtils.startShare(ShareOldActivity.this,
                                        sign, share, bundle, null);
                            }
                        };
                        // A non-null return is kept in bitmap, and later taps then skip straight
                        // to startShare.
                        bitmap = ShareUtils.displayImg(ShareOldActivity.this,
                                img_url, listener);
                    } else {
                        ShareUtils.startShare(ShareOldActivity.this, sign,
                                share, bundle, null);
                    }
                } else {
                    ShareUtils.startShare(ShareOldActivity.this, sign, share,
                            bundle, null);
                }

            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    @Override
    public void left2Right() {

    }

    @Override
    public void right2Left() {

    }

    @Override
    public void goBack() {
        finish();
    }

    /**
     * Calling overridePendingTransition(0, 0) right after finish turns off the closing animation;
     * goBack and the cancel button both end here.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        shareHandler = SinaWeibo.getShareHandler();
        if (shareHandler != null && share != null && share instanceof SinaWeibo) {
            shareHandler.doResultIntent(intent, (SinaWeibo) share);
        }
    }

    /**
     * These start as "", but onCreate overwrites them with bundle values that can be null;
     * createView fills defaults only for content_url, img_url, title and content.
     */
    private String content = "";
    private String content_url = "";
    private String img_url = "";
    private String img_path = "";
    private String title = "";
    private String wx_share_is_bitmap = "";
    private String share_from = "";
}

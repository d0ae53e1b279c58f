/*
 * Shows a share sheet built from the share data in the activity's bundle field: it fills in
 * defaults, trims the text, then lays out either a bottom panel (platform icons plus an optional
 * row of collect, night mode and font items) or, when opened from full-screen video, a side grid
 * of platforms only. Tapping a platform copies the share fields into a new bundle and passes them
 * to ShareUtils.startShare, first loading the picture when a URL is given and none is cached. The
 * menu items post events through EventUtil and store night mode and font level with FinalDb. The
 * exits shown here go through finish, which posts a closing event. onNewIntent hands a returning
 * Weibo result to the SDK handler when the platform chosen last is SinaWeibo.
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.ConfigureUtils;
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

import net.tsz.afinal.db.FinalDb;

/**
 * 全站分享
 */
public class ShareMXUNewActivity extends BaseActivity {
    private static String module = "";
    /**
     * Labels of the extra menu row; menu_bit holds the icon at the same index, and that index
     * decides which action a tap runs (0 collect, 1 night mode, 2 font).
     */
    private List<String> menu_list = new ArrayList<String>();
    private List<Bitmap> menu_bit = new ArrayList<Bitmap>();
    /**
     * Platforms from ShareUtils.getSharePlats, set in createView; an icon whose view id is below
     * this list's size is an index into it.
     */
    private ArrayList<IShare> sharePlatsList = null;
    protected String content = "";
    protected String content_url = "";
    protected String img_url = "";
    protected String title = "";
    private String share_from = "";
    protected String img_path = "";
    private String wx_share_is_bitmap = "";
    private Button mMenuButtonCancel;
    private SsoHandler mSsoHandler;
    private WbShareHandler shareHandler;
    private Context mContext;
    private LinearLayout share_adjust_font_ll;
    private ImageView font_down, font_up;
    private RadioGroup font_text_layout;
    private SeekBar seek_bar;
    private RadioButton font_label_0, font_label_1, font_label_2, font_label_3;
    private RelativeLayout.LayoutParams seekLp;
    private LinearLayout.LayoutParams textLp;
    /**
     * Platform chosen last; it is read when a delayed image load completes and by onNewIntent, so
     * it holds the latest tap, not necessarily the tap that started the load.
     */
    private IShare share;
    /**
     * Font level from 0 to 3, stored as text under myFontUrl; the controls update this field
     * before calling setFontSize.
     */
    private int fontSize;
    private FinalDb fdb;
    private GridView grid;
    private LinearLayout grid_main_ll;
    private RelativeLayout grid_main_rl;
    private boolean isFaver;
    private String isFromPhoto;
    private boolean isNightMode;
    /**
     * Length budget for the content plus the source name, a reserve of 10 and the link; see
     * createView.
     */
    private final int MAX_LENGTH = 140;
    private String is_full_video = "";
    private String show_other_menu = "";
    private String collect_state = "";
    private LinearLayout pop_layout_plat;
    private LinearLayout mOutlinkMenuHorizontalItemLayout;
    private RelativeLayout root_main;
    private LinearLayout mOutlinkshareHorizontalItemLayout;
    private View mxu_share_center_line;
    private LinearLayout.LayoutParams pic_params;
    /**
     * Picture returned by ShareUtils.displayImg; once it is non-null, later taps start the share
     * at once without loading again.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Without the bundle nothing is read and no layout is set, so the activity shows no
        // content view of its own.
        if (bundle != null) {
            fdb = Util.getFinalDb();
            if (!TextUtils.isEmpty(bundle.getString("from_full_video")))
                is_full_video = bundle.getString("from_full_video");
            if (!TextUtils.isEmpty(bundle.getString("show_other_menu"))) {
                show_other_menu = bundle.getString("show_other_menu");
                // collect_state is read only when show_other_menu is given; otherwise it stays
                // empty and addCollectionState offers plain collect.
                collect_state = TextUtils.isEmpty(bundle.getString("share_collect_state")) ? "" : bundle.getString("share_collect_state");
            }

            // A from_full_video value of "1" picks the side layout with a right-side animation and
            // a full-screen window; anything else gives the bottom sheet. initViews makes the same
            // test to decide which views to look up.
            if (TextUtils.equals("1", is_full_video)) {//全屏视频进入
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.windowAnimations = R.style.AnimRight;
                getWindow().setAttributes(lp);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setContentView(R.layout.mxu_menu_layout_for_full_video);
            } else {//新闻等其他地方进入
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.windowAnimations = R.style.AnimBottom;
                getWindow().setAttributes(lp);
                setContentView(R.layout.mxu_menu_layout);
            }

            content = bundle.getString("content");
            content_url = bundle.getString("content_url");
            img_url = bundle.getString("pic_url");
            img_path = bundle.getString("pic_path");
            title = bundle.getString("title");
            share_from = bundle.getString("share_from");
            isNightMode = bundle.getBoolean("is_night_mode");
            isFromPhoto = bundle.getString("from_full_photo");
            wx_share_is_bitmap = bundle.getString("wx_share_is_bitmap");
            // 45dp square icon size, shared by the menu icons and the grid icons.
            pic_params = new LinearLayout.LayoutParams(Util.dip2px(45), Util.dip2px(45));
            createView();
        }
    }

    /**
     * 创建视图
     */
    private void createView() {
        // An empty link falls back to the default share URL, a null picture URL becomes an empty
        // string, an empty title becomes the app name.
        if (TextUtils.isEmpty(content_url)) {
            content_url = Variable.SHARE_URL_DEFAULT;
        }

        if (TextUtils.isEmpty(img_url)) {
            img_url = "";
        }
        if (TextUtils.isEmpty(title)) {
            title = Variable.APP_NAME;
        }

        // Empty content becomes a single space so the length and contains checks below have a
        // string to work on.
        if (TextUtils.isEmpty(content)) {
            content = " ";
        }
        // Source name appended to the text: a non-empty share_from from the caller wins over the
        // configured client name.
        String from_text = ConfigureUtils.getShareClientName();
        if (!TextUtils.isEmpty(share_from)) {
            from_text = share_from;
        }

        try {
            // Room left for content: with a 4-character source and a 30-character link, len is 140
            // - 4 - 10 - 30 = 96, so 120 characters are cut to the first 95 (len - 1). When len is
            // zero or below, substring throws, the catch prints it and content is left uncut.
            int len = MAX_LENGTH - from_text.length() - 10 - content_url.length();
            if (content.length() > len) {
                content = content.substring(0, len - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The source name is added on a new line only when the text does not already contain it.
        if (!content.contains(from_text)) {
            content += "\n" + from_text;
        }
        // Platforms must be loaded before initViews, since both layouts size and index their items
        // by this list.
        sharePlatsList = ShareUtils.getSharePlats((Activity) mContext);
        initViews();
    }

    /**
     * Builds the menu row in the order the click handler expects: collect first, then night mode
     * and font unless from_full_photo is "1", in which case only collect is added and positions 1
     * and 2 are never offered.
     */
    private void getDatas() {
        addCollectionState();
        if (!TextUtils.equals("1", isFromPhoto)) {
            addNightModel();
            // 菜单添加字体
            menu_list.add(getString(R.string.share_function_font));
            menu_bit.add(Util.getBitMapFromResource(mContext, R.drawable.mxu_menu_function_changesize));
        }
    }

    /**
     * The label names the mode to switch to, day when night mode is on and night otherwise; the
     * icon is the same in both cases.
     */
    private void addNightModel() {
        if (isNightMode) {
            menu_list.add(Util.getString(R.string.share_style_day));
            menu_bit.add(Util.getBitMapFromResource(mContext, R.drawable.mxu_menu_function_night));
        } else {
            menu_list.add(Util.getString(R.string.share_style_night));
            menu_bit.add(Util.getBitMapFromResource(mContext, R.drawable.mxu_menu_function_night));
        }
    }

    /**
     * 添加收藏
     */
    private void addCollectionState() {
        // collect_state "1" means the item is already collected, so the entry offers cancelling
        // instead; either entry posts the same share_action_collect event when tapped.
        if (TextUtils.equals("1", collect_state)) {
            // 添加取消收藏
            menu_list.add(getString(R.string.share_function_cancel_collection));
            menu_bit.add(Util.getBitMapFromResource(mContext, R.drawable.mxu_menu_function_cancel_collection));
            isFaver = true;
        } else {
            // 菜单添加收藏
            menu_list.add(getString(R.string.share_function_collect));
            menu_bit.add(Util.getBitMapFromResource(mContext, R.drawable.mxu_menu_function_collect));
            isFaver = false;
        }
    }

    private void initViews() {
        // The window is widened to the display width before either layout is filled.
        setFullScreen();
        if (TextUtils.equals("1", is_full_video)) {//全屏视频进入
            initGridView();
        } else {//新闻等其他地方进入
            initCommonView();
        }
    }

    private void initCommonView() {
        initFontView();
        pop_layout_plat = (LinearLayout) findViewById(R.id.pop_layout_plat);

        mOutlinkMenuHorizontalItemLayout = (LinearLayout) findViewById(R.id.outlink_menu_horizontal_item_layout);
        mOutlinkshareHorizontalItemLayout = (LinearLayout) findViewById(R.id.outlink_share_horizontal_item_layout);
        mxu_share_center_line = findViewById(R.id.mxu_share_center_line);

        mMenuButtonCancel = (Button) findViewById(R.id.menu_button_cancel);
        root_main = (RelativeLayout) findViewById(R.id.root_main);
        // Every item, menu or platform, gets a quarter of Variable.WIDTH, so four fit across a
        // row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Variable.WIDTH / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        //显示Menu
        if (!TextUtils.isEmpty(show_other_menu)) {
            // getDatas runs only on this path, so the menu row exists only when the caller passed
            // show_other_menu.
            getDatas();
            if (menu_list != null && menu_list.size() > 0) {
                // Old children are cleared so the row holds exactly one item per menu entry.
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

                    // 菜单项的 id 排在分享平台之后
                    shareitem_image.setId(sharePlatsList.size() + i);
                    // With 5 platforms, menu icons get ids 5, 6 and 7; a tap on id 6 gives
                    // position 6 - 5 = 1, the night mode toggle.
                    shareitem_image.setOnClickListener(new ImageViewListener(shareitem_image, shareitem_text));
                }
                // The centre divider is shown only together with the menu row.
                mOutlinkMenuHorizontalItemLayout.setVisibility(View.VISIBLE);
                mxu_share_center_line.setVisibility(View.VISIBLE);
            } else {
                mOutlinkMenuHorizontalItemLayout.setVisibility(View.GONE);
                mxu_share_center_line.setVisibility(View.GONE);
            }
        } else {
            mOutlinkMenuHorizontalItemLayout.setVisibility(View.GONE);
            mxu_share_center_line.setVisibility(View.GONE);
        }

        //显示分享
        if (mOutlinkshareHorizontalItemLayout.getChildCount() > 0) {
            mOutlinkshareHorizontalItemLayout.removeAllViews();
        }
        for (int i = 0; i < sharePlatsList.size(); i++) {
            LinearLayout horItemLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.mxu_menu_layout_shareitem, null);
            horItemLayout.setLayoutParams(params);
            TextView shareitem_text = (TextView) horItemLayout.findViewById(R.id.shareitem_text);
            ImageView shareitem_image = (ImageView) horItemLayout.findViewById(R.id.shareitem_image);

            // getIcon receives the platform-to-drawable map below and returns a resource id,
            // decoded into a bitmap here.
            shareitem_image.setImageBitmap(Util.getBitMapFromResource(mContext, sharePlatsList.get(i).getIcon(map)));
            shareitem_text.setTextSize(12);
            shareitem_text.setTextColor(0xff999999);
            shareitem_text.setText(sharePlatsList.get(i).getName());
            mOutlinkshareHorizontalItemLayout.addView(horItemLayout);

            // Platform icons take ids 0 to size - 1, which ImageViewListener reads as list
            // indexes.
            shareitem_image.setId(i);
            shareitem_image.setOnClickListener(new ImageViewListener(shareitem_image, null));
        }

        // Cancel, the panel background and the root layout all close the sheet through finish.
        mMenuButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pop_layout_plat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Night colours are applied only in night mode; day mode keeps the layout's own colours.
        if (isNightMode) {
            pop_layout_plat.setBackgroundColor(0xff333333);
            mMenuButtonCancel.setTextColor(0xff666666);
            mMenuButtonCancel.setBackgroundResource(R.drawable.share_to_plats_canclebtn_selector_night);
            mxu_share_center_line.setBackgroundColor(0xff666666);
        }

        root_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Routes a tap by the icon's view id: ids below the platform count start a share, larger ids
     * are menu positions offset by that count.
     */
    class ImageViewListener implements View.OnClickListener {
        private ImageView imgaview;
        private TextView shareitem_text;

        private ImageViewListener(ImageView imgaview, TextView shareitem_text) {
            this.imgaview = imgaview;
            this.shareitem_text = shareitem_text;
        }

        @SuppressLint("NewApi")
        @Override
        public void onClick(View view) {
            if (imgaview.getId() < sharePlatsList.size()) {
                // A fresh bundle, shadowing the activity's own bundle field, carries the share
                // fields to ShareUtils.startShare.
                Bundle bundle = new Bundle();
                bundle.putString("pic_path", img_path);
                bundle.putString("title", title);
                bundle.putString("content", content);
                bundle.putString("content_url", content_url);
                bundle.putString("pic_url", img_url);
                bundle.putString("share_from", share_from);
                bundle.putString("wx_share_is_bitmap", wx_share_is_bitmap);
                share = sharePlatsList.get(imgaview.getId());
                // With no cached picture but a picture URL, the share starts only in the load
                // callback, and the returned bitmap is kept so later taps skip the load; with no
                // URL the share starts at once.
                if (bitmap == null) {
                    if (!TextUtils.isEmpty(img_url)) {
                        bitmap = ShareUtils.displayImg(ShareMXUNewActivity.this, img_url, new ShareUtils.IDisplayImgListener() {
                            @Override
                            public void displayListener(Bitmap loadedImage) {
                                ShareUtils.startShare(ShareMXUNewActivity.this, sign, share, bundle, null);
                            }
                        });
                    } else {
                        ShareUtils.startShare(ShareMXUNewActivity.this, sign, share, bundle, null);
                    }
                } else {
                    ShareUtils.startShare(ShareMXUNewActivity.this, sign, share, bundle, null);
                }
            } else {
                //其他
                int position = imgaview.getId() - sharePlatsList.size();
                switch (position) {
                    case 0://收藏
                        // Posts the collect request and closes; whether the label said collect or
                        // cancel does not change the event.
                        EventUtil.getInstance().post(sign, "share_action_collect", "");
                        finish();
                        break;
                    case 1://夜间
                        // Flips the mode, stores "1" or "0" under myStyleUrl, posts the new value
                        // and closes.
                        isNightMode = !(isNightMode);
                        Util.save(fdb, DBDetailBean.class, isNightMode ? "1" : "0", "myStyleUrl");
                        EventUtil.getInstance().post(sign, "news_change_nightmode", isNightMode);
                        finish();
                        break;
                    case 2://字体
                        // Only opens the font panel; the sheet stays open so a level can be
                        // picked.
                        Util.setVisibility(share_adjust_font_ll, View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * Looks up the font panel, sizes it and wires its controls. The stored level is applied with
     * setCheckLayout before any listener is attached, so the opening state is neither posted nor
     * saved again.
     */
    private void initFontView() {
        share_adjust_font_ll = (LinearLayout) findViewById(R.id.share_adjust_font_ll);
        font_text_layout = (RadioGroup) findViewById(R.id.font_text_layout);
        font_label_0 = (RadioButton) findViewById(R.id.font_label_0);
        font_label_1 = (RadioButton) findViewById(R.id.font_label_1);
        font_label_2 = (RadioButton) findViewById(R.id.font_label_2);
        font_label_3 = (RadioButton) findViewById(R.id.font_label_3);
        font_down = (ImageView) findViewById(R.id.font_down);
        seek_bar = (SeekBar) findViewById(R.id.seek_bar);
        font_up = (ImageView) findViewById(R.id.font_up);
        seekLp = (RelativeLayout.LayoutParams) seek_bar.getLayoutParams();
        textLp = (LinearLayout.LayoutParams) font_text_layout.getLayoutParams();
        // The seek bar takes 70% of Variable.WIDTH and the label row 4/3 of that: for a width of
        // 1080 they are 756 and 1008 pixels.
        seekLp.width = (int) (Variable.WIDTH * 0.7);
        textLp.width = (int) (Variable.WIDTH * 0.7 * 4.0 / 3);
        seek_bar.setLayoutParams(seekLp);
        font_text_layout.setLayoutParams(textLp);

        fontSize = getTextSize();
        setCheckLayout(fontSize);

        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snaps the released bar to one of the levels at 0, 33, 66 and 100 using cut
                // points 17, 51 and 83: progress 50 gives level 1, and setFontSize then moves the
                // bar back to 33.
                int progress = seekBar.getProgress();
                if (progress < 17) {
                    fontSize = 0;
                } else if (progress < 51) {
                    fontSize = 1;
                } else if (progress < 83) {
                    fontSize = 2;
                } else {
                    fontSize = 3;
                }
                setFontSize(fontSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });

        font_text_layout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Any id other than the first three buttons counts as level 3.
                if (checkedId == R.id.font_label_0) {
                    fontSize = 0;
                } else if (checkedId == R.id.font_label_1) {
                    fontSize = 1;
                } else if (checkedId == R.id.font_label_2) {
                    fontSize = 2;
                } else {
                    fontSize = 3;
                }

                // setCheckLayout moves the bar before it checks a button, so a bar already at this
                // level means setFontSize checked it and has posted the change.
                if (seek_bar.getProgress() != (fontSize == 3 ? 100 : fontSize * 33)) {
                    setFontSize(fontSize);
                }
            }
        });

        font_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps stay within 0 to 3; the prefix operator changes the field before the value
                // is passed on.
                if (fontSize != 0) {
                    setFontSize(--fontSize);
                }
            }
        });

        font_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same bound at the top: level 3 is the largest and a further tap does nothing.
                if (fontSize != 3) {
                    setFontSize(++fontSize);
                }
            }
        });

    }

    /**
     * Applies a level in three steps: moves the bar and checks the button, posts news_font_size
     * with the level, and saves it as text under myFontUrl for getTextSize. It does not set the
     * fontSize field; callers do that first.
     */
    public void setFontSize(int fontSize) {
        setCheckLayout(fontSize);
        EventUtil.getInstance().post(sign, "news_font_size", fontSize);
        Util.save(fdb, DBDetailBean.class, "" + fontSize, "myFontUrl");
    }

    /**
     * Setting the checked radio button fires onCheckedChanged, which finds the bar already at the
     * level and does not call setFontSize again.
     */
    private void setCheckLayout(int checkedId) {
        switch (checkedId) {
            case 0:
                // The bar is moved before the button is checked, which is what the radio listener
                // relies on.
                seek_bar.setProgress(0);
                font_label_0.setChecked(true);
                break;
            case 1:
                seek_bar.setProgress(33);
                font_label_1.setChecked(true);
                break;
            case 2:
                seek_bar.setProgress(66);
                font_label_2.setChecked(true);
                break;
            case 3:
                seek_bar.setProgress(100);
                font_label_3.setChecked(true);
                break;
            default:
                // Out-of-range values show level 1, matching the default of getTextSize.
                seek_bar.setProgress(33);
                font_label_1.setChecked(true);
                break;
        }
    }

    /**
     * Reads the saved level under myFontUrl; no record, or any text other than "0" to "3", yields
     * 1.
     */
    public int getTextSize() {
        int size;
        DBDetailBean bean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, "myFontUrl");
        if (bean == null) {
            size = 1;
        } else if (bean.getData().equals("1")) {
            size = 1;
        } else if (bean.getData().equals("0")) {
            size = 0;
        } else if (bean.getData().equals("2")) {
            size = 2;
        } else if (bean.getData().equals("3")) {
            size = 3;
        } else {
            size = 1;
        }
        return size;
    }

    /**
     * Side grid for full-screen video: the panel is 310dp wide and Variable.HEIGHT tall and lists
     * only the platforms, with no menu or font items.
     */
    private void initGridView() {
        grid = (GridView) findViewById(R.id.grid);
        grid_main_ll = (LinearLayout) findViewById(R.id.grid_main_ll);
        grid_main_rl = (RelativeLayout) findViewById(R.id.grid_main_rl);

        RelativeLayout.LayoutParams main_params = (RelativeLayout.LayoutParams) grid_main_ll.getLayoutParams();
        main_params.width = Util.dip2px(310);
        main_params.height = Variable.HEIGHT;
        grid_main_ll.setLayoutParams(main_params);

        grid.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                // One cell per platform; getItem and getItemId are not used by the click listener,
                // which works from the position.
                return sharePlatsList.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView,
                                ViewGroup parent) {
                // Recycled cells are reused; only new ones are inflated.
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.pop_window_item, null);
                }
                ImageView img = (ImageView) convertView.findViewById(R.id.item_img);
                TextView name = (TextView) convertView.findViewById(R.id.item_name);
                IShare share = sharePlatsList.get(position);
                img.setLayoutParams(pic_params);
                img.setImageResource(share.getIcon(map));
                name.setTextSize(12);
                name.setTextColor(0xff999999);
                name.setText(share.getName());
                // The night background is set only when isNightMode is true; this path has no
                // toggle, so the flag stays the same for every cell.
                if (isNightMode) {
                    convertView.setBackgroundColor(0xff333333);
                }
                return convertView;
            }
        });

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Same share flow as ImageViewListener, with the grid position as the platform
                // index.
                Bundle bundle = new Bundle();
                bundle.putString("pic_path", img_path);
                bundle.putString("title", title);
                bundle.putString("content", content);
                bundle.putString("content_url", content_url);
                bundle.putString("pic_url", img_url);
                bundle.putString("share_from", share_from);
                bundle.putString("wx_share_is_bitmap", wx_share_is_bitmap);
                share = sharePlatsList.get(position);
                if (bitmap == null) {
                    if (!TextUtils.isEmpty(img_url)) {
                        bitmap = ShareUtils.displayImg(ShareMXUNewActivity.this, img_url, new ShareUtils.IDisplayImgListener() {
                            @Override
                            public void displayListener(Bitmap loadedImage) {
                                ShareUtils.startShare(ShareMXUNewActivity.this, sign, share, bundle, null);
                            }
                        });
                    } else {
                        ShareUtils.startShare(ShareMXUNewActivity.this, sign, share, bundle, null);
                    }
                } else {
                    ShareUtils.startShare(ShareMXUNewActivity.this, sign, share, bundle, null);
                }

            }

        });

        // Any touch on the outer layout closes the sheet; returning false leaves the event
        // unconsumed.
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
        finish();
    }

    @Override
    public void finish() {
        // overridePendingTransition(0, 0) drops the exit animation, and each close posts
        // share_action_page_finished; collect and night mode post their own event before this one.
        super.finish();
        overridePendingTransition(0, 0);
        EventUtil.getInstance().post(sign, "share_action_page_finished", "finish");
    }

    private void setFullScreen() {
        // Sets the window width to the display width in pixels, leaving the height as the window
        // already has it.
        WindowManager m = getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(metrics);  //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = metrics.widthPixels;    //宽度设置为全屏
        getWindow().setAttributes(p);     //设置生效
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Weibo share results come back as a new intent; they reach the SDK handler only when one
        // exists and the platform chosen last is SinaWeibo, which is passed as the result
        // callback.
        super.onNewIntent(intent);
        shareHandler = SinaWeibo.getShareHandler();
        if (shareHandler != null) {
            if (share != null && share instanceof SinaWeibo) {
                shareHandler.doResultIntent(intent, (SinaWeibo) share);
            }
        }
    }

    /**
     * Maps platform keys to drawable ids for each platform's getIcon. As a field initializer it is
     * filled when the activity object is created, before onCreate builds any view.
     */
    Map<String, Integer> map = new HashMap<String, Integer>() {
        {
            put(SharePlatform.SHARE_SINA, R.drawable.share_common_weibo);
            put(SharePlatform.SHARE_MESSAGE, R.drawable.share_common_message);
            put(SharePlatform.SHARE_EMAIL, R.drawable.share_common_mail);
            put(SharePlatform.SHARE_QQ, R.drawable.share_common_qq);
            put(SharePlatform.SHARE_QQZONE, R.drawable.share_common_qzone);
            put(SharePlatform.SHARE_WEIXINFRIEND, R.drawable.share_common_weixin);
            put(SharePlatform.SHARE_WEIXINTIMELINE, R.drawable.share_common_pyq);
            put(SharePlatform.SHARE_TENXUN, R.drawable.share_common_tencent);
        }
    };
}

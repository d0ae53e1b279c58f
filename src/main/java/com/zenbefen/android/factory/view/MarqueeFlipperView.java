/*
 * Builds a one-line news ticker in code: a label on the left and a ViewFlipper on the right that
 * slides one title up at a time. The view starts hidden. setModule_data styles the label and calls
 * loadData, which requests the configured URL and hands the response to setData. setData rebuilds
 * the flipper's children and decides visibility. Each child is a TextView that navigates through
 * Go2Util with the item's own fields when tapped.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 列表头部的滚动快讯：左侧标签，右侧一行标题每 3 秒向上滚动一条，点击打开该条。
 * 数据来自模块接口 marquee_url（[{id, title, module_id, outlink, content_fromid}]），
 * 没有配置该接口或没有数据时不显示。
 */
public class MarqueeFlipperView extends LinearLayout {

    /**
     * Milliseconds each title stays on screen; longer than the 400 ms slide, so each animation
     * finishes before the next one starts.
     */
    private static final int FLIP_INTERVAL = 3000;

    private Context mContext;
    private Map<String, String> module_data;
    private TextView mTitleView;
    private ViewFlipper mFlipper;

    /**
     * Returns a new view on every call; nothing is cached or shared.
     */
    public static MarqueeFlipperView getInstance(Context context) {
        return new MarqueeFlipperView(context);
    }

    public MarqueeFlipperView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(Util.toDip(12), 0, Util.toDip(12), 0);
        setBackgroundColor(0xffffffff);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(36)));
        // Hidden until setData finds at least one titled item.
        setVisibility(View.GONE);

        mTitleView = new TextView(mContext);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitleView.getPaint().setFakeBoldText(true);
        mTitleView.setText(R.string.marquee_default_title);
        LayoutParams titlepar = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titlepar.rightMargin = Util.toDip(10);
        addView(mTitleView, titlepar);

        mFlipper = new ViewFlipper(mContext);
        mFlipper.setFlipInterval(FLIP_INTERVAL);
        // Auto start lets ViewFlipper begin flipping on its own once it is attached to a window.
        mFlipper.setAutoStart(true);
        mFlipper.setInAnimation(getSlideAnimation(1f, 0f));
        mFlipper.setOutAnimation(getSlideAnimation(0f, -1f));
        // Zero width with weight 1 gives the flipper all the space left after the label.
        addView(mFlipper, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Offsets are fractions of the view's own height: the incoming title moves from 1 (one height
     * below) to 0, and the outgoing one from 0 to -1, so the text scrolls upward.
     */
    private Animation getSlideAnimation(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(400);
        return animation;
    }

    /**
     * 标签文字、颜色取 attrs/marqueeTitle、attrs/marqueeTitleColor（默认主题色），然后请求快讯
     */
    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
        mTitleView.setText(ConfigureUtils.getMultiValue(module_data, "attrs/marqueeTitle",
                Util.getString(R.string.marquee_default_title)));
        // The nested default gives this order: marqueeTitleColor first, then the global
        // colorScheme, then #ef4850.
        mTitleView.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/marqueeTitleColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ef4850")));
        loadData();
    }

    /**
     * Without a marquee_url the view is hidden and no request is made; no error listener is
     * passed, so a failed request leaves the view as it was.
     */
    private void loadData() {
        Map<String, String> api_data = module_data == null ? null : ConfigureUtils.toMap(module_data.get("api"));
        String url = ConfigureUtils.getUrl(api_data, "marquee_url");
        if (TextUtils.isEmpty(url)) {
            setVisibility(View.GONE);
            return;
        }
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                setData(response);
            }
        }, null);
    }

    private void setData(String json) {
        // Flipping is stopped before the children are removed, so the flipper never advances over
        // a half-built set.
        mFlipper.stopFlipping();
        mFlipper.removeAllViews();
        try {
            JSONArray array = new JSONArray(json);
            // Items without a title are skipped; a parse error ends the loop but keeps the items
            // already added.
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                String title = JsonUtil.parseJsonBykey(obj, "title");
                if (!TextUtils.isEmpty(title)) {
                    mFlipper.addView(getItemView(obj, title), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                }
            }
        } catch (Exception e) {
        }
        // For example, three items with one untitled give two children, so the view shows and
        // flips; one child shows without flipping; none hides the view.
        setVisibility(mFlipper.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        if (mFlipper.getChildCount() > 1) {
            mFlipper.startFlipping();
        }
    }

    private TextView getItemView(JSONObject obj, String title) {
        final String id = JsonUtil.parseJsonBykey(obj, "id");
        final String module_id = JsonUtil.parseJsonBykey(obj, "module_id");
        final String outlink = JsonUtil.parseJsonBykey(obj, "outlink");
        final String content_fromid = JsonUtil.parseJsonBykey(obj, "content_fromid");
        TextView textView = new TextView(mContext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(0xff333333);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(title);
        final String itemTitle = title;
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 与列表项相同：有 outlink 时打开 outlink，否则打开该模块的详情
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", id);
                params.put("title", itemTitle);
                params.put("content_fromid", content_fromid);
                // module_id and the params map are combined by Go2Util.join into the in-app
                // target, with outlink passed alongside it.
                Go2Util.goTo(mContext, Go2Util.join(module_id, "", params), outlink, "", null);
            }
        });
        return textView;
    }
}

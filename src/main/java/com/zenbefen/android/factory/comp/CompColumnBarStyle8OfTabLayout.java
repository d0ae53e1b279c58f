/*
 * Builds the style 8 column bar on the tab-layout base, with its own layout and a right-hand
 * button. When the isCloseSort configuration flag is off, the button keeps the superclass's click
 * handling. When it is on, the button acts as an audio or live shortcut. setModuleData reads the
 * flag, then reinstalls the listener and the fade views. refreshSortLogo uses the same flag
 * together with AudioService.playing to pick a static or an animated icon. The navigator keeps
 * 40dp free on the right, matching the right fade's margin.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.AudioHistoryBean;
import com.zenbefen.android.factory.compcolumnbarstyle8.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.BlodTransitionPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;
import java.util.Map;

public class CompColumnBarStyle8OfTabLayout extends CompColumnBarBaseViewOfTabLayout {

    /**
     * Set in setModuleData; until then it is false, so setListener and refreshSortLogo keep their
     * default behaviour.
     */
    private boolean isCloseSort;
    /**
     * Underline width in pixels, recomputed on each getPagerIndicator call.
     */
    private int columnUnderLineWidth;

    public CompColumnBarStyle8OfTabLayout(Context context) {
        super(context);
        // These inherited spacing fields are set only after the superclass constructor has
        // finished.
        paddingLeft = Util.toDip(5);
        marginLeft = Util.toDip(4);
        marginTop = Util.toDip(4);
        initView();
    }

    private void initView() {
        ImageView view = this.view.findViewById(R.id.columnbar8_logo);
        mFadeLeftView = this.view.findViewById(R.id.left_fade_view);
        // The sort layout is built inside a newly created RelativeLayout.
        initColumnSortLayout(new RelativeLayout(mContext));
    }

    public static CompColumnBarStyle8OfTabLayout getInstance(Context context) {
        return new CompColumnBarStyle8OfTabLayout(context);
    }

    @Override
    public void setCompBar(ViewPager mViewPager, ViewPager.OnPageChangeListener listener) {
        super.setCompBar(mViewPager, listener);
        // Runs after super so that commonNavigator exists. The title container gets the same 40dp
        // right padding, matching the right fade's 40dp margin in initFadeView, so the last tab
        // can scroll clear of that edge.
        commonNavigator.setRightPadding(Util.toDip(40));
        commonNavigator.getTitleContainer().setPadding(commonNavigator.getPaddingLeft(), 0, commonNavigator.getRightPadding(), 0);
        commonNavigator.invalidate();
    }

    @Override
    public void setActionBar(HogeActionBar actionBar) {
        super.setActionBar(actionBar);
        // Style 8 never shows the action bar, so it is hidden as soon as it is attached.
        Util.setVisibility(actionBar, View.GONE);
    }

    @Override
    protected void initFadeView() {
        if (mFadeLeftView != null) {
            mFadeLeftView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The left fade gets new params, 20dp wide and columnHeight dp tall, which replace any
            // rules from the layout.
            RelativeLayout.LayoutParams fadeleftpar = new RelativeLayout.LayoutParams(Util.toDip(20), Util.toDip(columnHeight));
            mFadeLeftView.setLayoutParams(fadeleftpar);
        }
        if (mFadeRightView != null) {
            mFadeRightView.setScaleType(ImageView.ScaleType.FIT_XY);
            mFadeRightView.getLayoutParams().height = Util.toDip(columnHeight);
            ((RelativeLayout.LayoutParams) mFadeRightView.getLayoutParams()).setMargins(0, 0, Util.toDip(40), 0);
        }
        ThemeUtil.setImageResource(mContext, mFadeRightView, R.drawable.comp_columebarstyle8_faderight_bg);
    }

    @Override
    protected SimplePagerTitleView getPagerTitleView() {
        SimplePagerTitleView simplePagerTitleView = new BlodTransitionPagerTitleView(mContext);
        ((ScaleTransitionPagerTitleView) simplePagerTitleView).setMaxScale(1.1f);
        return simplePagerTitleView;
    }

    @Override
    protected IPagerIndicator getPagerIndicator() {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(mContext);
        // MODE_EXACTLY makes the line use the width set below instead of following the title
        // width.
        linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        linePagerIndicator.setYOffset(Util.dip2px(0));
        linePagerIndicator.setColors(cursorLineColor);
        linePagerIndicator.setLineHeight(cursorLineHeight);

        // The configured dp value is truncated to an int before conversion, so "10.8" gives
        // toDip(10); the default is 10dp.
        columnUnderLineWidth = Util.toDip((int) ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnUnderLineWidth", "10")));
        linePagerIndicator.setLineWidth(columnUnderLineWidth);
        linePagerIndicator.setBackgroundColor(cursorBackground);
        linePagerIndicator.setRoundRadius(3);
        return linePagerIndicator;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.compcolumnbarstyle8_tablayout;
    }

    @Override
    protected void setListener() {
        // While sorting is open, the superclass listener is kept; otherwise the sort view becomes
        // a shortcut.
        if (!isCloseSort) {
            super.setListener();
        } else {
            mTabSortView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AudioService.playing) {
                        List<AudioHistoryBean> records = Util.getFinalDb().findAllByWhere(AudioHistoryBean.class, null);
                        // A non-live first history record passes its audio id as vod_id plus the
                        // float-view flag. A live record or no records opens outLink without
                        // extras. Both branches do nothing when outLink is empty.
                        if (records != null && records.size() != 0 && !records.get(0).isLiveAudio()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("vod_id", records.get(0).getAudioid());
                            bundle.putBoolean(FloatViewUtil.ISFromFloatView, true);
                            if (!TextUtils.isEmpty(AudioService.outLink)) {
                                Go2Util.goTo(mContext, AudioService.outLink, "", "", bundle);
                            }

                        } else {
                            if (!TextUtils.isEmpty(AudioService.outLink)) {
                                Go2Util.goTo(mContext, AudioService.outLink, "", "", null);
                            }
                        }
                    } else {
                        // With no audio playing, the columnRigthBtn setting (default "live") is
                        // posted with "event_tab_chane" through EventUtil.
                        EventUtil.getInstance().post(ConfigureUtils.getMultiValue(module_data, "columnRigthBtn", "live"), "event_tab_chane", null);
                    }
                }

            });
        }
    }

    @Override
    public void setModuleData(Map<String, String> module_data) {
        super.setModuleData(module_data);
        // The default is "1". super runs first, then setListener and initFadeView rebuild the
        // click handling and the fades for the flag just read.
        isCloseSort = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/isCloseSort", "1"));
        setListener();
        initFadeView();
    }

    @Override
    public void refreshSortLogo() {
        // Only shortcut mode swaps the icon; while sorting is open, or before the sort view
        // exists, nothing changes.
        if (mTabSortView != null && isCloseSort) {
            if (!AudioService.playing) {
                // When idle, the static sort icon is shown at its own size, right-aligned with a
                // 7dp margin.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.rightMargin = Util.toDip(7);
                mTabSortView.setLayoutParams(layoutParams);
                mTabSortView.setImageResource(R.drawable.tab_sort_icon);
            } else {
                // While audio plays, a fixed 16 x 17dp slot loads the animated GIF through Glide
                // and shows the static icon until the GIF is ready.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Util.toDip(16), Util.toDip(17));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.rightMargin = Util.toDip(7);
                mTabSortView.setLayoutParams(layoutParams);
                Glide.with(mContext)
                        .load(R.raw.columnstyle8_sort_gif)
                        .asGif()
                        .placeholder(R.drawable.tab_sort_icon)
                        .into(mTabSortView);
            }
        }
    }

}

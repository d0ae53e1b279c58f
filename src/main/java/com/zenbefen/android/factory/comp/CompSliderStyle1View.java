/*
 * Builds an image slider whose page title, ad badge and dot indicator are drawn over the pages,
 * configured from module_data attributes. The values initModuleData reads are used by
 * initBaseView, initTitleLayout and the indicator methods, so it has to run first for the
 * configuration to take effect. initBaseView inflates the layout, places the title row relative to
 * the indicator and hooks touch events to stop and restart paging. initPageIndicator builds the
 * dots, and changPinctureText refreshes the title, the ad badge and the selected dot for the
 * current position. page_indicatorId and mPointViews are the state shared by dot building and dot
 * updating.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.slider1.R;
import com.zenbefen.android.factory.ui.views.viewpager.SlideViewPager;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderIndicatorDrawable;

import java.util.ArrayList;
import java.util.List;

public class CompSliderStyle1View extends CompSliderBaseView {

    private TextSwitcher titleView;
    private TextView mark_ad_tv;
    private ViewGroup indicator_layout;
    /**
     * One ImageView per dot, in the same order as the children of indicator_layout, so index i is
     * the dot for real position i.
     */
    private ArrayList<ImageView> mPointViews = new ArrayList<>();
    /**
     * Two entries: [0] is the unselected dot and [1] the selected one, each either an Integer
     * drawable resource id or a Drawable; every consumer branches on the runtime type.
     */
    private Object[] page_indicatorId;
    private RelativeLayout slider_title_rl;
    /**
     * indicator_select_Diameter is extra size added to the selected dot: with a diameter of 10 and
     * an extra of 4, the selected dot is 14 by 14.
     */
    private int indicatorDiameter, indicatorSpace, indicator_select_Diameter, indicator_bottom, title_bottom;
    private boolean pageControl_hidden;
    private String offColor, onColor, indicator_alignment;

    public CompSliderStyle1View(Context context) {
        super(context);
    }

    public static CompSliderStyle1View getInstance(Context context) {
        return new CompSliderStyle1View(context);
    }

    @Override
    public void initModuleData() {
        super.initModuleData();
        offColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/offColor", "#ffffff");
        onColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/onColor", "#ef4850");
        indicatorDiameter = Util.toDip(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicatorDiameter", 5));
        indicator_select_Diameter = Util.toDip(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicator_select_Diameter", 0));
        // Half the converted spacing goes on each side of a dot, so neighbours end up a full
        // spacing apart: a converted 16 gives margins of 8 and a gap of 16.
        indicatorSpace = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/indicatorSpace", 8)) / 2;
        indicator_bottom = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/indicator_bottom", 5));
        title_bottom = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/title_bottom", 10));
        // When this flag is true, changPinctureText keeps the indicator GONE even with several
        // pages.
        pageControl_hidden = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/pageControl_hidden", "1"));
        // "0" right-aligns the dots, "1" centres them with the title above, and "2" left-aligns
        // them with the title to their right; any other value keeps the layout file's own rules.
        indicator_alignment = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/indicator_alignment", "0");
        // Style 1 uses packaged drawable resources. Any other style builds dot drawables from the
        // two configured colours, and Color.parseColor throws IllegalArgumentException on a
        // malformed colour string.
        if (indicatorStyle == 1) {
            page_indicatorId = new Object[]{R.drawable.indicator_common, R.drawable.indicator_selected};
        } else {
            page_indicatorId = new Object[]{SliderIndicatorDrawable.getDotDrawable(Color.parseColor(offColor)),
                    SliderIndicatorDrawable.getDotDrawable(Color.parseColor(onColor))};
        }
    }

    @Override
    public void initBaseView() {
        // The layout is inflated before anything else, because every findViewById below and
        // addView(slideView) depend on it.
        slideView = LayoutInflater.from(getContext()).inflate(R.layout.slider_image_view, null);
        super.initBaseView();
        slider_title_rl = (RelativeLayout) slideView.findViewById(R.id.slider_title_rl);
        titleView = (TextSwitcher) slideView.findViewById(R.id.slider_title);
        mark_ad_tv = (TextView) slideView.findViewById(R.id.mark_ad_tv);
        indicator_layout = (ViewGroup) slideView.findViewById(R.id.indicator_layout);
        // titlepar is edited in place by both alignment branches and applied once, at the
        // setLayoutParams call after them.
        RelativeLayout.LayoutParams titlepar = (RelativeLayout.LayoutParams) slider_title_rl.getLayoutParams();

        if(TextUtils.equals(indicator_alignment, "1")){//相册标题和翻页点居中
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            // removeRule exists only from API 17. On older devices the LEFT_OF and
            // ALIGN_PARENT_LEFT rules stay alongside the rules added here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                titlepar.removeRule(RelativeLayout.LEFT_OF);
                titlepar.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            titleView.setLayoutParams(params);
            titlepar.addRule(RelativeLayout.CENTER_HORIZONTAL);
            titlepar.addRule(RelativeLayout.ABOVE, indicator_layout.getId());
        }else if(TextUtils.equals(indicator_alignment, "2")){//翻页点在左，相册标题在其右侧
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                titlepar.removeRule(RelativeLayout.LEFT_OF);
                titlepar.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            titlepar.addRule(RelativeLayout.RIGHT_OF, indicator_layout.getId());
        }
        // The title's bottom margin is written straight into the TextSwitcher's existing params
        // object.
        RelativeLayout.LayoutParams title_tvpar = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        title_tvpar.bottomMargin = title_bottom;
        slider_title_rl.setLayoutParams(titlepar);

        addView(slideView);

        // A finger on the pager calls setPageStop, and lifting it calls setPageStart, so automatic
        // paging does not run while the user drags.
        viewPager.setOnDispatchTouchEventListener(new SlideViewPager.OnDispatchTouchEventListener() {
            @Override
            public void onTouchDown() {
                setPageStop();
            }

            @Override
            public void onTouchUp() {
                setPageStart(getContext());
            }
        });
        initTextSwitcher();
    }

    /**
     * This method must run after titleView is found, and it is skipped when the layout has no such
     * view. A TextSwitcher's factory produces the views it alternates between, and each one gets
     * the configured colour, size and boldness.
     */
    public void initTextSwitcher() {
        if (titleView != null) {
            // One params instance is shared by every TextView the factory creates, so each of them
            // fills the switcher.
            final FrameLayout.LayoutParams title_tvpar = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            titleView.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    TextView tv = Util.getNewTextView(getContext());
                    tv.setSingleLine(true);
                    tv.setTextColor(title_textColor);
                    tv.setTextSize(title_font_size);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    if (isFontBold) {
                        tv.getPaint().setFakeBoldText(true);
                    }
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    tv.setLayoutParams(title_tvpar);
                    return tv;
                }
            });
            // Each setText cross-fades the old title out and the new one in.
            Animation in = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
            Animation out = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
            titleView.setInAnimation(in);
            titleView.setOutAnimation(out);
        }
    }

    @Override
    public void initTitleLayout() {
        super.initTitleLayout();
        // Slider data takes priority. If it is present, showTitle alone decides visibility;
        // otherwise the plain titles list is the fallback, and the title is hidden when that list
        // is also empty.
        if (sliderDatas != null && sliderDatas.size() > 0) {
            if (showTitle) {
                Util.setVisibility(titleView, View.VISIBLE);
                // The title container is stretched to the full slider size with bottom gravity, so
                // the title sits at the bottom edge of the image.
                RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) titlelayout.getLayoutParams();
                par.width = width;
                par.height = height;
                titlelayout.setLayoutParams(par);
                titlelayout.setGravity(Gravity.BOTTOM);
                if (isShowtitleBackground) {
                    titlelayout.setBackgroundResource(R.drawable.slide_item_title_bg);
                }
            } else {
                Util.setVisibility(titleView, View.GONE);
            }
        } else if (showTitle && titles != null && titles.size() > 0) {
            Util.setVisibility(titleView, View.VISIBLE);
            RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) titlelayout.getLayoutParams();
            par.width = width;
            par.height = height;
            titlelayout.setLayoutParams(par);
            titlelayout.setGravity(Gravity.BOTTOM);
            if (isShowtitleBackground) {
                titlelayout.setBackgroundResource(R.drawable.slide_item_title_bg);
            }
        } else {
            Util.setVisibility(titleView, View.GONE);
        }
        // Any alignment value outside "0", "1" and "2" leaves the indicator's rules untouched.
        if(TextUtils.equals(indicator_alignment, "0")){//居右
            setPageIndicatorAlign(SliderImageViewBase.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        }else if(TextUtils.equals(indicator_alignment, "1")){//居中
            setPageIndicatorAlign(SliderImageViewBase.PageIndicatorAlign.CENTER_HORIZONTAL);
        }else if(TextUtils.equals(indicator_alignment, "2")){//居左
            setPageIndicatorAlign(SliderImageViewBase.PageIndicatorAlign.ALIGN_PARENT_LEFT);
        }
        RelativeLayout.LayoutParams indicatorLayoutPar = (RelativeLayout.LayoutParams) indicator_layout.getLayoutParams();
        // The added 20 is raw pixels and is not passed through Util.toDip, unlike
        // indicator_bottom.
        indicatorLayoutPar.bottomMargin = indicator_bottom + 20;
        // title_show_status "1" hides the dots and "0" hides the title; any other value keeps
        // both.
        if (TextUtils.equals(title_show_status, "1")) {
            Util.setVisibility(indicator_layout, View.GONE);
        }
        if (TextUtils.equals(title_show_status, "0")) {
            Util.setVisibility(titleView, View.GONE);
        }
    }

    /**
     * All three horizontal rules are written on every call. Passing 0 as a rule's anchor leaves
     * that rule unset, so only the requested alignment stays active.
     */
    public void setPageIndicatorAlign(SliderImageViewBase.PageIndicatorAlign align) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicator_layout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, align == SliderImageViewBase.PageIndicatorAlign.ALIGN_PARENT_LEFT ? RelativeLayout.TRUE : 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, align == SliderImageViewBase.PageIndicatorAlign.ALIGN_PARENT_RIGHT ? RelativeLayout.TRUE : 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, align == SliderImageViewBase.PageIndicatorAlign.CENTER_HORIZONTAL ? RelativeLayout.TRUE : 0);
        indicator_layout.setLayoutParams(layoutParams);
    }

    @Override
    public void initPageIndicator() {
        if (indicator_layout != null) {
            indicator_layout.removeAllViews();
            mPointViews.clear();

            int size;
            // Before rebuilding, the old dots are removed from both the layout and mPointViews, so
            // the two stay in step.
            if (views == null) {
                return;
            } else {
                int count = 0;
                // Two fewer dots than views entries: 5 entries give 3 dots. With fewer than 2
                // entries the count is zero or negative and no dot is added.
                size = views.size() - 2;
                for (; count < size; count++) {
                    ImageView pointView = new ImageView(getContext());
                    Object page_indicator;
                    LinearLayout.LayoutParams pointpar;
                    // Style 1 dots are 7 by 3 bars; other styles are squares of indicatorDiameter.
                    if (indicatorStyle == 1) {
                        pointpar = new LinearLayout.LayoutParams(Util.toDip(7.0f), Util.toDip(3.0f));
                    } else {
                        pointpar = new LinearLayout.LayoutParams(indicatorDiameter, indicatorDiameter);
                    }
                    pointpar.leftMargin = indicatorSpace;
                    pointpar.rightMargin = indicatorSpace;

                    // The first dot created starts out selected and is enlarged by
                    // indicator_select_Diameter. The enlargement applies in both styles, replacing
                    // the bar size in style 1.
                    if (mPointViews.isEmpty()) {
                        page_indicator = page_indicatorId[1];
                        pointpar.height = indicatorDiameter + indicator_select_Diameter;
                        pointpar.width = indicatorDiameter + indicator_select_Diameter;
                    } else {
                        page_indicator = page_indicatorId[0];
                    }

                    // Resource ids are set as the image; Drawables are set as the background.
                    if (page_indicator instanceof Integer) {
                        pointView.setImageResource((Integer) page_indicator);
                    } else if (page_indicator instanceof Drawable) {
                        pointView.setBackgroundDrawable((Drawable) page_indicator);
                    }

                    mPointViews.add(pointView);
                    indicator_layout.addView(pointView, pointpar);
                }
            }
        }

    }

    @Override
    public void changPinctureText() {

        // pos selects the dot and the fallback title, while the slider-data title is read by
        // viewPager.getCurrentItem().
        int pos = getRealPosition();
        if (sliderDatas != null && sliderDatas.size() > 0 && showTitle) {
            if (titleView != null) {
                SliderDataBean sliderDataBean = null;
                // An index at or beyond the data size leaves sliderDataBean null, so the title and
                // ad badge keep their previous state.
                if (sliderDatas != null && viewPager.getCurrentItem() < sliderDatas.size()) {
                    sliderDataBean = sliderDatas.get(viewPager.getCurrentItem());
                }
                if (sliderDataBean != null) {
                    String title = sliderDataBean.getTitle();
                    titleView.setText(TextUtils.isEmpty(title) ? "" : title);

                    //广告标记的展示
                    if(sliderDataBean.isAd()){
                        String ad_text = sliderDataBean.getAd_text();
                        String ad_textFontSize = sliderDataBean.getAd_textFontSize();
                        String ad_bgColor = sliderDataBean.getAd_bgColor();
                        String ad_textColor = sliderDataBean.getAd_textColor();
                        String ad_bgCorner = sliderDataBean.getAd_bgCorner();

                        // Each empty ad field falls back to the view-wide default. Font size and
                        // corner radius also fall back when ConvertUtils.toInt cannot use the
                        // string.
                        mark_ad_tv.setText(TextUtils.isEmpty(ad_text) ? Util.getString(R.string.slider_ad) : ad_text);
                        mark_ad_tv.setTextSize(ConvertUtils.toInt(ad_textFontSize, adTextFontSize));
                        mark_ad_tv.setTextColor(TextUtils.isEmpty(ad_textColor) ? adTextColor : ColorUtil.getColor(ad_textColor));
                        mark_ad_tv.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(ConvertUtils.toInt(ad_bgCorner, adBackgroundCorner), TextUtils.isEmpty(ad_bgColor) ? adBackgroundColor : ColorUtil.getColor(ad_bgColor), 0, 0));
                        Util.setVisibility(mark_ad_tv, View.VISIBLE);
                    }else{
                        Util.setVisibility(mark_ad_tv, View.GONE);
                    }
                }
            }
        } else if (titles != null && titleView != null && showTitle) {
            // A copy is made so the shared titles list is not changed. With more than one page the
            // first entry is dropped: titles [x, a, b, c] with pos 1 give "b".
            List<String> titleCopy = new ArrayList<>();
            titleCopy.addAll(titles);
            if (mCount != 1) {
                titleCopy.remove(0);
            }
            String title = titleCopy.get(pos);
            titleView.setText(title);
        }
        // With one page or none, the indicator is always hidden and the base update is skipped.
        if (mCount <= 1) {
            Util.setVisibility(indicator_layout, View.GONE);
        } else {
            Util.setVisibility(indicator_layout, pageControl_hidden ? View.GONE : View.VISIBLE);
            // Each pass re-marks the dot at pos as selected and resets dot i if it is a different
            // one. pos must therefore be below the dot count.
            for (int i = 0; i < mPointViews.size(); i++) {
                // 设置选中的点(跟随页面滚动，切换小圆点)
                if (page_indicatorId[1] instanceof Integer) {
                    mPointViews.get(pos).setImageResource((Integer) page_indicatorId[1]);
                } else if (page_indicatorId[1] instanceof Drawable) {
                    mPointViews.get(pos).setBackgroundDrawable((Drawable) page_indicatorId[1]);
                }

                // 其他的点设置为未选中状态
                if (pos != i) {
                    if (page_indicatorId[0] instanceof Integer) {
                        mPointViews.get(i).setImageResource((Integer) page_indicatorId[0]);
                    } else if (page_indicatorId[0] instanceof Drawable) {
                        mPointViews.get(i).setBackgroundDrawable((Drawable) page_indicatorId[0]);
                        // Only Drawable-style dots are shrunk back to the base diameter;
                        // resource-style dots keep their current size.
                        ViewGroup.LayoutParams params = mPointViews.get(i).getLayoutParams();
                        params.width = indicatorDiameter;
                        params.height = indicatorDiameter;
                    }
                } else {
                    // The selected dot is enlarged whatever its style.
                    ViewGroup.LayoutParams params = mPointViews.get(i).getLayoutParams();
                    params.width = indicatorDiameter + indicator_select_Diameter;
                    params.height = indicatorDiameter + indicator_select_Diameter;
                }
            }
            // The base class update runs only when there is more than one page, after the dots
            // reflect the new position.
            super.changPinctureText();
        }
    }
}

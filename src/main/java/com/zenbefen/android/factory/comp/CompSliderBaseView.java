/*
 * setAttr reads the configuration, builds the pager from the subclass's slideView, and then
 * applies any datas that arrived early. setSliderDatas rebuilds the looped page lists and restarts
 * auto-play. Auto-play is one runnable on a main-looper handler that advances a page and reposts
 * itself; every start removes pending posts first, so at most one copy is queued. Loop correction
 * lives in fixLoopPosition, reached on the idle scroll state, on page selection while the pager
 * has no width, and before each auto-advance. Attaching registers the view globally and starts
 * play; detaching reverses both.
 */
package com.zenbefen.android.factory.comp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.comp.util.SliderConstans;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.slider1.R;
import com.zenbefen.android.factory.ui.views.viewpager.SlideViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.tab.SimpleViewPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 轮转图组件的公共部分：读配置、建页、循环翻页和自动轮播
 * <p>
 * 多于一张时页面首尾各多一个副本 [末张, 第1张 ... 末张, 第1张]，滑到副本后无动画地跳回对应的真实页。
 * views、titles、sliderDatas 三个列表都按这个顺序一页一项，所以都可以直接用 ViewPager 的下标取；
 * mCount 是真实的张数，getRealPosition() 是去掉副本后的下标。
 * 子类先把 slideView 填好(须含 slider_viewpager、slider_title_layout)，再调 super.initBaseView()，
 * 之后自己 addView(slideView)。
 */
public abstract class CompSliderBaseView extends SliderImageViewBase {

    // 没配 scrollingTime 时的轮播间隔(秒)
    private static final float DEFAULT_SCROLLING_TIME = 4;

    /**
     * Replaced in setAttr when a non-null context is passed; used for item views, image loading
     * and click navigation.
     */
    protected Context mContext;
    protected Map<String, String> module_data;
    /**
     * A width of 0 or less means match parent; setAttr turns a non-positive height into 200 dp.
     */
    protected int width, height;

    protected View slideView;
    protected SlideViewPager viewPager;
    protected RelativeLayout titlelayout;

    protected List<View> views = new ArrayList<>();
    protected List<String> titles = new ArrayList<>();
    protected List<SliderDataBean> sliderDatas = new ArrayList<>();
    /**
     * Real slide count without the two copies; 0 or 1 disables looping, auto-play and loop
     * correction.
     */
    protected int mCount;

    // 1 为图片条形翻页点，其他为按颜色画的圆点
    protected int indicatorStyle;
    protected boolean showTitle;
    protected boolean isFontBold;
    protected boolean isShowtitleBackground;
    protected int title_textColor;
    protected int title_font_size;
    // "1" 隐藏翻页点，"0" 隐藏标题
    protected String title_show_status;
    // 广告标记，数据里没给时用这些
    protected int adTextFontSize;
    protected int adTextColor;
    protected int adBackgroundCorner;
    protected int adBackgroundColor;
    // 轮播间隔(毫秒)
    protected long scrollingTime;

    // setPageIndicator 指定的样式，0 为按配置
    private int pageIndicatorStyle;
    // setAttr 之前收到的数据
    private List<SliderDataBean> pendingDatas;
    // 重建页面时不响应翻页回调
    private boolean rebuilding;

    /**
     * Main-looper handler, so the auto-play runnable always touches the pager on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mPageRunnable = new Runnable() {
        @Override
        public void run() {
            // For zero or one slide the runnable returns without reposting, which ends auto-play
            // until setPageStart runs again.
            if (viewPager == null || mCount <= 1) {
                return;
            }
            // 还停在副本上(没布局时收不到滚动结束)，先跳回真实页
            fixLoopPosition();
            // From real page k this moves to k+1. From the last real page it lands on the trailing
            // copy of slide 1, which fixLoopPosition later maps back to index 1.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            // Reposts itself, so play continues every scrollingTime ms until setPageStop removes
            // it.
            mHandler.postDelayed(this, scrollingTime);
        }
    };

    public CompSliderBaseView(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void setAttr(Context context, Map<String, String> module_data, int width, int height) {
        if (context != null) {
            this.mContext = context;
        }
        this.module_data = module_data;
        this.width = width;
        this.height = height > 0 ? height : Util.toDip(200);
        setPageStop();
        removeAllViews();
        slideView = null;
        initModuleData();
        initBaseView();
        // Datas received before the pager existed are applied now. The field is cleared before the
        // call, which lets setSliderDatas store them again if the pager still does not exist.
        if (pendingDatas != null) {
            List<SliderDataBean> datas = pendingDatas;
            pendingDatas = null;
            setSliderDatas(datas);
        } else {
            initTitleLayout();
        }
    }

    @Override
    public void setPageIndicator(int indicatorStyle) {
        // Zero or negative keeps the configured style. A positive style is remembered so later
        // initModuleData calls keep it.
        if (indicatorStyle <= 0) {
            return;
        }
        pageIndicatorStyle = indicatorStyle;
        this.indicatorStyle = indicatorStyle;
        // Before setAttr has built the pager the style is only stored; initModuleData applies it
        // there.
        if (viewPager != null) {
            initModuleData();
            initPageIndicator();
            if (mCount > 0) {
                changPinctureText();
            }
        }
    }

    /**
     * 读 attrs/CompSlider 下的配置
     */
    public void initModuleData() {
        // A style from setPageIndicator wins over the configured attrs value.
        indicatorStyle = pageIndicatorStyle > 0 ? pageIndicatorStyle
                : ConfigureUtils.getMultiNum(module_data, SliderConstans.indicatorStyle, 0);
        showTitle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, ModuleData.ShouldShowSlideTitle, "1"), true);
        isFontBold = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, ModuleData.SlideTitleBold, "0"));
        isShowtitleBackground = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, SliderConstans.slider_title_background, "1"), true);
        title_textColor = ConfigureUtils.getMultiColor(module_data, SliderConstans.title_textColor, "#ffffff");
        title_font_size = ConfigureUtils.getMultiNum(module_data, SliderConstans.title_font_size, 16);
        if (title_font_size <= 0) {
            title_font_size = 16;
        }
        title_show_status = ConfigureUtils.getMultiValue(module_data, SliderConstans.title_show_status, "");

        adTextFontSize = ConfigureUtils.getMultiNum(module_data, SliderConstans.adTextFontSize, 10);
        adTextColor = ConfigureUtils.getMultiColor(module_data, SliderConstans.adTextColor, "#ffffff");
        // 与数据里的 ad_bgCorner 同一单位，原样交给 myCustomShape
        adBackgroundCorner = ConfigureUtils.getMultiNum(module_data, SliderConstans.adBackgroundCorner, 4);
        adBackgroundColor = ConfigureUtils.getMultiColor(module_data, SliderConstans.adBackgroundColor, "#ef4850");

        // 配置是秒，过大的按毫秒算
        float time = ConfigureUtils.getMultiFloatNum(module_data, SliderConstans.scrollingTime, 0);
        if (time <= 0) {
            time = DEFAULT_SCROLLING_TIME;
        }
        // Examples: 4 gives 4000 ms, 2.5 gives 2500 ms and 300 gives 300 ms. Exactly 100 is still
        // read as seconds, giving 100000 ms.
        scrollingTime = time > 100 ? (long) time : (long) (time * 1000);
    }

    /**
     * 从 slideView 里找出 ViewPager 和标题层，按显示尺寸摆好
     */
    public void initBaseView() {
        if (slideView == null) {
            return;
        }
        int w = width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT;
        // The root and the pager get the same fixed height so pages fill the configured area.
        slideView.setLayoutParams(new RelativeLayout.LayoutParams(w, height));

        viewPager = (SlideViewPager) slideView.findViewById(R.id.slider_viewpager);
        viewPager.setLayoutParams(new RelativeLayout.LayoutParams(w, height));
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Ignores selections fired by setAdapter and setCurrentItem while setSliderDatas
                // rebuilds and the page lists are half filled.
                if (rebuilding) {
                    return;
                }
                // 没布局时不会有滚动结束的回调，直接跳回真实页
                if (viewPager.getWidth() == 0) {
                    fixLoopPosition();
                }
                changPinctureText();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Correcting only when idle means the jump from a copy to its real page
                    // happens after the swipe animation, so it is not seen.
                    fixLoopPosition();
                }
            }
        });

        titlelayout = (RelativeLayout) slideView.findViewById(R.id.slider_title_layout);
        // The title layer is optional in the layout; without it the title layer setup is skipped.
        if (titlelayout != null) {
            titlelayout.setLayoutParams(new RelativeLayout.LayoutParams(w, height));
        }
    }

    /**
     * 标题层的显示，子类按 showTitle 和数据决定
     */
    public void initTitleLayout() {
        if (titlelayout != null) {
            titlelayout.setBackgroundDrawable(null);
        }
    }

    /**
     * 建翻页点，views 建好之后调用
     */
    public void initPageIndicator() {
    }

    /**
     * 换页后更新标题和翻页点，子类实现
     */
    public void changPinctureText() {
    }

    @Override
    public void setSliderDatas(List<SliderDataBean> datas) {
        // Stores a copy, so later changes to the caller's list are not applied. Visibility is set
        // now so an empty list hides the view early.
        if (viewPager == null) {
            // 还没 setAttr，等建好视图再用
            pendingDatas = datas == null ? new ArrayList<SliderDataBean>() : new ArrayList<>(datas);
            setVisibility(pendingDatas.isEmpty() ? View.GONE : View.VISIBLE);
            return;
        }
        // Auto-play is stopped before the lists are cleared so the runnable never advances a pager
        // whose adapter is being replaced.
        setPageStop();
        rebuilding = true;
        try {
            views.clear();
            titles.clear();
            sliderDatas.clear();

            List<SliderDataBean> real = new ArrayList<>();
            if (datas != null) {
                for (SliderDataBean bean : datas) {
                    // Null entries are dropped before counting, so mCount and the page lists
                    // agree.
                    if (bean != null) {
                        real.add(bean);
                    }
                }
            }
            mCount = real.size();
            List<SliderDataBean> pages = new ArrayList<>();
            // Example with slides A, B, C: pages become [C, A, B, C, A], mCount is 3, and real
            // slide i sits at pager index i+1.
            if (mCount > 1) {
                pages.add(real.get(mCount - 1));
                pages.addAll(real);
                pages.add(real.get(0));
            } else {
                pages.addAll(real);
            }
            for (SliderDataBean bean : pages) {
                views.add(createItemView(bean));
                titles.add(bean.getTitle() == null ? "" : bean.getTitle());
                sliderDatas.add(bean);
            }

            viewPager.setAdapter(new SimpleViewPagerAdapter(views, null));
            // Starts on index 1, the first real slide, when looping; there is no animation, so no
            // scroll happens.
            viewPager.setCurrentItem(mCount > 1 ? 1 : 0, false);
        } finally {
            // The flag is cleared in finally even if building a page throws; otherwise page
            // selections would stay ignored.
            rebuilding = false;
        }

        initTitleLayout();
        initPageIndicator();
        // setPageStart also needs mCount above 1 and a visible view, which is why visibility is
        // set before it.
        if (mCount > 0) {
            changPinctureText();
            setVisibility(View.VISIBLE);
            setPageStart(getContext());
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * 一页：图片，sliderStyle 为 "2" 时再加标题浮层；点击和列表行一样打开内容
     */
    protected View createItemView(final SliderDataBean bean) {
        SliderImageViewItem item = new SliderImageViewItem(mContext, module_data);
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With a known size the image is loaded at that size; otherwise the plain overload is
        // used.
        if (width > 0 && height > 0) {
            ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), item.getImageView(), R.drawable.slider_default_pic, null, width, height);
        } else {
            ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), item.getImageView(), R.drawable.slider_default_pic);
        }

        TextView suspend_title = item.getSuspend_title();
        if (suspend_title != null) {
            suspend_title.setText(TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle());
            // 数据里没有日期，日期和分隔线不显示
            Util.setVisibility(item.getSuspend_date(), View.GONE);
            Util.setVisibility(item.getSuspend_line(), View.GONE);
        }

        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", bean.getId());
                params.put("title", bean.getTitle());
                params.put("content_fromid", bean.getContent_fromid());
                // The id, title and content_fromid go through Go2Util.join with the bean's
                // module_id; the outlink is passed as its own argument.
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", params), bean.getOutlink(), "", null);
            }
        });
        return item;
    }

    /**
     * 当前是第几张真实的页
     */
    public int getRealPosition() {
        // Example with mCount 3: index 0 (copy of C) gives 2, index 4 (copy of A) gives 0, and
        // index 2 gives 1.
        if (viewPager == null || mCount <= 1) {
            return 0;
        }
        int current = viewPager.getCurrentItem();
        if (current <= 0) {
            return mCount - 1;
        }
        if (current >= mCount + 1) {
            return 0;
        }
        return current - 1;
    }

    @Override
    public int getCurrentPos() {
        return getRealPosition();
    }

    /**
     * 停在首尾副本上时无动画地跳到对应的真实页
     */
    private void fixLoopPosition() {
        if (viewPager == null || mCount <= 1) {
            return;
        }
        int current = viewPager.getCurrentItem();
        // Index 0 shows the copy of the last slide, whose real page is index mCount. Index
        // mCount+1 copies slide 1, which is index 1.
        if (current == 0) {
            viewPager.setCurrentItem(mCount, false);
        } else if (current == mCount + 1) {
            viewPager.setCurrentItem(1, false);
        }
    }

    @Override
    public void setPageStop() {
        mHandler.removeCallbacks(mPageRunnable);
    }

    @Override
    public void setPageStart(Context context) {
        // Removing first keeps a single runnable queued however often this is called.
        mHandler.removeCallbacks(mPageRunnable);
        // A finishing activity gets no new post, so play does not restart during teardown.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Scheduled only when there is more than one slide and the view is shown; a hidden slider
        // stays paused.
        if (viewPager != null && mCount > 1 && getVisibility() == View.VISIBLE) {
            mHandler.postDelayed(mPageRunnable, scrollingTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 登记到全局列表，熄屏/亮屏时由 BaseApplication 暂停/继续
        if (!Variable.COMP_SLIDE_LAYOUT_LIST.contains(this)) {
            Variable.COMP_SLIDE_LAYOUT_LIST.add(this);
        }
        setPageStart(getContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the window drops the global list's reference and stops play.
        Variable.COMP_SLIDE_LAYOUT_LIST.remove(this);
        setPageStop();
        super.onDetachedFromWindow();
    }
}

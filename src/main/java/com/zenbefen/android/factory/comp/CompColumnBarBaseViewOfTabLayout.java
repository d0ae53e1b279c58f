/*
 * A configurable column bar that shows a list of TagBean names as tabs above a ViewPager and can
 * open a panel for sorting the columns. setModuleData reads colours, sizes and flags from the
 * module config into fields and then adds the bottom divider. setTagBeanList should run before
 * setCompBar, because setCompBar uses the list size to decide whether tabs share the width.
 * setCompBar builds a CommonNavigator around one lazily created adapter that reads the tag list
 * live. initColumnSortLayout reads module_data, so it must follow setModuleData; it picks the sort
 * panel style and button, and openColumnSort then toggles that panel using the shared
 * sortPageVisibility flag.
 */
package com.zenbefen.android.factory.comp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compcolumnbarbase.R;
import com.zenbefen.android.factory.interfaces.NavigatorListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.navigator.NavigatorUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.factory.views.tab.TabSortStyle1LayoutNew;
import com.zenbefen.android.factory.views.tab.TabSortStyle2LayoutNew;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class CompColumnBarBaseViewOfTabLayout extends CompColumnBarBaseOfTabLayout {

    protected Context mContext;
    protected ViewPager mViewPager;
    /**
     * Bottom divider colour; setModuleData replaces it, falling back to #cccccc.
     */
    protected int columnBottomLineColor = Color.LTGRAY; //底部线颜色
    /**
     * Divider height in dp, kept as text and parsed with ConvertUtils.toFloat in addDivider.
     */
    protected String columnBottomLineHeight = "0.5";
    protected View view;
    protected Map<String, String> module_data;
    /**
     * Bar height in dp. The value 35 is treated as the default: the layout height is overwritten
     * only when the configured value differs from it.
     */
    protected int columnHeight = 35;//topbar的高度
    private int columnSelectColor = Color.LTGRAY;
    private int columnDefaultColor = Color.LTGRAY;
    protected int cursorBackground = Color.TRANSPARENT; //最外层背景色 和设置的背景色有关
    protected int cursorLineColor = Color.TRANSPARENT; //下面的线的颜色
    protected int cursorLineHeight = Util.dip2px(1.5f);
    private int columnBackgroundColor = Color.WHITE; //背景色
    protected boolean columnAverage = true; //是否等分
    /**
     * Horizontal spacing around each tab, in px. setModuleData sets it to half the configured
     * columnSpace, and setCompBar passes half of it again to the navigator as item padding.
     */
    protected int tagPading = Util.toDip(12);
    protected float columnFontSize = 15;
    /**
     * These four stay 0 unless a subclass assigns them; setCompBar passes them to the navigator as
     * item padding and margin.
     */
    protected int marginLeft;
    protected int marginTop;
    protected int paddingLeft;
    protected int paddingTop;
    private ImageView mTabSortViewStyle1;
    private ImageView mTabSortViewStyle2;
    protected ImageView mTabSortView;
    protected ImageView mFadeLeftView;
    protected ImageView mFadeRightView;
    protected int columnShowSeparationLine; // 栏目间是否显示分割线0不显示，1显示
    protected Animation animIn; //动画
    protected Animation animOut;
    private List<TagBean> tagBeanList;
    private List<TagBean> net_list;
    private RelativeLayout mTabSortTopLayout;
    private RelativeLayout mTabSortHeader1;
    private RelativeLayout mTabSortHeader2;
    private RelativeLayout mTabSortContainerLayout;
    private TextView mTabSortSearchCancle;
    private TabSortBaseViewNew mTabSortBase;
    /**
     * Whether the sort panel is open. Only openColumnSort flips it, and callers pass it back in so
     * the toggle is accepted.
     */
    private boolean sortPageVisibility;// 全部频道是否可见
    private FinalDb fdb;
    private String colunnOrderType;
    private TabSortBaseViewNew.ITabSort listener;
    /**
     * Set to false for sort style 2, which turns off the rotation of the sort button in
     * openColumnSort.
     */
    private boolean sortBtnChangeAnim = true;
    /**
     * Created without a Looper argument, so it posts to the thread that constructed this view.
     */
    private Handler handler = new Handler();
    private RelativeLayout.LayoutParams fadeleftpar;
    protected HogeTabLayout mTabLayout;
    protected CommonNavigator commonNavigator;
    protected HogeActionBar actionBar;
    private CommonNavigatorAdapter commonNavigatorAdapter;
    /**
     * 1 reserves 45dp on the right for the sort button and stops short tag lists from forcing
     * equal-width tabs.
     */
    private int openColumnSort; // 是否打开栏目页

    public static CompColumnBarBaseViewOfTabLayout getInstance(Context mContext) {
        return new CompColumnBarBaseViewOfTabLayout(mContext);
    }

    public CompColumnBarBaseViewOfTabLayout(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        initView();
    }

    public CompColumnBarBaseViewOfTabLayout(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        this.mContext = mContext;
        initView();
    }

    // 初始化组件布局
    private void initView() {
        // The layout is inflated with no parent, so its root's layout attributes are dropped; the
        // explicit params below centre it vertically instead.
        view = LayoutInflater.from(mContext).inflate(getContentLayout(), null);
        mTabLayout = view.findViewById(R.id.hoge_tab_layout);
        mTabSortViewStyle1 = view.findViewById(R.id.tab_right_sort_style1);
        mTabSortViewStyle2 = view.findViewById(R.id.tab_right_sort_style2);
        mTabSortTopLayout = view.findViewById(R.id.tab_sort_top_layout);
        mTabSortHeader1 = view.findViewById(R.id.tab_sort_style1_header_layout);
        mTabSortHeader2 = view.findViewById(R.id.tab_sort_style2_header_layout);
        mTabSortSearchCancle = view.findViewById(R.id.tab_sort_search_cancle);
        // The right fade view comes from the inflated layout and may be absent; the left one is
        // created in code by initFadeView.
        mFadeRightView = view.findViewById(R.id.fade_view);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(view, layoutParams);
        // Runs during construction, before setModuleData, so the fade views are sized from the
        // default columnHeight of 35.
        initFadeView();
    }

    /**
     * 底部分割线
     */
    protected void addDivider() {
        // Each call adds another divider view to this layout.
        View divider = new View(mContext);
        divider.setBackgroundColor(columnBottomLineColor);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Variable.WIDTH, Util.dip2px(ConvertUtils.toFloat(columnBottomLineHeight)));
        lp.setMargins(0, Util.toDip(columnHeight), 0, 0);
        divider.setLayoutParams(lp);
        addView(divider);
    }

    /**
     * fadeview
     */
    protected void initFadeView() {
        // The guard creates the left fade view only once, even if a subclass calls this method
        // again.
        if (mFadeLeftView == null) {
            mFadeLeftView = new ImageView(mContext);
            mFadeLeftView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The fade view is 10dp wide and as tall as the bar.
            fadeleftpar = new RelativeLayout.LayoutParams(Util.toDip(10), Util.toDip(columnHeight));
            fadeleftpar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            addView(mFadeLeftView, fadeleftpar);
        }
        if (mFadeRightView != null) {
            mFadeRightView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Mutates the existing layout params in place, which relies on the inflated fade_view
            // already having params.
            mFadeRightView.getLayoutParams().height = Util.toDip(columnHeight);
        }
    }

    @Override
    public void setFadeView(boolean isleft, boolean isright) {
        Util.setVisibility(mFadeLeftView, isleft ? View.VISIBLE : View.GONE);
        Util.setVisibility(mFadeRightView, isright ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
        // The tab layout gets the same config before this view reads its own values.
        mTabLayout.setModuleData(module_data);
        //背景
        setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnBackgroundColor", "#ffffff"));
        //字体
        columnFontSize = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnFontSize", 14);
        //等分
        columnAverage = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnAverage", "0"));
        //设置tag的间隔
        tagPading = Util.dip2px((ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnSpace", 30) * 0.5f));
        //-----------这里栏目线开始
        //栏目下边线
        //栏目下边线高度
        columnBottomLineHeight = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnBottomLineHeight", "1");
        // Reads the height and colour here; addDivider uses them at the end of this method.
        columnBottomLineColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnBottomLineColor", "#cccccc");
        //  栏目大小
        columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        //被选中的字体颜色
        columnSelectColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ef4850"));
        //字的主色
        columnDefaultColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnFontColor", "#999999");
        //栏目选中背景,是外层的背景颜色
        cursorBackground = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnCheckedBackgroundColor", "#00000000");
        openColumnSort = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0);
        columnBackgroundColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnBackgroundColor", "#ffffff");
        // Writing the height through getLayoutParams needs this view to already have layout
        // params, for example by having been added to a parent, or it throws.
        if (columnHeight != 35) {
            getLayoutParams().height = Util.toDip(columnHeight);
        }
        //栏目线条颜色
        cursorLineColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#00000000");
        //线宽
        cursorLineHeight = Util.dip2px(ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnUnderLineHeight", "2")));
        //栏目间是否显示分割线
        columnShowSeparationLine = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnShowSeparationLine", 0);
        //-----------这里开始设置栏目线
        addDivider();
    }

    @Override
    public void setTagBeanList(List<TagBean> tagBeanList) {
        this.tagBeanList = tagBeanList;
    }

    @Override
    public MagicIndicator getTabLayout() {
        return mTabLayout;
    }

    @Override
    public void setActionBar(HogeActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void updateViewPager(boolean isJustAddData) {
        // Does nothing until setCompBar has created the navigator and adapter.
        if (commonNavigator == null || commonNavigatorAdapter == null) {
            return;
        }
        // The adapter reads tagBeanList on each call, so a list replaced by setColumnSortParams
        // appears after this refresh.
        commonNavigator.notifyDataSetChanged(isJustAddData);
    }

    @Override
    public void setCompBar(ViewPager mViewPager, ViewPager.OnPageChangeListener onPageChangeListener) {
        this.mViewPager = mViewPager;
        // 设置自定义的navigator
        commonNavigator = new CommonNavigator(mContext);

        // Tabs share the width when there are fewer than 5 tags and sorting is off, or when
        // columnAverage is set. For example, 3 tags with openColumnSort 0 share the width, while 6
        // tags with columnAverage false scroll. A null list only shares the width if columnAverage
        // is set.
        if ((tagBeanList != null && tagBeanList.size() < 5 && openColumnSort == 0) || columnAverage) {
            commonNavigator.setAdjustMode(true);
        }
        if (openColumnSort == 1) {
            // Leaves 45dp for the sort button, which matches the 45dp right margin given to the
            // right fade view in initColumnSortLayout.
            commonNavigator.setRightPadding(Util.toDip(45));
        }

        commonNavigator.setTabItemPadding(tagPading / 2, paddingTop);
        commonNavigator.setTabItemMargin(marginLeft, marginTop);

        // 初始化adapter
        commonNavigator.setAdapter(getCommonNavigatorAdapter());

        mTabLayout.setNavigator(commonNavigator);
    }

    private CommonNavigatorAdapter getCommonNavigatorAdapter() {
        // The adapter is created once and then cached in commonNavigatorAdapter.
        if (commonNavigatorAdapter != null) {
            return commonNavigatorAdapter;
        } else {
            commonNavigatorAdapter = new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // A null tag list reports zero tabs, so the navigator draws no titles.
                    return tagBeanList == null ? 0 : tagBeanList.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    // 自定义TitleView样式
                    SimplePagerTitleView simplePagerTitleView = getPagerTitleView();
                    // Colours and size are read when each title is built, so later config changes
                    // only affect titles created afterwards.
                    simplePagerTitleView.setNormalColor(columnDefaultColor);
                    simplePagerTitleView.setSelectedColor(columnSelectColor);
                    simplePagerTitleView.setTextSize(columnFontSize);
                    simplePagerTitleView.setText(tagBeanList.get(index).getName());
                    simplePagerTitleView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a title moves the pager to the same index; the page change
                            // listener passed to setCompBar is not attached here.
                            mViewPager.setCurrentItem(index);
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    // 自定义IndicatorView样式
                    IPagerIndicator indicator = getPagerIndicator();
                    return indicator;
                }
            };
            return commonNavigatorAdapter;
        }

    }

    /**
     * Subclasses can override this to change the title view class; the base uses a
     * colour-transition title.
     */
    protected SimplePagerTitleView getPagerTitleView() {
        // 自定义TitleView样式
        SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(mContext);
        return simplePagerTitleView;
    }

    /**
     * Subclasses can override this to replace the line indicator.
     */
    protected IPagerIndicator getPagerIndicator() {
        // 自定义IndicatorView样式
        LinePagerIndicator indicator = new LinePagerIndicator(mContext);
        return indicator;
    }

    /**
     * A subclass layout must contain the ids that initView looks up.
     */
    protected int getContentLayout() {
        return R.layout.default_tablayout;
    }

    @Override
    public int getPosition() {
        // Needs setCompBar to have run, because commonNavigator is null before that.
        return commonNavigator.getCurrentPosition();
    }

    @Override
    public boolean isOutLinkTag() {
        return false;
    }

    protected void setListener() {
        // mTabSortView is only assigned in initColumnSortLayout, which calls this method after
        // choosing the button.
        mTabSortView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the current state makes the equality check in openColumnSort pass, so
                // each tap toggles the panel.
                openColumnSort(sortPageVisibility, getPosition());
            }
        });
    }

    @Override
    public void initColumnSortLayout(RelativeLayout mTabSortContainerLayout) {
        this.mTabSortContainerLayout = mTabSortContainerLayout;
        // The slide animations are loaded here and used later by openColumnSort.
        animIn = AnimationUtils.loadAnimation(mContext, com.zenbefen.android.factory.compbase.R.anim.slide_in_top);
        animOut = AnimationUtils.loadAnimation(mContext, com.zenbefen.android.factory.compbase.R.anim.slide_out_top);
        // Defaults to "1", which picks sort style 1.
        colunnOrderType = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnOrderType", "1");
        // mTabSortView and mTabSortBase are assigned only inside this check, when both header
        // layouts exist in the inflated layout.
        if (mTabSortHeader2 != null && mTabSortHeader1 != null) {
            // Style "2" gets no button rotation, a themed cancel text colour (falling back to
            // #ff4c87) and 15dp of top padding. Any other value uses style 1.
            if (TextUtils.equals("2", colunnOrderType)) {
                sortBtnChangeAnim = false;
                mTabSortView = mTabSortViewStyle2;
                mTabSortBase = TabSortStyle2LayoutNew.getInstance(mContext);
                mTabSortBase.setModule_data(module_data);
                mTabSortSearchCancle.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87"));
                Util.setVisibility(mTabSortHeader2, View.VISIBLE);
                mTabSortContainerLayout.setPadding(0, Util.toDip(15), 0, 0);
            } else {
                sortBtnChangeAnim = true;
                mTabSortView = mTabSortViewStyle1;
                mTabSortBase = TabSortStyle1LayoutNew.getInstance(mContext);
                Util.setVisibility(mTabSortHeader1, View.VISIBLE);
            }
        }
        if (mFadeRightView != null) {
            ((RelativeLayout.LayoutParams) mFadeRightView.getLayoutParams()).setMargins(0, 0, Util.toDip(45), 0);
        }
        setListener();
        // While the panel is closed the button uses the bar background; openColumnSort makes it
        // transparent while the panel is open.
        mTabSortView.setBackgroundColor(columnBackgroundColor);
        Util.setVisibility(mTabSortView, View.VISIBLE);
        mTabSortBase.initHeaderView(mTabSortTopLayout);
        if (columnHeight != 35) {
            // Keeps the panel header the same height as the bar when a non-default height is
            // configured.
            mTabSortTopLayout.getLayoutParams().height = Util.toDip(columnHeight);
        }
        mTabSortBase.setOnTabItemClickListener(new TabSortBaseViewNew.OnTabItemClickListener() {
            @Override
            public void onTabItemClick(int position) {
                // A tap in the panel happens while it is open, so this closes it and passes the
                // tapped position to the panel.
                openColumnSort(sortPageVisibility, position);
            }
        });
        if (mTabSortContainerLayout != null && mTabSortBase != null) {
            mTabSortContainerLayout.addView(mTabSortBase, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 再次设置栏目排序的参数
     */
    @Override
    public void setColumnSortParams(final List<TagBean> tagBeanList, final List<TagBean> net_list, final int currentIndex, final FinalDb mfdb) {
        // The lists are stored right away, but the sort view receives them later via the handler,
        // on the handler's thread.
        this.tagBeanList = tagBeanList;
        this.net_list = net_list;
        this.fdb = mfdb;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The module's uniqueid, defaulting to "news", goes to the sort view together with
                // the database.
                mTabSortBase.setTagList(tagBeanList, net_list, mfdb, ConfigureUtils.getMultiValue(module_data, "uniqueid", "news"));
            }
        });

    }

    @Override
    public void setTabSortListener(TabSortBaseViewNew.ITabSort listener) {
        this.listener = listener;
    }

    @Override
    public boolean getTabSortVibility() {
        return sortPageVisibility;
    }

    @Override
    public void refreshSortLogo() {
    }

    @Override
    public CompColumnBarBaseOfTabLayout initNavigatorData(Context mContext, String default_url, final IColumnNavigatorListener mIColumnNavigatorListener) {
        // The callbacks may arrive off the UI thread, so each result is re-posted with
        // runOnUiThread. This needs mContext to be an Activity, or the cast throws. The method
        // returns this at once, before any result.
        NavigatorUtil.getNavigatorData(mContext, module_data, default_url, "/CompColumnBar", new NavigatorListener() {
            @Override
            public void success(final NavBean mNavBean, final String response) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mIColumnNavigatorListener != null) {
                            mIColumnNavigatorListener.success(mNavBean, response);
                        }
                    }
                });
            }

            @Override
            public void error() {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mIColumnNavigatorListener != null) {
                            mIColumnNavigatorListener.error();
                        }
                    }
                });
            }
        });
        return this;
    }

    /**
     * 打开或者关闭栏目页
     */
    @Override
    public void openColumnSort(boolean vibility, int currentIndex) {
        // Does nothing until initColumnSortLayout has chosen a sort button.
        if (mTabSortView == null) {
            return;
        }
        // The button turns from 45 to 0 degrees when closing and from 0 to 45 when opening. This
        // rotation plays even when the state check below ignores the call.
        if (sortBtnChangeAnim) {
            if (vibility) { // 可见状态转为隐藏状态
                mTabSortView.startAnimation(getRotateAnim(45f, 0f));
            } else {
                mTabSortView.startAnimation(getRotateAnim(0f, 45f));
            }
        }

        // The call only takes effect when the caller's flag matches the current state, so a stale
        // flag changes nothing but the rotation.
        if (sortPageVisibility == vibility) {
            if (vibility) {
                // When closing, the slide-out animation starts and the container is then set GONE
                // at once.
                mTabSortContainerLayout.startAnimation(animOut);
                Util.setVisibility(mTabSortContainerLayout, View.GONE);
                Util.setVisibility(mTabSortTopLayout, View.GONE);
                mTabSortView.setBackgroundColor(columnBackgroundColor);
                mTabSortBase.setTabSortVisibility(false, currentIndex, listener);
            } else {
                // When opening, the container is made visible before the slide-in starts so the
                // animation can be seen.
                mTabSortView.setBackgroundColor(Color.TRANSPARENT);
                Util.setVisibility(mTabSortContainerLayout, View.VISIBLE);
                Util.setVisibility(mTabSortTopLayout, View.VISIBLE);
                mTabSortBase.setTabSortVisibility(true, currentIndex, listener);
                mTabSortContainerLayout.startAnimation(animIn);
            }
            // Both fade edges are hidden on every toggle and are not restored here.
            setFadeView(false, false);
            sortPageVisibility = !vibility;
        }
    }

    public static RotateAnimation getRotateAnim(Float fromDegrees, Float toDegrees) {
        // Rotates around the view's centre; fill-after keeps the end angle, so the button stays
        // turned after the 500ms animation.
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(0);
        return rotateAnimation;
    }
}

/*
 * Hosts the app's main bottom tab bar and swaps child fragments into a content frame as tabs are
 * picked. onCreateView builds the view once and fills the bar from the configured app list, using
 * at most five entries. Page selection goes to switchModual, which passes a sign bundle to
 * changeChild and then goChild. goChild either launches a separate module, follows a non-web
 * outlink, or shows a cached or newly created child fragment. In menu style 4 a synthetic float
 * entry may be inserted into the shared app list; tapping it opens a FloatingActionMenu, after a
 * login if there is no user token. Tab icons combine separately loaded normal and pressed images,
 * held in two maps keyed by module id.
 */
package com.zenbefen.android.factory.main.menu.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.IGoNextListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.util.ReflectResourceUtil;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LogUtil;
import com.zenbefen.android.factory.util.UmengUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.widget.CustomToast;
import com.library.DefaultAnimationHandler2;
import com.library.FloatingActionMenu;
import com.library.MenuAnimationHandler2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabMenuFragment extends BaseFragment {
    private FrameLayout tab_child_layout;
    private FrameLayout columnBarLayout;
    private ImageView tab_layout_bg;
    private View tab_btn_shade;
    private CompColumnBarBase mCompColumnBarBase;
    /**
     * Tab entries shown in the bar, rebuilt on every setAppDataToView; an index here is the same
     * position that switchModual, containsModual and the bar use.
     */
    private ArrayList<TabData> titles = new ArrayList<TabData>();
    /**
     * Stays true until the start-login check passes or that login succeeds, so each
     * setAppDataToView call repeats the check while it is true.
     */
    private boolean isFirstFocus = true;
    private int mPos = 0;// 选中位置
    /**
     * Only updated after a child fragment is committed; when goChild opens a separate screen or
     * outlink instead, the bar is moved back to this position.
     */
    private int mLastPos = 0;// 上次选中位置
    /**
     * Cache of child fragments by sign, handed to Util.changeMainFragment so revisited tabs reuse
     * their fragment.
     */
    private HashMap<String, Fragment> fmap = new HashMap<String, Fragment>();
    /**
     * Sign of the child now shown; goChild does nothing when the same sign is picked again.
     */
    private String oldSign = null;// 上次选中sign
    /**
     * Shared bundle reused across switches, its "sign" overwritten each time; switchModual(Bundle)
     * may replace it with the caller's bundle.
     */
    private Bundle bundle;
    private Fragment fragment;
    private int menuHeight;// 栏目导航高度
    private int menuIconSize;// 图标大小
    private int tabCount;
    /**
     * Pressed and normal tab icons keyed by module id, filled asynchronously by loadTabImage and
     * merged by setabSelector.
     */
    private HashMap<String, Drawable> pressMap = new HashMap<>();
    private HashMap<String, Drawable> normalMap = new HashMap<>();

    //centerbottom浮层相关
    private View floatView;
    private FloatingActionMenu centerBottomMenu;
    /**
     * Set by a "float_success" event so the next float tap rebuilds the menu from the current
     * float list.
     */
    private boolean updateFloatView;//记录是否需要更新浮层选项
    private final String FLOAT_MENU = "float_menu";//浮层menu的id

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Config values are read as plain numbers and converted with Util.toDip, for example the
        // default height 50 and icon size 40.
        menuHeight = Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 50));
        menuIconSize = Util.toDip(ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/menuIconSize", "40")));
        // View building and listener registration happen only once; later calls reuse the cached
        // content view.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.main_tab, null);
            initBaseViews();
            initTabLayout();
            SystemBarTintUtil.initBarForLollipop(getActivity(), 0, mContentView, "");
            // Paired with the unregister calls in onDetach.
            LoginUtil.getInstance(mContext).register(this);
            EventUtil.getInstance().register(this);
            setAppDataToView();
        }
        // A view can have only one parent, so the reused content view is detached from any
        // previous container before being returned.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    protected View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    private void initTabLayout() {
        tab_child_layout = (FrameLayout) findViewById(R.id.tab_child_layout);
        columnBarLayout = (FrameLayout) findViewById(R.id.tab_layout);
        tab_layout_bg = (ImageView) findViewById(R.id.tab_layout_bg);
        tab_btn_shade = (View) findViewById(R.id.tab_btn_shade);
        // Without a column bar only the failure container is shown, and none of the listeners
        // below are wired.
        mCompColumnBarBase = (CompColumnBarBase) CompUtil.getColumnBar(mContext, null);
        if (mCompColumnBarBase == null) {
            showLoadingFailureContainer(false, tab_child_layout);
        } else {
            FrameLayout.LayoutParams lpt = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, menuHeight);
            columnBarLayout.addView(mCompColumnBarBase, lpt);
            // getDrawableId returns 0 when no "menu_picture" drawable exists, in which case the
            // layout's own background stays.
            int rid = ReflectResourceUtil.getDrawableId(mContext, "menu_picture");
            if (rid != 0) {
                ThemeUtil.setBackground(mContext, tab_layout_bg, rid);
            }
            View divider = (View) findViewById(R.id.divider);
            RelativeLayout.LayoutParams dividerpar = (android.widget.RelativeLayout.LayoutParams) divider.getLayoutParams();
            dividerpar.height = Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuDividerHeight", 1));
            divider.setBackgroundColor(ConfigureUtils.parseColor(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/menuDividerColor", "#00ffffff")));
            // Tapping the failure layout retries loading the tab data.
            mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    setAppDataToView();
                }
            });
            //点击遮罩关闭浮层
            tab_btn_shade.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    closeWindow();
                }
            });
        }
    }

    protected void setAppDataToView() {
        // A null or empty app list shows the failure container instead of tabs.
        if (ConfigureUtils.mAppList != null && ConfigureUtils.mAppList.size() != 0) {
            showProgressView(false, tab_child_layout);
            titles.clear();
            // Must run before tabCount is computed because it can grow mAppList: in style 4, two
            // modules become three and four become five. A repeat call adds nothing, since the
            // size is then three or five.
            setFloatViewBean();
            // For example, seven configured modules give tabCount 5, so modules six and seven get
            // no tab; containsModual then returns -1 for them.
            tabCount = ConfigureUtils.mAppList.size() <= 5 ? ConfigureUtils.mAppList.size() : 5;
            for (int i = 0; i < tabCount; i++) {
                titles.add(new TabData(ConfigureUtils.mAppList.get(i).getName(), ConfigureUtils.mAppList.get(i)));
            }
            // ColorStateList uses the first matching state, so selected text takes the press
            // colour and everything else takes the normal colour.
            int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{-android.R.attr.state_selected}};
            int[] color = new int[]{Color.parseColor(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/menuTextPressColor", "#666666")), Color.parseColor(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/menuTextNormalColor", "#333333"))};
            final ColorStateList colorStateList = new ColorStateList(states, color);
            final int textSize = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/menuTextSize", "15"));
            mCompColumnBarBase.setMaxCount(tabCount).isMainTab(true).setColumnAverage(true).setIColumnBarCursor(new CompColumnBarBase.IColumnBarCursor() {
                @Override
                public View getCursorView() {
                    View mCursorView = LayoutInflater.from(mContext).inflate(R.layout.comp_columnbar_cursor, null);
                    mCursorView.findViewById(R.id.comp_columnbar_cursorline).setVisibility(View.GONE);
                    mCursorView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/tabmoduleselectcolor", "#ffffff"));
                    return mCursorView;
                }
            }).setIColumnBarItem(new CompColumnBarBase.IColumnBarItem() {
                @Override
                public View getItemView(final int position, final TabData bean) {
                    final ModuleBean tagbean = (ModuleBean) bean.getTag();
                    View tabView = mLayoutInflater.inflate(R.layout.main_tab_item, null);
                    ImageView icon = (ImageView) tabView.findViewById(R.id.iv_tab_icon);
                    TextView text_big = (TextView) tabView.findViewById(R.id.tv_tab_text_big);
                    TextView text = (TextView) tabView.findViewById(R.id.tv_tab_text);
                    text.setTextColor(colorStateList);
                    text_big.setTextColor(colorStateList);
                    text.setTextSize(textSize);
                    text_big.setTextSize(textSize);
                    String id = tagbean.getId();
                    final String module_id = tagbean.getModule_id();
                    String name = tagbean.getName();
                    String english_name = tagbean.getEname();
                    // Menu style 1 shows name and English name as two texts, 2 shows an icon only,
                    // and 3 shows an icon with the name. Style 4 shows an icon only, with the
                    // bundled float icon for the float entry. Any other value leaves the item
                    // views as inflated.
                    switch (ConfigureUtils.getMenuStyle()) {
                        case 1:
                            text_big.setVisibility(View.VISIBLE);
                            text.setVisibility(View.VISIBLE);
                            text_big.setText(name);
                            text.setText(english_name);
                            break;
                        case 2:
                            icon.setVisibility(View.VISIBLE);
                            icon.setLayoutParams(new LinearLayout.LayoutParams(menuIconSize, menuIconSize));
                            loadTabImage(module_id, icon, menuIconSize, menuIconSize);
                            break;
                        case 3:
                            icon.setVisibility(View.VISIBLE);
                            text.setVisibility(View.VISIBLE);
                            text.setText(name);
                            icon.setLayoutParams(new LinearLayout.LayoutParams(menuIconSize, menuIconSize));
                            loadTabImage(module_id, icon, menuIconSize, menuIconSize);
                            break;
                        case 4:
                            icon.setVisibility(View.VISIBLE);
                            icon.setLayoutParams(new LinearLayout.LayoutParams(menuIconSize, menuIconSize));
                            if(TextUtils.equals(module_id, FLOAT_MENU)){
                                floatView = tabView;
                                ThemeUtil.setImageResource(mContext, icon, R.drawable.tab_float_icon);
                            }else{
                                loadTabImage(module_id, icon, menuIconSize, menuIconSize);
                            }
                            break;
                    }
                    return tabView;
                }
            }).setPageSelectListener(new OnPageSelectListener() {
                @Override
                public void onPageSelect(int position) {
                    switchModual(position);
                }
            }).setTagsList(titles).showColunmBar();
            mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {
                @Override
                public void onPageSelect(int position) {
                    switchModual(position);
                }
            });
            // When startAppLoginFirst is "1" and there is no user token, login is required before
            // the first tab. Otherwise the flag is cleared so the check is not repeated.
            if (isFirstFocus) {
                String value = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/startAppLoginFirst", "");
                if (TextUtils.equals("1", value) && TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    goLogin();
                } else {
                    isFirstFocus = false;
                }
            }
        } else {
            showLoadingFailureContainer(false, tab_child_layout);
        }
    }

    /**
     * Mutates the shared ConfigureUtils.mAppList so the float button lands in the middle: at index
     * 1 of two modules, or index 2 of four. Any other count gets no float entry.
     */
    private void setFloatViewBean(){
        //设置图标的浮层样式，但是底部按钮个数只有2个和4个时添加浮动按钮
        if(ConfigureUtils.getMenuStyle() == 4){
            ModuleBean floatBean = new ModuleBean();
            floatBean.setModule_id(FLOAT_MENU);
            floatBean.setId("-1");
            if(ConfigureUtils.mAppList.size() == 2){
                ConfigureUtils.mAppList.add(1, floatBean);
            }else if(ConfigureUtils.mAppList.size() == 4){
                ConfigureUtils.mAppList.add(2, floatBean);
            }
        }
    }

    /**
     * 当首个栏目需要登录时
     */
    public void goLogin() {
        // On success the first tab is shown and the start-login check is cleared. Cancelling
        // leaves isFirstFocus true, so the next setAppDataToView asks again.
        LoginUtil.getInstance(mContext).goLogin("sign", new ILoginListener() {
            @Override
            public void onLoginSuccess(Context mContext) {
                switchModual(0);
                isFirstFocus = false;
            }

            @Override
            public void onLoginCancel(Context mContext) {
            }
        });
    }

    /**
     * Tapping the float entry toggles the float menu and leaves mPos unchanged. For other entries
     * mPos is updated even when the module id is empty, but then no child is shown.
     */
    public void switchModual(int position) {
        TabData bean = titles.get(position);
        String moduleId = ((ModuleBean)bean.getTag()).getModule_id();
        //点击浮层按钮时不切换页面
        if(TextUtils.equals(FLOAT_MENU, moduleId)){
            swithFloatModule();
        }else{
            mPos = position;
            if (!Util.isEmpty(moduleId)) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString("sign", ((ModuleBean)bean.getTag()).getModule_id());
                changeChild(bundle);
                showContentView(false, tab_child_layout);
            }
        }
    }

    /**
     * Looks up the module for the bundle's sign and finds its tab by comparing the module data
     * "id" with each tab's ModuleBean id. A found tab is shown in place, with the sign rewritten
     * to that tab's module id. Unknown modules open through startExtraModule. A null bundle or
     * unknown sign does nothing.
     */
    public void switchModual(Bundle bundle) {
        if (bundle != null) {
            this.bundle = bundle;
            sign = bundle.getString("sign");
            Map<String, String> moduleData = ConfigureUtils.getModuleData(sign);
            if (moduleData != null) {
                mPos = containsModual(moduleData.get("id"));
                // The lower bound also covers the -1 that containsModual returns when nothing
                // matches.
                if (titles.size() > mPos && mPos >= 0) {
                    bundle.putString("sign", ((ModuleBean) titles.get(mPos).getTag()).getModule_id());
                    changeChild(bundle);
                } else {
                    Go2Util.startExtraModule(mContext, bundle);
                }
            }
        }
    }

    /**
     * 点击浮层按钮，根据登陆状态决定是否打开浮动框
     */
    public void swithFloatModule(){
        // Without a token, the login screen is opened 200 ms later through a Handler on the
        // calling thread's looper. The menu opens only after a successful login.
        if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    LoginUtil.getInstance(mContext).goLogin("sign", new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            showFloatActionMenu();
                        }
                    });
                }
            };
            handler.sendEmptyMessageDelayed(0, 200);
        }else{
            showFloatActionMenu();
        }
    }

    /**
     * With no float entries it does nothing, and with one it navigates straight to that module.
     * With more it builds the menu once, or again after a float_success event, then toggles it
     * open or closed.
     */
    private void showFloatActionMenu(){
        if(ConfigureUtils.mAppFloatList == null || ConfigureUtils.mAppFloatList.size() == 0){
            return;
        }else if(ConfigureUtils.mAppFloatList.size() == 1){//只有一个的情况直接跳转，不加浮动框
            final ModuleBean bean = ConfigureUtils.mAppFloatList.get(0);
            Go2Util.goTo(mContext, bean.getModule_id(), bean.getOutlink(), "", null);
        }else{
            if(centerBottomMenu == null || updateFloatView){
                MenuAnimationHandler2 animationHandler = new DefaultAnimationHandler2();
                List<FloatingActionMenu.Item> subActionItems = new ArrayList();
                int size = ConfigureUtils.mAppFloatList.size();
                for (int i = 0; i < size; ++i) {
                    final ModuleBean bean = ConfigureUtils.mAppFloatList.get(i);
                    ImageView rlIcon = new ImageView(mContext);
                    // Each float icon is loaded and sized as a 38dp square.
                    ImageLoaderUtil.loadingImg(mContext, bean.getIcon(), rlIcon, Util.toDip(38F), Util.toDip(38F));
                    subActionItems.add(new FloatingActionMenu.Item(rlIcon, Util.toDip(38F), Util.toDip(38F)));
                    rlIcon.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            Go2Util.goTo(mContext, bean.getModule_id(), bean.getOutlink(), "", null);
                            closeWindow();
                        }
                    });
                }
                centerBottomMenu = new FloatingActionMenu(floatView, 200, 340, Util.toDip(100F), subActionItems, animationHandler, true, null, false);
                centerBottomMenu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
                    @Override
                    public void onMenuOpened(FloatingActionMenu menu) {
                        Util.setVisibility(tab_btn_shade, View.VISIBLE);
                        floatView.startAnimation(getRotateAnim(0F, 45F));
                    }

                    @Override
                    public void onMenuClosed(FloatingActionMenu menu) {
                        Util.setVisibility(tab_btn_shade, View.GONE);
                        floatView.startAnimation(getRotateAnim(45F, 0F));
                    }
                });
                updateFloatView = false;
            }
            if(centerBottomMenu != null && centerBottomMenu.isOpen()){
                centerBottomMenu.close(true);
            }else if(centerBottomMenu != null){
                centerBottomMenu.open(true);
            }
        }

    }

    /**
     * Hides the shade directly as well as through onMenuClosed, and does nothing when the menu is
     * absent or already closed.
     */
    private void closeWindow(){
        if(centerBottomMenu != null && centerBottomMenu.isOpen()){
            centerBottomMenu.close(true);
            Util.setVisibility(tab_btn_shade, View.GONE);
        }
    }


    /**
     * Rotates about the view's own centre (0.5, 0.5) over 300 ms. fillAfter keeps the end angle,
     * so the icon stays at 45 degrees while the menu is open.
     */
    protected RotateAnimation getRotateAnim(Float from, Float to) {
        // 图片转动的动画
        RotateAnimation animation = new RotateAnimation(from,to, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setStartOffset(0);// 动画开始前的延迟
        return animation;
    }

    /**
     * 是否包括这个模块，返回其位置，不包括时返回-1
     */
    public int containsModual(String moduleId) {
        if (titles != null) {
            for (int i = 0, j = titles.size(); i < j; i++) {
                TabData tabDate = titles.get(i);
                if (tabDate == null)
                    return -1;
                ModuleBean modualData = (ModuleBean) tabDate.getTag();
                if (modualData == null) {
                    continue;
                }
                if (modualData != null && TextUtils.equals(modualData.getId(), moduleId)) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Reads the module's "api" config. When needVerifyPassword is "1", the child is shown only if
     * Util.isNeedCheck reports isLogin true; otherwise it is shown directly.
     */
    @SuppressLint("CommitTransaction")
    public void changeChild(Bundle b) {
        sign = b.getString("sign");
        final Map<String, String> chlidData = ConfigureUtils.getModuleData(sign);
        Map<String, String> api_data = null;
        if (chlidData != null) {
            api_data = ConfigureUtils.toMap(chlidData.get("api"));
        }
        if (api_data != null && TextUtils.equals("1", ConfigureUtils.getMultiValue(api_data, "needVerifyPassword", ""))) {
            String url = ConfigureUtils.getUrl(api_data, "activity_go");
            Util.isNeedCheck(mContext, url, sign, new IGoNextListener() {
                @Override
                public void goNext(boolean isLogin) {
                    if (isLogin) {
                        goChild(chlidData);
                    }
                }
            });
        } else {
            goChild(chlidData);
        }
    }

    private void goChild(Map<String, String> chlidData) {
        boolean isFullScreen = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(chlidData, "attrs/tabar_navi", "0"));
        if (isFullScreen) {
            bundle.putString("sign", sign);
            Go2Util.startExtraModule(mContext, bundle);
            mCompColumnBarBase.updatePosition(mLastPos, true);
        } else {
            ModuleBean mBean = ConfigureUtils.getModuleBeanBySign(sign);
            String outlink = "";
            if (mBean == null) {
                outlink = "";
            } else {
                outlink = mBean.getOutlink();
            }
            if (!TextUtils.isEmpty(outlink) && !outlink.startsWith("http://") && !outlink.startsWith("https://")) {
                Go2Util.goTo(mContext, "", outlink, "", null);
                mCompColumnBarBase.updatePosition(mLastPos, true);
            } else {
                LogUtil.d(oldSign + "  " + sign);
                if (!TextUtils.equals(oldSign, sign)) {
                    UmengUtil.onEvent(mContext, sign);
                    mCompColumnBarBase.updatePosition(mPos, true);
                    // Reuses a cached fragment, or builds one with "maintab" true. If the factory
                    // returns null, a toast is shown and oldSign and mLastPos stay as they were,
                    // even though the bar has already moved to mPos.
                    fragment = (Fragment) fmap.get(sign);
                    if (fragment == null) {
                        bundle.putString("sign", sign);
                        bundle.putBoolean("maintab", true);
                        fragment = ConfigureUtils.getFragment(bundle);
                        if (fragment == null) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_module), 100);
                            return;
                        }
                    }

                    FragmentTransaction tran = getChildFragmentManager().beginTransaction();
                    // changeMainFragment returns the sign now shown, which becomes oldSign for the
                    // next switch.
                    oldSign = Util.changeMainFragment(tran, R.id.tab_child_layout, fmap, oldSign, sign, fragment, bundle);
                    mLastPos = mPos;
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the support Fragment's private child manager field lets getChildFragmentManager
        // create a fresh one after re-attach. If the field is missing or inaccessible, the
        // reflection error is rethrown as a RuntimeException.
        try {
            LoginUtil.getInstance(mContext).unregister(this);
            EventUtil.getInstance().unregister(this);
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        if(event != null && TextUtils.equals(event.action, "float_success")){
            updateFloatView = true;
        }
    }

    /**
     * Runs two independent async loads, one for the normal image and one for the pressed image.
     * Each result rebuilds the selector, so the icon updates as each arrives. A failed load falls
     * back to asset drawables named from the module id, with a "_press" suffix for the pressed
     * one.
     */
    private void loadTabImage(final String sign, final ImageView tabImage, int width, int height){
        // Assumes mAppMap has an entry for this module id.
        final String module_Id = ConfigureUtils.mAppMap.get(sign).getId();
        ImageData normalPic = ConfigureUtils.mAppMap.get(sign).getNormal_pic();
        String normalUrl = "";
        if (normalPic != null) {
            normalUrl = ImageLoaderUtil.getImageUrlByWidthHeight(ImageLoaderUtil.setImageLoadMap(
                    normalPic.getUrl(), ImageLoaderUtil.loading_50, width, height, normalPic.getWidth(), normalPic.getHeight()), width, height);
        }
        ImageLoaderUtil.loadingImg(mContext, normalUrl, new ImageLoaderUtil.LoadingImageListener(){
            @Override
            public <T> void onResourceReady(T resource) {
                Drawable normal = new BitmapDrawable((Bitmap) resource);
                normalMap.put(sign, normal);
                setabSelector(sign, tabImage);
            }

            @Override
            public void onLoadFailed() {
                Drawable normal = ThemeUtil.getDrawableFromAssets("module_" + module_Id);
                normalMap.put(sign, normal);
                setabSelector(sign, tabImage);
            }
        });

        ImageData pressPic = ConfigureUtils.mAppMap.get(sign).getPress_pic();
        String pressUrl = "";
        if(pressPic != null){
            pressUrl = ImageLoaderUtil.getImageUrlByWidthHeight(ImageLoaderUtil.setImageLoadMap(
                    pressPic.getUrl(), ImageLoaderUtil.loading_50, width, height, pressPic.getWidth(), pressPic.getHeight()), width, height);
        }
        ImageLoaderUtil.loadingImg(mContext, pressUrl, new ImageLoaderUtil.LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T resource) {
                Drawable pressed = new BitmapDrawable((Bitmap) resource);
                pressMap.put(sign, pressed);
                setabSelector(sign, tabImage);
            }

            @Override
            public void onLoadFailed() {
                Drawable pressed = ThemeUtil.getDrawableFromAssets("module_" + module_Id + "_press");
                pressMap.put(sign, pressed);
                setabSelector(sign, tabImage);
            }
        });
    }

    /**
     * The pressed image covers focused, checked, pressed and selected states. The empty state set
     * is added last as the catch-all, because StateListDrawable picks the first match. If the
     * normal image is missing, an unselected tab shows nothing.
     */
    private void setabSelector(String sign, ImageView tabImage){
        Drawable pressed = pressMap.get(sign);
        Drawable normal = normalMap.get(sign);
        StateListDrawable stateListDrawable = new StateListDrawable();
        if(pressed != null){
            stateListDrawable.addState(new int[]{android.R.attr.state_focused}, pressed);
            stateListDrawable.addState(new int[]{android.R.attr.state_checked}, pressed);
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, pressed);
        }
        if(normal != null) {
            stateListDrawable.addState(new int[] {}, normal);
        }
        tabImage.setImageDrawable(stateListDrawable);
    }

    /**
     * Returns the shared bundle holding the last sign put into it; it stays null until the first
     * tab switch.
     */
    public Bundle getBundle() {
        return bundle;
    }

}

/*
 * Holds public static final String keys with no methods or state; each is a compile-time constant
 * that javac copies into the classes reading it. Values mix keys under "attrs/" with bare keys
 * such as userCenterType and mainModule, so a constant's group does not tell whether it is
 * prefixed. Several values repeat ones in ModuleData, and navBarTitleColor and moduleNavTitleColor
 * share one text here, yet each name is a separate field, so changing one value leaves the others
 * as they were.
 */
package com.zenbefen.android.factory.constants;

public class TemplateConstants {
	public static final String canShowQuickEntry = "attrs/canShowQuickEntry";
	public static final String appJumpStyle = "attrs/appJumpStyle";
	public static final String cloudCollection = "attrs/cloudCollection";
	public static final String tabStyle = "attrs/tabStyle";
	/**
	 * This key is under "attrs/" while userCenterType on the next line is bare, although both key
	 * texts begin with "UserCenter".
	 */
	public static final String USERCENTERSIGN = "attrs/UserCenterSign";
	public static final String userCenterType = "UserCenterType";
	public static final String daftDigg = "attrs/daftDigg";
	public static final String webviewDownRefresh = "attrs/webviewDownRefresh";
	public static final String drawerLeftListItemHight = "drawerLeftListItemHight";
	public static final String userLoginType = "attrs/userLoginType";
	public static final String startAppLoginFirst = "attrs/startAppLoginFirst";
	public static final String messageType = "messageType";
	public static final String exitType = "attrs/exitType";
	public static final String textDetailsDatabaseCacheTime = "textDetailsDatabaseCacheTime";
	public static final String daftKeywordsSearch = "attrs/daftKeywordsSearch";
	/**
	 * The value is snake_case with no prefix while the constant name is camelCase.
	 */
	public static final String commentCountStyle = "comment_count_style";
	public static final String ui_uniqueid = "ui_uniqueid";
	public static final String mainModule = "mainModule";
	/**
	 * The value is all lowercase, so a camelCase "attrs/tabModuleSelectColor" would be a different
	 * string.
	 */
	public static final String tabModuleSelectColor = "attrs/tabmoduleselectcolor";
	public static final String uploadProgressColor = "uploadProgressColor";
	public static final String ad_style = "attrs/ad_style";
	public static final String rightmenuTextNormalColor = "rightmenuTextNormalColor";
	public static final String daftBullet = "attrs/daftBullet";
	/**
	 * Same text as moduleNavTitleColor below and ModuleData.NavBarTitleColor.
	 */
	public static final String navBarTitleColor = "attrs/navBarTitleColor";
	public static final String globalBackground = "attrs/globalBackground";
	public static final String statusbar_color = "attrs/statusbar_color";
	public static final String readNewsStyle = "attrs/readNewsStyle";
	/**
	 * Identical text to ModuleData.ShouldShowNavLogo; the same holds for subscribeSign and
	 * navbarDividerColor further down.
	 */
	public static final String ShouldShowNavLogo = "attrs/shouldShowNavLogo";
	public static final String navBarBackground = "attrs/navBarBackground";
	public static final String inviteCodeForRegistr = "attrs/inviteCodeForRegistr";
	public static final String newsDetailVideoCache = "attrs/newsDetailVideoCache";
	public static final String contentDetailStyle = "attrs/contentDetailStyle";
	public static final String push_type = "attrs/push_type";
	public static final String share_plant = "attrs/share_plant";
	public static final String config_download = "config_download";
	public static final String subscribeSign = "attrs/subscribeSign";
	public static final String modularCustomizationLink = "attrs/modularCustomizationLink";
	public static final String colorScheme = "attrs/colorScheme";
	/**
	 * The value "attrs/shareStyle" does not contain the constant name's wording.
	 */
	public static final String shareTypeForNew = "attrs/shareStyle";
	public static final String navigateMaginLeft = "attrs/navigate_magin_left";
	public static final String navbarDividerColor = "attrs/navbarDividerColor";
	public static final String moduleNavTitleColor = "attrs/navBarTitleColor";
    public static final String userTemplateSet="userTemplateSet";
    public static final String isCloudServicesWeather = "attrs/isCloudServicesWeather";
    public static final String heightWidthRatio = "attrs/heightWidthRatio";
	/**
	 * The constant name is all lowercase, but the value is camelCase "attrs/webViewStyle"; the
	 * value text is what any comparison sees.
	 */
	public static final String webviewstyle = "attrs/webViewStyle";
	public static final String webNavTextcolor = "attrs/webNavTextcolor";
	public static final String userInfoHeight = "userInfoHeight";
	public static final String weatherFontTextColor = "attrs/weatherFontTextColor";
	/**
	 * Identical text to ModuleData.ButtonBgColor.
	 */
	public static final String BUTTONBACKGROUNDCOLOR = "attrs/button_backgroundcolor";

	public static final String FeedbackType = "FeedbackType";
	public static final String moduleSizePercent = "moduleSizePercent";
	public static final String moduleListTopDistance = "moduleListTopDistance";
	/**
	 * The value spells "line" in lowercase, "moduleSeparatorlineColor", as does the Width key
	 * below; String comparison is case-sensitive, so the value's spelling is the one that must be
	 * matched.
	 */
	public static final String moduleSeparatorLineColor = "moduleSeparatorlineColor";
	public static final String moduleSeparatorLineWidth = "moduleSeparatorlineWidth";
	
	// 二级目录相关配置
	public static final String menuBottomHeight = "menuBottomHeight";
	public static final String menuBottomBgColor = "menuBottomBgColor";
	public static final String menuTopHeight = "menuTopHeight";
	public static final String menuActualHeight = "attrs/menuActualHeight";
	public static final String menuHeight = "attrs/menuHeight";
	public static final String menuDividerColor = "attrs/menuDividerColor";
	public static final String menuDividerHeight = "attrs/menuDividerHeight";
	public static final String menuTextSize = "attrs/menuTextSize";
	public static final String menuTextNormalColor = "attrs/menuTextNormalColor";
	public static final String menuTextPressColor = "attrs/menuTextPressColor";
	public static final String menuCheckedColor = "menuCheckedColor";
	public static final String menuIconSize = "attrs/menuIconSize";
	public static final String menuItemBgPressColor = "menuItemBgPressColor";
	public static final String menuItemBgNormalColor = "menuItemBgNormalColor";
	public static final String menuBackgroundColor = "attrs/menuBackgroundColor";
	public static final String menuBackgroundColorAlpha="menuBackgroundColorAlpha";
	// 二级目录项的透明度控制
	public static final String menuTopBgColorAlpha="menuTopBgColorAlpha";
	public static final String menuBottomBgColorAlpha="menuBottomBgColorAlpha";
	public static final String menuItemHeight="menuItemHeight";
	public static final String menuItemBgPressAlpha="menuItemBgPressAlpha";
	public static final String menuItemBgNormalAlpha="menuItemBgNormalAlpha";
	public static final String menuTopBgColor="menuTopBgColor";


	public static final String showUserInfo = "showUserInfo";
	public static final String showWeatherInfo = "showWeatherInfo";

	public static final String showDraftNigthModeBtn = "showDraftNigthModeBtn";

	public static final String showDrawerShade = "showDrawerShade";

	/**
	 * A bare snake_case value, though the constant name is camelCase.
	 */
	public static final String showMenuNavigate = "show_menu_navigate";

	public static final String  hasScreenProjectionFunction = "hasScreenProjectionFunction";
	public static final String hasModuleCustomization = "hasModuleCustomization";
    /**
     * Shares the "attrs/navigate_magin_" stem with navigateMaginLeft's value.
     */
    public static final String navigate_magin_percent = "attrs/navigate_magin_percent";
    public static final String left_menu_url = "left_menu_url";
	public static final String hasRefreshAdvertisement = "attrs/hasRefreshAdvertisement";

    public static final String debug = "attrs/debug";//是否开发模式
    /**
     * This bare "showWeather" differs from ModuleData.ShowWeather, which is "attrs/showWeather".
     */
    public static final String showWeather = "showWeather";
	/**
	 * The value capitalises "Bar" in "navBarTitlePosition", while the constant name writes
	 * "navbar".
	 */
	public static final String navbarTitlePosition = "attrs/navBarTitlePosition";
}

/*
 * Holds only public static final String constants, each the text of a key; there are no methods,
 * instances or mutable state, so callers read them as ModuleData.Name and so on. Most values start
 * with "attrs/", one group continues with "attrs/CompColumnBar/" and one with "attrs/CompSlider/",
 * while a few such as Id, ButtonGo and NavbarStyleSet have no prefix at all. Each field is a
 * compile-time constant, so javac copies its value into every class that reads it, and a changed
 * value reaches a caller only once that caller is recompiled. UserCenterModuleData extends this
 * class, so every key here is also reachable through that name.
 */
package com.zenbefen.android.factory.constants;

/**
 * The class is not final, which is what lets UserCenterModuleData extend it and inherit all of
 * these keys.
 */
public class ModuleData {
    /**
     * The first keys, Id through Module_Id and again Sign through API, have no "attrs/" segment;
     * among them only Module_Type is prefixed.
     */
    public static final String Id = "id";
    public static final String Name = "name";
    public static final String English_Name = "english_name";
    public static final String Column_id = "column_id";
    public static final String Pic = "pic";
    public static final String Icon = "icon";
    public static final String Module_Id = "module_id";
    /**
     * The prefix is part of the string itself, so code using this constant gets
     * "attrs/module_type" in full rather than "module_type".
     */
    public static final String Module_Type = "attrs/module_type";
    /**
     * The key text "uniqueid" shares no wording with the constant name, so searching for either
     * word alone finds only half of the picture.
     */
    public static final String Sign = "uniqueid";
    public static final String Ui = "native_ui";
    public static final String WebUrl = "webview";
    public static final String API = "api";
    public static final String Card_Color = "attrs/card_color";
    public static final String Card_Item_Baseline_Color = "attrs/card_item_baseline_color";
    public static final String Card_Content_Side_Distance = "attrs/card_content_side_distance";
    public static final String Card_Content_Top_Distance = "attrs/card_content_top_distance";
    public static final String Navigate_Left_Action_Icon = "attrs/navigate_left_action_icon";
    /**
     * The value "attrs/moduleLogoImage" is camelCase and does not contain the constant name's
     * words, unlike the snake_case navigate keys beside it.
     */
    public static final String Navigate_Logo_Action_Icon = "attrs/moduleLogoImage";
    public static final String Navigate_Right_Action_Icon = "attrs/navigate_right_action_icon";
    public static final String Navigate_Right_Action = "attrs/navigate_right_action";
    public static final String Navigate_Left_Action = "attrs/navigate_left_action";
    public static final String Card_Vertical_Space = "attrs/card_vertical_space";
    public static final String Card_Horizontal_Space = "attrs/card_horizontal_space";
    public static final String Card_Item_Line_Color = "attrs/card_line_color";
    public static final String Card_Item_Header_Title_Font = "attrs/cardTitleFont";
    public static final String Card_Item_Topline_Color = "attrs/card_item_topline_color";
    public static final String ModuleIconPercent = "attrs/moduleIconPercent";
    public static final String ItemHeight = "attrs/itemHeight";
    public static final String ItemPicWidth = "attrs/itemPicWidth";
    public static final String ItemPicHeight = "attrs/itemPicHeight";
    public static final String TitleLines = "attrs/titleLines";
    public static final String BriefLines = "attrs/briefLines";
    public static final String TitleTextSize = "attrs/titleTextSize";
    public static final String BriefTextSize = "attrs/briefTextSize";
    public static final String TitleTextLeading = "attrs/titleTextLeading";
    public static final String BriefTextLeading = "attrs/briefTextLeading";
    public static final String ListBackground = "attrs/listBackground";
    public static final String ShowSlide = "attrs/showSlide";
    public static final String TitleBgColor = "attrs/titleBgColor";
    public static final String TitleBgAlpha = "attrs/titleBgAlpha";
    public static final String DividerColor = "attrs/dividerColor";
    public static final String ShowTime = "attrs/showTime";
    public static final String ShowViews = "attrs/showViews";
    public static final String ShowBrief = "attrs/showBrief";
    public static final String ShowTitle = "attrs/showTitle";
    public static final String NavigateImageLeft = "attrs/navigate_image_left";
    public static final String NavBarBackground = "attrs/navBarBackground";
    public static final String NavBarShortCut = "attrs/navBarShortCut";
    public static final String NavBarTitle = "attrs/navBarTitle";
    /**
     * These keys, through columnShowSeparationLine, add a second segment after "attrs/", giving
     * three-part values; SubColumnBackgroundColorAlpha further down uses the same segment.
     */
    public static final String ColumnBackgroundColor = "attrs/CompColumnBar/columnBackgroundColor";
    public static final String SubColumnBackgroundColor = "attrs/CompColumnBar/subColumnBackgroundColor";
    public static final String ColumnCheckedBackgroundColor = "attrs/CompColumnBar/columnCheckedBackgroundColor";
    public static final String ColumnUnderLineHeight = "attrs/CompColumnBar/columnUnderLineHeight";
    public static final String ColumnStyle = "attrs/CompColumnBar/columnStyle";
    public static final String ColumnStyle2 = "attrs/CompColumnBar/columnStyle2";
    public static final String ColumnSpace = "attrs/CompColumnBar/columnSpace";
    public static final String ColumnAverage = "attrs/CompColumnBar/columnAverage";
    public static final String ColumnFontSize = "attrs/CompColumnBar/columnFontSize";
    public static final String ColumnFontColor = "attrs/CompColumnBar/columnFontColor";
    public static final String ColumnLocalCity = "attrs/CompColumnBar/columnLocalCity";
    public static final String ColunnOrderType = "attrs/CompColumnBar/columnOrderType";
    public static final String ColumnHeight = "attrs/CompColumnBar/columnHeight";
    public static final String OpenColumn = "attrs/CompColumnBar/openColumn";
    public static final String OpenColumnSort = "attrs/CompColumnBar/openColumnSort";
    public static final String ColomnUnchangeTitle = "attrs/CompColumnBar/colomnUnchangeTitle";
    /**
     * These four constant names start in lowercase while the names above are capitalised; their
     * values still share the "attrs/CompColumnBar/" prefix.
     */
    public static final String columnUnderLineWidth = "attrs/CompColumnBar/columnUnderLineWidth";
    public static final String columnBottomLineHeight = "attrs/CompColumnBar/columnBottomLineHeight";
    public static final String columnBottomLineColor = "attrs/CompColumnBar/columnBottomLineColor";
    public static final String columnShowSeparationLine = "attrs/CompColumnBar/columnShowSeparationLine";
    /**
     * The value ends in "specialColumnLimit", without the "Num" that the constant name carries.
     */
    public static final String SpecialColumnLimitNum = "attrs/specialColumnLimit";
    /**
     * Same text as TemplateConstants.navBarTitleColor and TemplateConstants.moduleNavTitleColor,
     * so all three names give one string.
     */
    public static final String NavBarTitleColor = "attrs/navBarTitleColor";
    public static final String ListStyleSet = "attrs/_listStyleSet";
    /**
     * Unlike ListStyleSet, whose value is "attrs/_listStyleSet", this value keeps the leading
     * underscore but has no "attrs/" segment.
     */
    public static final String NavbarStyleSet = "_navbarStyleSet";
    public static final String SlideHeight = "attrs/slideHeight";
    public static final String WidthHeightPercent = "attrs/widthHeightPercent";
    public static final String ShowNumRow = "attrs/showNumRow";
    public static final String ShowOrderFunctions = "attrs/showOrderFunctions";
    /**
     * Identical text to TemplateConstants.ShouldShowNavLogo.
     */
    public static final String ShouldShowNavLogo = "attrs/shouldShowNavLogo";
    /**
     * The only key under "attrs/CompSlider/"; the other slide keys, such as SlideScale and
     * SliderStyle, sit directly under "attrs/".
     */
    public static final String slider_aspect_ratio="attrs/CompSlider/slider_aspect_ratio";
    public static final String SlideScale = "attrs/slideScale";
    public static final String SliderStyle = "attrs/sliderStyle";
    public static final String TitleColor = "attrs/titleColor";
    public static final String BriefColor = "attrs/briefColor";
    public static final String ShowWeather = "attrs/showWeather";
    public static final String NeedContributeLogin = "attrs/need_contribute_login";
    public static final String Title_Center = "attrs/title_center";
    public static final String IsOpenComment = "attrs/isOpenComment";
    public static final String IsOpenShare = "attrs/isOpenShare";
    public static final String DraftMore = "attrs/draftMore";
    public static final String ShouldShowSlideTitle = "attrs/shouldShowSlideTitle";
    public static final String SHARE_SET_BRIEF = "attrs/shareSetBrief";
    public static final String SHARE_SET_TITLE = "attrs/shareSetTitle";
    public static final String SHARE_SET_LINK = "attrs/shareSetLink";
    public static final String MixListTopLineColor = "attrs/mixListTopLineColor";
    public static final String showCoverColumn = "attrs/showCoverColumn";
    public static final String CanSubscribe = "attrs/canSubscribe";
	public static final String ModuleDetailSlide = "attrs/moduleDetailSlide";
	public static final String CornerPicLocation = "attrs/cornerPicLocation";
	public static final String roadStyleType = "attrs/roadStyleType";
	public static final String imageHeightAsWidthRatio = "attrs/imageHeightAsWidthRatio";
	public static final String imageWidthAsScreenRatio = "attrs/imageWidthAsScreenRatio";
	public static final String moduleGuideFirstShow = "attrs/moduleGuideFirstShow";
	public static final String SlideTitleBold = "attrs/slideTitleBold";
	public static final String SlideImageHeightAsWidthRatio = "attrs/slideImageHeightAsWidthRatio";
	public static final String SlidePicCount = "attrs/slidePicCount";
    /**
     * Identical text to TemplateConstants.navbarDividerColor.
     */
    public static final String navbarDividerColor = "attrs/navbarDividerColor";
    public static final String ContributeListStyle = "attrs/contributeListStyle";
    public static final String IsOpenHeader = "attrs/isOpenHeader";
    public static final String ModulePagerStyle = "attrs/modulePagerStyle";
    public static final String VodPlayAutoNext = "attrs/vodPlayAutoNext";
    public static final String hasInvitationCode = "attrs/hasInvitationCode";
    /**
     * No prefix and snake_case, like the bare keys at the top of the class.
     */
    public static final String ButtonGo = "button_go";
	public static final String govModelName = "attrs/govModelName";
	/**
	 * Identical text to TemplateConstants.BUTTONBACKGROUNDCOLOR.
	 */
	public static final String ButtonBgColor = "attrs/button_backgroundcolor";
    /**
     * These six show_ keys use snake_case under "attrs/", while ShowWeather, ShowTime and the like
     * use camelCase, so "attrs/showWeather" and "attrs/show_weather_index" are unrelated strings.
     */
    public static final String show_air_quality = "attrs/show_air_quality";
    public static final String show_constellation = "attrs/show_constellation";
    public static final String show_weather_index = "attrs/show_weather_index";
    public static final String show_weather_forecast = "attrs/show_weather_forecast";
    public static final String show_hot_attention = "attrs/show_hot_attention";
    public static final String show_play_audio = "attrs/show_play_audio";
    /**
     * The value is all lowercase, "attrs/showfloatwindow", so a camelCase spelling would not be
     * equal to it under String.equals.
     */
    public static final String ShowFloatWindow = "attrs/showfloatwindow";
    public static final String contributeModuleSign = "attrs/contributeModuleSign";
    public static final String BeeclouAppid = "attrs/beecloud_appid";
    public static final String BeeclouAppKey = "attrs/beecloud_appkey";
    public static final String defaultpager = "attrs/defaultpager";
    public static final String solidify = "attrs/solidify";
    public static final String ListPicShow = "attrs/listpicshow";
	public static final String newsVodAutoPlay = "attrs/newsVodAutoPlay";
	public static final String ModuleIsLevel2 = "attrs/moduleIsLevel2";
	/**
	 * Attrs is the bare prefix with no trailing slash; every prefixed key in this class begins
	 * with this text followed by "/".
	 */
	public static final String Attrs = "attrs";
	public static final String Index_Content = "attrs/index_content";
	/**
	 * Identical text to TemplateConstants.subscribeSign.
	 */
	public static final String subscribeSign = "attrs/subscribeSign";
	/**
	 * The value keeps a capital S after the prefix, unlike most keys here, which start lowercase
	 * after "attrs/".
	 */
	public static final String SpecialColumnShortCut = "attrs/SpecialColumnShortCut";
	public static final String tabar_navi = "attrs/tabar_navi";
	/**
	 * The four SubButton constants hold keys spelled "subColumnBtn...", so the constant names and
	 * the key texts share only part of their wording.
	 */
	public static final String SubButtonCheckedBgColor = "attrs/subColumnBtnSelectedBackgroundColor";
	public static final String SubButtonCheckedTextColor = "attrs/subColumnBtnSelectedTextColor";
	public static final String SubButtonUnCheckedBgColor = "attrs/subColumnBtnUnSelectedBackgroundColor";
	public static final String SubButtonUnCheckedTextColor = "attrs/subColumnBtnUnSelectedTextColor";
	/**
	 * The value is SubColumnBackgroundColor's text with "Alpha" appended, under the same
	 * "attrs/CompColumnBar/" segment.
	 */
	public static final String SubColumnBackgroundColorAlpha = "attrs/CompColumnBar/subColumnBackgroundColorAlpha";
	public static final String govHasMap = "attrs/govHasMap";
	public static final String movieHasBarrage = "attrs/movieHasBarrage";
	public static final String mapShouldFirst = "attrs/mapShouldFirst";
	public static final String showModuleCustomization = "attrs/showModuleCustomization";
}

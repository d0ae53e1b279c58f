/*
 * Defines the string constants for the slider component's settings. Every value is a path that
 * begins with "attrs/CompSlider/". That is the text "attrs" followed by CompConstants.CompSlider
 * ("/CompSlider") and a closing slash. The class has no methods or instance state, and callers
 * read it only through its static fields. Each field is a compile-time constant, so Java copies
 * its text into the classes that use it at build time, and a change here only takes effect once
 * those classes are recompiled.
 */
package com.zenbefen.android.factory.comp.util;

/**
 * Each field's name and value are written out separately. If the shared prefix changes, every
 * literal below must be edited by hand, because none is built from the others.
 */
public class SliderConstans {

    /**
     * 轮播图标题背景显示状态
     */
    public static final String slider_title_background = "attrs/CompSlider/titleBackgroundShowStatus";
    /**
     * 横向边距
     */
    public static final String slider_horizontal_margin = "attrs/CompSlider/slider_horizontal_margin";
    /**
     * 宽高比
     */
    public static final String slider_aspect_ratio = "attrs/CompSlider/slider_aspect_ratio";
    /**
     * 指示器
     */
    public static final String indicatorStyle = "attrs/CompSlider/indicatorStyle";
    /**
     * The indicator diameter, spacing and on/off colour paths follow the indicatorStyle path under
     * the same prefix. Each is a distinct string, so each can hold its own value.
     */
    public static final String indicatorDiameter = "attrs/CompSlider/indicatorDiameter";
    public static final String indicatorSpace = "attrs/CompSlider/indicatorSpace";
    public static final String onColor = "attrs/CompSlider/onColor";
    public static final String offColor = "attrs/CompSlider/offColor";
    /**
     * 广告样式（Ad）
     */
    public static final String adBackgroundCorner = "attrs/CompSlider/adBackgroundCorner";
    /**
     * The ad colour, text colour and font size paths are separate from adBackgroundCorner, and
     * none of them is derived from another.
     */
    public static final String adBackgroundColor = "attrs/CompSlider/adBackgroundColor";
    public static final String adTextColor = "attrs/CompSlider/adTextColor";
    public static final String adTextFontSize = "attrs/CompSlider/adTextFontSize";

    /*
    * 轮播图样式
    * */
    public static final String pageControl_hidden = "attrs/CompSlider/pageControl_hidden";
    public static final String scrollingTime = "attrs/CompSlider/scrollingTime";

    public static final String diagonal_line_color = "attrs/CompSlider/diagonal_line_color";
    public static final String diagonal_line_width = "attrs/CompSlider/diagonal_line_width";
    //top center bottom
    public static final String indicator_alignment = "attrs/CompSlider/indicator_alignment";
    /**
     * This value is "attrs/CompSlider/indicator_select_Diameter", a different string from
     * indicatorDiameter ("attrs/CompSlider/indicatorDiameter"), so the two never refer to the same
     * entry.
     */
    public static final String indicator_select_Diameter = "attrs/CompSlider/indicator_select_Diameter";
    public static final String indicator_bottom = "attrs/CompSlider/indicator_bottom";
    public static final String title_bottom = "attrs/CompSlider/title_bottom";
    public static final String title_bg_color = "attrs/CompSlider/title_bg_color";
    public static final String title_font_size = "attrs/CompSlider/title_font_size";
    public static final String title_textColor = "attrs/CompSlider/title_textColor";
    /**
     * title_show_status is a different path from slider_title_background, whose value ends in
     * "titleBackgroundShowStatus" rather than its field name. Search by the string value, not the
     * field name, when tracing that one.
     */
    public static final String title_show_status = "attrs/CompSlider/title_show_status";
    public static final String title_number_lines = "attrs/CompSlider/title_number_lines";
    /**
     * The current-page and total-number paths come in font-size and colour pairs. The two
     * total-number colour paths end in "textColor" while the current-page one ends in
     * "text_color", so an exact string match is needed for each.
     */
    public static final String current_page_font_size = "attrs/CompSlider/current_page_font_size";
    public static final String current_page_text_color = "attrs/CompSlider/current_page_text_color";
    public static final String total_number_font_size = "attrs/CompSlider/total_number_font_size";
    public static final String total_number_textColor = "attrs/CompSlider/total_number_textColor";
}

/*
 * Defines the list-style property names. These carry no "attrs/" or other prefix. Every value
 * equals its field name, with one exception: clickNumDisplayMode, whose value is "showClickImage".
 * Adding a property means adding one more plain string, with no other structure to update.
 */
package com.zenbefen.android.factory.constants;

public class ListConstant {


    /**
     * list styles set
     */
    public static final String LIST = "";

    /**
     * Alignment, size, colour, line count and spacing names each come as separate strings for
     * title and brief, for example titleFontSize and briefFontSize.
     */
    public static final String logoImageAlign = "logoImageAlign";
    public static final String titleAlign = "titleAlign";

    public static final String showTitle = "showTitle";
    public static final String titleFontSize = "titleFontSize";
    public static final String titleFontColor = "titleFontColor";
    public static final String titleLineNum = "titleLineNum";
    public static final String titleLineDistance = "titleLineDistance";
    public static final String titleTopHeight = "titleTopHeight";
    public static final String titleFootHeight = "titleFootHeight";
    public static final String showDate = "showDate";
    public static final String changeTimeFormat = "changeTimeFormat";
    public static final String showBrief = "showBrief";
    public static final String briefFontSize = "briefFontSize";
    public static final String briefFontColor = "briefFontColor";
    public static final String briefLineNum = "briefLineNum";
    public static final String briefLineDistance = "briefLineDistance";
    /**
     * showCommentsNum and commentNumDisplayMode are separate names, so whether the count is shown
     * and how it is displayed are stored apart.
     */
    public static final String showCommentsNum = "showCommentsNum";
    public static final String commentNumDisplayMode = "commentNumDisplayMode";
    public static final String showTujiNum = "showTujiNum";
    /**
     * This field's value is "showClickImage", not its own name. A search for "clickNumDisplayMode"
     * in stored data finds nothing.
     */
    public static final String clickNumDisplayMode = "showClickImage";
    public static final String showClickNum = "showClickNum";
    public static final String clickText = "clickText";
    public static final String showLogoImage = "showLogoImage";
    public static final String indexPicRadian = "indexPicRadian";
    public static final String playIconWidth = "playIconWidth";
    public static final String contentSideDistance = "contentSideDistance";
    public static final String contentTopDistance = "contentTopDistance";
    /**
     * The Out variants differ from contentSideDistance and contentTopDistance only by "Out", and
     * are distinct strings.
     */
    public static final String contentOutSideDistance = "contentOutSideDistance";
    public static final String contentOutTopDistance = "contentOutTopDistance";
    public static final String spaceBriefToTitle = "spaceBriefToTitle";
    /**
     * The two ratio names are separate: one pairs image width with the screen, the other pairs
     * image height with image width.
     */
    public static final String imageWidthAsScreenRatio = "imageWidthAsScreenRatio";
    public static final String imageHeightAsWidthRatio = "imageHeightAsWidthRatio";
    public static final String contentBgColor = "contentBgColor";
    public static final String contentLineColor = "contentLineColor";
    public static final String contentTopLineColor = "contentTopLineColor";
    /**
     * The grid column count and the two spacing names are separate entries from spacingColor.
     */
    public static final String gridColumn = "gridColumn";
    public static final String verticalSpacing = "verticalSpacing";
    public static final String horizontalSpacing = "horizontalSpacing";
    /**
     * globalbackground is all lower case, unlike the camelCase names around it, and matching is
     * case-sensitive.
     */
    public static final String globalbackground = "globalbackground";
    public static final String showSource = "showSource";
    public static final String spacingColor = "spacingColor";
}

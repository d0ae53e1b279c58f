/*
 * Adds layout setting paths for an apps module on top of ModuleData. Each value here is "attrs/"
 * followed by a name equal to its field name. For example, itemVerticalSpace is
 * "attrs/itemVerticalSpace". The fields are static, so they are read through the class name
 * without an instance.
 */
package com.zenbefen.android.factory.constants;

public class AppsModuleData extends ModuleData {

    public static final String moduleIconPercent = "attrs/moduleIconPercent";
    public static final String itemVerticalSpace = "attrs/itemVerticalSpace";
    /******** 列表 ***********/
    public static final String appModelListNumberOfLines = "attrs/appModelListNumberOfLines";
    /**
     * Like the rest of this class, these list paths carry no component segment after "attrs/",
     * unlike SliderConstans paths, which add "CompSlider/".
     */
    public static final String modelListColumnHeight = "attrs/modelListColumnHeight";
    public static final String titleMarginBottom = "attrs/titleMarginBottom";
    public static final String imageMarginTop = "attrs/imageMarginTop";
    public static final String showModuleSort = "attrs/showModuleSort";
    public static final String showModuleCustomization = "attrs/showModuleCustomization";
    //图片与屏幕边缘的间隙
    public static final String imageWithWindowMargin = "attrs/imageWithWindowMargin";
    //图片之间的间隙
    public static final String imageWithImageMargin = "attrs/imageWithImageMargin";
    //是否显示模块分类标题
    public static final String showModelListColumnTitle = "attrs/showModelListColumnTitle";
}

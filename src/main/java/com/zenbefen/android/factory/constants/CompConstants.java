/*
 * Defines component path segments, each starting with a slash. For example, "attrs" + CompSlider
 * gives the prefix used by SliderConstans.
 */
package com.zenbefen.android.factory.constants;

public class CompConstants {

    /**
     * 组件路径
     * <dd>CompSlider 轮播图组件</dd>
     */

    public static final String CompModule = "/CompModule";
    public static final String CompColumnBar = "/CompColumnBar";
    public static final String CompSlider = "/CompSlider";

}

/*
 * Defines base-setting names and paths. Several of these are built at compile time from
 * ApiConstants.BASE_SET. For example, Show_Phone is "baseset" + "/showPhone", which gives
 * "baseset/showPhone", and APP_Right gives "baseset/app_right". ATTRS and THIRDPARTY end in a
 * slash so that a name can be appended to them directly.
 */
package com.zenbefen.android.factory.constants;

public class BaseSetConstants {

    public static final String ATTRS = "attrs/";
    public static final String THIRDPARTY = "thirdparty/";


    /**
     * UUID, APP_API and AD_API are plain names, not built from BASE_SET, so changing BASE_SET
     * leaves them as they are.
     */
    public static final String UUID = "uuid";
    public static final String Show_Phone = ApiConstants.BASE_SET + "/showPhone";

    /**
     * 订单详情支付宝
     */
    public static final String Order_Detail_Alipay = ApiConstants.BASE_SET + "/orderDetailAlipay";
    /**
     * 接口地址
     */
    public static final String APP_API = "app_api";
    public static final String AD_API = "ad_api";

    public static final String APP_Right = ApiConstants.BASE_SET + "/app_right";

    /**
     * baseset -- 个性化定制
     */
    public static final String APP_MODULE_CUSTONIZATION = ApiConstants.BASE_SET + "/app_module_customization";
}

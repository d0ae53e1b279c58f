/*
 * Mutable static Alipay partner, seller and key strings; none is final, so they are set at
 * runtime.
 */
package com.zenbefen.android.factory.constants;

/**
 * 支付宝参数，由配置 thirdparty/CompPayUnion 读入
 */
public class AlipayKeys {
    public static String DEFAULT_PARTNER = "";
    public static String DEFAULT_SELLER = "";
    public static String PRIVATE = "";
    public static String PUBLIC = "";
}

package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * 订单可选的支付方式，随订单交给支付页
 */
public class OrderPayBean implements Serializable {
}

package com.zenbefen.android.factory.util.navigator.bean;

/**
 * 导航（栏目）数据
 */
public class NavBean {
}

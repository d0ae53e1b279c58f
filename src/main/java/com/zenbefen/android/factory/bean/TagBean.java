package com.zenbefen.android.factory.bean;

/**
 * 栏目
 */
public class TagBean {
}

package com.zenbefen.android.factory.base;

/**
 * 侧滑菜单风格（drawer）的主页面基类
 */
public class BaseSlidingActivity extends BaseActivity {
}

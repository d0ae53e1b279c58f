package com.zenbefen.android.factory.application;

/**
 * 应用入口（清单中的 application）
 */
public class MainApplication extends com.zenbefen.android.factory.base.BaseApplication {
}

/*
 * Four main-screen style constants: tabbed, or one of three drawer variants.
 */
package com.zenbefen.android.factory.constants;

/**
 * 应用主界面风格，配置 ui_uniqueid
 */
public enum MainUI {
    tabbed, drawer, drawerList, drawerRight
}

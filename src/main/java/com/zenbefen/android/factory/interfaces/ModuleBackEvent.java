/*
 * Single no-argument callback a module page implements to handle going back.
 */
package com.zenbefen.android.factory.interfaces;

/**
 * 模块页面的返回
 */
public interface ModuleBackEvent {
    void goBack();
}

/*
 * Host-page operations modules call: two directional moves, a right click, a menu query, and two
 * navigation calls.
 */
package com.zenbefen.android.factory.interfaces;

import android.os.Bundle;

/**
 * 主页面（承载模块的页面）提供给模块页面的操作
 */
public interface HomeEvent {
    void left2Right();

    void right2Left();

    void rightClick();

    boolean isMenuOpen();

    void toHome();

    void gotoChild(Bundle bundle);
}

/*
 * Result callback pair; success passes both the parsed NavBean and the raw response text.
 */
package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.util.navigator.bean.NavBean;

/**
 * 栏目（导航）数据的结果
 */
public interface NavigatorListener {
    void success(NavBean navBean, String response);

    void error();
}

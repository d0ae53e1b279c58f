/*
 * Serializable holder for one bound platform type, so it can be passed whole in an Intent or
 * Bundle.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * 已绑定的第三方平台，type 为 sina、weixin、qq、shouji、email
 */
public class BindPlatBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

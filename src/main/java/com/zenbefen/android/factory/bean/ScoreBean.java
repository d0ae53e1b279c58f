/*
 * state is text, so "1".equals(state) stays null-safe. Show copywriting_credit only when it is
 * non-empty.
 */
package com.zenbefen.android.factory.bean;

/**
 * 发表评论的结果：state "1" 成功，"0" 待审核；copywriting_credit 为得到的积分文案，没有时为空
 */
public class ScoreBean {
    private String state;
    private String copywriting_credit;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCopywriting_credit() {
        return copywriting_credit;
    }

    public void setCopywriting_credit(String copywriting_credit) {
        this.copywriting_credit = copywriting_credit;
    }
}

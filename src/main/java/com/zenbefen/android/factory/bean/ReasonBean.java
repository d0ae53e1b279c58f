/*
 * Keeps each option's label and id as two strings from the same array item, and they must not be
 * mixed across items.
 */
package com.zenbefen.android.factory.bean;

/**
 * 举报理由（comment/report_reason 返回的数组项）：reason 为显示的文字，reason_id 随举报提交
 */
public class ReasonBean {
    private String reason;
    private String reason_id;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason_id() {
        return reason_id;
    }

    public void setReason_id(String reason_id) {
        this.reason_id = reason_id;
    }
}

/*
 * Check-in result from the server: a status string and a credit message, both stored as received.
 */
package com.zenbefen.android.factory.bean;

/**
 * 签到结果
 */
public class CheckInBean {
    private String status;
    private String copywriting_credit;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCopywriting_credit() {
        return copywriting_credit;
    }

    public void setCopywriting_credit(String copywriting_credit) {
        this.copywriting_credit = copywriting_credit;
    }
}

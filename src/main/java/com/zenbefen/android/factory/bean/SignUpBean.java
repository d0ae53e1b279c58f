/*
 * Carries one sign-up activity as text fields, each with a plain getter and setter. Nothing is
 * validated or converted, so every value, including counts and flags, reaches callers exactly as
 * it was set, or null if it was never set.
 */
package com.zenbefen.android.factory.bean;

/**
 * 报名活动：标题、状态、报名人数（count）、活动页 url 和图片地址
 */
public class SignUpBean {
    private String id;
    private String title;
    private String brief;
    private String status;
    /**
     * Held as text rather than boolean, so callers must compare it by string value. A null here
     * differs from any flag value and must be handled by whoever reads it.
     */
    private String is_login;
    /**
     * The number of sign-ups is kept as a String. Showing it needs no conversion, but any
     * arithmetic or comparison needs parsing that copes with null or non-numeric text.
     */
    private String count;
    private String is_verifycode;
    private String is_credit;
    private String url;
    /**
     * process and the three status fields below are separate strings with no link kept between
     * them, so setting one leaves the others as they were.
     */
    private String process;
    private String process_status;
    private String apply_status;
    private String active_status;
    private String prize;
    /**
     * Kept apart from count and never reconciled with it here; both are free text.
     */
    private String apply_nums;
    private String indexpic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_login() {
        return is_login;
    }

    public void setIs_login(String is_login) {
        this.is_login = is_login;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getIs_verifycode() {
        return is_verifycode;
    }

    public void setIs_verifycode(String is_verifycode) {
        this.is_verifycode = is_verifycode;
    }

    public String getIs_credit() {
        return is_credit;
    }

    public void setIs_credit(String is_credit) {
        this.is_credit = is_credit;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public String getProcess_status() {
        return process_status;
    }

    public void setProcess_status(String process_status) {
        this.process_status = process_status;
    }

    public String getApply_status() {
        return apply_status;
    }

    public void setApply_status(String apply_status) {
        this.apply_status = apply_status;
    }

    public String getActive_status() {
        return active_status;
    }

    public void setActive_status(String active_status) {
        this.active_status = active_status;
    }

    public String getPrize() {
        return prize;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public String getApply_nums() {
        return apply_nums;
    }

    public void setApply_nums(String apply_nums) {
        this.apply_nums = apply_nums;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }
}

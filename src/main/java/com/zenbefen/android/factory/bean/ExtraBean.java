/*
 * Carries a cloud favourite's extra values as received strings: a module id, an outbound link and
 * an image count.
 */
package com.zenbefen.android.factory.bean;

/**
 * 云收藏的附加信息
 */
public class ExtraBean {
    private String module_id;
    private String outLink;
    /**
     * The count is text, so parse it before doing arithmetic; it is null when the source gave
     * none.
     */
    private String tuji_Count;

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getOutLink() {
        return outLink;
    }

    public void setOutLink(String outLink) {
        this.outLink = outLink;
    }

    public String getTuji_Count() {
        return tuji_Count;
    }

    public void setTuji_Count(String tuji_Count) {
        this.tuji_Count = tuji_Count;
    }
}

/*
 * Bundles the slide images with the topic list that come together; either stays null until its
 * setter runs.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题列表或细览：轮转图和专题（分组）列表
 */
public class SpecialSlideBean {
    /**
     * Declared as ArrayList, so callers of the setter must pass that concrete type.
     */
    private ArrayList<SpecialBean> list;
    private List<Summary> slideImgs;

    public ArrayList<SpecialBean> getList() {
        return list;
    }

    public void setList(ArrayList<SpecialBean> list) {
        this.list = list;
    }

    public List<Summary> getSlideImgs() {
        return slideImgs;
    }

    public void setSlideImgs(List<Summary> slideImgs) {
        this.slideImgs = slideImgs;
    }
}

/*
 * Submission category tag: a data id and a display name, both plain strings with no validation.
 */
package com.zenbefen.android.factory.bean;

/**
 * 报料的分类标签
 */
public class ContributeTagBean {
    private String dataId;
    private String name;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

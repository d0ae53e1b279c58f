/*
 * Read marker pairing a module id with a content id; the same content id can appear under
 * different modules, so a lookup should match both fields.
 */
package com.zenbefen.android.factory.bean;

/**
 * 已读记录：模块中的内容 id
 */
public class DBReadedBean {
    private int id;
    private String moduleId;
    private String dataId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
}

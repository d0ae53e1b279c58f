/*
 * Holds one summary or slide entry as five strings with plain getters and setters and no checks.
 */
package com.zenbefen.android.factory.bean;

/**
 * 专题的一条摘要或一张轮转图（content 为图片地址，outLink、moduleId 为点击去处）
 */
public class Summary {
    private String id;
    private String title;
    private String content;
    /**
     * Spelled outLink in camel case, unlike the outlink fields of sibling beans, so any mapping
     * must match this exact spelling.
     */
    private String outLink;
    private String moduleId;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOutLink() {
        return outLink;
    }

    public void setOutLink(String outLink) {
        this.outLink = outLink;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }
}

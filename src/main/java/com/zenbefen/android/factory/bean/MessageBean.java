/*
 * Holds one message entry as received: a title, body text, a display time string, an optional link
 * and a cover image. No formatting is done here, and any value missing from the source stays null.
 */
package com.zenbefen.android.factory.bean;

/**
 * 个人消息、系统消息
 */
public class MessageBean {
    private String title;
    private String content;
    private String create_time_show;
    private String outlink;
    /**
     * The cover is an ImageData, so its URL is reached through getIndexpic().getUrl(), and
     * indexpic can be null.
     */
    private ImageData indexpic;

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

    public String getCreate_time_show() {
        return create_time_show;
    }

    public void setCreate_time_show(String create_time_show) {
        this.create_time_show = create_time_show;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public ImageData getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ImageData indexpic) {
        this.indexpic = indexpic;
    }
}

/*
 * Update notice data: version, title, body text, download address and a force-update flag, all
 * plain strings with no parsing or comparison done here.
 */
package com.zenbefen.android.factory.bean;

/**
 * 新版本信息
 */
public class AppUpdateBean {
    private String version;
    private String title;
    private String content;
    private String download_addr;
    /**
     * Kept as text; how the flag's values are read is up to the caller.
     */
    private String force_update;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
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

    public String getDownload_addr() {
        return download_addr;
    }

    public void setDownload_addr(String download_addr) {
        this.download_addr = download_addr;
    }

    public String getForce_update() {
        return force_update;
    }

    public void setForce_update(String force_update) {
        this.force_update = force_update;
    }
}

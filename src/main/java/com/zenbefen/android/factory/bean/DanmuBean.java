/*
 * Describes one live bullet comment before it is sent, with the programme it belongs to and its
 * display style. Every value, including colour, font size and position, is a String, so callers
 * compare and pass text codes rather than numbers.
 */
package com.zenbefen.android.factory.bean;

/**
 * 用户发出的一条直播弹幕及其样式（颜色不带 #，字号 1 小 2 大，model 为弹幕位置）
 */
public class DanmuBean {
    private String content;
    /**
     * The original content's id and title are separate strings, and setting one never fills the
     * other.
     */
    private String original_content_id;
    private String original_content_title;
    private String source_bundle;
    private String source_title;
    private String program_start_time;
    private String program_end_time;
    /**
     * The colour is stored without a leading '#', so a parser that expects one, such as Android's
     * Color.parseColor, needs it added first: "FF0000" becomes "#FF0000".
     */
    private String color;
    /**
     * Font size is text, so a check like "2".equals(fontsize) is null-safe, while calling
     * fontsize.equals(...) throws when the value was never set.
     */
    private String fontsize;
    private String model;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOriginal_content_id() {
        return original_content_id;
    }

    public void setOriginal_content_id(String original_content_id) {
        this.original_content_id = original_content_id;
    }

    public String getOriginal_content_title() {
        return original_content_title;
    }

    public void setOriginal_content_title(String original_content_title) {
        this.original_content_title = original_content_title;
    }

    public String getSource_bundle() {
        return source_bundle;
    }

    public void setSource_bundle(String source_bundle) {
        this.source_bundle = source_bundle;
    }

    public String getSource_title() {
        return source_title;
    }

    public void setSource_title(String source_title) {
        this.source_title = source_title;
    }

    public String getProgram_start_time() {
        return program_start_time;
    }

    public String getProgram_end_time() {
        return program_end_time;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getFontsize() {
        return fontsize;
    }

    public void setFontsize(String fontsize) {
        this.fontsize = fontsize;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}

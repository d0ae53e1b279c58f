/*
 * Uses one class for both levels of a directory tree, category nodes and number entries. Each
 * object fills only one group of fields and leaves the rest null. Callers tell the two levels
 * apart by is_last and read numbers from map.
 */
package com.zenbefen.android.factory.bean;

import java.util.Map;

/**
 * 电话本：分类（id、name、icon、is_last，is_last 为 "0" 时还有下级分类）或号码条目（title、indexPic、net、net_name、brief、map 为 名称→号码）
 */
public class MobileBean {
    private String id;
    private String name;
    private String icon;
    /**
     * Compared as text, so "0".equals(is_last) is null-safe and treats a missing value as not "0".
     */
    private String is_last;
    private String title;
    private String indexPic;
    private String net;
    private String net_name;
    private String brief;
    /**
     * Maps each label to its number. A Map keeps one value per key, so duplicate labels from the
     * source keep only one number. Iteration order depends on the Map implementation supplied.
     */
    private Map<String, String> map;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIs_last() {
        return is_last;
    }

    public void setIs_last(String is_last) {
        this.is_last = is_last;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getNet_name() {
        return net_name;
    }

    public void setNet_name(String net_name) {
        this.net_name = net_name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}

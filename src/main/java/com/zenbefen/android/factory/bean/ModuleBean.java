/*
 * Describes one entry of a menu or shortcut area: ids, display names, an optional outbound link, a
 * type name and its images. The icon is a bare string, while normal_pic and press_pic are
 * ImageData values with sizes, so one entry can supply an image in either form. None of these
 * forms is derived from another here.
 */
package com.zenbefen.android.factory.bean;

/**
 * 模块：菜单列表和快捷入口的一项
 */
public class ModuleBean {
    private String id;
    private String module_id;
    private String name;
    private String ename;
    /**
     * The outbound link is null unless it is set, so test it before opening it.
     */
    private String outlink;
    private String type_name;
    private String icon;
    /**
     * The two ImageData images are independent, and either may be null while the other is present.
     */
    private ImageData normal_pic;
    private ImageData press_pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ImageData getNormal_pic() {
        return normal_pic;
    }

    public void setNormal_pic(ImageData normal_pic) {
        this.normal_pic = normal_pic;
    }

    public ImageData getPress_pic() {
        return press_pic;
    }

    public void setPress_pic(ImageData press_pic) {
        this.press_pic = press_pic;
    }
}

// Stand-in for the Youzan store SDK's GoodsShareModel (com.youzan.sdk, not served): the product a
// store page shares.
package com.youzan.sdk.model.goods;

public class GoodsShareModel {
    private final String title, desc, link, imgUrl;

    public GoodsShareModel(String title, String desc, String link, String imgUrl) {
        this.title = title;
        this.desc = desc;
        this.link = link;
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}

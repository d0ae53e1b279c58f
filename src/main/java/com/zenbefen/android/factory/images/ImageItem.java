package com.zenbefen.android.factory.images;

import java.io.Serializable;

/**
 * 相册里的一张图片：原图路径、缩略图路径（可为空）、是否选中
 */
public class ImageItem implements Serializable {
    /**
     * Serializable album entry; getImagePath exposes the original path, and isSelected starts
     * false.
     */
    public String imagePath;
    public String thumbnailPath;
    public boolean isSelected = false;

    public String getImagePath() {
        return imagePath;
    }
}

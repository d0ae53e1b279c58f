/*
 * Static state shared between the picker and publish screens, so every caller sees and changes the
 * same selection. clearContainer resets all four fields together.
 */
package com.zenbefen.android.factory.images;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表时选中图片的共享容器
 */
public class Bimp {
    // 相册里还可以再选的张数
    public static int max = 0;
    // 要发表的图片路径
    public static List<String> drr = new ArrayList<String>();
    // 相册页当前选中的图片
    public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
    // 从相册去拍照时保留的已选图片
    public static List<ImageItem> selectBitmap = new ArrayList<ImageItem>();

    /**
     * 发表完成或放弃时清空全部选择
     */
    public static void clearContainer() {
        // max goes back to 0 together with the lists, so no picks remain allowed until a caller
        // sets it again.
        max = 0;
        drr.clear();
        tempSelectBitmap.clear();
        selectBitmap.clear();
    }
}

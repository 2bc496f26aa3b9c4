/*
 * Keeps the current image selection in static fields shared by the whole process; this class does
 * not keep selectedCount in step with the lists.
 */
package com.ralnevio.yuewuhe.utils;

import com.ralnevio.yuewuhe.data.entity.ImageItem;

import java.util.ArrayList;

public class ImageSelection {
    public static int selectedCount = 0;
    public static ArrayList<ImageItem> selectedImages = new ArrayList<ImageItem>();
    // 选图后压缩保存的本地图片路径和对应的缩略图路径，两个列表按下标一一对应
    public static ArrayList<String> selectedPaths = new ArrayList<String>();
    public static ArrayList<String> selectedThumbPaths = new ArrayList<String>();
}

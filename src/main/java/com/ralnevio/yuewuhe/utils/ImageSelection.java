package com.ralnevio.yuewuhe.utils;

import com.ralnevio.yuewuhe.data.entity.ImageItem;

import java.util.ArrayList;

/**
 * Process-wide static selection state. selectedCount is a separate field and is not derived from
 * selectedImages.size().
 */
public class ImageSelection {
    public static int selectedCount = 0;
    public static ArrayList<ImageItem> selectedImages = new ArrayList<ImageItem>();
}

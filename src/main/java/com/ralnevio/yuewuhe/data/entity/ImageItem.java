/*
 * Carries one gallery picture for multi-select: its media id, the thumbnail and full-size paths,
 * and a selected flag that lives only in memory and changes through setSelected.
 */
package com.ralnevio.yuewuhe.data.entity;

import java.io.Serializable;

/**
 * 相册中的一张图片, 用于多选
 */
public class ImageItem implements Serializable {

    private static final long serialVersionUID = 3191943373284739233L;

    /** 媒体库id */
    private String imageId;
    /** 缩略图路径 */
    private String thumbnailPath;
    /** 原图路径 */
    private String imagePath;
    /** 是否选中 */
    private boolean selected;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Nothing here limits how many items may be selected; any such limit is up to the caller.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

/*
 * Adds nothing to ViewSize, so an image size can go wherever a ViewSize is expected.
 */
package com.ralnevio.yuewuhe.core.image;

import com.ralnevio.yuewuhe.core.model.ViewSize;

/**
 * 图片的显示/解码尺寸(像素), 宽高为0表示不限制;
 * 也作为显示图片的控件尺寸传给按ViewSize排版的适配器
 */
public class ImageSize extends ViewSize {

    public ImageSize() {
    }

    public ImageSize(int width, int height) {
        super(width, height);
    }
}

/*
 * Mutable pixel width and height pair. The no-argument constructor leaves both at zero, and the
 * setters accept any int without checks.
 */
package com.ralnevio.yuewuhe.core.model;

/**
 * 控件尺寸(像素)
 */
public class ViewSize {
    private int width;
    private int height;

    public ViewSize() {
    }

    public ViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}

/*
 * Serializable preview-page record holding an image path or URL and its index in the preview list.
 */
package com.ralnevio.yuewuhe.data.forum;

import java.io.Serializable;

/**
 * 图片预览的一页
 */
public class SelpicImageItem implements Serializable {

    private static final long serialVersionUID = 357194418931412623L;

    /** 图片地址(本地路径或网址) */
    public String path;
    /** 在预览列表中的位置 */
    public int position;
}

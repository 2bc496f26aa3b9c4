/*
 * Serializable holder that pairs a picture's local file path with the image name and thumbnail
 * name it gets on the server; each value is set and read on its own, with no checks.
 */
package com.ralnevio.yuewuhe.data.forum;

import java.io.Serializable;

/**
 * 一张待上传的图片: 本地文件与服务器上的图片名、缩略图名
 */
public class PublishImgItem implements Serializable {

    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 3086009330884470672L;

    /** 本地文件路径 */
    private String localFile;
    /** 服务器图片名 */
    private String url;
    /** 服务器缩略图名 */
    private String thumb_url;

    public String getLocalFile() {
        return localFile;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }
}

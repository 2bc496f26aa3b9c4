package com.ralnevio.yuewuhe.core.image;

/**
 * 图片加载回调, 在主线程调用; 按需覆写
 */
public abstract class AbstractCallback {

    /**
     * 图片已显示到控件上
     */
    public void onAdShown() {
    }

    /**
     * 图片加载失败(地址为空、下载或解码失败)
     */
    public void onLoadFailed(Exception e) {
    }
}

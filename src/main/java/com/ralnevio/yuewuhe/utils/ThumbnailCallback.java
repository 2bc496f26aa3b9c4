/*
 * Runnable posted to the loader's handler that hands a finished task's bitmap and remote path to
 * its callback.
 */
package com.ralnevio.yuewuhe.utils;

class ThumbnailCallback implements Runnable {

    final ThumbnailTask task;

    ThumbnailCallback(ThumbnailTask task) {
	this.task = task;
    }

    @Override
    public void run() {
	this.task.callback.onImageLoaded(this.task.imageView, this.task.bitmap,
		new Object[] { this.task.remotePath });
    }
}

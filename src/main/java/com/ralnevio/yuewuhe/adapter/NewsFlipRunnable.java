/*
 * Runs on the UI thread after the timer task posts it, starting the holder's flip-out animation on
 * the content view.
 */
package com.ralnevio.yuewuhe.adapter;

class NewsFlipRunnable implements Runnable {

    final NewsFlipTimerTask task;

    NewsFlipRunnable(NewsFlipTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.holder.contentView.startAnimation(task.holder.outAnimation);
    }
}

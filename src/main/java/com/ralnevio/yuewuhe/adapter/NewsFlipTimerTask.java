/*
 * Timer task that runs on the Timer's background thread. It only posts a NewsFlipRunnable to the
 * content view, so the animation itself starts on the UI thread.
 */
package com.ralnevio.yuewuhe.adapter;

import java.util.TimerTask;

class NewsFlipTimerTask extends TimerTask {

    final NewsFlipHolder holder;

    NewsFlipTimerTask(NewsFlipHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.contentView.post(new NewsFlipRunnable(this));
    }
}

/*
 * Runs once a second on the activity's handler and decrements time, then refreshes the skip label.
 * It posts itself again until time falls to 1 or below, and then opens the next screen once.
 */
package com.ralnevio.yuewuhe;

/**
 * 倒计时
 */
class CountdownTask implements Runnable {
    final AdCountdownListener parent;
    CountdownTask(AdCountdownListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.time--;
        parent.activity.update(parent.activity.time);
        // With time starting at 3, the first run shows 2 and posts again, and the second run shows
        // 1 and jumps, so the label never shows 0. isJumping is shared with the skip click, so
        // only the first of the two navigates.
        if (parent.activity.time <= 1) {// 倒计时结束
            if (!parent.activity.isJumping) {
                parent.activity.isJumping = true;
                parent.activity.jumpTo();
            }
        } else {
            parent.activity.mMainLoopHandler.postDelayed(this, 1000);
        }
    }
}

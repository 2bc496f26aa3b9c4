/*
 * Listener on the flip-out animation. When that animation ends, it toggles the headline between
 * the newest and the hottest news, then starts the flip-in animation, so each timer tick looks
 * like one full flip.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.animation.Animation;

class NewsFlipAnimationListener implements Animation.AnimationListener {

    final NewsFlipHolder holder;

    NewsFlipAnimationListener(NewsFlipHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Both headlines are read without null checks. The timer that starts the out animation is
        // only scheduled when both exist.
        if (holder.showingNews) {
            holder.showTitle(holder.owner.homeResult.getmHotNew().getTitle(),
                    holder.hotDrawable);
            holder.showingNews = false;
        } else {
            holder.showTitle(holder.owner.homeResult.getmNewsNew().getTitle(),
                    holder.newDrawable);
            holder.showingNews = true;
        }
        // 消失动画执行结束后，执行出现动画
        holder.contentView.startAnimation(holder.inAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}

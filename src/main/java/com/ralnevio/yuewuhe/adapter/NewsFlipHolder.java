/*
 * Holder for the headline bar that alternates between the newest and the hottest news every five
 * seconds. A java.util.Timer fires NewsFlipTimerTask on a background thread, which posts
 * NewsFlipRunnable to start the out animation. When that animation ends, NewsFlipAnimationListener
 * swaps the title and icon and plays the in animation. The listeners share showingNews, which
 * tells which item is shown for both flipping and clicks. The bar is hidden when neither item
 * exists, and cancelTimers stops the flipping.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.utils.TranslateAnimationUtils;

import java.util.Timer;
import java.util.TimerTask;

class NewsFlipHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

    Drawable newDrawable;
    Drawable hotDrawable;
    private Timer flipTimer;
    private TimerTask flipTask;
    Animation inAnimation;
    Animation outAnimation;
    private View topLayout;
    TextView contentView;
    /**
     * True while the newest item is shown. The click and animation listeners read it, and the
     * animation listener flips it.
     */
    boolean showingNews = true;
    final HomeTemplateAdapter owner;

    public NewsFlipHolder(HomeTemplateAdapter owner, Context context,
                          View itemView) {
        super(itemView);
        this.owner = owner;
        bindViews(itemView);
    }

    private void prepareAnimations() {
        // The timer's first tick comes 5000 ms later, after the animations below are built, which
        // the out animation started by the task relies on.
        startFlipping();
        //计算view的宽高，getWidth()和getHeight()得不到
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(width, height);

        int tvHeight = contentView.getMeasuredHeight();
        // The slide distance is 1.6 times the text height, so the text moves fully out of view.
        // For example, a 40 px tall text gives an offset of 64: out moves from 0 to -64 and in
        // comes from 64 to 0, each over 500 ms.
        int offset = (int) (tvHeight * 1.6);
        outAnimation = TranslateAnimationUtils
                .createTranslateAnimation(0f, 0f, 0f, -offset, 500L);
        inAnimation = TranslateAnimationUtils
                .createTranslateAnimation(0f, 0f, offset, 0f, 500L);

        // Only the out animation has a listener; the in animation just plays.
        outAnimation.setAnimationListener(new NewsFlipAnimationListener(this));
    }

    private void bindViews(View view) {
        newDrawable = owner.context.getResources().getDrawable(R.drawable
                .cs_index_news_best_new);
        hotDrawable = owner.context.getResources().getDrawable(R.drawable
                .cs_index_news_best_hot);
        // Bounds are set to the minimum sizes because setCompoundDrawables, unlike its
        // WithIntrinsicBounds variant, draws the drawables with the bounds they already have.
        newDrawable.setBounds(0, 0, newDrawable.getMinimumWidth(),
                newDrawable.getMinimumHeight());
        hotDrawable.setBounds(0, 0, hotDrawable.getMinimumWidth(),
                hotDrawable.getMinimumHeight());

        topLayout = view.findViewById(R.id.top_layout);
        contentView = (TextView) view.findViewById(R.id.news_content);
        topLayout.setOnClickListener(new NewsFlipClickListener(this));
        // With neither item present, the bar is hidden and no timer is created.
        if (owner.homeResult.getmNewsNew() == null && owner.homeResult
                .getmHotNew
                        () == null) {
            topLayout.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.VISIBLE);
            prepareAnimations();
        }

    }

    void showTitle(String title, Drawable drawable) {
        contentView.setText(title);
        contentView.setCompoundDrawables(drawable, null, null, null);
        contentView.setCompoundDrawablePadding(10);
    }

    //取消定时器
    public void cancelTimers() {
        // The null checks let this run before any timer exists, as on the first startFlipping call
        // or when the bar is hidden.
        if (flipTask != null) {
            flipTask.cancel();
        }
        if (flipTimer != null) {
            flipTimer.cancel();
        }
    }

    public void startFlipping() {
        //取消定时器
        cancelTimers();
        //初始化定时器，切换控件
        flipTimer = new Timer();
        flipTask = new NewsFlipTimerTask(this);
        //初始化显示的内容
        if (owner.homeResult.getmNewsNew() != null) {
            showingNews = true;
            showTitle(owner.homeResult.getmNewsNew().getTitle(), newDrawable);
            // The timer is scheduled only when both items exist: the first flip comes after 5000
            // ms, then one every 5000 ms.
            if (owner.homeResult.getmHotNew() != null) {
                flipTimer.schedule(flipTask, 5000, 5000);
            }
        } else {
            // With only the hot item present, it is shown without a timer, so the bar stays still.
            if (owner.homeResult.getmHotNew() != null) {
                showingNews = false;
                showTitle(owner.homeResult.getmHotNew().getTitle(), hotDrawable);
            }
        }
    }
}

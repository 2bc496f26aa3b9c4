/*
 * Upload dialog with two states. onCreate starts a spinning loader; showProgress swaps the loader
 * for a circular progress bar plus a close button; reset goes back to the loader. Back presses are
 * swallowed, so the user leaves through the close button, which is shown only in the progress
 * state and also finishes the owning activity. All view fields are set in onCreate, so the other
 * methods need the dialog to have been created first.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.github.lzyzsd.circleprogress.CircleProgress;

public class PostProcessDialog extends Dialog {

    /**
     * Package-visible so that PostProcessCloseListener can finish this activity when the dialog is
     * closed.
     */
    Activity activity;

    private TextView postText;

    private LinearLayout contentLayout;

    private ImageView closeButton;

    private View progressLayout;

    private View loadingLayout;

    private CircleProgress progressBar;

    public PostProcessDialog(Activity activity) {
        super(activity, R.style.red_dialog);
        this.activity = activity;
    }

    private void startLoadingAnimation() {
        ProgressBar loadingImgview = (ProgressBar) findViewById(R.id.progress_loadingimg);

        Animation anim = AnimationUtils.loadAnimation(activity,
                R.anim.loading_animation);

        loadingImgview.startAnimation(anim);
    }

    public void showProgress() {
        loadingLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Back to the spinner, with the progress at 0 and no close button, for a new upload attempt.
     */
    public void reset() {
        loadingLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        progressBar.setProgress(0);
    }

    /**
     * Values are measured against the maximum of 100 set in onCreate; for example, 45 fills 45 of
     * 100.
     */
    public void setProgress(int i) {
        progressBar.setProgress(i);
    }

    public void setMessage(String message) {
        postText.setText(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_post_process);
        postText = (TextView) findViewById(R.id.post_txt);
        contentLayout = (LinearLayout) findViewById(R.id.post_ly);
        closeButton = (ImageView) findViewById(R.id.post_close);
        progressLayout = findViewById(R.id.circle_progress_ly);
        loadingLayout = findViewById(R.id.circle_loadingimg_ly);
        progressBar = (CircleProgress) findViewById(R.id.circle_progress);
        progressBar.setMax(100);
        closeButton.setOnClickListener(new PostProcessCloseListener(this));

        // The content box is four fifths of the DensityUtils.dpToPx value wide and four fifths of
        // that width tall; for example, 1000 gives 800 by 640.
        int width = (int) (DensityUtils.dpToPx(activity) * 4.0f / 5.0f);
        contentLayout.getLayoutParams().width = width;
        contentLayout.getLayoutParams().height = (int) (width * 4.0f / 5.0f);
        startLoadingAnimation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true without passing the key on keeps the back key from cancelling the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

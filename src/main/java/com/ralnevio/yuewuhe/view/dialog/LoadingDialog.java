/*
 * Centered loading dialog built for a ProgressDialogHelper. The constructor sets the layout,
 * writes the message, turns off cancelling by outside touch and starts the spinner animation.
 * Losing window focus dismisses the dialog unless the helper's cancelable flag is set.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;

public class LoadingDialog extends Dialog {

    /**
     * Its cancelable flag is read when focus is lost. The helper sets that flag in withMessage and
     * then creates this dialog in show.
     */
    final ProgressDialogHelper owner;

    private TextView contentText;

    public LoadingDialog(ProgressDialogHelper owner, Context context,
                         int theme, String message) {

        super(context, theme);
        this.owner = owner;
        setContentView(R.layout.public_dialog_progress_lay1);
        getWindow().getAttributes().gravity = Gravity.CENTER;

        contentText = (TextView) findViewById(R.id.progress_content);

        // The message is written only when the layout contains the text view, so a missing view is
        // skipped instead of failing.
        if (null != contentText) {
            contentText.setText(message);
        }

        setCanceledOnTouchOutside(false);

        ProgressBar loadingImgview = (ProgressBar) this
                .findViewById(R.id.progress_loadingimg);

        Animation anim = AnimationUtils.loadAnimation(context,
                R.anim.loading_animation);

        loadingImgview.startAnimation(anim);
    }

    public LoadingDialog(ProgressDialogHelper owner, Context context,
                         String message) {
        this(owner, context, R.style.Custom_Progress, message);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus && !owner.cancelable)
            dismiss();
    }
}

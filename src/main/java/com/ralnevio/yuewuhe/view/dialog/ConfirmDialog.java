package com.ralnevio.yuewuhe.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.callback.InputDialogCallback;
import com.ralnevio.yuewuhe.core.common.DensityUtils;

/**
 * 提示框：确认/取消两个按钮的提示、只有一个按钮的提示、带输入框的提示
 * <p>
 * Each show method builds the dialog, shows it at once and returns it. A button runs its
 * callback and then closes the dialog; a null callback only closes it. The input dialog is the
 * exception: its confirm button hands the text and the dialog to the callback, which closes the
 * dialog itself once the text is accepted.
 */
public final class ConfirmDialog {

    /** Colour argument meaning "keep the button's own colour". */
    private static final int DEFAULT_COLOR = -1;

    private ConfirmDialog() {
    }

    /**
     * 确认/取消提示框
     *
     * @param width                 dialog width in pixels, 0 or less for four fifths of the screen
     * @param cancelable            whether the back key closes the dialog
     * @param canceledOnTouchOutside whether a touch outside closes the dialog
     * @param title                 title, hidden when empty
     * @param message               message
     * @param okText                confirm button text
     * @param cancelText            cancel button text
     * @param okColor               confirm text colour value, -1 for the default
     * @param cancelColor           cancel text colour value, -1 for the default
     * @param okCallback            run on confirm, may be null
     * @param cancelCallback        run on cancel, may be null
     */
    public static Dialog show(Context context, int width, boolean cancelable,
                              boolean canceledOnTouchOutside, String title, String message,
                              String okText, String cancelText, int okColor, int cancelColor,
                              ActionCallback okCallback, ActionCallback cancelCallback) {
        Dialog dialog = createDialog(context, R.layout.dialog_confirm, width);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        setTitle(dialog, title);
        ((TextView) dialog.findViewById(R.id.confirm_dialog_message)).setText(message);

        TextView okBtn = (TextView) dialog.findViewById(R.id.confirm_dialog_ok);
        TextView cancelBtn = (TextView) dialog.findViewById(R.id.confirm_dialog_cancel);
        okBtn.setText(okText);
        cancelBtn.setText(cancelText);
        if (okColor != DEFAULT_COLOR) {
            okBtn.setTextColor(okColor);
        }
        if (cancelColor != DEFAULT_COLOR) {
            cancelBtn.setTextColor(cancelColor);
        }
        okBtn.setOnClickListener(new ConfirmDismissListener(okCallback, dialog));
        cancelBtn.setOnClickListener(new CancelDismissListener(cancelCallback, dialog));
        dialog.show();
        return dialog;
    }

    /**
     * 单按钮提示框; the back key and outside touches do not close it, only the button does.
     *
     * @param title    title, hidden when empty
     * @param okText   button text
     * @param message  message
     * @param callback run when the button is pressed, may be null
     */
    public static Dialog show(Context context, String title, String okText, String message,
                              ActionCallback callback) {
        Dialog dialog = createDialog(context, R.layout.dialog_confirm, 0);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        setTitle(dialog, title);
        ((TextView) dialog.findViewById(R.id.confirm_dialog_message)).setText(message);
        dialog.findViewById(R.id.confirm_dialog_cancel).setVisibility(View.GONE);
        dialog.findViewById(R.id.confirm_dialog_button_divider).setVisibility(View.GONE);
        TextView okBtn = (TextView) dialog.findViewById(R.id.confirm_dialog_ok);
        okBtn.setText(okText);
        okBtn.setOnClickListener(new OkDismissListener(callback, dialog));
        dialog.show();
        return dialog;
    }

    /**
     * 输入框提示框
     *
     * @param title      title, hidden when empty
     * @param okText     confirm button text, null for "确定"
     * @param cancelText cancel button text, null for "取消"
     * @param content    text the input starts with, may be null
     * @param inputType  android.text.InputType of the input
     * @param callback   gets the text and the dialog on confirm; without one confirm just closes
     */
    public static Dialog showInputDialog(Context context, String title, String okText,
                                         String cancelText, String content, int inputType,
                                         InputDialogCallback callback) {
        Dialog dialog = createDialog(context, R.layout.dialog_input, 0);
        setTitle(dialog, title);
        EditText input = (EditText) dialog.findViewById(R.id.input_dialog_edit);
        input.setInputType(inputType);
        if (!TextUtils.isEmpty(content)) {
            input.setText(content);
            input.setSelection(content.length());
        }
        TextView okBtn = (TextView) dialog.findViewById(R.id.confirm_dialog_ok);
        TextView cancelBtn = (TextView) dialog.findViewById(R.id.confirm_dialog_cancel);
        if (okText != null) {
            okBtn.setText(okText);
        }
        if (cancelText != null) {
            cancelBtn.setText(cancelText);
        }
        okBtn.setOnClickListener(new InputConfirmListener(callback, dialog, input));
        cancelBtn.setOnClickListener(new DismissListener(dialog));
        // The keyboard opens with the dialog so the user can type straight away.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
        return dialog;
    }

    /**
     * Closes the dialog if it is showing; a dialog whose window is already gone is ignored.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // The activity was destroyed and took the window with it.
        }
    }

    private static Dialog createDialog(Context context, int layout, int width) {
        Dialog dialog = new Dialog(context, R.style.red_dialog);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width > 0 ? width : DensityUtils.getScreenWidth(context) * 4 / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return dialog;
    }

    private static void setTitle(Dialog dialog, String title) {
        TextView titleTv = (TextView) dialog.findViewById(R.id.confirm_dialog_title);
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(title);
        }
    }
}

/*
 * Builds and shows the dialog that follows a publish upload. The message depends on whether images
 * are still uploading. The positive button runs the confirm callback, and both the negative button
 * and a back-key cancel run the cancel callback. Either callback may be null, in which case that
 * choice just closes the dialog.
 */
package com.ralnevio.yuewuhe.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.utils.DialogUtils;

/**
 * 发布页的公共提示
 */
class PublishUtils {

    /**
     * Holds only static helpers, so no instances are made.
     */
    private PublishUtils() {
    }

    /**
     * 上传进度框关闭后的提示：信息已提交(图片在后台上传时说明可在任务列表查看)，
     * 选择回到列表(confirm)或离开(cancel)。返回已显示的对话框。
     *
     * @param cancelable       返回键能否关闭(关闭时按 cancel 处理)
     * @param backgroundUpload 图片是否还在后台上传
     */
    static Dialog showPublishDialog(Context context, boolean cancelable, boolean backgroundUpload,
                                    final DialogUtils.ConfirmListener confirm, final DialogUtils.CancelListener cancel) {
        String message = context.getString(backgroundUpload ? R.string.publish_dialog_uploading
                : R.string.publish_dialog_published);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.publish_dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.publish_dialog_to_list, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (confirm != null) {
                            confirm.onClick();
                        }
                    }
                })
                .setNegativeButton(R.string.publish_dialog_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (cancel != null) {
                            cancel.onClick();
                        }
                    }
                })
                .setCancelable(cancelable)
                .create();
        // Without this listener, a back-key close on a cancelable dialog would skip the cancel
        // callback, and the caller would not learn that the user left.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (cancel != null) {
                    cancel.onClick();
                }
            }
        });
        // The dialog is returned already showing, so the caller can keep a reference and dismiss
        // it later.
        dialog.show();
        return dialog;
    }
}

/*
 * Builds AlertDialogs with fixed Chinese texts, shows them at once and returns them. Nearly every
 * factory ends in showDialog, which gives one ButtonHandler to both buttons and the cancel
 * listener; that handler runs at most one callback per dialog and maps cancellation to the
 * negative callback. The ConfirmListener and CancelListener overloads are wrapped into
 * ActionCallback by toCallback, keeping null as null. createExitEditDialog instead passes the
 * button View to View.OnClickListener callbacks through ViewClickAdapter and ViewCancelAdapter,
 * which call the listener on every click or cancel. The loading dialog is left to
 * ProgressDialogHelper.
 */
package com.ralnevio.yuewuhe.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.view.dialog.ProgressDialogHelper;

/**
 * 常用对话框：加载中、放弃编辑、上传失败重试、删除确认、拨打电话、复制、网络设置。
 * <p>
 * 除加载框外都是两个按钮的提示框，创建后立即显示并返回。点击按钮后对话框自动关闭，再执行对应的回调；
 * 按返回键取消对话框等同于点击取消按钮。回调为null时只关闭对话框。
 */
public class DialogUtils {

    /**
     * 确认按钮点击
     */
    public interface ConfirmListener {
        void onClick();
    }

    /**
     * 取消按钮点击
     */
    public interface CancelListener {
        void onClick();
    }

    // ------------------------------------------------------------------ 加载框

    /**
     * 创建并显示加载框
     *
     * @param msg     提示文字
     * @param handler 交给加载框的Handler，可以为null
     */
    public static ProgressDialogHelper createProgressDialog(Context context, String msg, Handler handler) {
        ProgressDialogHelper helper = new ProgressDialogHelper(context, handler);
        // 失去焦点时也不关闭，由调用方取消
        helper.withMessage(msg, true).show();
        return helper;
    }

    // ------------------------------------------------------------------ 放弃编辑

    /**
     * 编辑的内容尚未发布时返回的提示框
     *
     * @param confirm 放弃编辑(离开)
     * @param cancel  继续编辑
     */
    public static Dialog createDeleteDialog(Context context, ActionCallback confirm, ActionCallback cancel) {
        // Positive button "放弃" runs confirm; "继续编辑" and the back key run cancel.
        return showDialog(context, "提示", "内容尚未发布，确定要放弃编辑吗？", "放弃", confirm, "继续编辑", cancel);
    }

    /**
     * 同 {@link #createDeleteDialog(Context, ActionCallback, ActionCallback)}
     */
    public static Dialog createDelDialog(Context context, ActionCallback confirm, ActionCallback cancel) {
        return createDeleteDialog(context, confirm, cancel);
    }

    /**
     * 同 {@link #createDeleteDialog(Context, ActionCallback, ActionCallback)}
     */
    public static Dialog createDeleteConfirmDialog(Context context, ActionCallback confirm, ActionCallback cancel) {
        return createDeleteDialog(context, confirm, cancel);
    }

    /**
     * 同 {@link #createDeleteDialog(Context, ActionCallback, ActionCallback)}
     */
    public static Dialog createDiscardDialog(Context context, ActionCallback confirm, ActionCallback cancel) {
        return createDeleteDialog(context, confirm, cancel);
    }

    /**
     * 订单尚未提交时离开下单页的提示框
     *
     * @param confirm 离开
     * @param cancel  留在下单页
     */
    public static Dialog createConfirmDialog(Context context, ActionCallback confirm, ActionCallback cancel) {
        // Positive "离开" runs confirm; "取消" and the back key run cancel.
        return showDialog(context, "提示", "订单尚未提交，确定要离开吗？", "离开", confirm, "取消", cancel);
    }

    public static Dialog createDeleteDialog(Context context, ConfirmListener confirm, CancelListener cancel) {
        // A null listener becomes a null callback, so that button only closes the dialog.
        return createDeleteDialog(context, toCallback(confirm), toCallback(cancel));
    }

    /**
     * 评论未发表时离开页面的提示框
     *
     * @param leave 离开，参数为被点击的按钮
     * @param stay  留下
     */
    public static Dialog createExitEditDialog(Context context, View.OnClickListener leave, View.OnClickListener stay) {
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle("提示")
                .setMessage("评论尚未发表，确定要离开吗？").create();
        // BUTTON_POSITIVE and BUTTON_NEGATIVE reach ViewClickAdapter as which, and it turns them
        // back into the Button view.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "离开", new ViewClickAdapter(leave));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new ViewClickAdapter(stay));
        // Cancelling runs stay with the negative button as its argument, so stay sees the same
        // View as on a "取消" click.
        dialog.setOnCancelListener(new ViewCancelAdapter(stay));
        dialog.show();
        return dialog;
    }

    // ------------------------------------------------------------------ 上传失败

    /**
     * 发布内容上传失败的提示框
     *
     * @param retry  重新上传
     * @param cancel 放弃
     */
    public static Dialog createPostFailureDialog(Context context, ActionCallback retry, ActionCallback cancel) {
        // "重新上传" runs retry; "放弃" and the back key run cancel.
        return showDialog(context, "提示", "发布失败，是否重新上传？", "重新上传", retry, "放弃", cancel);
    }

    /**
     * 同 {@link #createPostFailureDialog(Context, ActionCallback, ActionCallback)}
     */
    public static Dialog createPostFailDialog(Context context, ActionCallback retry, ActionCallback cancel) {
        return createPostFailureDialog(context, retry, cancel);
    }

    /**
     * 同 {@link #createPostFailureDialog(Context, ActionCallback, ActionCallback)}
     */
    public static Dialog createRetryDialog(Context context, ActionCallback retry, ActionCallback cancel) {
        return createPostFailureDialog(context, retry, cancel);
    }

    public static Dialog createPostFailureDialog(Context context, ConfirmListener retry, CancelListener cancel) {
        return createPostFailureDialog(context, toCallback(retry), toCallback(cancel));
    }

    // ------------------------------------------------------------------ 删除确认

    /**
     * 删除确认框，取消时只关闭
     *
     * @param confirm 确认删除
     */
    public static Dialog showDeleteDialog(Context context, ActionCallback confirm) {
        // The cancel callback is null, so "取消" and the back key only close the dialog.
        return showDialog(context, "提示", "确定要删除吗？", "删除", confirm, "取消", null);
    }

    /**
     * 同 {@link #showDeleteDialog(Context, ActionCallback)}
     */
    public static Dialog showConfirmDialog(Context context, ActionCallback confirm) {
        return showDeleteDialog(context, confirm);
    }

    /**
     * 同 {@link #showDeleteDialog(Context, ActionCallback)}
     */
    public static Dialog showDeleteConfirmDialog(Context context, ActionCallback confirm) {
        return showDeleteDialog(context, confirm);
    }

    /**
     * 同 {@link #showDeleteDialog(Context, ActionCallback)}
     */
    public static Dialog showConfirm(Context context, ActionCallback confirm) {
        return showDeleteDialog(context, confirm);
    }

    /**
     * 删除多件商品的确认框
     *
     * @param count 要删除的件数
     */
    public static Dialog showDeleteDialog(Context context, int count, ActionCallback confirm, ActionCallback cancel) {
        // count is shown as given, e.g. 3 gives "确定要删除这3件商品吗？".
        return showDialog(context, "提示", "确定要删除这" + count + "件商品吗？", "删除", confirm, "取消", cancel);
    }

    // ------------------------------------------------------------------ 拨打电话

    /**
     * 拨打电话确认框
     *
     * @param phone 电话号码
     * @param call  确认拨打
     */
    public static Dialog showCallDialog(Context context, String phone, ActionCallback call) {
        // The phone number is used as the message; the dialog only runs call, which has to start
        // the call itself.
        return showCallDialog(context, phone, call, "拨打电话", phone, "呼叫", "取消");
    }

    /**
     * 同 {@link #showCallDialog(Context, String, ActionCallback)}
     */
    public static Dialog showCallPhoneDialog(Context context, String phone, ActionCallback call) {
        return showCallDialog(context, phone, call);
    }

    /**
     * 拨打电话确认框，文字由调用方给出；标题、内容为空时使用默认文字
     */
    public static Dialog showCallDialog(Context context, String phone, ActionCallback call, String title,
                                        String msg, String positive, String negative) {
        // Each blank argument falls back on its own, e.g. a null title and an empty msg give
        // "拨打电话" with the phone number as message; the negative button always only closes.
        return showDialog(context, isEmpty(title) ? "拨打电话" : title, isEmpty(msg) ? phone : msg,
                isEmpty(positive) ? "呼叫" : positive, call, isEmpty(negative) ? "取消" : negative, null);
    }

    // ------------------------------------------------------------------ 复制

    /**
     * 复制文字的确认框
     *
     * @param copy   复制
     * @param cancel 不复制(取消或返回键)
     */
    public static Dialog showCopyDialog(Context context, ActionCallback copy, ActionCallback cancel) {
        return showDialog(context, "提示", "复制该内容？", "复制", copy, "取消", cancel);
    }

    /**
     * 同 {@link #showCopyDialog(Context, ActionCallback, ActionCallback)}
     */
    public static Dialog show(Context context, ActionCallback copy, ActionCallback cancel) {
        return showCopyDialog(context, copy, cancel);
    }

    // ------------------------------------------------------------------ 网络设置

    /**
     * 网络不可用时提示打开系统设置
     *
     * @param settings 去设置
     * @param cancel   取消
     */
    public static Dialog showSettingsDialog(Context context, ActionCallback settings, ActionCallback cancel) {
        // "设置" runs settings; "取消" and the back key run cancel.
        return showDialog(context, "提示", "网络连接不可用，是否进行网络设置？", "设置", settings, "取消", cancel);
    }

    // ------------------------------------------------------------------ 内部

    private static Dialog showDialog(Context context, String title, String message, String positive,
                                     ActionCallback positiveCallback, String negative, ActionCallback negativeCallback) {
        // One handler per dialog, shared by both buttons and the cancel listener, so its handled
        // flag covers all three paths.
        ButtonHandler handler = new ButtonHandler(positiveCallback, negativeCallback);
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, handler).setNegativeButton(negative, handler)
                .setOnCancelListener(handler).create();
        dialog.show();
        return dialog;
    }

    private static boolean isEmpty(String text) {
        // Whitespace-only text is not empty here, so "  " is kept as given.
        return text == null || text.length() == 0;
    }

    /**
     * Separate overloads because ConfirmListener and CancelListener are unrelated interfaces with
     * the same method.
     */
    private static ActionCallback toCallback(final ConfirmListener listener) {
        return listener == null ? null : new ActionCallback() {
            @Override
            public void onAction() {
                listener.onClick();
            }
        };
    }

    private static ActionCallback toCallback(final CancelListener listener) {
        return listener == null ? null : new ActionCallback() {
            @Override
            public void onAction() {
                listener.onClick();
            }
        };
    }

    /**
     * 按钮和返回键的处理：每个对话框只执行一次回调
     */
    private static final class ButtonHandler implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

        final ActionCallback positive;

        final ActionCallback negative;

        /**
         * Set by the first click or cancel; any later click or cancel on the same dialog runs
         * nothing.
         */
        boolean handled;

        ButtonHandler(ActionCallback positive, ActionCallback negative) {
            this.positive = positive;
            this.negative = negative;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Any which other than BUTTON_POSITIVE, including BUTTON_NEUTRAL, runs the negative
            // callback.
            run(which == DialogInterface.BUTTON_POSITIVE ? positive : negative);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancellation, such as the back key, counts as the negative button.
            run(negative);
        }

        private void run(ActionCallback callback) {
            if (handled) {
                return;
            }
            // Set before the callback runs, so even a callback that throws leaves the dialog
            // spent.
            handled = true;
            if (callback != null) {
                callback.onAction();
            }
        }
    }

    /**
     * 把按钮点击交给 View.OnClickListener，参数为被点击的按钮
     */
    private static final class ViewClickAdapter implements DialogInterface.OnClickListener {

        final View.OnClickListener listener;

        ViewClickAdapter(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (listener != null) {
                // getButton(which) maps the button constant back to its Button; the cast holds
                // because these adapters are only attached to AlertDialogs.
                listener.onClick(((AlertDialog) dialog).getButton(which));
            }
        }
    }

    private static final class ViewCancelAdapter implements DialogInterface.OnCancelListener {

        final View.OnClickListener listener;

        ViewCancelAdapter(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (listener != null) {
                // Passes the negative button, not null, as the clicked View.
                listener.onClick(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE));
            }
        }
    }
}

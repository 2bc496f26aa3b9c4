package com.ralnevio.yuewuhe.callback;

import android.app.Dialog;

/**
 * 输入框对话框确认回调，由回调方负责关闭对话框
 */
public interface InputDialogCallback {

    /**
     * @param content 输入的内容
     * @param dialog  当前对话框
     */
    void onInput(String content, Dialog dialog);
}

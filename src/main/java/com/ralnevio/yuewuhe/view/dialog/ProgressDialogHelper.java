package com.ralnevio.yuewuhe.view.dialog;

import android.content.Context;
import android.os.Handler;

/**
 * 提示框
 */
public class ProgressDialogHelper {

	private LoadingDialog dialog;

	private Context context;

	private String message;

	boolean cancelable;

	private Handler handler;

	public ProgressDialogHelper(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Sets the message shown in the dialog and whether the dialog stays
	 * open when it loses focus.
	 * 
	 * @param text
	 *            The desired text.
	 * @return This helper itself.
	 */
	public ProgressDialogHelper withMessage(String text, boolean cancelable) {
		message = text;
		this.cancelable = cancelable;
		return this;
	}

	/**
	 * Any earlier dialog is cancelled before a new one replaces it. Exceptions from creating or
	 * showing are swallowed, so show never throws.
	 */
	public void show() {
		try {
			if (dialog != null)
				dialog.cancel();

			dialog = new LoadingDialog(this, context, message);
			dialog.show();
		} catch (Exception e) {

		}

	}

	/**
	 * Keeps the reference, so cancelProgress still works afterwards and show replaces this dialog.
	 */
	public void hide() {
		if (dialog != null)
			dialog.dismiss();
	}

	/**
	 * Drops the reference, so isProgressShowing returns false until the next show.
	 */
	public void cancelProgress() {
		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		}
	}

	public boolean isProgressShowing() {
		return dialog != null && dialog.isShowing();
	}


}

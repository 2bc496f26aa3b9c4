/*
 * Watches the discussion input and switches the commit button between a gray and a yellow rounded
 * background, depending on whether any text is present. The activity's isInput flag records which
 * state was last applied.
 */
package com.ralnevio.yuewuhe.activity;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;

import com.ralnevio.yuewuhe.R;

class YellowPageDiscussInputWatcher implements TextWatcher {
	
	/**
	 * Set by onTextChanged, which runs before afterTextChanged, so afterTextChanged reads the text
	 * of the current edit.
	 */
	private CharSequence lastText;
	final YellowPageDiscussActivity activity;
	
	YellowPageDiscussInputWatcher(YellowPageDiscussActivity activity){
		this.activity = activity;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void afterTextChanged(Editable s) {
		
		if (lastText.length() == 0) {// 表示当前输入框内容为空
			activity.isInput = false;
			// setBackground exists from API 16; older versions fall back to setBackgroundDrawable
			// with the same drawable.
			if (android.os.Build.VERSION.SDK_INT >= 16) {
				activity.discussCommitTv.setBackground(activity
						.getResources().getDrawable(
								R.drawable.css_discuss_gray_round));
			} else {
				activity.discussCommitTv.setBackgroundDrawable(activity
						.getResources().getDrawable(
								R.drawable.css_discuss_gray_round));
			}

		} else {
			// The yellow background is applied only on the change from empty to non-empty, so
			// typing further characters does not set it again.
			if (!activity.isInput) {
				activity.isInput = true;
				if (android.os.Build.VERSION.SDK_INT >= 16) {
					activity.discussCommitTv.setBackground(activity
							.getResources().getDrawable(
									R.drawable.css_discuss_yellow_round));
				} else {
					activity.discussCommitTv
							.setBackgroundDrawable(activity
									.getResources()
									.getDrawable(
											R.drawable.css_discuss_yellow_round));
				}
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		lastText = s;
	}

}

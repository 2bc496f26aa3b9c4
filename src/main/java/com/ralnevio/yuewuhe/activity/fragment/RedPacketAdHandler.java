/*
 * Handler for the red-packet fragment. Code 0 redraws the countdown from the fragment's hour,
 * minute and second fields, and code 1 builds and shows the red-packet dialog when none exists
 * yet.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.os.Handler;
import android.os.Message;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.view.dialog.RedPacketDialog;

class RedPacketAdHandler extends Handler {
	
	final RedPacketAdFragment fragment;
	
	RedPacketAdHandler(RedPacketAdFragment redPacketAdFragment) {
		fragment = redPacketAdFragment;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:// 倒计时
			// Each field is padded to two digits, so 7 shows as 07 and 12 shows as 12.
			if (fragment.mLeft_sec > 9) {
				fragment.secondTv.setText(fragment.mLeft_sec + "");
			} else {
				fragment.secondTv.setText("0"+fragment.mLeft_sec);
			}
			if (fragment.mLeft_min > 9) {
				fragment.minuteTv.setText(fragment.mLeft_min + "");
			} else {
				fragment.minuteTv.setText("0"+fragment.mLeft_min);
			}
			if (fragment.mLeft_Hour > 9) {
				fragment.hourTv.setText(fragment.mLeft_Hour + "");
			} else {
				fragment.hourTv.setText("0"+fragment.mLeft_Hour);
			}
			break;
		case 1:// 掰红包弹框
			// A dialog is built only while none exists. isShowDialog is set to true so the
			// countdown receiver's check sees the dialog as shown.
			if (fragment.dialog == null) {
				fragment.isShowDialog = true;
				fragment.dialog = new RedPacketDialog(fragment.mRedActivity,
						R.style.red_dialog, fragment, fragment.plannedEntity);
				fragment.dialog.setListener(new RedPacketDialogCallback(this));
				// Showing is skipped when the activity is finishing, and any exception from show
				// is swallowed.
				try {
					if (!fragment.mRedActivity.isFinishing())
						fragment.dialog.show();
				} catch (Exception e) {
				}
			}
			break;
		}
	}
}

/*
 * Countdown for the verification-code button on the change-phone screen. While it ticks, the
 * button is unclickable and shows the seconds left. On finish it becomes clickable again with its
 * get-code label.
 */
package com.ralnevio.yuewuhe.activity;

import android.os.CountDownTimer;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.utils.ResourceStringFormatter;

class PhoneCodeCountDownTimer extends CountDownTimer
{

	final ChangePhoneNumberActivity activity;
	
	
	public PhoneCodeCountDownTimer(ChangePhoneNumberActivity chagePhoneNumberActivity,long millisInFuture, long countDownInterval) 
	{
		super(millisInFuture, countDownInterval);
		this.activity = chagePhoneNumberActivity;
	}

	@Override
	public void onFinish() {
		activity.mCodeTv.setClickable(true);
		activity.mCodeTv.setText(activity.getString(R.string.forget_pwd_get_validate_str));
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.mCodeTv.setClickable(false);
		// Integer division truncates, so 59999 ms left shows 59 and the final partial second shows
		// 0.
		String left = ResourceStringFormatter
				.getString2(activity.mContext ,R.string.forget_pwd_send_code_relay,
						millisUntilFinished / 1000);
		activity.mCodeTv.setText(left);
	}

}

/*
 * Counts the home result bean's seconds value down once per second on a Timer; CountDownTask
 * writes each decremented value back to the bean and cancels the shared timer when it reaches
 * zero.
 */
package com.ralnevio.yuewuhe.service;

import android.app.IntentService;
import android.content.Intent;

import com.ralnevio.yuewuhe.base.BaseApplication;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownService extends IntentService {

	Timer countDownTimer = new Timer();
	/** 倒数秒数 */
	int remainingTime;
	private TimerTask countDownTask;

	public CountDownService() {
		super("CountDownService");
		remainingTime = BaseApplication.getInstance().getHomeResultBean()
				.getmPanicprodTime();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A cancelled Timer cannot take new tasks, so each intent replaces it. The count restarts
		// from the constructor's snapshot, not from the bean's current value, and the first tick
		// comes after 1000 ms.
		countDownTimer.cancel();
		countDownTimer = new Timer();
		countDownTask = new CountDownTask(this);
		countDownTimer.schedule(countDownTask, 1000, 1000);
	}

}

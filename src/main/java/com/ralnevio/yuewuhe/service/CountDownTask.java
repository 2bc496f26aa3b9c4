/*
 * Timer tick for CountDownService: decrements the service's remaining seconds, mirrors the new
 * value into the home result bean, and cancels the service's timer at zero or below.
 */
package com.ralnevio.yuewuhe.service;

import com.ralnevio.yuewuhe.base.BaseApplication;

import java.util.TimerTask;

class CountDownTask extends TimerTask {

	final CountDownService countDownService;

	CountDownTask(CountDownService countDownService) {
		this.countDownService = countDownService;
	}

	@Override
	public void run() {
		if (countDownService.remainingTime > 0) {
			BaseApplication.getInstance().getHomeResultBean()
					.setmPanicprodTime(--countDownService.remainingTime);
		}
		// Checked separately so that a count starting at zero or below also stops the timer on the
		// first tick.
		if (countDownService.remainingTime <= 0) {
			countDownService.countDownTimer.cancel();
		}
	}

}

/*
 * Timer tick for PanicBuyingFiveHolder. Each run decrements the holder's remainingSeconds, stores
 * its hour, minute and second split from TimeSplitter, and posts a FiveCountDownRefresh to the
 * view's thread. At zero or below, it cancels the holder's timer instead.
 */
package com.ralnevio.yuewuhe.adapter;

import com.ralnevio.yuewuhe.core.common.TimeSplitter;

import java.util.TimerTask;

class FiveCountDownTask extends TimerTask
{
	final PanicBuyingFiveHolder holder;
	FiveCountDownTask(PanicBuyingFiveHolder panicBuyingFiveHolder)
	{
		
		this.holder = panicBuyingFiveHolder;
	}

	@Override
	public void run()
	{
		if (holder.remainingSeconds > 0)
		{
			holder.remainingSeconds--;
			holder.hours = TimeSplitter.getHours(holder.remainingSeconds);
			holder.minutes = TimeSplitter.getMinutes(holder.remainingSeconds);
			holder.seconds = TimeSplitter.getSeconds(holder.remainingSeconds);
			holder.countdownLayout.post(new FiveCountDownRefresh(this));
			

		}
		else
		{
			holder.countDownTimer.cancel();
		}

	}

}

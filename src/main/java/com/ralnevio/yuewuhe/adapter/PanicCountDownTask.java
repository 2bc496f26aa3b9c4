/*
 * Timer tick for PanicBuyingHolder. Each run decrements the holder's remainingSeconds, stores its
 * hour, minute and second split, and posts a PanicCountDownRefresh to the countdown view. Once
 * nothing remains, it cancels the holder's timer.
 */
package com.ralnevio.yuewuhe.adapter;

import com.ralnevio.yuewuhe.core.common.TimeSplitter;

import java.util.TimerTask;

class PanicCountDownTask extends TimerTask
{
	final PanicBuyingHolder holder;
	PanicCountDownTask(PanicBuyingHolder panicBuyingHolder)
	{
		
		this.holder = panicBuyingHolder;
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
			holder.countdownLayout.post(new PanicCountDownRefresh(this));
			

		}
		else
		{
			holder.countDownTimer.cancel();
		}

	}

}

/*
 * Timer tick for PanicBuyingDetailHolder. Each run takes one second off the holder's
 * remainingSeconds, splits the rest into hours, minutes and seconds with TimeSplitter, and posts a
 * DetailCountDownRefresh to the countdown view's thread. Once the count is no longer positive, it
 * cancels the holder's timer instead.
 */
package com.ralnevio.yuewuhe.adapter;

import com.ralnevio.yuewuhe.core.common.TimeSplitter;

import java.util.TimerTask;

class DetailCountDownTask extends TimerTask
{
	final PanicBuyingDetailHolder holder;
	DetailCountDownTask(PanicBuyingDetailHolder panicBuyingDetailHolder)
	{
		
		this.holder = panicBuyingDetailHolder;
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
			holder.countdownLayout.post(new DetailCountDownRefresh(this));
			

		}
		else
		{
			holder.countDownTimer.cancel();
		}

	}

}

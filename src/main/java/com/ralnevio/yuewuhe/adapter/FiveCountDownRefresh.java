/*
 * Posted by FiveCountDownTask on each tick, it shows the holder's hour, minute and second fields
 * in the countdown text on the UI thread.
 */
package com.ralnevio.yuewuhe.adapter;

class FiveCountDownRefresh implements Runnable
{
	final FiveCountDownTask task;
	FiveCountDownRefresh(FiveCountDownTask fiveCountDownTask)
	{
		task = fiveCountDownTask;
	}

	@Override
	public void run()
	{
		task.holder.setCountdownText(task.holder.hours, task.holder.minutes, task.holder.seconds);

	}

}

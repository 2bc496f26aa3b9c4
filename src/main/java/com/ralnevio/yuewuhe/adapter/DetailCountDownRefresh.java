/*
 * Posted by DetailCountDownTask on each tick, it shows the holder's hour, minute and second fields
 * in the countdown text on the UI thread.
 */
package com.ralnevio.yuewuhe.adapter;

class DetailCountDownRefresh implements Runnable
{
	final DetailCountDownTask task;
	DetailCountDownRefresh(DetailCountDownTask detailCountDownTask)
	{
		task = detailCountDownTask;
	}

	@Override
	public void run()
	{
		task.holder.setCountdownText(task.holder.hours, task.holder.minutes, task.holder.seconds);

	}

}

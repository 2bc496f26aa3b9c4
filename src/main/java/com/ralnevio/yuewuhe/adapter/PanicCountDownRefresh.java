/*
 * Posted by PanicCountDownTask on each tick, it shows the holder's hour, minute and second fields
 * in the countdown text on the UI thread.
 */
package com.ralnevio.yuewuhe.adapter;

class PanicCountDownRefresh implements Runnable
{
	final PanicCountDownTask task;
	PanicCountDownRefresh(PanicCountDownTask panicCountDownTask)
	{
		task = panicCountDownTask;
	}

	@Override
	public void run()
	{
		task.holder.setCountdownText(task.holder.hours, task.holder.minutes, task.holder.seconds);

	}

}

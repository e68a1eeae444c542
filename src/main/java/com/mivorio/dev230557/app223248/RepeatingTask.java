/*
 * Pairs a task with a self-reposting tick that reruns it every intervalMs, 500 by default, on the
 * creating thread's Handler.
 */
package com.mivorio.dev230557.app223248;

import android.os.Handler;

public final class RepeatingTask
{
	boolean	 scheduled;
	Runnable	 task;
	Runnable	 tick;
	Handler	  handler;
	int		  intervalMs	= 500;

	public RepeatingTask(Runnable task)
	{
		scheduled = false;
		handler = new Handler();
		if (task != null)
		{
			this.task = task;
			this.tick = new RepeatingTaskTick(this);
		}
	}

}

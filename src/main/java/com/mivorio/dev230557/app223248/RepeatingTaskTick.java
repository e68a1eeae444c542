package com.mivorio.dev230557.app223248;

final class RepeatingTaskTick implements Runnable
{
	final RepeatingTask owner;

	RepeatingTaskTick(RepeatingTask owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		if (this.owner.task != null)
		{
			this.owner.task.run();
			// Reposts itself every intervalMs after running; scheduled is never checked here.
			this.owner.handler.postDelayed(this.owner.tick, this.owner.intervalMs);
		}
	}
}

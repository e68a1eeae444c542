/*
 * Cubic ease-out: 0 at t=0, change at t=duration, fast start slowing to the end.
 */
package com.mivorio.dev230557.app223248;

public final class Easing
{
	public static float easeOutCubic(float t, float change, float duration)
	{
		t = t / duration - 1.0F;
		return (t * (t * t) + 1.0F) * change + 0.0F;
	}
}

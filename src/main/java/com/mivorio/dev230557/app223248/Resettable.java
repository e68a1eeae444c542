/*
 * Contract for work that reports completion and can be reset.
 */
package com.mivorio.dev230557.app223248;

public abstract interface Resettable
{
	public abstract boolean isDone();
	public abstract void reset();
}

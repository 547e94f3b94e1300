/*
 * Base for single-item animations that an Effect starts, steps with next, tests with done, and
 * stops.
 */
package com.bridevik.framework.uipanel.feedback;

public abstract class ItemEffect{
	
	SuppoertEffects item;

	public ItemEffect(SuppoertEffects itemA){
		item = itemA;
	}
	
	public abstract void start();

	public abstract void stop();

	public abstract boolean next();

	public abstract boolean done();

}

package com.dordefen.shared.util;

import java.util.Vector;

public abstract class Shutdown
{
	private final static Vector listeners = new Vector();
	public static void add(Listener listener)
	{
		// Removing first keeps each listener once and moves a re-added one to the end.
		listeners.remove(listener); // in case its there twice we don't want to call it twice.
		listeners.add(listener);
	}
	public void doShutdown()
	{
		// Runs in registration order. The list is static, so every Shutdown instance calls the
		// same listeners.
		for (int i=0; i<listeners.size(); i++)
		{
			Listener listener = (Listener)listeners.get(i);
			try
			{
				// One failing listener is logged and does not stop the rest.
				listener.shutdownEvent();
			}
			catch(Throwable e)
			{
				Debug.debug(e);
			}
		}
	}
	public interface Listener
	{
		void shutdownEvent();
	}
}

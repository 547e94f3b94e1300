/*
 * Adds wall-clock milliseconds into named buckets: each set(key) charges the time since the
 * previous set call to that key, and set(null) just moves the marker. Time is kept between reset
 * calls, and total elapsed time is measured from the first mark after construction or reset.
 */
package com.dordefen.shared.util;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class SegmentedTiming
{
	private final Map map = new Hashtable();
	private long last = -1;
	private long first = -1;
	
	public SegmentedTiming()
	{
		// reset ends with set(null), so both first and last hold the construction time.
		reset();
	}

	public void reset()
	{
		map.clear();
		this.first = -1;
		this.last = -1;
		set(null);
	}
	public void set(String key)
	{
		long current = System.currentTimeMillis();
		if (this.first == -1)
		{
			this.first = current;
		}
		// Time since the previous mark, e.g. a mark at 40 ms and set("load") at 100 ms add 60 to
		// "load".
		long interval = current - this.last;
		// The interval is dropped when the key is null, so set(null) marks the start of a segment
		// without charging it anywhere.
		if ( (this.last != -1) && (key != null) )
		{
			Long value = (Long)map.get(key);
			if (value == null)
			{
				value = new Long(0);
			}
			value = new Long(value.longValue() + interval);
			this.map.put(key, value);
		}
		this.last = current;
	}
	public void printResult()
	{
		set(null);
		Vector v = new Vector(this.map.keySet());
		Collections.sort(v);
		long current = System.currentTimeMillis();
		// Total since the first mark, which includes gaps that no key was charged for.
		long interval = current - this.first;
		System.out.println("");
		System.out.println("interval: "+interval);
		for (int i=0; i<v.size(); i++)
		{
			String key = (String)v.get(i);
			Long value = (Long)this.map.get(key);
			System.out.println("\t"+key+": "+value.longValue());
		}
		System.out.println("");
	}
	/********************************************************************
	* Does not include the empty time between the last named segment
	* and the time of this call.
	********************************************************************/
	public long getResult(String key)
	{
		Long value = (Long)this.map.get(key);
		// -1 marks a key that was never charged.
		if (value == null)
			return -1L;
		else
			return value.longValue();
	}
	/********************************************************************
	* Does include the empty time between the last named segment
	* and the time of this call.
	********************************************************************/
	public long getResult()
	{
		long current = System.currentTimeMillis();
		long interval = current - this.first;
		return interval;
	}
}

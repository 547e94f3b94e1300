/*
 * Formats the current time or a given date with a fixed date-time pattern. Turns millisecond
 * durations into long text or clock-style text.
 */
package com.dordefen.shared.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats dates and durations (given in milliseconds) for logs and progress notes.
 */
public class MyDateFormat
{
	public String getDateTime()
	{
		return getDateTime(new Date());
	}

	public String getDateTime(Date date)
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	public String getDuration(long millis)
	{
		long hours = millis / 3600000;
		// Minutes and seconds wrap at 60 but hours do not: 90061000 ms gives "25 h, 1 min, 1.000
		// sec".
		long minutes = (millis / 60000) % 60;
		long seconds = (millis / 1000) % 60;
		long rest = millis % 1000;
		StringBuffer result = new StringBuffer();
		if (hours > 0)
		{
			result.append(hours + " h, ");
		}
		if ((hours > 0) || (minutes > 0))
		{
			result.append(minutes + " min, ");
		}
		// Pads the millisecond part to three digits, so rest 5 becomes ".005".
		result.append(seconds + "." + (rest < 10 ? "00" : rest < 100 ? "0" : "") + rest + " sec");
		return result.toString();
	}

	public String getDurationShort(long millis)
	{
		long hours = millis / 3600000;
		long minutes = (millis / 60000) % 60;
		long seconds = (millis / 1000) % 60;
		// 3725000 ms gives "1:02:05". Under an hour only minutes and seconds are shown, so 65000
		// gives "1:05".
		String s = (seconds < 10 ? "0" : "") + seconds;
		if (hours > 0)
		{
			return hours + ":" + (minutes < 10 ? "0" : "") + minutes + ":" + s;
		}
		return minutes + ":" + s;
	}
}

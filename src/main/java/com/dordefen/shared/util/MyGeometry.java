/*
 * Converts degrees to radians and places a size inside a rectangle. The size is either centered as
 * it is, or scaled to fit with its aspect ratio kept and then centered.
 */
package com.dordefen.shared.util;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Angle conversion and fitting or centering a size inside a rectangle.
 */
public abstract class MyGeometry
{
	public static double Degree2Radian(double degrees)
	{
		return degrees * Math.PI / 180.0;
	}

	public static Rectangle centerOn(Dimension d, Rectangle r)
	{
		return new Rectangle(r.x + (r.width - d.width) / 2, r.y + (r.height - d.height) / 2, d.width, d.height);
	}

	public static Rectangle fit(Dimension d, Rectangle r, boolean can_enlarge)
	{
		if ((d.width <= 0) || (d.height <= 0))
		{
			// A zero or negative size collapses to an empty rectangle at the center of r.
			return new Rectangle(r.x + r.width / 2, r.y + r.height / 2, 0, 0);
		}
		// The smaller ratio wins, so both sides fit: 200x100 into a 100x100 rectangle gives scale
		// 0.5, which is 100x50 placed 25 down from the top.
		double scale = Math.min((double)r.width / d.width, (double)r.height / d.height);
		if ((scale > 1.0) && !can_enlarge)
		{
			scale = 1.0;
		}
		Dimension scaled = new Dimension((int)Math.round(d.width * scale), (int)Math.round(d.height * scale));
		return centerOn(scaled, r);
	}

	public static Rectangle fitInsideRect(Dimension d, Rectangle r, boolean can_enlarge)
	{
		return fit(d, r, can_enlarge);
	}
}

package com.dordefen.shared.util;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class MyGeometry2
{
	/********************************************************************
	* Center a rectangle within limiting rectangle, scaling to
	* fit while maintaining aspect ratio.
	********************************************************************/
	public final Rectangle scaleToFit(Dimension src, Dimension limits)
	{
		// A Dimension becomes a rectangle at origin 0,0, so the result is centered on the point
		// half of limits away from the origin.
		return fit(src, new Rectangle(limits), false, false);
	}

	public final Rectangle scaleToFit(Dimension src, Rectangle limits)
	{
		return fit(src, limits, false, false);
	}

	public final Rectangle scaleDownToFit(Dimension src, Dimension limits)
	{
		return fit(src, new Rectangle(limits), false, true);
	}

	public final Rectangle scaleDownToFit(Dimension src, Rectangle limits)
	{
		return fit(src, limits, false, true);
	}

	/**
	 * The crop flag only matters when scale_down_only is true; with crop set, an oversized source
	 * keeps its size and is centered, overhanging limits.
	 */
	private final Rectangle fit(Dimension src, Rectangle limits, boolean crop, boolean scale_down_only)
	{
		if ( (limits == null) || (src == null) )
		{
			return null;
		}
		Dimension d = src;
		if (scale_down_only == false)
		{
			// Compare how many times the source exceeds the limits on each axis; the larger ratio
			// is the axis that must match exactly. Zero limit width or height gives an infinite
			// ratio here, and a zero source side later divides by zero.
			double width_ratio = ((double)src.width) / +limits.width;
			double height_ratio = ((double)src.height) / limits.height;
			if (width_ratio > height_ratio)
			{
				// Our source is wider than the display area.  Scale the heigth
				// and make the width match the display area.
				int width = limits.width;
				// Integer math truncates: src 400x300 into 200x200 gives width 200 and height
				// 200*300/400 = 150. Large sizes can overflow int before the division.
				int height = (limits.width * src.height) / src.width;
				d = new Dimension(width, height);
			}
			else
			{
				int width = (limits.height * src.width) / src.height;
				int height = limits.height;
				d = new Dimension(width, height);
			}
		}
		else if ( (d.width > limits.width) || (d.height > limits.height) )
		{
			if (crop == false)
			{
				double width_ratio = ((double)src.width) / +limits.width;
				double height_ratio = ((double)src.height) / limits.height;
				if (width_ratio > height_ratio)
				{
					// Our source is wider than the display area.  Scale the heigth
					// and make the width match the display area.
					int width = limits.width;
					int height = (limits.width * src.height) / src.width;
					d = new Dimension(width, height);
				}
				else
				{
					int width = (limits.height * src.width) / src.height;
					int height = limits.height;
					d = new Dimension(width, height);
				}
			}
		}
		// Always returns a new rectangle; neither src nor limits is modified.
		return centerOn(d, limits);
	}

	/********************************************************************
	* Center a rectangle within limiting rectangle, scaling to
	* fill the rectangle completely while maintaining aspect ratio
	* and ignoring any pixels that are outside the limiting rectangle.
	********************************************************************/
	public final Rectangle fill(Dimension src, Rectangle limits)
	{
		if ( (limits == null) || (src == null) )
		{
			return null;
		}
		Dimension d = src;
		double width_ratio = ((double)src.width) / +limits.width;
		double height_ratio = ((double)src.height) / limits.height;
		// The opposite test from fit: the smaller ratio axis matches exactly so the other
		// overflows. src 400x300 into 200x200 gives 266x200.
		if (width_ratio < height_ratio)
		{
			// Our source is taller than the display area.  Scale the heigth
			// and make the width match the display area.
			int width = limits.width;
			int height = (limits.width * src.height) / src.width;
			d = new Dimension(width, height);
		}
		else
		{
			int width = (limits.height * src.width) / src.height;
			int height = limits.height;
			d = new Dimension(width, height);
		}
		return centerOn(d, limits);
	}

	/********************************************************************
	* Center a rectangle (first param) within another rectangle (second param).
	* NOTE: Dimension is accepted, and turned into a rectangle.
	********************************************************************/
	public final Rectangle centerOn(Dimension src, Rectangle dst)
	{
		return centerOn(new Rectangle(src), dst);
	}

	/********************************************************************
	* Center a rectangle (first param) within another rectangle (second param).
	********************************************************************/
	public final Rectangle centerOn(Rectangle src, Rectangle dst)
	{
		// Half sizes use integer division, so odd sizes shift the result left or up by at most one
		// pixel.
		int old_center_x = dst.x + dst.width / 2;
		int old_center_y = dst.y + dst.height / 2;
		return new Rectangle(old_center_x - src.width / 2, old_center_y
			- src.height / 2, src.width, src.height);
	}

	/*********************************************************
	* Translate the source rectangles so that their combined
	* bounds are centered within the bounds specified.
	*********************************************************/
	public final List centerOn(Rectangle bounds, List rects)
	{
		Vector result = new Vector(rects.size());
		Rectangle rectBounds = null;
		for (Iterator i = rects.iterator(); i.hasNext();)
		{
			Rectangle r = (Rectangle)i.next();
			if (rectBounds == null)
			{
				// Copy the first rectangle so the union built with add does not change a caller's
				// object.
				rectBounds = new Rectangle(r);
			}
			else
			{
				rectBounds.add(r);
			}
		}
		if (rectBounds == null)
		{
			return result;
		}
		Rectangle newRectBounds = centerOn(rectBounds, bounds);
		int deltaX = newRectBounds.x - rectBounds.x;
		int deltaY = newRectBounds.y - rectBounds.y;
		for (Iterator i = rects.iterator(); i.hasNext();)
		{
			Rectangle r = new Rectangle((Rectangle)i.next());
			r.translate(deltaX, deltaY);
			result.add(r);
		}
		return result;
	}

	/*********************************************************
	* Translates a rect from one rectangle space to the same relative
	* location in another rect space.  Position and size are scaled
	* by the ratio of the destination space to the source space.
	*********************************************************/

	public final Rectangle scaleFromRectToRect(Rectangle input, Rectangle src, Dimension dst)
	{
		return scaleFromRectToRect(input, src, new Rectangle(dst));
	}

	public final Rectangle scaleFromRectToRect(Rectangle input, Dimension src, Rectangle dst)
	{
		return scaleFromRectToRect(input, new Rectangle(src), dst);
	}

	public final Rectangle scaleFromRectToRect(Rectangle input, Dimension src, Dimension dst)
	{
		return scaleFromRectToRect(input, new Rectangle(src), new Rectangle(dst));
	}

	public final Rectangle scaleFromRectToRect(Rectangle input, Rectangle src, Rectangle dst)
	{
		// Identical spaces return a copy and skip the scaling arithmetic.
		if ( (dst.width == src.width) && (dst.height == src.height) && (dst.x == src.x) && (dst.y == src.y) )
		{
			return new Rectangle(input);
		}
		int x, y, width, height;
		// Make position relative to the source origin before scaling, then shift to the
		// destination origin; the other order would also scale the source offset.
		x = input.x - src.x;
		y = input.y - src.y;
		width = input.width;
		height = input.height;
		if ( (dst.width != src.width) || (dst.height != src.height) )
		{
			// need to scale by relative percentage of the destination rectangle vs the source rectangle
			double width_ratio = ((double)dst.width) / +src.width;
			double height_ratio = ((double)dst.height) / src.height;
			// Compound assignment casts the product back to int, truncating toward zero: x 15 with
			// ratio 0.5 becomes 7.
			x *= width_ratio;
			y *= height_ratio;
			width *= width_ratio;
			height *= height_ratio;
		}
		x += dst.x;
		y += dst.y;
		Rectangle result = new Rectangle(x, y, width, height);
		return result;
	}

	/**
	 * Unlike the rectangle version, this always divides, so a zero source width or height gives an
	 * infinite or NaN result that the int cast clamps or turns into 0.
	 */
	public final Point scaleFromRectToRect(Point p, Rectangle src, Rectangle dst)
	{
		int x = p.x;
		int y = p.y;
		x -= src.x;
		y -= src.y;
		x = (int)(((double)x) * dst.width / src.width);
		y = (int)(((double)y) * dst.height / src.height);
		x += dst.x;
		y += dst.y;
		return new Point(x, y);
	}
};

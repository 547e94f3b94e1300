package com.bridevik.framework.utils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

/**
 * This class holds geometric functions which should be available
 * in every geometry based application but are not found inside.
 * Two notions will be used throughout this class:
 * <blockquote><p><strong>Origin</strong> this is the top left corner of ANY TwoDim Graphic system
 *  						for Java
 * if not other stated, all other cases will be with respect to this origin</p>
 * <p><strong>Center</strong> this is the center of any physical object
 * if not otherwise stated the center is with respect to the origin</p></blockquote>
 *
 */

abstract public class GeometricTransforms {
	
	public static final int TopLeft = 1;
	public static final int TopRight = 2;
	public static final int BottomLeft = 3;
	public static final int BottomRight = 4;
	public static final int Left = 5;
	public static final int Right = 6;
	public static final int Bottom = 7;
	public static final int Top = 8;
	
	/**
	 * The centres use integer division. For example, src 3x3 on dst (0,0,10,10) has centre 5,5 and
	 * gives (4,4,3,3).
	 */
	public static final Rectangle centerRectOnRect(Rectangle src, Rectangle dst)
	{
		int old_center_x = dst.x + (dst.width / 2);
		int old_center_y = dst.y + (dst.height / 2);
		return new Rectangle(
							old_center_x - (src.width / 2),
							old_center_y - (src.height / 2),
							src.width,
							src.height);
	}
	
	/**
	 * This function is used to get the rectange we need to push on the TOP of
	 * the other one in order to make these rectangle aligned differently than
	 * on their top corner.
	 * The corner is to be chosen from the first rectangle
	 * This corner is used for the alignment
	 * @param src the rectangle to align
	 * @param target the base rectangle
	 * @param refPoint the corner we want to align
	 * @return The result rectangle which could be anywhere compared to the others
	 */
	public static final Rectangle positionRectOnRect( Rectangle src, Rectangle target, int refPoint )
	{
		// Left, Right, Top, Bottom and unknown codes all fall through to TopLeft.
		Rectangle result = null;
		switch(refPoint)
		{
		case TopRight:
			result = new Rectangle(
				target.x + (target.width - src.width),
				target.y ,
				src.width,
				src.height);
			break;

		case BottomLeft:
			result = new Rectangle(
				target.x,
				target.y + (target.height - src.height),
				src.width,
				src.height);
			break;

		case BottomRight:
			result = new Rectangle(
				target.x + (target.width - src.width),
				target.y + (target.height - src.height),
				src.width,
				src.height);
			break;

		case TopLeft:
		default:
			result = new Rectangle(
				target.x,
				target.y,
				src.width,
				src.height);
			break;
		}
		return result;
	}
	
	/**
	 * Each side moves in by increment, and a negative increment grows the rectangle. For example,
	 * (0,0,10,10) with 2 gives (2,2,6,6).
	 */
	public static final Rectangle shrinkRect( Rectangle src, int increment )
	{
		return new Rectangle(
				src.x + increment,
				src.y + increment,
				src.width - (2 * increment),
				src.height - (2 * increment));
	}
	
	/**
	 * This function will return a rectangle centered on the desired rectangle, keeping the aspect ratio of the source
	 * @param src the dimensions of the objects we wish to fit
	 * @param limits the rectangle
	 * @param crop when true the result covers the whole rectangle and may extend past it
	 * @return the result or null if any parameter is null
	 */
	public static final Rectangle fit(Dimension src, Rectangle limits, boolean crop )
	{
		// The flag is inverted: crop true here means cover the rectangle, which is fitInsideRect
		// with crop false.
		return fitInsideRect(src,limits,!crop);
	}
		
	/**
	 * This function will return a rectangle centered on the desired rectangle, keeping the aspect ratio of the source
	 * @param src the dimensions of the objects we wish to fit
	 * @param limits the rectangle
	 * @param crop when true the result lies inside the rectangle, otherwise it covers the whole rectangle
	 * @return the result or null if any parameter is null
	 */
	public static final Rectangle fitInsideRect(Dimension src, Rectangle limits, boolean crop)
	{
		// When the sizes already match, limits itself is returned, not a copy.
		Rectangle result = limits;
		if(limits != null && src != null)
		{
			if((limits.width != src.width) || (limits.height != src.height))
			{
				/** Find the scaling factors */
				double width_ratio = (double)src.width/(double)limits.width;
				double height_ratio = (double)src.height/(double)limits.height;
				Dimension output_size = null;
				// With crop true, a relatively wider source fills the width. For example, src
				// 200x100 in limits (0,0,100,100) gives (0,25,100,50) with crop true and
				// (-50,0,200,100) with crop false.
				if( !(width_ratio > height_ratio) ^ crop )
				{
					double new_value2d = (double)(src.height*limits.width)/src.width;
					int new_value2 = (int)Math.round(new_value2d);
					output_size = new Dimension(limits.width,new_value2);
				}
				else
				{
					double new_value2d = (double)(src.width*limits.height)/src.height;
					int new_value2 = (int)Math.round(new_value2d);
					output_size = new Dimension(new_value2,limits.height);
				}
				result = new Rectangle(
						limits.x + ((limits.width - output_size.width)/2),
						limits.y + ((limits.height - output_size.height)/2),
						output_size.width,
						output_size.height);
			}
			return result;
		}
		return null;
	}
	
	/**
	 * This function will tell us if the first rectangle lies entirely inside the second one
	 * @param src rectangle to test
	 * @param limit the larger rectangle in which we want to put our object
	 * @return true if limit contains src
	 */
	public static final boolean containRectInRect(Rectangle src, Rectangle limit)
	{
		return limit.contains(src);
	}
	
	/**
	 * This function will rotate a point anticlockwise by a given number of degrees
	 * The given point is atached to the Top left corner to the origin of the graphics system
	 * If the origin of the system is smth else, then dont use this function
	 * @param angle the rotation angle
	 * @param p the point we should rotate
	 * @return rotated point
	 */
	
	public static final Point rotatePointAboutOrigin(int angle, Point p) {
		// The angle is negated for rotatePointAboutOrigin2. Only multiples of 90 give a point;
		// other angles return null.
		return rotatePointAboutOrigin2(-angle, p);
	}

	

	/**
	 * This function will return the center of a rectangle.
	 * Think that the rectangle are not generate by two points.
	 * The rectangles are affixed against an origin (Top Left Corner)
	 * @param r the rectangle we wish to find the center
	 * @return the rectangle center point
	 */
	public static final Point getRectCenter(Rectangle r)
	{
		return new Point(r.x + (r.width/2), r.y + (r.height/2));
	}
	
	/**
	 * This function will rotate the given rectangle by the armgunt of degrees given and will return the rotated rectangle.
	 * @param r the rectangle on which to rotate
	 * @param degrees the angle of rotation
	 * @return the rectangle spanned by the two rotated corners
	 */
	public static final Rectangle getRotatedRectangle(Rectangle r, int degrees)
	{
		Rectangle result = null;
		try
		{
			// Multiples of 360 return an unrotated copy.
			if( (degrees % 360) != 0)
			{
				// The rotation is about the centre, found with a floor half of each size. A
				// positive angle turns from +x toward +y, which is clockwise on a y-down screen.
				AffineTransform tr = AffineTransform.getRotateInstance(
						degree2Radian(degrees),
						r.x + (r.width >> 1),
						r.y + (r.height >> 1));
				Point[] src = new Point[2];
				Point[] dst = new Point[2];
				src[0] = new Point(r.x,r.y);
				src[1] = new Point(r.x+r.width,r.y+r.height);
				dst[0] = new Point(0,0);
				dst[1] = new Point(0,0);
				tr.transform(src,0,dst,0,2);
				result = new Rectangle(dst[0]);
				result.add(dst[1]);
			}
			else
			{
				result = new Rectangle(r);
			}
		}
		catch(Exception e)
		{
			// Any exception returns an unrotated copy.
			result = new Rectangle(r);
		}
		return result;
	}

	/**
	 * This function will rotate a rectangle about its center with an angle of 90 degrees
	 * The given rectangle is atached to the top left corner of the graphical system for true dimensions.
	 * of the system.
	 * That is if fromm the origin the rectangle has become rotated; its dimensions have also changed
	 *@see public static final Rectangle rotateRectangleAboutOrigin2(int angle, Rectangle r)
	 *
	 * @param r the rectangle we should rotate
	 * @return rotated rectangle
	 */
	
	public static final Rectangle rotateRectangleAboutCenter(Rectangle r) {
		// Rotates 90 degrees about the origin, then translates so the integer centres match. Odd
		// sizes can shift the result by one pixel.
		Point orgCenter = getRectCenter(r);
		Rectangle result = rotateRectangleAboutOrigin(90,r);
		Point newCenter = getRectCenter(result);
		result.translate(orgCenter.x - newCenter.x,orgCenter.y-newCenter.y);
		return result;
	}
	
	/**
	 * This function will rotate a rectangle anticlockwise by a given number of degrees
	 * The given rectangle is atached to the Zero / Zero Point of the graphical system
	 * That is from the Top Left Corner of the system
	 * That is if the origin of the system is smth else, then dont use this function
	 * That is if fromm the origin the rectangle has become rotated its dimensions have also changed
	 * @param angle the rotation angle
	 * @param r the rectangle we should rotate
	 * @return rotated rectangle
	 */
	
	public static final Rectangle rotateRectangleAboutOrigin(int angle, Rectangle r) {
		return rotateRectangleAboutOrigin2(-angle, r);
	}
	
	
	/**
	 * At 90, (x,y) becomes (-y,x), so (10,0) becomes (0,10). Angles that are not multiples of 90
	 * return null.
	 */
	public static final Point rotatePointAboutOrigin2(int angle, Point p) {
		angle = normalizeDegreeAngle(angle);
		switch (angle) {
		default:
			return null;
		case 0:
			return new Point(p.x, p.y);
		case 90:
			return new Point(-p.y, p.x);
		case 180:
			return new Point(-p.x, -p.y);
		case 270:
			return new Point(p.y, -p.x);
		}
	}

	public static final Rectangle rotateRectangleAboutOrigin2(int angle, Rectangle r) {
		angle = normalizeDegreeAngle(angle);
		Rectangle result = null;
		switch (angle) {
		default:
			result = null;
			break;
		case 0:
			result = (Rectangle) r.clone();
			break;
		// The corner (x, y+h) becomes the new top-left. For example, (0,0,4,2) becomes (-2,0,2,4).
		case 90: {
			Point p2 = new Point(r.x, r.y + r.height);
			Point p2r = rotatePointAboutOrigin2(angle, p2);
			result = new Rectangle(p2r.x, p2r.y, r.height, r.width);
		}
			break;
		case 180:
			result = new Rectangle(-r.x - r.width, -r.y - r.height, r.width, r.height);
			break;
		// The corner (x+w, y) becomes the new top-left. For example, (0,0,4,2) becomes (0,-4,2,4).
		case 270: {
			Point p2 = new Point(r.x + r.width, r.y);
			Point p2r = rotatePointAboutOrigin2(angle, p2);
			result = new Rectangle(p2r.x, p2r.y, r.height, r.width);
		}
			break;
		}
		return result;
	}

	/**
	 * This method will return a Dimension resulting from a rotation of the same dimensions
	 * about having as center the Origion of the graphics system
	 * @param angle Angle of rotation.
	 * @param d the dimension to be rotated
	 * @return The dimension rotated about the origin
	 */
	public static final Dimension rotateAboutOrigin(int angle, Dimension d){
		angle = normalizeDegreeAngle(angle);
		
		Dimension result = null;
		switch(angle) {
			// Angles that are not multiples of 90 return null.
			default:break;
			case 0:
			case 180:result =(Dimension)d.clone();break;
			case 90:
			case 270:result = new Dimension(d.height,d.width);break;
		}
		return result;
	}

	/**
	 * This function will find the positive equivalent angle which lies between [0;360[
	 */
	
	public static final int normalizeDegreeAngle(int angle){
		while(angle >= 360) angle-=360;
		while(angle < 0) angle += 360;
		// For example, -90 becomes 270 and 720 becomes 0. Each loop pass moves the angle by 360.
		return angle;
	}
	
	/**
	 * This function will convert from degrees to radians
	 * @param angle the rotation angle in degrees
	 * @return the angle expressed in radians
	 */
	public static final double convertDegreesToRadians(int angle)
	{
		// The angle is not normalized, so 450 gives 5π/2.
		return angle*Math.PI/180.0d;
	}

	/**
	 * These functions allow easy conversions between 72nds of an inch and inches,
	 * and between cents and dollars
	 */
	
	public final static double convert72ndsToInches(int value) {
			return value / 72.;
	}

	public final static int convertInchesTo72nds(double value) {
		// Rounds to the nearest unit, so 1.5 inches gives 108.
		return (int)Math.round(value * 72.);
	}

	public final static double convertCentsToDollars(int value) {
		return (value/100.);
	}

	public final static int convertDollarsToCents(double value) {
		// Rounds to the nearest cent, so 0.1 + 0.2 dollars gives 30 cents.
		return (int)Math.round(value*100.);
	}

	/**
	 * This function will convert a rectangle expressed in a given system to another one.
	 * It will keep the rectangle in the same relations to the borders as it appeared in the first place.<BR>
	 * Synopsis : If a coordinate (x1,y1) looks like its alment in a system (R1) then it will be aligned in the same way
	 * in/on the second system (R2)
	 * @param input the rectangle to translate
	 * @param src the rectangle of source system.(size)
	 * @param dst the rectangle of destination system.(size)
	 * @return the translated rectangle
	 */
	public final static Rectangle scaleRectFromDToD(Rectangle input, Dimension src, Dimension dst)
	{
		return scaleRectFromRToR(input, new Rectangle(0,0,src.width,src.height), new Rectangle(0,0,dst.width,dst.height));
	}
			
	public final static Rectangle scaleRectFromRToR(Rectangle input, Rectangle src, Rectangle dst)
	{
		// Identical systems return a copy of input.
		if(		(dst.width == src.width)
			&&	(dst.height == src.height)
			&&	(dst.x == src.x)
			&&	(dst.y == src.y))
			return new Rectangle(input);

		int x = input.x - src.x, y = input.y -src.y, width = input.width, height = input.height;
		if(	(dst.width != src.width)
			||	(dst.height != src.height))
		{
			/** Find the scaling factors */
			double width_ratio = (double)dst.width/(double)src.width;
			double height_ratio = (double)dst.height/(double)src.height;

			/**
			 *  Compute the new positions
			 */
			x =(int)(x * width_ratio);
			y = (int)(y * height_ratio);
			width= (int)Math.round(width * width_ratio);
			height = (int)Math.round(height * height_ratio);
		}		
		Rectangle result = new Rectangle(x,y,width,height);
		result.x += dst.x;
		result.y +=dst.y;
		return result;
	}
	
	public final static Point scaleFromRectToRect(Point p, Rectangle src, Rectangle dst)
	{
		int x = p.x;
		int y = p.y;
		
		x -= src.x;
		y -= src.y;
		// Computed in double, then truncated toward zero.
		x = (int)((double)x * dst.width / src.width);
		y = (int)((double)y * dst.height / src.height);
		x += dst.x;
		y += dst.y;
		return new Point(x,y);
	}
	
	/**
	 * A null input returns a copy of target. Otherwise the result is the largest size with input's
	 * aspect ratio that fits target; for example, 200x100 into 100x100 gives 100x50.
	 */
	public static Dimension getRatioSize(Dimension input, Dimension target) {
		Dimension result = null;
		if (input == null) {
			result = new Dimension(target.width, target.height);
		} else {
			float width_ratio = (float) target.width / input.width;
			float height_ratio = (float) target.height / input.height;
			if (width_ratio < height_ratio) {
				result = new Dimension(target.width,
						(int) ((float) input.height * width_ratio));
			} else {
				result = new Dimension(
						(int) ((float) input.width * height_ratio),
						target.height);
			}
		}
		return result;
	}
	
	/**
	 * The larger ratio is used so the result covers target, centred and possibly extending past
	 * it. For example, 200x100 on (0,0,100,100) gives (-50,0,200,100).
	 */
	public static Rectangle scaleRectToFillTarget(Rectangle src, Rectangle target) {

		float width_ratio = (float)target.width/(float)src.width;
		float height_ratio = (float)target.height/(float)src.height;
		float useRatio = (width_ratio > height_ratio)?width_ratio:height_ratio;
		Rectangle result = new Rectangle(
								(int)((double)src.width*useRatio),
								(int)((double)src.height*useRatio));
		result = centerRectOnRect(result, target);
		return result;
	}
	
	/**
	 * The same covering size as scaleRectToFillTarget, without a position.
	 */
	public static Dimension scaleDimensionToFillTarget( Dimension src, Rectangle target)
	{
		float width_ratio = (float)target.width/(float)src.width;
		float height_ratio = (float)target.height/(float)src.height;
		float useRatio = (width_ratio > height_ratio)?width_ratio:height_ratio;
		Dimension result = new Dimension(
								(int)((double)src.width*useRatio),
								(int)((double)src.height*useRatio));
		return result;
	}

	// takes the radian angle and returns the angle in degree between 0 and 359
	public static int radian2Degree (double radian){
		// The value is truncated toward zero before folding. For example, -π/2 gives -90 and then
		// 270, and -2π gives 0.
		int result = (int) (radian * 360 / (2 * Math.PI)); // gets signed degree
		if(result < 0){
			result = -result;
			result = result %360;  // range [0, 359] unsigned
			result = 360 - result; // invert sign
		}
		return result % 360;
	}

	// takes the angle in degree (0 to 360) and returns the angle in radians
	// result being between 0 and 2Pi
	public static double degree2Radian (int degree){
		// Java's % keeps the sign, so -90 gives -π/2, while 450 gives π/2.
		return ((degree % 360) * (2 * Math.PI)) / 360;
	}
}

/*
 * Holds separate offsets for red, green and blue and applies them to each pixel as clamped
 * additions. The values come from the constructor or from XML attributes, default to 0, and getXML
 * writes them back under the same names. CorrectImage runs the superclass correction first, then a
 * three-table ColorAdjustmentFilter through BaseImageTransforms.ConvertTo. AddColorOp sums the
 * offsets of two ops.
 */
package com.bridevik.utils.imaging.ImageOps;

import com.bridevik.Messages;
import com.bridevik.utils.imaging.BaseImageTransforms;

import bridevik.utils.xml.XMLObject;

import java.awt.image.BufferedImage;
import java.awt.image.RGBImageFilter;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.XMLElement;

public class ColorAdjustmentOp extends ImageColorOp
{
	static public String XMLType = "ColorAdjustmentOp";
	
	int fRed = 0;
	int fGreen = 0;
	int fBlue = 0;

	public ColorAdjustmentOp()
	{
		SetDefaultOp(this);
	}

	public ColorAdjustmentOp(int red, int green, int blue)
	{
		this();

		fRed = red;
		fGreen = green;
		fBlue = blue;
	}

	public ColorAdjustmentOp(IXMLElement elt) throws Exception
	{
		this();

		fRed = XMLObject.readXMLIntDefault(elt, "fRed", 0);
		fGreen = XMLObject.readXMLIntDefault(elt, "fGreen", 0);
		fBlue = XMLObject.readXMLIntDefault(elt, "fBlue", 0);
	}

	public String getXMLType()
	{
		return XMLType;
	}

	public String getImageColorOpType()
	{
		return XMLType;
	}

	/**
	 * Returns this for a null op, otherwise the object from op.clone() with this op's offsets
	 * added. Any exception, such as op not being a ColorAdjustmentOp, gives null.
	 */
	public ImageColorOp AddColorOp(ImageColorOp op)
	{
		ColorAdjustmentOp result = this;
		if (op != null)
		{
			try
			{
				result = (ColorAdjustmentOp) op.clone();
				result.AddToImageOp(fRed, fGreen, fBlue);
			} catch (Exception exc)
			{
				result = null;
			}
		}
		return result;
	}

	/**
	 * The offsets are summed without any limit; the filter clamps each result when it builds its
	 * tables.
	 */
	public void AddToImageOp(int red, int green, int blue)
	{
		fRed += red;
		fGreen += green;
		fBlue += blue;
	}

	private void SetImageOp(int red, int green, int blue)
	{
		fRed = red;
		fGreen = green;
		fBlue = blue;
	}

	public boolean equal(ImageColorOp op)
	{
		return (op instanceof ColorAdjustmentOp && this.fRed == ((ColorAdjustmentOp) op).GetRed()
				&& this.fGreen == ((ColorAdjustmentOp) op).GetGreen() && this.fBlue == ((ColorAdjustmentOp) op).GetBlue());
	}

	final public int GetRed()
	{
		return fRed;
	}

	final public int GetGreen()
	{
		return fGreen;
	}

	final public int GetBlue()
	{
		return fBlue;
	}

	public BufferedImage CorrectImage(BufferedImage src)
	{
		BufferedImage result = null;
		ColorAdjustmentFilter filter = new ColorAdjustmentFilter(fRed, fGreen, fBlue);
		result = BaseImageTransforms.ConvertTo(super.CorrectImage(src), filter);
		return result;
	}

	public IXMLElement getXML()
	{
		IXMLElement result = new XMLElement(getXMLType());
		result.setAttribute("fRed", fRed + "");
		result.setAttribute("fGreen", fGreen + "");
		result.setAttribute("fBlue", fBlue + "");
		return result;
	}

	public String GetSignature()
	{
		StringBuffer signature = new StringBuffer();
		signature.append("" + fRed);
		signature.append("" + fGreen);
		signature.append("" + fBlue);
		return signature.toString();
	}

	/**
	 * Each message gets all three values as parameters. Only a channel with a nonzero offset gets
	 * a line, so all-zero offsets give an empty string.
	 */
	public String getProcessingDescription()
	{
		StringBuffer result = new StringBuffer();
		Object[] params = { new Integer(fRed), new Integer(fGreen), new Integer(fBlue) };

		if (fRed != 0)
			result.append(Messages.getString("ColorAdjustmentOp.RedCorrection", params) + newline);
		if (fGreen != 0)
			result.append(Messages.getString("ColorAdjustmentOp.GreenCorrection", params) + newline);
		if (fBlue != 0)
			result.append(Messages.getString("ColorAdjustmentOp.BlueCorrection", params) + newline);

		return result.toString();
	}

	static public class ColorAdjustmentFilter extends RGBImageFilter
	{
		/**
		 * Holds one table per channel, index 0 for red, 1 for green and 2 for blue, and each maps
		 * a level 0..255 to its shifted level.
		 */
		int opVal[][];

		public ColorAdjustmentFilter(int red, int green, int blue)
		{
			canFilterIndexColorModel = true;
			opVal = new int[3][256];

			for (int i = 0; i < 256; i++)
			{
				// Each result is clamped to 0..255: with red 20, level 250 maps to 255, and with
				// red -20, level 10 maps to 0.
				opVal[0][i] = Math.max(0, Math.min(i + red, 255));
				opVal[1][i] = Math.max(0, Math.min(i + green, 255));
				opVal[2][i] = Math.max(0, Math.min(i + blue, 255));
			}
		}

		public int filterRGB(int x, int y, int rgb)
		{
			// Alpha passes through unchanged, and each channel is replaced from its own table.
			int a = rgb & 0xff000000;
			int r = (rgb >> 16) & 0xff;
			int g = (rgb >> 8) & 0xff;
			int b = rgb & 0xff;
			r = opVal[0][r];
			g = opVal[1][g];
			b = opVal[2][b];
			int result = a | (r << 16) | (g << 8) | b;
			return result;
		}
	}
}

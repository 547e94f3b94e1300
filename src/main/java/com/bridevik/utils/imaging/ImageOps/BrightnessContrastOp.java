/*
 * Holds a brightness offset, a contrast amount and a gamma exponent, and applies them to images
 * through one 256-entry lookup table used for the red, green and blue channels. The values come
 * from the constructor or from XML attributes, and getXML writes them back under the same
 * attribute names. The instance CorrectImage runs the superclass correction first, then the table
 * filter through BaseImageTransforms.ConvertTo. AddColorOp merges two ops by summing their
 * settings.
 */
package com.bridevik.utils.imaging.ImageOps;

import com.bridevik.Messages;
import com.bridevik.utils.imaging.BaseImageTransforms;

import bridevik.utils.xml.XMLObject;

import java.awt.image.BufferedImage;
import java.awt.image.RGBImageFilter;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.XMLElement;

public class BrightnessContrastOp extends ImageColorOp
{
	static public String XMLType = "BrightnessContrastOp";

	/**
	 * The defaults of 0, 0 and 1.0 make the table an identity map, and getProcessingDescription
	 * reports a setting only when it differs from these.
	 */
	int fBrightness = 0;
	int fContrast = 0;
	double fGamma = 1.0;

	public BrightnessContrastOp()
	{
		SetDefaultOp(this);
	}

	public BrightnessContrastOp(int brightness, int contrast, double gamma)
	{
		this();

		fBrightness = brightness;
		fContrast = contrast;
		fGamma = gamma;
	}

	public BrightnessContrastOp(IXMLElement elt) throws Exception
	{
		this();

		fBrightness = XMLObject.readXMLIntDefault(elt, "fBrightness", 0);
		fContrast = XMLObject.readXMLIntDefault(elt, "fContrast", 0);
		fGamma = XMLObject.readXMLDoubleDefault(elt, "fGamma", 1.0);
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
	 * Returns this when op is null, otherwise the object from op.clone() with this op's settings
	 * added. Any exception, such as a ClassCastException when op is not a BrightnessContrastOp,
	 * makes the result null.
	 */
	public ImageColorOp AddColorOp(ImageColorOp op)
	{
		BrightnessContrastOp result = this;
		if (op != null)
		{
			try
			{
				result = (BrightnessContrastOp) op.clone();
				result.AddToImageOp(fBrightness, fContrast, fGamma);
			} catch (Exception exc)
			{
				result = null;
			}
		}
		return result;
	}

	public void AddToImageOp(int brightness, int contrast, double gamma)
	{
		fBrightness += brightness;
		fContrast += contrast;
		// Gamma combines as offsets from 1.0, so 1.1 plus an added 1.2 gives 1.3 rather than 2.3.
		fGamma += gamma - 1.0;
	}

	private void SetImageOp(int brightness, int contrast, double gamma)
	{
		fBrightness = brightness;
		fContrast = contrast;
		fGamma = gamma;
	}

	public boolean equal(ImageColorOp op)
	{
		return (op instanceof BrightnessContrastOp
				&& this.fBrightness == ((BrightnessContrastOp) op).GetBrigtness()
				&& this.fContrast == ((BrightnessContrastOp) op).GetContrast() && this.fGamma == ((BrightnessContrastOp) op).GetGamma());
	}

	final public int GetBrigtness()
	{
		return fBrightness;
	}

	final public int GetContrast()
	{
		return fContrast;
	}

	final public double GetGamma()
	{
		return fGamma;
	}

	private static int GetGamma(String tag)
	{
		return 220;
	}

	static public int GetPrintGamma()
	{
		int result = GetGamma("printproof");
		if (result == 0)
			result = 220;
		return result;
	}

	static public int GetLabProofGamma()
	{
		int result = GetGamma("labproof");
		if (result == 0)
			result = 180;
		return result;
	}

	static private String kCachedLabProofICCName = null;

	/**
	 * Needs no instance: the table is built from BaseImageTransforms.GammaCorrect for each of the
	 * 256 levels, from the source and output gamma values.
	 */
	static public final BufferedImage CorrectImage(BufferedImage srcImage, double srcColorGamma,
			double outputColorGamma)
	{
		BrightnessContrastFilter filter = new BrightnessContrastFilter(srcColorGamma, outputColorGamma);
		return BaseImageTransforms.ConvertTo(srcImage, filter);
	}

	public BufferedImage CorrectImage(BufferedImage src)
	{
		// The filter constructor takes contrast before brightness, which is why the fields are
		// passed in this order.
		BrightnessContrastFilter filter = new BrightnessContrastFilter(fContrast, fBrightness, fGamma);
		return BaseImageTransforms.ConvertTo(super.CorrectImage(src), filter);
	}

	public IXMLElement getXML()
	{
		IXMLElement result = new XMLElement(getXMLType());
		result.setAttribute("fBrightness", fBrightness + "");
		result.setAttribute("fContrast", fContrast + "");
		result.setAttribute("fGamma", fGamma + "");
		return result;
	}

	public String GetSignature()
	{
		StringBuffer signature = new StringBuffer();
		// The comma separators keep settings such as brightness 1, contrast 23 and brightness 12,
		// contrast 3 from giving the same signature.
		signature.append("" + fBrightness + ",");
		signature.append("" + fContrast + ",");
		signature.append("" + fGamma);
		return signature.toString();
	}

	public String getProcessingDescription()
	{
		StringBuffer result = new StringBuffer();
		Object[] params = { new Integer(fBrightness), new Integer(fContrast), new Double(fGamma) };
		if (fBrightness != 0)
			result.append(Messages.getString("BrightnessContrastOp.BrightnessCorrection", params) + newline);
		if (fContrast != 0)
			result.append(Messages.getString("BrightnessContrastOp.ContrastCorrection", params) + newline);
		if (fGamma != 1.0)
			result.append(Messages.getString("BrightnessContrastOp.GammaCorrection", params) + newline);
		return result.toString();
	}

	static public class BrightnessContrastFilter extends RGBImageFilter
	{
		int opVal[];

		public BrightnessContrastFilter(double srcColorGamma, double iState)
		{
			canFilterIndexColorModel = true;
			opVal = new int[256];

			for (int i = 0; i < 256; i++)
			{
				opVal[i] = (short) BaseImageTransforms.GammaCorrect(i, srcColorGamma, iState);
			}
		}

		public BrightnessContrastFilter(int contrast, int brightness, double gamma)
		{
			canFilterIndexColorModel = true;
			opVal = new int[256];

			for (int i = 0; i < 256; i++)
			{
				// Level i is scaled by 1 + contrast/255, raised to 1/gamma, brought back to 0..255
				// and offset by brightness. With contrast 51, gamma 1 and brightness 0, level 200
				// gives 1.2*200/255 = 0.941, so 240, and level 255 gives 306, which is clamped to
				// 255. With gamma 2, level 64 gives sqrt(0.251) = 0.501, so 128.
				int base = brightness + (int) Math.round(255.0 * Math.pow((1.0 + (double) contrast / 255.0)
						* (double) i / 255.0, 1.0 / gamma));
				opVal[i] = (short) Math.max(0, Math.min(base, 255));
			}
		}

		public int filterRGB(int x, int y, int rgb)
		{
			// Alpha is kept as it is, and each color channel is looked up in the same table.
			int a = rgb & 0xff000000;
			int r = (rgb >> 16) & 0xff;
			int g = (rgb >> 8) & 0xff;
			int b = rgb & 0xff;
			r = opVal[r];
			g = opVal[g];
			b = opVal[b];
			int result = a | (r << 16) | (g << 8) | b;
			return result;
		}
	}
}

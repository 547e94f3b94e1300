/*
 * Selects one color treatment from a fixed set by an integer type and applies it to images through
 * BaseImageTransforms.DoColorFilter. The type is read from and written to XML under fColorType,
 * and TRANSLATOR stores it in a settings map under the same key. kColor means no treatment:
 * doesNothing is true and CorrectImage returns the source unchanged. The same constants select the
 * filters that DLImageFilter.CreateFilter builds.
 */
package com.bridevik.utils.imaging.ImageOps;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;
import com.bridevik.Messages;
import com.bridevik.utils.imaging.BaseImageTransforms;

import bridevik.utils.xml.XMLObject;

import java.awt.image.BufferedImage;
import java.util.Map;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.XMLElement;

public class FilterOp extends ImageColorOp
{
	static public String XMLType = "FilterOp";

	// ColorType enum.
	public final static int kColor = 1;
	/**
	 * Values 2 through 10 match the cases in DLImageFilter.CreateFilter; kColor has no filter
	 * there.
	 */
	public final static int kBlackAndWhite = 2;
	public final static int kSepia = 3;
	public final static int VanDyck = 4;
	public final static int Kalli = 5;
	public final static int SilverGelatin = 6;
	public final static int Palladium = 7;
	public final static int Silver = 8;
	public final static int LightCyan = 9;
	public final static int Cyan = 10;

	int fColorType = kColor;

	public FilterOp()
	{
		SetDefaultOp(this);
	}

	public FilterOp(int colorType)
	{
		this();
		fColorType = colorType;
	}

	public FilterOp(IXMLElement elt) throws Exception
	{
		this();
		fColorType = XMLObject.readXMLIntDefault(elt, "fColorType", kColor);
	}

	static public String getXMLType()
	{
		return XMLType;
	}

	public String getImageColorOpType()
	{
		return XMLType;
	}

	public boolean equal(ImageColorOp op)
	{
		return (op instanceof FilterOp && this.fColorType == ((FilterOp) op).GetColorType());
	}

	/**
	 * An unknown type gives an empty string instead of throwing.
	 */
	final static public String GetFilterDescription(int filterType)
	{
		String result;
		switch (filterType)
		{
			case kColor:
				result = Messages.getString("FilterOp.Color");
				break;
			case kBlackAndWhite:
				result = Messages.getString("FilterOp.BlakAndWhite");
				break;
			case kSepia:
				result = Messages.getString("FilterOp.Sepia");
				break;
			case VanDyck:
				result = Messages.getString("FilterOp.VanDyke");
				break;
			case Kalli:
				result = Messages.getString("FilterOp.Kalli");
				break;
			case SilverGelatin:
				result = Messages.getString("FilterOp.SilverGelatin");
				break;
			case Palladium:
				result = Messages.getString("FilterOp.Palladium");
				break;
			case Silver:
				result = Messages.getString("FilterOp.Silver");
				break;
			case LightCyan:
				result = Messages.getString("FilterOp.LightCyan");
				break;
			case Cyan:
				result = Messages.getString("FilterOp.Cyan");
				break;
			default:
				result = "";
				break;
		}
		return result;
	}

	final static public String GetDescriptionWebSafe(int filterType)
	{
		if (filterType == kColor)
			return "";

		String result = GetFilterDescription(filterType);
		// Each ampersand and each space in the localized name becomes one underscore.
		result = result.replace('&', '_');
		result = result.replace(' ', '_');
		return result;
	}

	public String GetDescriptionWebSafe()
	{
		return GetDescriptionWebSafe(fColorType);
	}

	/**
	 * Unlike the other ops, this one changes this and returns it instead of building a merged
	 * object, so this takes op's type. A non-null op that is not a FilterOp throws
	 * ClassCastException, because nothing here catches it.
	 */
	public ImageColorOp AddColorOp(ImageColorOp op)
	{
		ImageColorOp result = this;
		if (op != null)
		{
			SetColorType(((FilterOp) op).GetColorType());
		}
		return this;
	}

	final public void SetColorType(int filterType)
	{
		fColorType = filterType;
	}

	final public int GetColorType()
	{
		return fColorType;
	}

	public boolean doesNothing()
	{
		return (this.fColorType == kColor);
	}

	public BufferedImage CorrectImage(BufferedImage src)
	{
		BufferedImage result = src;
		try
		{
			// For kColor the superclass correction is skipped too, and src is returned as it is.
			if (fColorType != kColor)
				result = BaseImageTransforms.DoColorFilter(super.CorrectImage(src), fColorType);
		} catch (Exception exc)
		{
			Debug.debug("ImageColorOp CorrectImage", exc);
			result = src;
		} catch (Error er)
		{
			Debug.debug("ImageColorOp CorrectImage 2", er);
			result = src;
		}
		return result;
	}

	public IXMLElement getXML()
	{
		IXMLElement result = new XMLElement(getXMLType());
		result.setAttribute("fColorType", fColorType + "");
		return result;
	}

	public String GetSignature()
	{
		return (fColorType + "");
	}

	/**
	 * Always produces exactly one line, and uses the localized none text for kColor.
	 */
	public String getProcessingDescription()
	{
		StringBuffer result = new StringBuffer();
		String description;
		if (fColorType == kColor)
			description = Messages.getString("None");
		else
			description = GetFilterDescription(fColorType);

		Object[] params = { description };

		result.append(Messages.getString("FilterOp.Filter", params));
		result.append(newline);
		return result.toString();
	}

	static public MySettingsTranslator TRANSLATOR = new MySettingsTranslator()
	{
		public String getSignature()
		{
			return "FilterOp";
		}

		public boolean canEncode(Object o)
		{
			return o instanceof FilterOp;
		}

		public Map encode(Object o)
		{
			MyMap map = new MyMap();
			map.put("fColorType", ((FilterOp) o).GetColorType());
			return map;
		}

		public Object decode(MyMap map)
		{
			return new FilterOp(map.getInteger("fColorType").intValue());
		}

	};

}

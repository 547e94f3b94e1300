/*
 * Fades images toward white by a level stored as a percentage. The level is read from and written
 * to XML, and TRANSLATOR also stores it in a settings map under the key fFadeLevel. CorrectImage
 * runs the superclass correction first, then getFadedImage paints a white overlay at
 * fFadeLevel/100 opacity over the whole image. A level of 0 makes doesNothing true and leaves the
 * image instance unchanged.
 */
package com.bridevik.utils.imaging.ImageOps;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.Messages;

import bridevik.utils.xml.XMLObject;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.Map;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.XMLElement;

public class FadeOp extends ImageColorOp
{
	static public String XMLType = "FadeOp";

	/**
	 * Holds a percentage that starts at 0 when not given. AddToImageOp caps it at 100 but sets no
	 * lower bound.
	 */
	int fFadeLevel;

	public FadeOp()
	{
		SetDefaultOp(this);
	}

	public FadeOp(int fadeLevel)
	{
		this();

		fFadeLevel = fadeLevel;
	}

	public FadeOp(IXMLElement elt) throws Exception
	{
		this();

		fFadeLevel = XMLObject.readXMLIntDefault(elt, "fFadeLevel", 0);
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
	 * Returns this for a null op. Otherwise it returns op.clone() with this op's level added and
	 * capped, or null if anything throws, such as op not being a FadeOp.
	 */
	public ImageColorOp AddColorOp(ImageColorOp op)
	{
		FadeOp result = this;
		if (op != null)
		{
			try
			{
				result = (FadeOp) op.clone();
				result.AddToImageOp(fFadeLevel);
			} catch (Exception exc)
			{
				result = null;
			}
		}
		return result;
	}

	/**
	 * With 70 already set, adding 50 gives 120, which is capped to 100.
	 */
	public void AddToImageOp(int fadeLevel)
	{
		fFadeLevel += fadeLevel;
		fFadeLevel = Math.min(100, fFadeLevel);
	}

	public boolean equal(ImageColorOp op)
	{
		return (op instanceof FadeOp && this.fFadeLevel == ((FadeOp) op).GetFade());
	}

	final public int GetFade()
	{
		return fFadeLevel;
	}

	public boolean doesNothing()
	{
		return (this.fFadeLevel == 0);
	}

	public BufferedImage CorrectImage(BufferedImage src)
	{
		return getFadedImage(super.CorrectImage(src), fFadeLevel);
	}

	public IXMLElement getXML()
	{
		IXMLElement result = new XMLElement(getXMLType());
		result.setAttribute("fFadeLevel", fFadeLevel + "");
		return result;
	}

	public String GetSignature()
	{
		StringBuffer signature = new StringBuffer();
		signature.append("" + fFadeLevel);
		return signature.toString();
	}

	public String getProcessingDescription()
	{
		StringBuffer result = new StringBuffer();

		if (fFadeLevel != 0)
		{
			Object[] params = { new Integer(fFadeLevel) };
			result.append(Messages.getString("FadeOp.Fading", params) + newline);
		}
		return result.toString();
	}

	/**
	 * A fading of 0 or less returns the same image instance. Otherwise a new image of the same
	 * size and type (ARGB when the type is custom) is drawn, and fadeArea is covered with white
	 * at fading/100 opacity, so 40 gives a 40% white overlay.
	 */
	public static BufferedImage getFadedImage(BufferedImage image, Shape fadeArea, int fading)
	{
		BufferedImage bimage = image;
		if (fading > 0)
		{
			bimage = new BufferedImage(image.getWidth(), image.getHeight(),
					image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType());
			Graphics2D gx = bimage.createGraphics();
			// Fills the new canvas with the current graphics color before drawing, so any pixels
			// the source leaves transparent show that fill.
			gx.fillRect(0, 0, image.getWidth(), image.getHeight());
			gx.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
			gx.drawImage(image, 0, 0, image.getWidth(), image.getHeight(), null);
			// The partial alpha is set only after drawImage, so it affects the white overlay and
			// not the copied source.
			gx.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, fading / 100f));
			gx.setColor(Color.white);
			gx.fill(fadeArea);
			gx.dispose();
		}
		return bimage;
	}

	public static BufferedImage getFadedImage(BufferedImage image, int fading)
	{
		return getFadedImage(image, new Rectangle(0, 0, image.getWidth(), image.getHeight()), fading);
	}

	/**
	 * Converts a FadeOp to a map that holds only fFadeLevel, and back again; decode builds the op
	 * through the int constructor.
	 */
	static public MySettingsTranslator TRANSLATOR = new MySettingsTranslator()
	{
		public String getSignature()
		{
			return "FadeOp";
		}

		public boolean canEncode(Object o)
		{
			return o instanceof FadeOp;
		}

		public Map encode(Object o)
		{
			MyMap map = new MyMap();
			map.put("fFadeLevel", ((FadeOp) o).GetFade());
			return map;
		}

		public Object decode(MyMap map)
		{
			return new FadeOp(map.getInteger("fFadeLevel").intValue());
		}

	};

}

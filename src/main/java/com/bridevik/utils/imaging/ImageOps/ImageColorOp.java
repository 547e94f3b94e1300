/*
 * Base for colour ops that transform a BufferedImage, with static helpers that build ops from XML
 * by element name. Subclasses supply the type name, equality, XML, signature and description.
 * CorrectImage here only normalizes the image to TYPE_INT_RGB, and subclasses call it before their
 * own pixel work. One static fDefault, set through SetDefaultOp, is shared by all op types, and
 * DefaultColorOp compares against it. getColorOpXML reads a flat attribute layout into a vector of
 * ops.
 */
package com.bridevik.utils.imaging.ImageOps;

import com.dordefen.shared.util.Debug;
import com.bridevik.utils.imaging.BaseImageTransforms;

import bridevik.utils.xml.XMLObject;

import java.awt.image.BufferedImage;

import net.n3.nanoxml.IXMLElement;

public abstract class ImageColorOp implements Cloneable {
  /**
   * Platform line separator that descriptions append after each line.
   */
  public static final String newline = System.getProperty("line.separator"); //$NON-NLS-1$
  
  /**
   * Holds whichever op last called SetDefaultOp, of any subclass. DefaultColorOp therefore depends
   * on which op was constructed most recently.
   */
  static ImageColorOp   fDefault;

  /**
   * Returns a fresh instance for a known type name, or null. compareTo == 0 is an exact,
   * case-sensitive match.
   */
  public static ImageColorOp factoryMethod(String type) {
    if (type.compareTo(BrightnessContrastOp.XMLType) == 0) return new BrightnessContrastOp();
    else if (type.compareTo(FilterOp.XMLType) == 0) return new FilterOp();
    else if (type.compareTo(ColorAdjustmentOp.XMLType) == 0) return new ColorAdjustmentOp();
    else if (type.compareTo(HueSaturationBrightnessOp.XMLType) == 0) return new HueSaturationBrightnessOp();
    else if (type.compareTo(PerfectlyClearImageColorOp.XMLType) == 0) return new PerfectlyClearImageColorOp();

    return null;
  }

  /**
   * Chooses the subclass by element name. Both an unknown name and an exception thrown by a
   * constructor produce null; the exception is logged.
   */
  public static final ImageColorOp readXML(IXMLElement elt)
  {

    try
    {
      String type = elt.getFullName();
      if (type.compareTo(BrightnessContrastOp.XMLType) == 0)
        return new BrightnessContrastOp(elt);
      else if (type.compareTo(FilterOp.XMLType) == 0)
        return new FilterOp(elt);
      else if (type.compareTo(ColorAdjustmentOp.XMLType) == 0)
        return new ColorAdjustmentOp(elt);
      else if (type.compareTo(HueSaturationBrightnessOp.XMLType) == 0)
        return new HueSaturationBrightnessOp(elt);
      else if (type.compareTo(PerfectlyClearImageColorOp.XMLType) == 0)
        return new PerfectlyClearImageColorOp(elt);
    }
    catch (Exception e)
    {
      Debug.debug("Exception: ImageColorOp readXML " + e.getMessage());
    }

    return null;
  }

  public String GetDescriptionWebSafe() {return "";}
  
  /**
   * Matches ignoring case, unlike the exact comparisons in readXML and factoryMethod.
   */
  public boolean OpOfType(String opType) {
    return opType.equalsIgnoreCase(getImageColorOpType());
  }
  
  public abstract String getImageColorOpType();

  public void SetDefaultOp(ImageColorOp defaultOp) {
    fDefault = defaultOp;
  }
  
  /**
   * Types that do not override this cannot merge, and callers get null.
   */
  public ImageColorOp AddColorOp(ImageColorOp op) {
    return null;
  }

  /**
   * Shallow field copy. A subclass with mutable fields must override this to copy them, as the
   * enhancement op does with its parameter block.
   */
  @Override public Object clone() {
    Object result = null;

    try {
      result = super.clone();
    }
    catch (Exception e) {
      Debug.debug(e);
    }

    return result;
  }
  
  /**
   * Uses the subclass's equal, so this is false whenever the shared default is another op type.
   */
  public final boolean DefaultColorOp() {
    return equal(fDefault);
  }
  
  public abstract boolean equal(ImageColorOp op);

  public boolean doesNothing()
  { return false;}
  
  /**
   * Returns src itself when it is already TYPE_INT_RGB; otherwise it returns a converted copy.
   */
  public BufferedImage CorrectImage(BufferedImage src)
  {
    BufferedImage result= src;
    
    if (src.getType() != BufferedImage.TYPE_INT_RGB)
    {
      result= BaseImageTransforms.ConvertToRGB(src);
    }
    
    return result;
  }

  public abstract IXMLElement getXML();

  /**
   * Reads brightness, contrast and gamma, then the RGB amounts, then the colour type. Each op is
   * added only if it differs from the default, and an empty result becomes null. If a read throws,
   * the exception is dropped and the vector built so far is returned, or null if it was never
   * created.
   */
  public static ImageColorOpsVector getColorOpXML(IXMLElement elt) throws Exception {
    ImageColorOpsVector result = null;

    try {
      int fBrightness = XMLObject.readXMLInt(elt, "fBrightness"); //$NON-NLS-1$
      int fContrast = XMLObject.readXMLInt(elt, "fContrast"); //$NON-NLS-1$
      double fGamma = XMLObject.readXMLDouble(elt, "fGamma"); //$NON-NLS-1$
      BrightnessContrastOp bop = new BrightnessContrastOp(fBrightness, fContrast, fGamma);
      result = new ImageColorOpsVector();
      if (!bop.DefaultColorOp())
        result.add(bop);

      int fRed = XMLObject.readXMLInt(elt, "fRed"); //$NON-NLS-1$
      int fGreen = XMLObject.readXMLInt(elt, "fGreen"); //$NON-NLS-1$
      int fBlue = XMLObject.readXMLInt(elt, "fBlue"); //$NON-NLS-1$
      ColorAdjustmentOp cop = new ColorAdjustmentOp(fRed, fGreen, fBlue);
      if (!cop.DefaultColorOp())
        result.add(cop);

      int colorType = XMLObject.readXMLInt(elt, "fColorType"); //$NON-NLS-1$
      FilterOp fop = new FilterOp(colorType);
      if (!fop.DefaultColorOp())
        result.add(fop);

      if (result.size() == 0)
        result = null;
    }
    catch (Exception e) {}

    return result;

  }
  
  public abstract String GetSignature();
  @Override public String toString()
  {return GetSignature();}

  public abstract String getProcessingDescription();
}

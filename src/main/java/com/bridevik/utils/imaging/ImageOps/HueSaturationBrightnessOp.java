/*
 * Shifts the hue, saturation and brightness of an image by three integer amounts: hue in degrees,
 * the other two in percent. The op stores these amounts, writes and reads them as XML attributes,
 * merges them with another op and compares them. CorrectImage builds an HSBFilter from the
 * amounts, but only when one of them is nonzero. The filter turns each pixel into hue, saturation
 * and lightness values in the 0..1 range, shifts each one, converts the pixel back and keeps its
 * alpha byte. Both constructors reach SetDefaultOp, which makes the newest instance the shared
 * default that DefaultColorOp compares against.
 */
package com.bridevik.utils.imaging.ImageOps;

import com.bridevik.Messages;
import com.bridevik.utils.imaging.BaseImageTransforms;

import bridevik.utils.xml.XMLObject;

import java.awt.image.BufferedImage;
import java.awt.image.RGBImageFilter;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.XMLElement;

public class HueSaturationBrightnessOp extends ImageColorOp {
  /**
   * Element name written by getXML; ImageColorOp.readXML and factoryMethod match it exactly to
   * choose this class.
   */
  public static String XMLType = "HueSaturationBrightnessOp";
  
  /**
   * Converts the user amounts to fractions once, in the constructor, so the per-pixel work needs
   * only float additions and clamps.
   */
  public static class HSBFilter extends RGBImageFilter
  {
    float fHue= 0.f;
    float fSaturation= 0.f;
    float fBrightnessf= 0.f;
    
    public HSBFilter(int hue, int saturation, int brightness)
    {
      // Lets RGBImageFilter filter the palette entries of an indexed image instead of every pixel.
      // This is valid because filterRGB never reads x or y.
      canFilterIndexColorModel= true;
      
      // Hue becomes a fraction of a full turn. A negative hue is moved forward one turn, so -90
      // becomes 270 / 360 = 0.75.
      if (hue >= 0)
        fHue= (float) hue / 360.f;
      else
        fHue= (float)(360 + hue) / 360.f;
        
      // Percentages become signed fractions: 25 gives 0.25 and -50 gives -0.5.
      fSaturation= saturation / 100.f;
      fBrightnessf= brightness / 100.f;
    }
    
    @Override
    public int filterRGB(int x, int y, int rgb)
    { // Extract the RGB components
      // Alpha is masked in place in the top byte and ORed back unchanged at the end, so
      // transparency passes through.
      int a= rgb & 0xff000000;
      int   r= (rgb >> 16) & 0xFF;
      int   g= (rgb  >> 8) & 0xFF;
      int   b= (rgb      ) & 0xFF;
      
      float[] hsl= RGBtoHSL(r, g, b);
      
      // The modulo wraps the shifted hue past a full turn: 0.9 + 0.25 = 1.15 becomes 0.15.
      float h= (hsl[0] + fHue) % 1.f;
      // Saturation is shifted by addition, not scaling, then clamped to 0..1. For example, 0.8 +
      // 0.5 gives 1.0.
      float s= Math.max(0.f, Math.min(hsl[1] + fSaturation, 1.f));
      // Brightness moves lightness a fraction of the way toward white: with l = 0.4 and 50%, l
      // becomes 0.4 + 0.6 * 0.5 = 0.7. A negative percentage moves it the same fraction of the
      // way down toward black.
      float l= Math.max(0.f, Math.min(fBrightnessf >= 0.f ? hsl[2] + (1.f - hsl[2]) * fBrightnessf : hsl[2] + hsl[2] * fBrightnessf, 1.f));
      
      // HSLtoRGB packs only the three colour bytes, so the OR with the alpha bits cannot overlap
      // them.
      int resultRGB= HSLtoRGB(h, s, l);
      
      int result= a | resultRGB;
      return result;
    }
    
    /**
     * Returns {hue, saturation, lightness}, each in 0..1. Pure red (255, 0, 0) gives max 1, min 0,
     * l 0.5, s = 1 / (2 - 1) = 1, and h = del_B - del_G = 0.
     */
    private static final float[] RGBtoHSL(int red, int green, int blue)
    {
      float r, g, b, h, s, l;
      float[] result= new float[3];
      
      r= red / 255.f;
      g= green / 255.f;
      b= blue / 255.f;
      float min= Math.min(Math.min(r, g), b);
      float max= Math.max(Math.max(r, g), b);
      
      float del_Max = max - min;
      
      //Luminance
      l = (max + min) / 2.f;
      
      // Equal channels mean a gray pixel with no hue. Setting h and s to zero here also avoids the
      // divisions by del_Max below.
      if (del_Max == 0.f)
      {
        //No chroma
        h = 0.f;
        s = 0.f;
      }
      else
      {
        //Chromatic data
        if ( l < 0.5f )
          s = del_Max / ( max + min );
        else
          s = del_Max / ( 2.f - max - min );
        
        // Each del value measures how far a channel sits below the maximum, in sixths of a turn.
        // The largest channel picks the base third of the circle: red at 0, green at 1/3, blue at
        // 2/3. Pure green gives del_R = del_B = 2/3, so h = 1/3.
        float del_R = ( ( ( max - r ) / 6.f ) + ( del_Max / 2.f ) ) / del_Max;
        float del_G = ( ( ( max - g ) / 6.f ) + ( del_Max / 2.f ) ) / del_Max;
        float del_B = ( ( ( max - b ) / 6.f ) + ( del_Max / 2.f ) ) / del_Max;
        
        if ( r == max )
          h = del_B - del_G;
        else if ( g == max )
          h = ( 1.f / 3.f ) + del_R - del_B;
        else
          h = ( 2.f / 3.f ) + del_G - del_R;
        
        // The red branch can go negative, for example when blue exceeds green, so h is wrapped
        // back into 0..1.
        if ( h < 0.f )
          h += 1.f;
        if ( h > 1.f )
          h -= 1.f;
      }
      
      result[0]= h;
      result[1]= s;
      result[2]= l;
      
      return result;
      
    }
    
    /**
     * Inverse of RGBtoHSL; it returns 0xRRGGBB. The (int) casts truncate each channel, so 127.9
     * becomes 127.
     */
    private static final int HSLtoRGB(float h, float s, float l)
    {
      float r, g, b;
      
      // Without saturation every channel equals l * 255, which gives a gray.
      if ( s == 0.f )
      {
        r= l * 255.f;
        g= l * 255.f ;
        b= l * 255.f ;
      }
      else
      {
        float temp2;
        // temp2 is the highest channel level and temp1 = 2l - temp2 is the lowest. With l = 0.5
        // and s = 1, temp2 = 1.5 - 0.5 = 1 and temp1 = 0, so hue 0 gives red 255, green 0 and blue
        // 0.
        if ( l < 0.5f )
          temp2 = l * ( 1.f + s );
        else
          temp2 = ( l + s ) - ( s * l );
        
        float temp1 = 2.f * l - temp2;
        // Red and blue are sampled one third of a turn on either side of h, and green at h itself.
        r = 255.f * Hue2RGB( temp1, temp2, h + ( 1.f / 3.f ) );
        g = 255.f * Hue2RGB( temp1, temp2, h );
        b = 255.f * Hue2RGB( temp1, temp2, h - ( 1.f / 3.f ) );
      }
      
      return ((int)r<<16) + ((int)g<<8) + (int)b;
    }
    
    /**
     * Piecewise channel curve: it rises from v1 to v2 over the first sixth, holds v2 until one
     * half, falls back until two thirds, then stays at v1.
     */
    private static final float Hue2RGB(float v1, float v2, float vH)
    {
      // h plus or minus 1/3 can leave 0..1, so vH is wrapped by one turn before the range tests.
      if ( vH < 0.f )
        vH += 1.f;
      if ( vH > 1.f )
        vH -= 1.f;
      float result;
      if ( ( 6.f * vH ) < 1.f )
        result= ( v1 + ( v2 - v1 ) * 6.f * vH );
      else if ( ( 2.f * vH ) < 1.f )
        result= ( v2 );
      else if ( ( 3.f * vH ) < 2.f )
        result= ( v1 + ( v2 - v1 ) * ( ( 2.f / 3.f ) - vH ) * 6.f );
      else
        result= ( v1 );
      return result;
    }
  }
  
  /**
   * Amounts in user units. These are what getXML, equal and the signature use; HSBFilter converts
   * them to fractions.
   */
  int fHue= 0;
  int fSaturation= 0;
  int fBrightness=0;
  
  /**
   * Records this instance as the shared default through SetDefaultOp.
   */
  public HueSaturationBrightnessOp()
  {
    SetDefaultOp(this);
  }
  public HueSaturationBrightnessOp(int hue, int saturation, int brightness)
  {
    this();
    fHue= hue;
    fSaturation= saturation;
    fBrightness= brightness;
  }

  /**
   * Attribute names match getXML, so a write then a read keeps the values. A missing attribute
   * reads as 0.
   */
  public HueSaturationBrightnessOp(IXMLElement elt) throws Exception
  {
    this();
    fHue= XMLObject.readXMLIntDefault(elt, "fHue", 0);
    fSaturation= XMLObject.readXMLIntDefault(elt, "fSaturation", 0);
    fBrightness= XMLObject.readXMLIntDefault(elt, "fBrightness", 0);
  }

  public String getXMLType()
  { return XMLType; }
  @Override public String getImageColorOpType()
  { return XMLType; }
 
  /**
   * With a null op this returns itself. Otherwise it clones op, adds this op's amounts to the
   * clone and returns the clone; this op and op keep their values. If op is another type, the cast
   * throws and the result is null.
   */
  @Override public ImageColorOp AddColorOp(ImageColorOp op)
  {
    HueSaturationBrightnessOp result= this;
    
    if (op != null)
    {
      try
      {
        result= (HueSaturationBrightnessOp)op.clone();
        result.AddToImageOp(fHue, fSaturation, fBrightness);
      }
      catch (Exception e)
      {result= null;}
    }
    
    return result;
  }
  
  /**
   * Accumulates in place without clamping, so hue 300 plus 90 stores 390. The filter later wraps
   * it through its modulo.
   */
  public void AddToImageOp(int hue, int saturation, int brightness)
  {
    fHue+= hue;
    fSaturation+= saturation;
    fBrightness+= brightness;
  }
  private void SetImageOp(int hue, int saturation, int brightness)
  {
    fHue= hue;
    fSaturation= saturation;
    fBrightness= brightness;
  }
  /**
   * True only for another instance of this type with the same three amounts.
   */
  @Override public boolean equal(ImageColorOp op)
  {
    return (op instanceof HueSaturationBrightnessOp) &&
            (fHue == ((HueSaturationBrightnessOp)op).GetHue()) &&
            (fSaturation == ((HueSaturationBrightnessOp)op).GetSaturation()) &&
            (fBrightness == ((HueSaturationBrightnessOp)op).GetBrigtness());
  }

  final public int GetBrigtness()
  {return fBrightness;}
  final public int GetHue()
  {return fHue;}
  final public int GetSaturation()
  {return fSaturation;}

  /**
   * With all amounts at zero, src itself is returned and no RGB conversion takes place.
   */
  @Override public BufferedImage CorrectImage(BufferedImage src)
  {
    BufferedImage result= src;
    
    if ((fHue != 0) || (fSaturation != 0) || (fBrightness != 0))
    {
      HSBFilter filter= new HSBFilter(fHue, fSaturation, fBrightness);
      // super.CorrectImage first converts the image to TYPE_INT_RGB if needed, then ConvertTo
      // applies the pixel filter.
      result= BaseImageTransforms.ConvertTo(super.CorrectImage(src), filter);
    }
    
    return result;
  }

  @Override public IXMLElement getXML()
  {
    IXMLElement result= new XMLElement(getXMLType());
    
    result.setAttribute("fHue", fHue + "");
    result.setAttribute("fSaturation", fSaturation + "");
    result.setAttribute("fBrightness", fBrightness + "");
    return result;
  }

  /**
   * Concatenates the three decimal amounts with no separator, so (10, -5, 0) gives "10-50".
   */
  @Override public String GetSignature()
  {
    StringBuffer signature= new StringBuffer();
    
    signature.append(fHue+"");
    signature.append(fSaturation+"");
    signature.append(fBrightness+"");
    
    return signature.toString();
  }
  /**
   * Adds one localized line for each nonzero amount. Each message receives all three amounts as
   * parameters and ends with the platform newline.
   */
  @Override public String getProcessingDescription()
  {
    StringBuffer result=  new StringBuffer();
    Object[] params= {fHue, fSaturation, fBrightness};
    if (fHue != 0) result.append(Messages.getString("HueSaturationBrightnessOp.HueCorrection", params) + newline); //$NON-NLS-1$
    if (fSaturation != 0) result.append(Messages.getString("HueSaturationBrightnessOp.SaturationCorrection", params) + newline); //$NON-NLS-1$
    if (fBrightness != 0) result.append(Messages.getString("HueSaturationBrightnessOp.BrightnessCorrection", params) + newline); //$NON-NLS-1$
    
    return result.toString();
  }
}

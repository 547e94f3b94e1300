/*
 * Holds an ordered list of colour ops that are applied one after another to an image, with round
 * trips through XML and settings maps. getImageOp finds ops by type name. The static helpers use
 * it to update an existing op in place or add a new one, creating a vector when given null.
 * CorrectImage passes each op's output to the next op; if an op fails it is logged and skipped, so
 * the chain continues with the previous image. Signatures, descriptions and toString join those of
 * the ops in list order.
 */
package com.bridevik.utils.imaging.ImageOps;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.PerfectlyClearParamBlock;

import bridevik.utils.xml.XMLObject;

import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.Vector;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.XMLElement;

/**
 * Raw Vector; every method casts its elements to ImageColorOp, so only ops may be added.
 */
public class ImageColorOpsVector extends Vector implements Cloneable
{
  public static final String XMLType = "ImageColorOpsVector";

  public static String getXMLType()
  {
    return ImageColorOpsVector.XMLType;
  }

  public ImageColorOpsVector()
  {
    // Starts with room for 5 elements and grows by 5.
    super(5, 5);
  }
  
  /**
   * Copies the references, so this vector and other share the same op objects, unlike clone.
   */
  public ImageColorOpsVector(ImageColorOpsVector other)
  {
    this();
    this.addAll(other);
  }

  /**
   * Unknown element types are skipped, because readXML returns null instead of throwing.
   */
  public ImageColorOpsVector(IXMLElement elt) throws Exception
  {
    // Each child element is parsed through readXML.
    Vector children = elt.getChildren();

    for (int i = 0; i < children.size(); ++i)
    {
      IXMLElement child = (IXMLElement) children.elementAt(i);

      try
      {
        ImageColorOp ico = ImageColorOp.readXML(child);
        if (ico != null)
        {
          this.add(ico);
        }
      }
      catch (Exception e)
      {
        Debug.debug("TemplateObjectVector(XML) Exception: ", e);
      }
    }
  }
  /**
   * Prefers a nested ImageColorOpsVector child. Without one it falls back to reading flat
   * attributes on elt itself. Any exception gives null.
   */
  public static ImageColorOpsVector getColorOpsVectorXML(
    IXMLElement elt)
  {
    try
    {
      IXMLElement fOpsXML = XMLObject.findChild(elt, ImageColorOpsVector.getXMLType());
      if (fOpsXML != null)
      {
        return new ImageColorOpsVector(fOpsXML);
      }
      else
      {
        return ImageColorOp.getColorOpXML(elt);
      }
    }
    catch (Exception e)
    {Debug.debug(e);}

    return null;

  }
  
  @Override public Object clone()
  {
    // super.clone shares the element references, so the copy is emptied and refilled with clones.
    // Changing an op in the copy then leaves the original untouched.
    ImageColorOpsVector obj= (ImageColorOpsVector)super.clone();
    obj.removeAllElements();
    for (int i= 0; i<size(); i++)
      obj.add(((ImageColorOp) elementAt(i)).clone());
    return obj;
  }

  public IXMLElement getXML()
  {
    IXMLElement result = new XMLElement(ImageColorOpsVector.getXMLType());
    
    for (int j = 0; j < this.size(); ++j)
    {
      ImageColorOp ico = (ImageColorOp)this.elementAt(j);
      result.addChild(ico.getXML());
    }
    return result;
  }
  
  /**
   * Removes every op that reports doesNothing. The index advances only when nothing was removed,
   * because a removal shifts the later ops down into the current slot.
   */
  public void clearImageOpsvector()
  {
    int i = 0;
    while (i < size())
    {
      ImageColorOp fop= (ImageColorOp) this.get(i);
      if (fop.doesNothing())
      {
        this.remove(fop);
      }
      else
      {
        i++;
      }
    }
  }
  /**
   * Updates the colour type of the existing FilterOp, or appends a new one. A null opsVector
   * yields a new vector.
   */
  public static ImageColorOpsVector SetImageFilter(int filterOp, ImageColorOpsVector opsVector)
  {
    ImageColorOpsVector result= opsVector;
    
    if (opsVector == null)
    {
      result= new ImageColorOpsVector();  
    }
    
    FilterOp fop= (FilterOp) result.getImageOp(FilterOp.getXMLType());
    if (fop == null)
    {
      result.add(new FilterOp(filterOp));
    }
    else
    {
      fop.SetColorType(filterOp);
    }
    
    return result;
  }
  
  /**
   * Passes null params, so an existing op keeps its parameter block.
   */
  public static ImageColorOpsVector setImageEnhancment(int type, ImageColorOpsVector opsVector) {
    return setImageEnhancment(type, opsVector, null);
  }

  /**
   * A newly created enhancement op is inserted at index 0 so it runs before the other ops; an
   * existing one stays where it is. type goes to setState: 1 turns it on, 2 turns it off and any
   * other value toggles it.
   */
  public static ImageColorOpsVector setImageEnhancment(int type, ImageColorOpsVector opsVector, PerfectlyClearParamBlock params) {
    ImageColorOpsVector result= opsVector;
    
    if (opsVector == null)
    {
      result= new ImageColorOpsVector();  
    }
    
    PerfectlyClearImageColorOp fop= (PerfectlyClearImageColorOp)result.getImageOp(PerfectlyClearImageColorOp.getXMLType());
    if (fop == null)
    {
      fop = new PerfectlyClearImageColorOp();
      result.add(0, fop);
    }
    
    fop.setState(type);
    
    if (params != null) {
      fop.setParams(params);
    }
        
    return result;
  }

  /**
   * With no op of iop's type, a clone of iop is appended. With one, addChange hands iop to that
   * op's AddColorOp; otherwise iop itself, not a copy, replaces it at the same index.
   */
  public static ImageColorOpsVector AddColorOp(ImageColorOp iop, boolean addChange, ImageColorOpsVector opsVector)
  {
    ImageColorOpsVector result= opsVector;

    if (opsVector == null)
    {
      result= new ImageColorOpsVector(); 
    }
    
    ImageColorOp op= result.getImageOp(iop.getImageColorOpType());
    if (op == null)
    {
      result.add(iop.clone());
    }
    else
    {
      if (addChange)
      {
        op.AddColorOp(iop);
      }
      else
      {
        result.set(result.indexOf(op), iop);
      }
    }
    
    return result;

  }
  public BufferedImage CorrectImage(BufferedImage src)
  {
    return CorrectImage(src, 0, this.size());
  }

  /**
   * An empty vector counts as doing nothing.
   */
  public boolean doesNothing()
  {
    boolean result= true;
    
    for (int i= 0; i<this.size(); i++)
    {
      ImageColorOp ico= (ImageColorOp)elementAt(i);
      result = result && ico.doesNothing();
    }
    
    return result;
  }
  /**
   * from is inclusive and to is exclusive. Catching Throwable also catches errors such as running
   * out of memory; the memory status is logged and the image from before the failing op is kept.
   */
  public BufferedImage CorrectImage(BufferedImage src, int from, int to)
  {
    BufferedImage result= src;
  
    for (int i = from; i < to; ++i)
    {
      ImageColorOp ico= (ImageColorOp)this.elementAt(i);
      
      try
      {
        result= ico.CorrectImage(result); 
      }
      catch (Throwable e)
      {
        Debug.debug("Exception caught at ImageColorOpsVector.CorrectImage - recovered"); //$NON-NLS-1$
        Debug.TempMemoryStatus2("show memeory (force gc)"); //$NON-NLS-1$
        Debug.debug(e);
      }
    }
    
    return result;
  }
  
  /**
   * Returns the first op whose type matches, ignoring case, or null.
   */
  public ImageColorOp getImageOp(String type)
  {
    for (int i= 0; i < size(); ++i)
    {
      ImageColorOp op= (ImageColorOp) elementAt(i);
      if (op.OpOfType(type))
        return op;
    }

    return null;
  }
  
  public String GetSignature()
  {
    StringBuffer signature= new StringBuffer();
    
    for (int i= 0; i < size(); ++i)
    {
      ImageColorOp op= (ImageColorOp) elementAt(i);
      signature.append(op.GetSignature());
    }
    
    return signature.toString();
  }
  
  /**
   * Joins the op signatures, through their toString, with ", ".
   */
  @Override public String toString()
  {
    StringBuffer result= new StringBuffer();
    
    for (int i= 0; i < size(); ++i)
    {
      ImageColorOp op= (ImageColorOp) elementAt(i);
      
      if (i > 0) result.append(", "); //$NON-NLS-1$
      result.append(op);
    }
    
    return result.toString();
  }
  
  public String getProcessingDescription()
  {
    StringBuffer signature= new StringBuffer();
    
    for (int i= 0; i < size(); ++i)
    {
      ImageColorOp op= (ImageColorOp) elementAt(i);
      signature.append(op.getProcessingDescription());
    }
    
    return signature.toString();
  }

  public String GetDescriptionWebSafe()
  {
    StringBuffer description= new StringBuffer();

    for (int i = 0; i < size(); ++i)
    {
      ImageColorOp op= (ImageColorOp) elementAt(i);
      description.append(op.GetDescriptionWebSafe());
    }
    
    return description.toString();
  }
  /**
   * Encodes the ops under keys "colorop0", "colorop1" and so on. decode reads consecutive keys
   * until the first missing one, so the order is kept and a gap ends the list. An empty map
   * decodes to null.
   */
  public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator()
  {
    @Override
    public String getSignature()
    {
      return ImageColorOpsVector.getXMLType();
    }

    @Override
    public boolean canEncode(Object o)
    {
      return o instanceof ImageColorOpsVector;
    }

    @Override
    public Map encode(Object o)
    {
      MyMap map= new MyMap();
      
      ImageColorOpsVector opsVector= (ImageColorOpsVector)o;
      
      for (int i= 0; i < opsVector.size(); i++)
      {
        ImageColorOp ico= (ImageColorOp)opsVector.get(i);
        map.put("colorop" + i, ico);
      }

      return map;
    }

    @Override
    public Object decode(MyMap map)
    {
      ImageColorOpsVector result= new ImageColorOpsVector();
      for (int i= 0; true; i++)
      {
        ImageColorOp ico= (ImageColorOp)map.get("colorop" + i);
        if (ico == null) break;
        result.add(ico);
      }
      return (result.size() == 0)? null : result;
    }
  };
}

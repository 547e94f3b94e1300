/*
 * Wraps an image enhancement step as a colour op that can be switched on and off and carries a
 * parameter block. CorrectImage runs ImageEnhancement.enhanceImage with that block only when the
 * flag is set, after the base class converts the image to TYPE_INT_RGB. The flag and the block
 * move together through XML, the settings translator, the signature and clone. Equality looks only
 * at the block.
 */
package com.bridevik.utils.imaging.ImageOps;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.ImageEnhancement;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.PerfectlyClearParamBlock;

import bridevik.utils.xml.XMLObject;

import java.awt.image.BufferedImage;
import java.util.Map;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.XMLElement;

public class PerfectlyClearImageColorOp extends ImageColorOp
{
  /**
   * Element name for XML. The translator below uses a different signature string.
   */
  public static String XMLType = "PerfectlyClearop"; //$NON-NLS-1$

  /**
   * Enhancement States
   */
  public static final int kTurnEnhancmentOn = 1;
  /**
   * State codes for setState(int).
   */
  public static final int kTrnOEnhancmentff = 2;
  public static final int kToggleEnhancment = 3;

  /**
   * On/off flag; doesNothing reports its inverse.
   */
  private boolean corect = false;
  PerfectlyClearParamBlock params;

  /**
   * A new op starts on with the default parameter block and registers itself as the shared
   * default.
   */
  public PerfectlyClearImageColorOp()
  {
    corect = true;
    params = PerfectlyClearParamBlock.getDefaultPerfectlyClearParamBlock();
    SetDefaultOp(this);
  }

  /**
   * A missing "corect" attribute reads as false here, unlike the no-arg constructor, which starts
   * on. The parameter block then reads its settings from the same element.
   */
  public PerfectlyClearImageColorOp(IXMLElement elt) throws Exception
  {
    this();
    corect = XMLObject.readXMLBooleanDefault(elt, "corect", false); //$NON-NLS-1$
    getParams().setFromXML(elt);
  }

  public static String getXMLType() {return PerfectlyClearImageColorOp.XMLType;}
  public String getImageColorOpType() {return PerfectlyClearImageColorOp.XMLType;}

  public void setState(boolean doCorect) { corect = doCorect;}
  /**
   * 1 turns the op on, 2 turns it off, and any other value, including 3, flips the current state.
   */
  public void setState(int type) {
    if (type == PerfectlyClearImageColorOp.kTurnEnhancmentOn)
      corect = true;
    else if (type == PerfectlyClearImageColorOp.kTrnOEnhancmentff)
      corect = false;
    else
      corect = !corect;
  }
  public boolean getState() {return corect;}

  public boolean doesNothing() {return !getState();}

  @Override public BufferedImage CorrectImage(BufferedImage src) {
    BufferedImage result = src;

    if (corect)
      result = ImageEnhancement.enhanceImage(super.CorrectImage(src), params);

    return result;
  }

  public PerfectlyClearParamBlock getParams() {return params;}
  public void setParams(PerfectlyClearParamBlock paramerters) {params = paramerters;}

  /**
   * Compares only the parameter blocks, so two ops with equal blocks but different on/off flags
   * are equal.
   */
  @Override public boolean equal(ImageColorOp op) {
    boolean result = false;

    if (op instanceof PerfectlyClearImageColorOp)
      result = getParams().equals(((PerfectlyClearImageColorOp) op).getParams());

    return result;
  }

  /**
   * Writes the flag as "true" or "false". The block then adds its own data to the same element and
   * returns the finished element.
   */
  @Override public IXMLElement getXML() {
    IXMLElement result = new XMLElement(getXMLType());
    result.setAttribute("corect", "" + corect); //$NON-NLS-1$ //$NON-NLS-2$
    return getParams().getXML(result);
  }

  /**
   * Copies the parameter block too, so a clone's parameters can change without affecting this op.
   * The base clone has already copied the flag.
   */
  @Override public Object clone() {
    Object result = null;
    try {
      result = super.clone();
      ((PerfectlyClearImageColorOp) result).params = (PerfectlyClearParamBlock) params
          .clone();
    }
    catch (Exception e) {
      Debug.debug(e);
    }
    return result;
  }

  /**
   * "PC", then 1 or 0 for the flag, then the block's signature.
   */
  public String GetSignature() {
    StringBuffer signature = new StringBuffer();

    signature.append("PC"); //$NON-NLS-1$
    signature.append(corect ? "1" : "0"); //$NON-NLS-1$ //$NON-NLS-2$
    signature.append(params.GetSignature());

    return signature.toString();
  }

  public String getProcessingDescription() {
    return ""; //$NON-NLS-1$
  }

  /**
   * Stores the flag and the block under "corect" and "params". decode starts from a new op, which
   * also registers itself as the shared default, and then overwrites both values.
   */
  public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator()
  {
    @Override
    public String getSignature() {
      return "PerfectlyClearImageColorOp";
    }

    @Override
    public boolean canEncode(Object o) {
      return o instanceof PerfectlyClearImageColorOp;
    }

    @Override
    public Map encode(Object o) {
      MyMap map = new MyMap();
      map.put("corect", new Boolean(((PerfectlyClearImageColorOp) o).getState())); //$NON-NLS-1$
      map.put("params", ((PerfectlyClearImageColorOp) o).getParams()); //$NON-NLS-1$

      return map;
    }

    @Override
    public Object decode(MyMap map) {
      PerfectlyClearImageColorOp op = new PerfectlyClearImageColorOp();
      op.setState(map.getBoolean("corect").booleanValue()); //$NON-NLS-1$
      op.setParams((PerfectlyClearParamBlock) map.get("params")); //$NON-NLS-1$

      return op;
    }
  };

}

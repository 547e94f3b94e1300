package com.bridevik.utils.imaging.ImageOps.perfectlyclear;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;
import com.jniwrapper.Int;

import bridevik.utils.xml.XMLObject;

import java.util.Map;

import net.n3.nanoxml.IXMLElement;

/** Images can be corrected with a number of parameters to customize
 * the enhancement process. 
 * 
 * Whenever using them, a fresh copy should be used. That way if you
 * decide to update them, you only update your copy and not the 
 * defaults for everyone. 
 * 
 * The defaults can be overridden by the user's default preferences.
 * The getDefault methods check to see if the default has been user
 * overridden. 
 * 
 * Unless you are doing auto-enhancements - you likely want one
 * that has been user tuned. 
 * 
 *
 */
public class PerfectlyClearParamBlock implements Cloneable
{

	/**
	 * These field values are the system defaults. strength is a native Int because it is passed by
	 * pointer and the library may change it.
	 */
	public boolean abnormalTintRemoval = false;
	public PerfectlyClearAdaptor.Tintcorrection tint = PerfectlyClearAdaptor.Tintcorrection.TINTCORRECT_DEFAULT;
	public boolean noiseManagement = true;
	public boolean useTrueColorCalibration = true;
	public int trueColorCalibration = 2;
	public Int strength = new Int(80);
	public boolean applyContrast = true;
	public int contrast = 95;
	public boolean sharpen = true;
	public float imageRatio = 0.3f;
	public boolean useAutomaticStrengthSelection = true;
	public PerfectlyClearAdaptor.Aggressiveness aggressiveness = PerfectlyClearAdaptor.Aggressiveness.AGGRESSIVENESS_B;
	public int maxStrength = 100; // max strength to use.
	public boolean applySkinTone = true;
	public float skinTone = 1.0f;
	public boolean lightDiffusion = true;
	public boolean applyDCF = false;
	public PerfectlyClearAdaptor.Dcfmode dcfMode = PerfectlyClearAdaptor.Dcfmode.DCF_STANDARD;

	/**
	 * This shared user default is handed out as is, not copied, so callers that change it should
	 * clone it first.
	 */
	private static PerfectlyClearParamBlock userPrefParamBlock = null; 

	/** Instantiate an instance with default (system) settings. */
	private PerfectlyClearParamBlock() {

	}
	
	/** Provide a hard coded set of default values. 
	 * 
	 * @see getDefaultPerfectlyClearParamBlock()
	 */
	public final static PerfectlyClearParamBlock getSystemDefaultPerfectlyClearParamBlock() {
		return new PerfectlyClearParamBlock();
	}
	
	/** Provide the user's preferred default settings for parameters,
	 * falling back to the system defaults when none were set. 
	 * 
	 * @see getSystemDefaultPerfectlyClearParamBlock()
	 */
	public final static PerfectlyClearParamBlock getDefaultPerfectlyClearParamBlock() {
		// When user defaults are set, every caller gets the same instance; otherwise each call
		// builds a fresh one.
		return (userPrefParamBlock != null) ? userPrefParamBlock : getSystemDefaultPerfectlyClearParamBlock();
	}
	
	/** Change the user Defaults. 
	 * 
	 * @param defaultPCBlock defaults to be used
	 */
	public static void setDefaultPerfectlyClearParamBlock(PerfectlyClearParamBlock defaultPCBlock) {
		userPrefParamBlock = defaultPCBlock;
	}
	
	/** Does someone have the same param block settings. 
	 * 
	 * @param block param block to look at
	 * 
	 * @return true when block's settings are the same
	 */
	public boolean equal(PerfectlyClearParamBlock block) {
		// strength is not compared, so two blocks that differ only in strength count as equal.
		boolean result =
		(block != null)
		&& (abnormalTintRemoval == block.abnormalTintRemoval)
		&& (tint == block.tint)
		&& (noiseManagement == block.noiseManagement)
		&& (useTrueColorCalibration == block.useTrueColorCalibration)
		&& (trueColorCalibration == block.trueColorCalibration)
		&& (applyContrast == block.applyContrast)
		&& (contrast == block.contrast)
		&& (sharpen == block.sharpen)
		&& (imageRatio == block.imageRatio)
		&& (useAutomaticStrengthSelection == block.useAutomaticStrengthSelection)
		&& (aggressiveness == block.aggressiveness)
		&& (maxStrength == block.maxStrength)
		&& (applySkinTone == block.applySkinTone)
		&& (skinTone == block.skinTone)
		&& (lightDiffusion == block.lightDiffusion)
		&& (applyDCF == block.applyDCF)
		&& (dcfMode == block.dcfMode);
		
		return result;
		
	}
	
	/** Get a possibly unique signature for these param settings
	 * 
	 * @return the setting values concatenated into one string
	 */
	public String GetSignature() {
		// Values are joined with no separator, so different settings can give the same string;
		// sharpen and applySkinTone are not included.
		StringBuffer buf = new StringBuffer();
		
		buf.append("" + abnormalTintRemoval);
		buf.append("" + tint.getValue());
		buf.append("" + noiseManagement);
		buf.append("" + useTrueColorCalibration);
		buf.append("" + trueColorCalibration);
		buf.append("" + strength.getValue());
		buf.append("" + applyContrast);
		buf.append("" + contrast);
		buf.append("" + imageRatio);
		buf.append("" + useAutomaticStrengthSelection);
		buf.append("" + aggressiveness.getValue());
		buf.append("" + maxStrength);
		buf.append("" + skinTone);
		buf.append("" + lightDiffusion);
		buf.append("" + applyDCF);
		buf.append("" + dcfMode.getValue());
		
		return buf.toString();
	}
	
	/** Write these param settings as attributes of an XML element
	 * @param elt element to set the attributes on
	 * @return the same element
	 */
	public IXMLElement getXML(IXMLElement elt) {
		elt.setAttribute("abnormalTintRemoval", "" + abnormalTintRemoval);
		elt.setAttribute("tint", "" + tint.getValue());
		elt.setAttribute("noiseManagement", "" + noiseManagement);
		elt.setAttribute("useTrueColorCalibration", "" + useTrueColorCalibration);
		elt.setAttribute("trueColorCalibration", "" + trueColorCalibration);
		elt.setAttribute("strength", "" + (int)strength.getValue());
		elt.setAttribute("applyContrast", "" + applyContrast);
		elt.setAttribute("contrast", "" + contrast);
		elt.setAttribute("sharpen", "" + sharpen);
		elt.setAttribute("imageRatio", "" + imageRatio);
		elt.setAttribute("useAutomaticStrengthSelection", "" + useAutomaticStrengthSelection);
		elt.setAttribute("aggressiveness", "" + aggressiveness.getValue());
		elt.setAttribute("maxStrength", "" + maxStrength);
		elt.setAttribute("applySkinTone", "" + applySkinTone);
		elt.setAttribute("skinTone", "" + skinTone);
		elt.setAttribute("lightDiffusion", "" + lightDiffusion);
		elt.setAttribute("applyDCF", "" + applyDCF);
		elt.setAttribute("dcfMode", "" + dcfMode.getValue());
		
		return elt;
	}
	

	/** Initialize instance from XML. 
	 * 
	 * Settings missing from the XML keep their current values.
	 * 
	 * @param elt pointer to XML that may or may not contain all settings.
	 * @throws exception when there are problems parsing
	 */
	
	public void setFromXML(IXMLElement elt) throws Exception {		
	
		// The element is read under "abnormalTintRemoval", the same key getXML writes.
		abnormalTintRemoval = XMLObject.readXMLBooleanDefault(elt, "abnormalTintRemoval", abnormalTintRemoval);
		
		tint = new PerfectlyClearAdaptor.Tintcorrection(XMLObject.readXMLIntDefault(elt, "tint", tint.getValue()));
		
		noiseManagement = XMLObject.readXMLBooleanDefault(elt, "noiseManagement", noiseManagement);
		
		useTrueColorCalibration = XMLObject.readXMLBooleanDefault(elt, "useTrueColorCalibration", useTrueColorCalibration);
		
		trueColorCalibration = XMLObject.readXMLIntDefault(elt, "trueColorCalibration", trueColorCalibration);
		
		// A new Int is built rather than calling setValue on the old one, so other holders of the
		// old strength object see no change.
		strength = new Int(XMLObject.readXMLIntDefault(elt, "strength", (int)strength.getValue()));
		
		applyContrast = XMLObject.readXMLBooleanDefault(elt, "applyContrast", applyContrast);
		
		contrast = XMLObject.readXMLIntDefault(elt, "contrast", contrast);
		
		sharpen = XMLObject.readXMLBooleanDefault(elt, "sharpen", sharpen);
		
		imageRatio = XMLObject.readXMLFloatDefault(elt, "imageRatio", imageRatio);
		
		useAutomaticStrengthSelection = XMLObject.readXMLBooleanDefault(elt, "useAutomaticStrengthSelection", useAutomaticStrengthSelection);
		
		aggressiveness = new PerfectlyClearAdaptor.Aggressiveness(XMLObject.readXMLIntDefault(elt, "aggressiveness", aggressiveness.getValue()));
		
		maxStrength = XMLObject.readXMLIntDefault(elt, "maxStrength", maxStrength);
		
		applySkinTone = XMLObject.readXMLBooleanDefault(elt, "applySkinTone", applySkinTone);
		
		skinTone = XMLObject.readXMLFloatDefault(elt, "skinTone", skinTone);
		
		lightDiffusion = XMLObject.readXMLBooleanDefault(elt, "lightDiffusion", lightDiffusion);
		
		applyDCF = XMLObject.readXMLBooleanDefault(elt, "applyDCF", applyDCF);
		
		dcfMode = new PerfectlyClearAdaptor.Dcfmode(XMLObject.readXMLIntDefault(elt, "dcfMode", dcfMode.getValue()));
		
	}
			
	public Object clone() {
		Object result;
		try {
			// super.clone copies fields shallowly; the mutable wrapper fields are rebuilt so the
			// copy never shares them with the original.
			result = super.clone();
			((PerfectlyClearParamBlock)result).tint = new PerfectlyClearAdaptor.Tintcorrection(tint.getValue());
			((PerfectlyClearParamBlock)result).strength = new Int(strength.getValue());
			((PerfectlyClearParamBlock)result).aggressiveness = new PerfectlyClearAdaptor.Aggressiveness(aggressiveness.getValue());
			((PerfectlyClearParamBlock)result).dcfMode = new PerfectlyClearAdaptor.Dcfmode(dcfMode.getValue());
		} catch (Exception e) {
			// On failure the caller gets null, not an exception.
			result = null;
			Debug.debug(e);
		}
		return result;
	}
	
	/**
	 * The signature string identifies stored maps of this type, so changing it stops existing
	 * saved settings from being matched.
	 */
	public static MySettingsTranslator TRANSLATOR =
		
		new MySettingsTranslator()
		
		{

			public String getSignature() {
				return "PerfectlyClearParamBlock";
			}

			public boolean canEncode(Object object) {
				return (object instanceof PerfectlyClearParamBlock);
			}

			public Map encode(Object object) {
				MyMap map = new MyMap();
				PerfectlyClearParamBlock op = (PerfectlyClearParamBlock)object;
				map.put("abnormalTintRemoval", new Boolean(op.abnormalTintRemoval));
				map.put("tint", new Integer(op.tint.getValue()));
				map.put("noiseManagement", new Boolean(op.noiseManagement));
				map.put("useTrueColorCalibration", new Boolean(op.useTrueColorCalibration));
				map.put("trueColorCalibration", new Integer(op.trueColorCalibration));
				map.put("strength", new Integer((int)op.strength.getValue()));
				map.put("applyContrast", new Boolean(op.applyContrast));
				map.put("contrast", new Integer(op.contrast));
				map.put("sharpen", new Boolean(op.sharpen));
				map.put("imageRatio", new Float(op.imageRatio));
				map.put("useAutomaticStrengthSelection", new Boolean(op.useAutomaticStrengthSelection));
				map.put("aggressiveness", new Integer(op.aggressiveness.getValue()));
				map.put("maxStrength", new Integer(op.maxStrength));
				map.put("applySkinTone", new Boolean(op.applySkinTone));
				map.put("skinTone", new Float(op.skinTone));
				map.put("lightDiffusion", new Boolean(op.lightDiffusion));
				map.put("applyDCF", new Boolean(op.applyDCF));
				map.put("dcfMode", new Integer(op.dcfMode.getValue()));
				return map;
			}

			public Object decode(MyMap map) {
				// Decode calls the private constructor, which is legal here because this anonymous
				// class sits inside PerfectlyClearParamBlock. Keys missing from the map depend on
				// MyMap's getters.
				PerfectlyClearParamBlock op = new PerfectlyClearParamBlock();
				op.abnormalTintRemoval = map.getBoolean("abnormalTintRemoval");
				op.tint = new PerfectlyClearAdaptor.Tintcorrection(map.getInteger("tint"));
				op.noiseManagement = map.getBoolean("noiseManagement");
				op.useTrueColorCalibration = map.getBoolean("useTrueColorCalibration");
				op.trueColorCalibration = map.getInteger("trueColorCalibration");
				// strength is read through intValue, unlike the other integers, which rely on
				// auto-unboxing.
				op.strength = new Int(map.getInteger("strength").intValue());
				op.applyContrast = map.getBoolean("applyContrast");
				op.contrast = map.getInteger("contrast");
				op.sharpen = map.getBoolean("sharpen");
				op.imageRatio = map.getFloat("imageRatio");
				op.useAutomaticStrengthSelection = map.getBoolean("useAutomaticStrengthSelection");
				op.aggressiveness = new PerfectlyClearAdaptor.Aggressiveness(map.getInteger("aggressiveness"));
				op.maxStrength = map.getInteger("maxStrength");
				op.applySkinTone = map.getBoolean("applySkinTone");
				op.skinTone = map.getFloat("skinTone");
				op.lightDiffusion = map.getBoolean("lightDiffusion");
				op.applyDCF = map.getBoolean("applyDCF");
				op.dcfMode = new PerfectlyClearAdaptor.Dcfmode(map.getInteger("dcfMode"));

				return op;
				
			}
			
		};
	
}

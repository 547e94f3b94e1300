/*
 * Describes a photo book cover as a type code, a material code, an optional picture holder, a
 * caption flag, a cover size and front and back template references, and turns the type and
 * material into a localized phrase. Width, height and the picture holder are stored raw and
 * multiplied by 0.39370078 on read whenever units is nonzero, so setUnits changes what the getters
 * return without touching the stored values. TRANSLATOR writes and rebuilds the persisted fields
 * through a MyMap. It does not write units or the two template pages, so a decoded cover reads
 * back raw values until units is set again.
 */
package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.photobook.Messages;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class CoverType
{
	public static final int COVER_TYPE_CUSTOM = 0;
	public static final int COVER_TYPE_FIXED = 1;
	public static final int COVER_TYPE_PUNCHOUT = 2;

	public static final int COVER_MATERIAL_SOFT = 0;
	public static final int COVER_MATERIAL_HARD = 1;
	public static final int COVER_MATERIAL_SOFT_GLOSSY = 2;
	public static final int COVER_MATERIAL_SOFT_MATTE = 3;
	public static final int COVER_MATERIAL_HARD_GLOSSY = 4;
	public static final int COVER_MATERIAL_HARD_MATTE = 5;
	public static final int COVER_MATERIAL_HARD_LAYFLAT = 6;
	public static final int COVER_MATERIAL_TEMPLATE = 7;
	public static final int COVER_MATERIAL_SOFT_SADDLESTITCH = 8;
	public static final int COVER_MATERIAL_HARD_SADDLESTITCH = 9;
	public static final int COVER_MATERIAL_SOFT_LAYFLAT = 10;
	public static final int COVER_MATERIAL_SOFT_WIRE_O = 11;
	
	/**
	 * Both start at 0, which is COVER_TYPE_CUSTOM and COVER_MATERIAL_SOFT.
	 */
	private int type = 0;
	private int material = 0;
	private PictureHolder pictureHolder = null;
	private boolean hasCaption = false;
	private String frontCoverTemplateRef = null;
	private String backCoverTemplateRef = null;
	private transient Page frontCoverTemplate = null;
	private transient Page backCoverTemplate = null;
	private float coverWidth = 0.0f;
	private float coverHeight = 0.0f;
	/**
	 * The getters only check whether this is 0 or nonzero; the value itself is never used as a
	 * factor.
	 */
	private transient int units = 0;
	
	/**
	 * Both maps are shared by all instances and filled by the constructor, so the lookups in
	 * toLocalizedString are populated once any CoverType has been built. Each later construction
	 * puts the same keys again, replacing the texts with fresh Messages lookups.
	 */
	private static Map<Integer,String> typeNames = new HashMap<Integer, String>();
	private static Map<Integer,String> materialNames = new HashMap<Integer, String>();
	
	public CoverType()
	{
		typeNames.put(COVER_TYPE_CUSTOM, Messages.getString("COVER_CUSTOM"));
		typeNames.put(COVER_TYPE_FIXED, Messages.getString("COVER_FIXED"));
		typeNames.put(COVER_TYPE_PUNCHOUT, Messages.getString("COVER_KEYHOLE"));

		materialNames.put(COVER_MATERIAL_SOFT, Messages.getString("COVER_SOFT"));
		materialNames.put(COVER_MATERIAL_HARD, Messages.getString("COVER_HARD"));
		materialNames.put(COVER_MATERIAL_SOFT_GLOSSY, Messages.getString("COVER_SOFT_GLOSSY"));
		materialNames.put(COVER_MATERIAL_SOFT_MATTE, Messages.getString("COVER_SOFT_MATTE"));
		materialNames.put(COVER_MATERIAL_HARD_GLOSSY, Messages.getString("COVER_HARD_GLOSSY"));
		materialNames.put(COVER_MATERIAL_HARD_MATTE, Messages.getString("COVER_HARD_MATTE"));
		materialNames.put(COVER_MATERIAL_HARD_LAYFLAT, Messages.getString("COVER_LAYFLAT"));
    materialNames.put(COVER_MATERIAL_TEMPLATE, Messages.getString("COVER_TEMPLATE"));
		materialNames.put(COVER_MATERIAL_SOFT_SADDLESTITCH, Messages.getString("COVER_SOFT_SADDLESTITCH"));
		materialNames.put(COVER_MATERIAL_HARD_SADDLESTITCH, Messages.getString("COVER_HARD_SADDLESTITCH"));
		materialNames.put(COVER_MATERIAL_SOFT_LAYFLAT, Messages.getString("COVER_SOFT_LAYFLAT"));
		materialNames.put(COVER_MATERIAL_SOFT_WIRE_O, Messages.getString("COVER_SOFT_WIRE_O"));
	}
	
	public int getType()  { return type; }

	public void setType(int coverType)  { type = coverType; }

	public int getMaterial()  { return material; }

	public void setMaterial(int material)  { this.material = material; }

	/**
	 * Worked example: with coverWidth 20 and units 1 this returns about 7.874, and with units 0 it
	 * returns 20.
	 */
	public float getCoverWidth() { return units == 0 ? coverWidth : coverWidth * 0.39370078f ; }

	public void setCoverWidth(float width)  { coverWidth = width; }

	public float getCoverHeight() { return units == 0 ? coverHeight : coverHeight * 0.39370078f ; }

	public void setCoverHeight(float height)  { coverHeight = height; }

	/**
	 * When units is nonzero, this returns a new scaled PictureHolder rather than the stored one,
	 * so setters called on the result do not change this cover. With units 0 or a null holder, it
	 * returns the stored reference itself.
	 */
	public PictureHolder getPictureHolder() {
		PictureHolder result = pictureHolder;
		if (pictureHolder != null && units != 0){
			result = new PictureHolder();
			result.setX(pictureHolder.getX() * 0.39370078f);
			result.setY(pictureHolder.getY() * 0.39370078f);
			result.setWidth(pictureHolder.getWidth() * 0.39370078f);
			result.setHeight(pictureHolder.getHeight() * 0.39370078f);
		}
		return result;
	}

	public void setPictureHolder(PictureHolder pictureHolder) { this.pictureHolder = pictureHolder; }
	
	public boolean hasCaption() {	return hasCaption; }

	public void setHasCaption(boolean value) { hasCaption = value; }

	public Page getFrontCoverTemplate() { return frontCoverTemplate; }

	public void setFrontCoverTemplate(Page frontCover) { frontCoverTemplate = frontCover; }

	public Page getBackCoverTemplate() { return backCoverTemplate; }
	
	public void setBackCoverTemplate(Page backCover) { backCoverTemplate = backCover; }

	public String getBackCoverTemplateRef() {
		return backCoverTemplateRef;
	}

	public void setBackCoverTemplateRef(String backCoverTemplateRef) {
		this.backCoverTemplateRef = backCoverTemplateRef;
	}

	public String getFrontCoverTemplateRef() {
		return frontCoverTemplateRef;
	}

	public void setFrontCoverTemplateRef(String frontCoverTemplateRef) {
		this.frontCoverTemplateRef = frontCoverTemplateRef;
	}

	public int getUnits() { return units; }

	public void setUnits(int units) { this.units = units; }

	/**
	 * Compares only the type, material, caption flag and picture holder; cover size and template
	 * references are ignored. The holder check goes through getPictureHolder on both sides, so
	 * scaled copies are compared when units is nonzero.
	 */
	public boolean equals(Object o)
	{
	  boolean result = false;
	  
	  if (o == null || !(o instanceof CoverType)) {
	    // not a CoverType, definitely not equal
	    return result;
	  }
	  
	  CoverType other = (CoverType)o;
	  
	   result = (type == other.getType()) && (material == other.getMaterial())
	       && (hasCaption == other.hasCaption());
	   

	   // When both holders are null the result is left unchanged. When this side has a holder,
	   // PictureHolder.equals decides the outcome, including how a null holder on the other side
	   // is treated.
	   if (pictureHolder != null) {
	     result = result && getPictureHolder().equals(other.getPictureHolder());
	   } else if (pictureHolder == null && other.getPictureHolder() != null) {
	     // this picture holder is null, other isn't 
	     result = false;
	   }

      return result;
	}
	
	/**
	 * True only when the type and picture holder match but the material differs; the caption flag
	 * is not considered. Example: CUSTOM/SOFT against CUSTOM/HARD with no holders gives true,
	 * while CUSTOM/SOFT against CUSTOM/SOFT gives false.
	 */
	public boolean isMaterialOnlyDifferent(CoverType other) {
	  
      boolean result = (type == other.getType());

      if (pictureHolder != null) {
        result = result && getPictureHolder().equals(other.getPictureHolder());
      } else if (pictureHolder == null && other.getPictureHolder() != null) {
        // this picture holder is null, other isn't 
        result = false;
      }

      return result && material != other.getMaterial();
	  
	}
	
	public String toLocalizedString()
	{
	    String format = Messages.getString("COVER_PHRASE_FORMAT");    // $NON-NLS-1$
	    // A format beginning with "!" is replaced by "{0} {1}", which puts the type name and the
	    // material name side by side.
	    if (format.startsWith("!")) { format = "{0} {1}"; }
	    MessageFormat mf = new MessageFormat(format);  
	    
	    // A type or material code missing from the maps gives a null argument, which MessageFormat
	    // prints as the text null.
	    return mf.format(new Object[] {typeNames.get(type),  materialNames.get(material)  });
	}
	
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator()
	{
		@Override
		public String getSignature() {
			return "CoverType";
		}

		@SuppressWarnings("unchecked")
		@Override
		public Map encode(Object o) {
			MyMap map = new MyMap();
			CoverType cover = (CoverType) o;
			map.put("type", cover.getType());
			map.put("material", cover.getMaterial());
			// The "holder" key is written only when a holder is set, so its absence decodes to a
			// null holder. The template references are written even when they are null.
			if (cover.pictureHolder != null) {
				map.put("holder", cover.pictureHolder);
			}
			map.put("hasCaption", cover.hasCaption());
			// The raw fields are stored, so the stored numbers do not depend on the current units
			// setting.
			map.put("coverWidth", cover.coverWidth);
			map.put("coverHeight", cover.coverHeight);
			map.put("frontCoverTemplateRef", cover.getFrontCoverTemplateRef());
			map.put("backCoverTemplateRef", cover.getBackCoverTemplateRef());
			return map;
		}

			
		@Override
		public boolean canEncode(Object o) {
			return o instanceof CoverType;
		}

		@Override
		public Object decode(MyMap map) {
			CoverType cover = new CoverType();
			cover.setType((Integer) map.get("type"));
			// When the data has no material key, one is chosen from the type: FIXED or PUNCHOUT
			// become HARD, CUSTOM becomes SOFT, and any other type keeps the initial 0, which is
			// also SOFT.
			if (map.get("material") == null) {
			  switch (cover.getType()) {
			  case COVER_TYPE_FIXED:
			  case COVER_TYPE_PUNCHOUT:
			    cover.setMaterial(COVER_MATERIAL_HARD);
			    break;
			  case COVER_TYPE_CUSTOM:
			    cover.setMaterial(COVER_MATERIAL_SOFT);
			    break;
			  default:
			    break;
			  }
			} else {
			  cover.setMaterial((Integer) map.get("material"));
			}

			cover.setPictureHolder((PictureHolder) map.get("holder"));
			cover.setHasCaption(map.getBoolean("hasCaption", Boolean.valueOf(false)));
			cover.setCoverWidth(map.getFloat("coverWidth", new Float(0.0f)));
			cover.setCoverHeight(map.getFloat("coverHeight", new Float(0.0f)));
			cover.setFrontCoverTemplateRef((String) map.get("frontCoverTemplateRef"));
			cover.setBackCoverTemplateRef((String) map.get("backCoverTemplateRef"));
			return cover;
		}
	};
}

/*
 * Describes a page background image: its file, an optional placement rectangle, optional color
 * operations, a rotation value, and an optional nested overlay background together with a flag
 * that marks a background as an overlay. setImage swaps in a sibling file when the given one is
 * absent. TRANSLATOR writes these fields to a MyMap and rebuilds them through the same setters, so
 * decoding also applies that swap.
 */
package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.util.Map;

/**
 * <p>
 * Page background info
 * </p>
 */
public class PageBackground 
{
	private File image;
	private Rectangle imageLocation;
	private ImageColorOpsVector colorOps = null;
	private PageBackground overlay = null;
	private boolean isOverlay = false;
	private int userFileRotation = 0;
	
	/**
	 * Sets the same values the field initializers already give; image stays null.
	 */
	public PageBackground()
	{
		imageLocation = null;
		colorOps = null;
		overlay = null;
		isOverlay = false;
		userFileRotation = 0;
	}

	/**
	 * Assigns the file directly, so the fallback in setImage is not applied here.
	 */
	public PageBackground(File image)
	{
		this.image = image;
	}

	public File getImage()  { return image; }

	/**
	 * When the given file does not exist, this looks in the same directory for a file whose name
	 * has "x" appended and uses it only if it exists; otherwise the missing file is kept. Example:
	 * if "sky.jpg" is absent and "sky.jpgx" is present, "sky.jpgx" is stored.
	 */
	public void setImage(File image)  
	{ 
	 
		this.image = image; 
		if ( image != null && image.exists() == false ) {
			File encryptedImage = new File(image.getParentFile(), image.getName() + "x") ;
			if ( encryptedImage.exists() ) {
				this.image = encryptedImage ;
			}
		}
	}

	public int getUserFileRotation() { return userFileRotation; }

	public void setUserFileRotation(int userFileRotation) { this.userFileRotation = userFileRotation; }

	public Dimension getImageSize()  { return BaseImage.getImageSize(getImage()); }

	public ImageColorOpsVector getColorOps()  { return colorOps; }

	public void setColorOps(ImageColorOpsVector ops)  { colorOps = ops; }

	public Rectangle getImageLocation()  { return imageLocation; }

	public void setImageLocation(Rectangle imageLocation)  { this.imageLocation = imageLocation; }
	
	public PageBackground getOverlay() { return overlay; }  
	
	public void setOverlay(PageBackground overlay) {this.overlay = overlay; } 
	
	public boolean isOverlay() { return isOverlay; }  
	
	public void setIsOverlay(boolean isOverlay) { this.isOverlay = isOverlay; } 
	
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator()
	{
		public String getSignature() { return "PageBackground"; }

		public boolean canEncode(Object o)  { return o instanceof PageBackground;	}

		@SuppressWarnings("unchecked")
		public Map encode(Object o)
		{
			MyMap map = new MyMap();
			PageBackground bkg = (PageBackground) o;
			map.put("image", bkg.getImage());	
			map.put("userFileRotation", bkg.getUserFileRotation());
			ImageColorOpsVector ops = bkg.getColorOps();
			if (ops != null) map.put("colorOps", bkg.getColorOps());
			
			// The rectangle is written only when it is set. decode rebuilds it only when x is
			// present.
			if (bkg.getImageLocation() != null)
			{
				map.put("image.x", bkg.getImageLocation().x);
				map.put("image.y", bkg.getImageLocation().y);
				map.put("image.width", bkg.getImageLocation().width);
				map.put("image.height", bkg.getImageLocation().height);
			}
			// The overlay is written even when it is null, and decode sets it only when the stored
			// value is non-null.
			map.put("overlay", bkg.getOverlay());
			map.put("isOverlay", bkg.isOverlay());
			
			return map;
		}

		public Object decode(MyMap map)
		{
			PageBackground bkg = new PageBackground();
			bkg.setImage(map.getFile("image"));
			// A missing rotation reads as 0, matching the constructor.
			bkg.setUserFileRotation(map.getInteger("userFileRotation", Integer.valueOf(0)));
			bkg.setColorOps((ImageColorOpsVector) map.get("colorOps"));
			// A location is read back only when x is stored. When x is present, the other three
			// keys must be present or unboxing throws.
			if (map.get("image.x") != null)
			{
				bkg.setImageLocation(new Rectangle(map.getInteger("image.x").intValue(), map.getInteger("image.y").intValue(),
						map.getInteger("image.width").intValue(), map.getInteger("image.height").intValue()));
			}
			if (map.get("overlay") != null) {
			  bkg.setOverlay((PageBackground) map.get("overlay"));
			}
			bkg.setIsOverlay(map.getBoolean("isOverlay", Boolean.valueOf(false)));
			return bkg;
		}
	};
}

package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;

import java.io.File;
import java.util.Map;

/**
 * {@link ThemeBackground} represents a page background for the Theme.
 * It has an order/index, an image file, and whether or
 * not it is a spread (spans two pages) or not.
 * 
 * There is also an overlay which is optional.
 *
 */

public class ThemeBackground implements Comparable {
	
	private File file 				= null;
	private boolean isSpread 		= false;
	private int order 				= 1;	// 1 is first
	
	// overlay is a simple page background
	private PageBackground overlay  = null;

	public ThemeBackground(){}

	public ThemeBackground(File file, boolean isSpread, int order) {
		super();
		this.file = file;
		this.isSpread = isSpread;
		this.order = order;
	}

	/**
	 * Gets the file.
	 *
	 * @return the file
	 */
	public File getFile() {
		return file;
	}
	/**
	 * Sets the file.
	 *
	 * @param file the new file
	 */
	public void setFile(File file) {
		this.file = file;
	}
	/**
	 * Checks if is spread.
	 *
	 * @return true, if is spread
	 */
	public boolean isSpread() {
		return isSpread;
	}
	/**
	 * Sets the spread.
	 *
	 * @param isSpread the new spread
	 */
	public void setSpread(boolean isSpread) {
		this.isSpread = isSpread;
	}

	
	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public PageBackground getOverlay() {
		return overlay;
	}

	public void setOverlay(PageBackground overlay) {
		this.overlay = overlay;
	}

	/**
	 * Equality depends on the file alone. Spread, order and overlay are ignored. Objects of other
	 * types are not equal, and two null files are equal.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof ThemeBackground)) return false;
		File other = ((ThemeBackground) obj).getFile();
		return other == null ? this.getFile() == null : other.equals(this.getFile());
	}

	public int hashCode() {
		return file == null ? 0 : file.hashCode();
	}
	/**
	 * Sorts by order only, ascending. Backgrounds with different files but equal order compare as
	 * 0.
	 */
	public int compareTo(Object obj) {		
		Integer fileOrder1 = new Integer(this.order);
		Integer fileOrder2 = new Integer(((ThemeBackground) obj).getOrder());
		 
		return fileOrder1.compareTo(fileOrder2);
	}

	
	@SuppressWarnings("unchecked")
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		@Override
		public String getSignature() {
			return "ThemeBackground";
		}

		@Override
		public boolean canEncode(Object instance) {
			return instance instanceof ThemeBackground;
		}
		
		@Override
		public Map encode(Object instance) {
			MyMap map = new MyMap();
			ThemeBackground v = (ThemeBackground) instance;
			
			// The File and PageBackground objects go in as they are. Decode casts them back, so
			// the map must hold those types.
			map.put("file", v.getFile());
			map.put("isSpread", v.isSpread());
			map.put("order", v.getOrder());
			map.put("overlay", v.getOverlay());
			return map;
		}
		@Override
		public Object decode(MyMap map) {
			ThemeBackground v = new ThemeBackground();
			
			v.setFile((File) map.get("file"));
			// When a key is absent, false and 1 are used, which match the field defaults.
			v.setSpread(((Boolean) map.getBoolean("isSpread",false)).booleanValue());
			v.setOrder(((Integer) map.getInteger("order",1)).intValue());
			v.setOverlay((PageBackground) map.get("overlay"));
			return v;
		}
	};
}

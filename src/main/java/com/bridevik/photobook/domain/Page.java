/*
 * Models one book page: its number, type code, size, spread and lock flags, and the pictures,
 * captions and background it shows. Pictures and captions live in Vectors that the add and remove
 * methods change in place. prefixImagePaths rewrites image files under a directory prefix, and
 * copy builds a new Page that shares the same lists and background. TRANSLATOR writes every
 * persisted field into a MyMap, and decode rebuilds a Page, filling in defaults for keys that
 * older data may lack. The thumbnail is transient and is never stored.
 */
package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;
import java.util.Vector;

public class Page
{
	public static final int UNDEFINED       = 0;
	public static final int REGULAR 		  = 1;
	public static final int FRONT_COVER     = 2;
	public static final int BACK_COVER      = 3;
	public static final int INTERNAL 		  = 4;
	public static final int BOOK_START      = 1001;
	public static final int BOOK_END        = 1002;
	public static final int FRONT_COVER_REVERSE     = 1003;
	public static final int BACK_COVER_REVERSE      = 1004;

	public static final int FRONT_COVER_NUMBER = 0;
	public static final int BACK_COVER_NUMBER = 1000;
	
	public static final int AUTO_FILL_TIME_SUMMARY = 1;
	
	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public PageLayout getLayout() {
		return layout;
	}

	public void setLayout(PageLayout layout) {
		this.layout = layout;
	}

	public Vector<PagePicture> getPictures() {
		return pictures;
	}

	public void setPictures(Vector<PagePicture> pictures) {
		this.pictures = pictures;
	}

	public Vector<Caption> getCaptions() {
		return captions;
	}

	public void setCaptions(Vector<Caption> captions) {
		this.captions = captions;
	}

	public PageBackground getBackground() {
		return background;
	}

	public void setBackground(PageBackground background) {
		this.background = background;
	}

	public BufferedImage getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(BufferedImage thumbnail) {
		this.thumbnail = thumbnail;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public boolean isSpread() {
		return isSpread;
	}

	public void setSpread(boolean isSpread) {
		this.isSpread = isSpread;
	}

  /**
   * Only FRONT_COVER and BACK_COVER count; FRONT_COVER_REVERSE and BACK_COVER_REVERSE return
   * false.
   */
  public boolean isCover() 
  {
    return type == FRONT_COVER || type == BACK_COVER;
  }


	public boolean isLayoutLocked() {
		return layoutLocked;
	}

	public void setLayoutLocked(boolean layoutLocked) {
		this.layoutLocked = layoutLocked;
	}

	public boolean isEditingAllowed() {
		return editingAllowed;
	}

	public void setEditingAllowed(boolean editingAllowed) {
		this.editingAllowed = editingAllowed;
	}
	
	public boolean isBackgroundRemovable() {
		return backgroundRemovable;
	}

	public void setBackgroundRemovable(boolean backgroundRemovable) {
		this.backgroundRemovable = backgroundRemovable;
	}

	/**
	 * Adds to the live Vector, which may be the same Vector held by a copy or passed in through
	 * setPictures, so the change shows wherever that Vector is referenced.
	 */
	public void addPicture(PagePicture picture) {
		pictures.add(picture);
	}

	public void removePicture(PagePicture picture) {
		pictures.remove(picture);
	}

	public void addCaption(Caption caption) {
		captions.add(caption);
	}

	public void removeCaption(Caption caption) {
		captions.remove(caption);
	}

	public int getAutoFillType() {
		return autoFillType;
	}

	public void setAutoFillType(int autoFillType) {
		this.autoFillType = autoFillType;
	}

	/**
	 * These field defaults match the fallbacks decode uses for the lock, editing,
	 * background-removal and auto-fill keys, so a Page loaded from data without those keys behaves
	 * like a new one.
	 */
	private int type = REGULAR;
    private boolean isSpread;
	private int number;
	private float height = 0.0f;
	private float width = 0.0f;
	private boolean layoutLocked = false;
	private boolean editingAllowed = true;
	private boolean backgroundRemovable = true;
	private PageLayout layout;
	private int autoFillType = 0;
	
	private Vector<PagePicture> pictures = new Vector<PagePicture>();
	private Vector<Caption> captions = new Vector<Caption>();
	private PageBackground background;
	
	private transient BufferedImage thumbnail;
	
	/**
	 * Each picture path is joined to prefix with the platform separator, except a path equal to
	 * "default" in any letter case, which is left alone; the background path is prefixed without
	 * that check. Example: prefix "album" and picture "img/a.jpg" on Unix give "album/img/a.jpg".
	 */
	public void prefixImagePaths(String prefix) {
		if (pictures != null && !pictures.isEmpty()) {
			for (PagePicture pic : pictures) {
				String path = pic.getImage().toString();
				if (!path.equalsIgnoreCase("default")) {
					String newPath = prefix + File.separator + path;
					pic.setImage(new File(newPath));
				}
			}
		}
		
		if (background != null) {
			String path = background.getImage().toString();
			String newPath = prefix + File.separator + path;
			background.setImage(new File(newPath));
		}
	}
	
	/**
	 * The new Page gets the same background, layout, caption Vector and picture Vector, not copies
	 * of them, so editing either page's lists changes both. The lock, editing, background-removal
	 * and auto-fill flags are not copied and keep their defaults, and the thumbnail stays null.
	 */
	public Page copy()
	{
		Page page = new Page();
		page.setBackground(getBackground());
		page.setCaptions(getCaptions());
		page.setHeight(getHeight());
		page.setLayout(getLayout());
		page.setNumber(getNumber());
		page.setPictures(getPictures());
		page.setSpread(isSpread());
		page.setType(getType());
		page.setWidth(getWidth());
		
		return page;
	}
	
	@SuppressWarnings("unchecked")
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator()
	{
		@Override
		public String getSignature() {
			return "Page";
		}
		
		@Override
		public boolean canEncode(Object o) {
			return o instanceof Page;
		}
		
		@Override
		public Object decode(MyMap map) {
			Page page = new Page();
			// "number" and "type" must be present, because the casts are unboxed with intValue.
			page.setNumber(((Integer) map.get("number")).intValue());
			page.setType(((Integer) map.get("type")).intValue());
			if (map.getBoolean("isSpread") != null)
				page.setSpread(((Boolean) map.getBoolean("isSpread")).booleanValue());
			else
				page.setSpread(false);
			
			page.setPictures((Vector<PagePicture>) map.getVector("pictures"));
			page.setCaptions((Vector<Caption>) map.getVector("captions"));
			page.setBackground((PageBackground) map.get("background"));
			
			// Support reading data containing floats for page width & height
			Object value = map.get("width");
			// Width and height may be stored as Integer or Float; any other value or a missing key
			// leaves 0.0f. Example: an Integer 600 becomes 600.0f.
			if (value instanceof Integer)
				page.setWidth(((Integer)value).intValue());
			else if (value instanceof Float)
				page.setWidth(((Float)value).floatValue());
			
			value = map.get("height");
			if (value instanceof Integer)
				page.setHeight(((Integer)value).intValue());
			else if (value instanceof Float)
				page.setHeight(((Float)value).floatValue());
			
			page.setLayoutLocked(map.getBoolean("layoutLocked", Boolean.valueOf(false)).booleanValue());
			page.setEditingAllowed(map.getBoolean("editingAllowed", Boolean.valueOf(true)).booleanValue());
			page.setBackgroundRemovable(map.getBoolean("backgroundRemovable", Boolean.valueOf(true)).booleanValue());
			page.setAutoFillType(map.getInteger("autoFillType", Integer.valueOf(0)).intValue());
			
			return page;
		}
		
		@Override
		public Map encode(Object o) {
			MyMap map = new MyMap();
			Page page = (Page) o;
			
			map.put("number", page.getNumber());
			map.put("type", page.getType());
			
			map.put("isSpread", page.isSpread());
			map.put("pictures", page.getPictures());
			map.put("captions", page.getCaptions());
			map.put("background", page.getBackground());
			// Width and height are written as boxed floats, while decode also accepts Integer for
			// data holding whole numbers.
			map.put("width", page.getWidth());
			map.put("height", page.getHeight());
			map.put("layoutLocked", page.isLayoutLocked());
			map.put("editingAllowed", page.isEditingAllowed());
			map.put("backgroundRemovable", page.isBackgroundRemovable());
			map.put("autoFillType", page.getAutoFillType());
			
			return map;
		}
	};
}

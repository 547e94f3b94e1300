/*
 * Keeps picture borders in one settings file under the key "PictureBorders", with GIF thumbnails
 * read from the content manager's borders directory. Retrieval loads the whole list and attaches a
 * cached thumbnail to each border that names one; saving either replaces one border by name in
 * that list or writes a given list as the whole file. The TRANSLATOR turns each border into a map
 * of name, type, class name, thumbnail name and params, and rebuilds it by instantiating the
 * stored class name.
 */
package com.bridevik.photobook.dao;

import com.dordefen.shared.image.cache.LocalImageCache;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettings1;
import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.domain.PictureBorder;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class PictureBorderDAO  {
	
	private File		file;
	private final LocalImageCache cache 			= new LocalImageCache(getClass().getName(), 250);
	private String		thumbnailDirectory;
	/**
	 * Appended to each thumbnail name, so thumbnail name "x" loads x.gif from thumbnailDirectory.
	 */
	private String		thumbnailSuffix		= ".gif";
	private Dimension	thumbnailSize	= new Dimension(64, 40);
	
	
	public PictureBorderDAO() {
		file = ContentManager.getInstance().getBordersFile();
		thumbnailDirectory = ContentManager.getInstance().getBordersDir().toString();
	}
	
	
	/***
	 * Save the specified border. 
	 */
	public void save(PictureBorder border) {
		// The border replaces any stored border of the same name and the whole list is written
		// back under "PictureBorders", the key retrieveBorders reads.
		Vector borders = retrieveBorders();
		// An unreadable file gives an empty list here, so saving then writes a file holding only
		// this border.
		if (borders == null) {
			borders = new Vector();
		}
		Iterator i = borders.iterator();
		while (i.hasNext()) {
			PictureBorder b = (PictureBorder)i.next();
			// A border with a null name removes nothing and is appended as a new entry.
			if (border.getName() != null && border.getName().equalsIgnoreCase(b.getName())) {
				i.remove();
			}
		}
		borders.add(border);
		MySettings props = new MySettings1();
		props.put("PictureBorders", borders);
		try {
			props.save(file);
		}
		catch (Exception e) {
			PhotoBookApp.getLogger().error("Unable to save border " + border.getName(), e);
		}
	}
	

	/***
	 * Save the specified borders. 
	 */
	public void save(Vector borders) {
		// Replaces the whole file with the given vector.
		MySettings props = new MySettings1();
		props.put("PictureBorders", borders);
		try {
			props.save(file);
		}
		catch (Exception e) {
			PhotoBookApp.getLogger().error("Unable to save borders", e);
		}
	}
	
	
	/***
	 * Retrieve the set of all existing borders. 
	 */
	public Vector retrieveBorders() {
		Vector borders = null;
		MySettings props = new MySettings1();
		try {
			props.load(file);
			// A file without the key leaves borders null, the iterator call then throws and null
			// is returned; a failure while loading a thumbnail returns the list with only the
			// earlier thumbnails set.
			borders = (Vector)props.get("PictureBorders");
			Iterator iter = borders.iterator();
			while (iter.hasNext()) {
				PictureBorder border = (PictureBorder) iter.next();
				String tn = border.getThumbnailName();
				if (tn != null && tn.length() != 0) {
					border.setThumbnail(loadThumbnail(tn));
				}
			}
		}
		catch (Exception e) {
			PhotoBookApp.getLogger().error("Unable to retrieve borders", e);
		}
		return borders;
	}
	
	
	/***
	 * Retrieve a border by name. 
	 */
	public PictureBorder retrieveBorder(String name) {
		PictureBorder border = null;
		
		// retrieveBorders can return null, in which case null is returned. Returns null when no
		// name matches ignoring case.
		Vector borders = retrieveBorders();
		if (borders == null) {
			return border;
		}
		Iterator i = borders.iterator();
		while (i.hasNext()) {
			PictureBorder b = (PictureBorder)i.next();
			if (b.getName().equalsIgnoreCase(name)) {
				return b;
			}
		}
		
		return border;
	}
	
	
	/***
	 * Set the name of the border storage file. 
	 */
	public void setFile(String fileName) {
		// Only the borders file moves; thumbnailDirectory still points at the content manager's
		// borders directory.
		file = new File(fileName);
	}
	
	
	public Dimension getThumbnailSize() {
		return thumbnailSize;
	}
	public void setThumbnailSize(Dimension thumbnailSize) {
		this.thumbnailSize = thumbnailSize;
	}
	
	
	private BufferedImage loadThumbnail(String thumbnailName) {
		String tn = thumbnailDirectory + File.separator + thumbnailName + thumbnailSuffix;
		File thumbnailFile = new File(tn);
		// Fills the cache for a missing entry, then the second call returns the cached image at
		// the current thumbnail size.
		if (thumbnailFile.exists() && ! cache.hasImage(thumbnailFile, getThumbnailSize())) {
			cache.loadImage(thumbnailFile, getThumbnailSize());
		}
		return cache.loadImage(thumbnailFile, getThumbnailSize());
	}
	
	
	/**
	 * The signature "PictureBorder" tags the maps this translator writes.
	 */
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		public String getSignature() { return "PictureBorder"; }
		
		public boolean canEncode(Object o) {
			return (o instanceof PictureBorder);
		}
		
		public Map encode(Object o) {
			MyMap map = new MyMap();
			PictureBorder border = (PictureBorder)o;
			map.put("name", border.getName());
			map.put("type", border.getType());
			map.put("className", border.getClassName());
			map.put("thumbnailName", border.getThumbnailName());
			map.put("params", border.getParams());		
			return map;
		}

		public Object decode(MyMap map) {
			PictureBorder border = null;
			
			String className = (String) map.get("className");
			if (className != null && className.length() != 0) {
				try {
					// The concrete border class comes from the stored class name and needs a
					// no-argument constructor; a failure is logged and decode returns null.
					Class c = Class.forName(className);
					border = (PictureBorder) c.newInstance();
				} catch (Exception e) {
					PhotoBookApp.getLogger().error("Unable to decode border", e);
					return border;
				}
			}
			border.setName((String) map.get("name"));
			border.setType(map.getInteger("type"));
			border.setClassName((String) map.get("className"));
			border.setThumbnailName((String) map.get("thumbnailName"));
			border.setParams(map.getMap("params"));
			
			return border;
		}
	};

}

/*
 * Keeps all book themes in a single settings file under the key "BookThemes", sorted on each save
 * and load. Loading also attaches a cached thumbnail to each theme and sorts its backgrounds. It
 * then replaces the theme's name, and its category unless that is "Undefined", with text from a
 * descriptions properties file chosen by the user's language. That file is read once per DAO on
 * the first lookup and kept in the bundle field. The static TRANSLATOR turns themes into maps and
 * back for the settings storage.
 */
package com.bridevik.photobook.dao;

import com.dordefen.shared.image.cache.LocalImageCache;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettings1;
import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.utils.UnicodeProperties;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Vector;

public class BookThemeDAO {

	private File file;
	private String thumbnailDirectory;
	private Dimension thumbnailSize = new Dimension(64,40);
	private final LocalImageCache cache = new LocalImageCache(getClass().getName(),50);
	/**
	 * Loaded lazily by localize and then reused, so a language change after the first lookup is
	 * not seen by this instance.
	 */
	private Properties bundle = null;
	
	public BookThemeDAO(){
		file = ContentManager.getInstance().getThemesFile();
		thumbnailDirectory = ContentManager.getInstance().getThemesDir().toString();
	}
	
	/**
	 * Appends without checking for an existing theme with the same id. Starts from an empty list
	 * when the themes file is missing or has no themes; a file that cannot be read is left as it
	 * is and the theme is not saved.
	 */
	public void save(BookTheme theme){
		Vector themes = null;
		MySettings stored = new MySettings1();
		try {
			stored.load(file);
			themes = (Vector) stored.get("BookThemes");
		} catch (Exception e) {
			PhotoBookApp.getLogger().error("Unable to retrieve book themes", e);
			return;
		}
		if(themes == null){
			themes = new Vector();
		}
		themes.add(theme);
		
		save(themes);
	}
	
	/**
	 * Trims and sorts the caller's vector in place before writing; themes obtained from
	 * retrieveThemes carry localized names and categories, and those are the values written.
	 */
	public void save(Vector themes){
		MySettings props = new MySettings1();
		themes.trimToSize();
		Collections.sort(themes);
		props.put("BookThemes", themes);
		try {
			props.save(file);
		} catch (Exception e) {
			PhotoBookApp.getLogger().error("Unable to save book themes", e);
		}
	}
	
	@SuppressWarnings("unchecked")
	public Vector<BookTheme> retrieveThemes(){
		Vector<BookTheme> themes = null;
		
		MySettings props = new MySettings1();
		
		try {
			props.load(file);
			themes = (Vector<BookTheme>) props.get("BookThemes");
			
			if(themes != null){
				themes.trimToSize();
				Collections.sort(themes);
				
				for(Iterator iter = themes.iterator(); iter.hasNext();){
					BookTheme theme = (BookTheme) iter.next();
					theme.setThumbnail(loadThumbnail(theme.getThumbnailName()));
					Collections.sort(theme.getBackgrounds());
					processNlsSupport(theme);
				}
			}
		} catch (Exception e) {
			PhotoBookApp.getLogger().error("Unable to retrieve book themes", e);
		}
		
		return themes;
	}

	private BufferedImage loadThumbnail(String thumbnailName) {
		String tn = thumbnailDirectory + File.separator + thumbnailName + "_tn.jpg";
		
		File thumbnailFile = new File(tn);
		if(thumbnailFile.exists() && !cache.hasImage(thumbnailFile, getThumbnailSize())){
			cache.loadImage(thumbnailFile, getThumbnailSize());
		}
		return cache.loadImage(thumbnailFile, getThumbnailSize());
	}
	
	public Dimension getThumbnailSize() {
		return thumbnailSize;
	}

	public void setThumbnailSize(Dimension thumbnailSize) {
		this.thumbnailSize = thumbnailSize;
	}
	
	private void processNlsSupport(BookTheme theme){
		theme.setName(localize(theme.getName()));
		// The category default from decode is left untouched; the comparison ignores case.
		if(!theme.getCategory().equalsIgnoreCase("Undefined")){
			theme.setCategory(localize(theme.getCategory()));
		}
	}

	/**
	 * Keys with no entry come back wrapped in exclamation marks, e.g. key Travel with no entry
	 * gives !Travel!.
	 */
	private String localize(String key){
		String result = '!' + key + '!';
		
		if(bundle == null){
			bundle = loadBundle(getBundleName());
		}
		
		try {
			result = bundle.getProperty(key, result);
		} catch (MissingResourceException e) {
		}
		
		return result;
	}
	
	/**
	 * Reads the file as UTF-8 into UnicodeProperties; an I/O error is swallowed, so a missing or
	 * unreadable file yields an empty or partly filled set and localize then falls back to the
	 * !key! form.
	 */
	public static Properties loadBundle(String bundleName){
		UnicodeProperties props = new UnicodeProperties();
		FileInputStream inStream = null;
		InputStreamReader in = null;
		
		try {
			inStream = new FileInputStream(bundleName);
			in = new InputStreamReader(inStream, "UTF8");
			props.load(in);
		} catch (IOException e) {
		} finally {
			if (inStream != null){
				try {
					inStream.close();
					in.close();
				} catch (IOException e) {
				}
			}	
		}
		
		return props;
	}
	
	/**
	 * English uses descriptions.properties; another language, e.g. de, uses
	 * descriptions_de.properties when that file exists and descriptions.properties when it does
	 * not.
	 */
	public static String getBundleName(){
		String lang = Environment.getUserPreferences().getUserLang();
		
		String suffix = lang.equalsIgnoreCase("en")? "" : lang;
		if(suffix.length() != 0)
			suffix = "_" + suffix;
		
		File file = new File(ContentManager.getInstance().getThemesDir() +
				File.separator + "descriptions" + suffix +
				".properties");
		
		if(!file.exists()){
			suffix = "";
		}
		
		return ContentManager.getInstance().getThemesDir() +
		File.separator + "descriptions" + suffix +
		".properties";
	}
	
	/**
	 * Settings translator for BookTheme; the loaded thumbnail image is not written, only the
	 * stored names, layouts, borders, backgrounds, cover references, display order and category.
	 */
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator(){

		public String getSignature() {
			return "BookTheme";
		}

		public boolean canEncode(Object o) {
			return(o instanceof BookTheme);
		}

		public Map encode(Object o) {
			MyMap map = new MyMap();
			BookTheme theme = (BookTheme)o;
			
			map.put("id", theme.getId());
			map.put("name", theme.getName());
			map.put("thumbnailName", theme.getThumbnailName());
			map.put("l_layouts", theme.getL_layouts());
			map.put("p_layouts", theme.getP_layouts());
			map.put("s_layouts", theme.getS_layouts());
			map.put("borders", theme.getBorders());
			map.put("backgrounds", theme.getBackgrounds());
			
			map.put("frontCoverLTemplateRef", theme.getFrontCoverLTemplateRef());
			map.put("frontCoverPTemplateRef", theme.getFrontCoverPTemplateRef());
			map.put("frontCoverSTemplateRef", theme.getFrontCoverSTemplateRef());
			map.put("backCoverLTemplateRef", theme.getBackCoverLTemplateRef());
			map.put("backCoverPTemplateRef", theme.getBackCoverPTemplateRef());
			map.put("backCoverSTemplateRef", theme.getBackCoverSTemplateRef());
			map.put("displayOrder", theme.getDisplayOrder());
			map.put("category", theme.getCategory());
			
			return map;
		}

		public Object decode(MyMap map) {
			BookTheme theme = new BookTheme();
			// Entries without an id use their name as id; missing displayOrder and category decode
			// to -1 and Undefined.
			String id = (map.getString("id") != null) ? map.getString("id") : map.getString("name");
			theme.setId(id);
			theme.setName((String)map.get("name"));
			theme.setThumbnailName((String)map.get("thumbnailName"));
			theme.setL_layouts(map.getVector("l_layouts"));
			theme.setP_layouts(map.getVector("p_layouts"));
			theme.setS_layouts(map.getVector("s_layouts"));
			theme.setBorders(map.getVector("borders"));
			theme.setBackgrounds(map.getVector("backgrounds"));
			
			theme.setFrontCoverLTemplateRef((String) map.get("frontCoverLTemplateRef"));
			theme.setFrontCoverPTemplateRef((String) map.get("frontCoverPTemplateRef"));
			theme.setFrontCoverSTemplateRef((String) map.get("frontCoverSTemplateRef"));
			theme.setBackCoverLTemplateRef((String) map.get("backCoverLTemplateRef"));
			theme.setBackCoverPTemplateRef((String) map.get("backCoverPTemplateRef"));	
			theme.setBackCoverSTemplateRef((String) map.get("backCoverSTemplateRef"));
			theme.setDisplayOrder(map.getInteger("displayOrder", Integer.valueOf(-1)));	
			theme.setCategory(map.getString("category", "Undefined"));	
			
			return theme;
		}
	};	

}

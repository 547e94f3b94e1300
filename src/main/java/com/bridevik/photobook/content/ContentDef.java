/*
 * Pairs a content type key with a relative file path, and resolves that path against the user data
 * root to get a File. ContentPolicy uses the string constants as lookup keys after definitions are
 * loaded through the settings translator. The translator encodes and decodes the two fields as a
 * map under the keys "type" and "file". Static helpers build the application, user and remote data
 * roots, each ending in a separator so that a relative path can be appended directly.
 */
package com.bridevik.photobook.content;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.utils.porting.Porting;

import java.io.File;
import java.util.Map;

public class ContentDef
{
	// CONTENT TYPES
	public static final String LAYOUTS_DIR 			= "layouts_dir";
	public static final String LAYOUTS_FILE 		= "layouts_file";
	public static final String LAYOUTS_GENERATED_FILE 	= "layouts_gen_file";
	public static final String LAYOUTS_TEMPLATES_DIR= "layouts_templates_dir";
	public static final String LAYOUTS_ELEMENTS_DIR	= "layouts_elements_dir";
	public static final String TEMPLATES_DIR 		= "templates_dir";
	public static final String TEMPLATES_FILE		= "templates_file";
	public static final String THEMES_DIR 			= "themes_dir";
	public static final String THEMES_FILE 			= "themes_file";
	public static final String BACKGROUNDS_DIR		= "backgrounds_dir";
	public static final String BACKGROUNDS_THUMB_DIR= "backgrounds_thumbnail_dir";
	public static final String BORDERS_DIR 			= "borders_dir";
	public static final String BORDERS_FILE 		= "borders_file";
	public static final String PRODUCT_FAMILIES_FILE= "product_families_file";
	public static final String BOOKTYPES_DIR 		= "booktypes_dir";
	public static final String BOOKTYPES_FILE 		= "booktypes_file";
	public static final String TEXTURES_THUMB_DIR 	= "textures_thumbnail_dir";
	
	
	// TYPE AND FILE HOLDER
	String type = null;
	/**
	 * Stored relative to a data root and appended by plain concatenation. For example, root
	 * "<userDir>/data/" plus "backgrounds" gives "<userDir>/data/backgrounds". A null value yields
	 * a path ending in "null".
	 */
	private String file = null;
	
	// Constructors -- package-private
	ContentDef()
	{
	}

	/**
	 * Package-private, so only this package and the translator below create definitions.
	 */
	ContentDef(String type, String file)
	{
		this.type = type;
		this.file = file;
	}

	public File getFile()
	{
		return new File(getUserDataRoot() + file);
	}

	// Static members
	private static final String dataRoot= File.separator + "data" + File.separator;
	
	/**
	 * Based on the application install folder, whereas getFile resolves against the user
	 * directory.
	 */
	public static String getApplicationDataRoot()
	{
		return Porting.getPorting().getAppRootFolder().toString() + dataRoot;
	}
	
	public static String getUserDataRoot()
	{
		return PhotoBookApp.getUserDir().toString() + dataRoot;
	}
	
	public static String getRemoteDataRoot()
	{
		// URLs always use a forward slash, independent of the platform file separator.
		return PrivateLabelManager.getRemoteUpdateURLBooks() + "/data/";
	}
	
	// Settings Translator
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator()
	{
		public String getSignature()
		{
			return "ContentDef";
		}

		public boolean canEncode(Object o)
		{
			return o instanceof ContentDef;
		}

		public Map encode(Object o)
		{
			MyMap map = new MyMap();
			
			ContentDef cd = (ContentDef)o;
			
			map.put("type", cd.type);
			map.put("file", cd.file);
			
			return map;
		}

		// Rebuilds a definition from the two values that encode writes; type becomes the key
		// ContentPolicy stores it under.
		public Object decode(MyMap map)
		{
			return new ContentDef(map.getString("type"), map.getString("file"));
		}
	};
}

/*
 * Maps content type keys to ContentDef entries read from a policy settings file, and answers path
 * lookups by type. loadPolicy reads the "Policy" vector and stores each definition under its type.
 * A later definition with the same type replaces an earlier one, and entries already in the map
 * stay unless overwritten. Each getter fetches one fixed key and resolves it through
 * ContentDef.getFile, so a key absent from the loaded files makes that getter throw
 * NullPointerException. ContentManager creates and drives instances within the package.
 */
package com.bridevik.photobook.content;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettings1;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

public class ContentPolicy
{
	static final String DEFAULT_POLICY				= "default";
 	public static final String POLICY				= "contentPolicy";

	protected String name							= null;
	private HashMap<String, ContentDef> contents	= new HashMap<String, ContentDef>();
	
	ContentPolicy(String name)
	{
		this.name = name;
	}
	
	String getName()
	{
		return name;
	}
	
	void setName(String name)
	{
		this.name = name;
	}
	
	// POLICY LOADER
	//
	void loadPolicy(File policyFile)
	{
		MySettings props = new MySettings1();

		// Any exception here, including one thrown part-way through the loop, is swallowed,
		// leaving the map with whatever entries were added before the failure.
		try
		{
			props.load(policyFile);
	
			Vector<ContentDef> elements = props.getVector("Policy");

			for (ContentDef cd : elements)
			{
				contents.put(cd.type, cd);
			}
		}
		catch (Exception e)
		{
			// Load failures are silently ignored
		}
	}
	
	// PATH GETTERS
	//
	
	File getLayoutsDir()
	{
		return contents.get(ContentDef.LAYOUTS_DIR).getFile();
	}
	
	File getLayoutsFile()
	{
		return contents.get(ContentDef.LAYOUTS_FILE).getFile();
	}
	
	File getGeneratedLayoutsFile()
	{
		return contents.get(ContentDef.LAYOUTS_GENERATED_FILE).getFile();
	}
	
	File getLayoutsTemplatesDir()
	{
		return contents.get(ContentDef.LAYOUTS_TEMPLATES_DIR).getFile();
	}
	
	File getLayoutsElementsDir()
	{
		return contents.get(ContentDef.LAYOUTS_ELEMENTS_DIR).getFile();
	}
	
	File getTemplatesDir()
	{
		return contents.get(ContentDef.TEMPLATES_DIR).getFile();
	}
	
	File getTemplatesTOC()
	{
		return contents.get(ContentDef.TEMPLATES_FILE).getFile();
	}
	
	File getThemesDir()
	{
		return contents.get(ContentDef.THEMES_DIR).getFile();
	}

	File getThemesFile()
	{
		return contents.get(ContentDef.THEMES_FILE).getFile();
	}
	
	File getBackgroundsDir()
	{
		return contents.get(ContentDef.BACKGROUNDS_DIR).getFile();
	}
	
	File getBackgroundsThumbnailDir()
	{
		return contents.get(ContentDef.BACKGROUNDS_THUMB_DIR).getFile();
	}
	
	File getBordersDir()
	{
		return contents.get(ContentDef.BORDERS_DIR).getFile();
	}
	
	File getBordersFile()
	{
		return contents.get(ContentDef.BORDERS_FILE).getFile();
	}
	
	File getTexturesThumbnailDir()
	{
		return contents.get(ContentDef.TEXTURES_THUMB_DIR).getFile();
	}
	
	File getBookTypesDir()
	{
		return contents.get(ContentDef.BOOKTYPES_DIR).getFile();
	}
	
	File getBookTypesFile()
	{
		return contents.get(ContentDef.BOOKTYPES_FILE).getFile();
	}
	
	File getProductFamiliesFile()
	{
		return contents.get(ContentDef.PRODUCT_FAMILIES_FILE).getFile();
	}

}

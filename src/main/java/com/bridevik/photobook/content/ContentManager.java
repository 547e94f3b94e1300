/*
 * Singleton that holds the active ContentPolicy and forwards every path getter to it. Callers pick
 * a policy by name, or through a ContentPolicyAssociation. A policy is read from the XML file of
 * that name in the application data folder. contentPolicy starts null, and setPolicy(String) and
 * the getters dereference it, so a default must be loaded first: either by setDefaultPolicy or by
 * setPolicy with an association whose reference is empty. The setters are synchronized;
 * getPolicyName and the path getters are not.
 */
package com.bridevik.photobook.content;

import com.bridevik.utils.porting.Porting;

import java.io.File;

public class ContentManager
{
	private static ContentManager instance = new ContentManager();

	private ContentPolicy contentPolicy		= null;
	/**
	 * Has no trailing separator, so getPolicyFile inserts one; for example, policy "default"
	 * resolves to <appRoot>/data/default.xml.
	 */
	private final String contentPolicyDir	= Porting.getPorting().getAppRootFolder().toString() + File.separator + "data";

	private ContentManager()
	{
	}

	public static synchronized ContentManager getInstance()
	{
		return instance;
	}

	public synchronized void setPolicy(ContentPolicyAssociation provider)
	{
		String policyName = provider.getContentPolicyRef();

		// Use default if none specified
		//
		if (policyName == null || policyName.length() == 0)
		{
			setDefaultPolicy();
		}
		else
		{
			setPolicy(policyName);
		}
	}

	public synchronized void setPolicy(String policyName)
	{
		// A different name reuses the current policy object: it is renamed and the new file is
		// loaded into it, so entries from the previous policy remain unless the new file redefines
		// those type keys. A missing file leaves the policy unchanged.
		if (policyName != null && !policyName.equalsIgnoreCase(instance.contentPolicy.getName()))
		{
			File policyFile = getPolicyFile(policyName);

			if (policyFile.exists())
			{
				instance.contentPolicy.setName(policyName);
				instance.contentPolicy.loadPolicy(policyFile);
			}
		}
		
		else
		{
			// Reached when the name is null or equals the current name ignoring case. Only null
			// switches back to the default, and only if the default is not already active. An
			// empty string goes through the first branch as a file named ".xml".
			if (policyName == null || policyName.length() == 0)
			{
				if (!instance.contentPolicy.name.equalsIgnoreCase(ContentPolicy.DEFAULT_POLICY))
				{
					setDefaultPolicy();
				}
			}
		}
	}

	public synchronized void setDefaultPolicy()
	{
		File policyFile = getPolicyFile(ContentPolicy.DEFAULT_POLICY);

		if (policyFile.exists())
		{
			// Unlike setPolicy(String), this replaces the policy object, discarding every entry
			// from the previous policy.
			instance.contentPolicy = new ContentPolicy(ContentPolicy.DEFAULT_POLICY);
			instance.contentPolicy.loadPolicy(policyFile);
		}
		else
		{
			// A missing default file is fatal here, because the path getters depend on a loaded
			// policy.
			throw new RuntimeException("Default content policy file is missing");
		}
	}

	public String getPolicyName()
	{
		return instance.contentPolicy.getName();
	}
	
	private File getPolicyFile(String policyName)
	{
		return new File(contentPolicyDir + File.separator + policyName + ".xml");
	}

	// Path getters
	//

	public File getLayoutsDir()
	{
		return instance.contentPolicy.getLayoutsDir();
	}

	public File getLayoutsTemplatesDir()
	{
		return instance.contentPolicy.getLayoutsTemplatesDir();
	}

	public File getLayoutsElementsDir()
	{
		return instance.contentPolicy.getLayoutsElementsDir();
	}

	public File getTemplatesDir()
	{
		return instance.contentPolicy.getTemplatesDir();
	}

	public File getThemesDir()
	{
		return instance.contentPolicy.getThemesDir();
	}

	public File getBackgroundsDir()
	{
		return instance.contentPolicy.getBackgroundsDir();
	}

	public File getBackgroundsThumbnailDir()
	{
		return instance.contentPolicy.getBackgroundsThumbnailDir();
	}

	public File getBordersDir()
	{
		return instance.contentPolicy.getBordersDir();
	}

	public File getTexturesThumbnailDir()
	{
		return instance.contentPolicy.getTexturesThumbnailDir();
	}

	public File getLayoutsFile()
	{
		return  instance.contentPolicy.getLayoutsFile();
	}

	public File getGeneratedLayoutsFile()
	{
		return  instance.contentPolicy.getGeneratedLayoutsFile();
	}

	public File getThemesFile()
	{
		return  instance.contentPolicy.getThemesFile();
	}

	public File getTemplatesTOC()
	{
		return instance.contentPolicy.getTemplatesTOC();
	}

	public File getBordersFile()
	{
		return  instance.contentPolicy.getBordersFile();
	}

	public File getBookTypesDir()
	{
		return  instance.contentPolicy.getBookTypesDir();
	}

	public File getBookTypesFile()
	{
		return  instance.contentPolicy.getBookTypesFile();
	}

	public File getProductFamiliesFile()
	{
		return  instance.contentPolicy.getProductFamiliesFile();
	}
}

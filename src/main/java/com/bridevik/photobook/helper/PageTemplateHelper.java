package com.bridevik.photobook.helper;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettings1;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.domain.Page;

import java.io.File;

public class PageTemplateHelper
{
    public static Page loadTemplate(String templateRef)
    {
        Page result = null;
        
        if (templateRef != null)
        {
            File templateFile = getTemplateFile(templateRef);
            if (templateFile != null)
            {
                // The template file is expected to hold a Page stored under the key "Template".
                MySettings props = new MySettings1();
                try
                {
                    props.load(templateFile);
                    result = (Page)props.get("Template");
                    // Image paths become relative to the layouts elements directory.
                    result.prefixImagePaths(ContentManager.getInstance().getLayoutsElementsDir().toString());                }

                catch (Exception e)
                {
                }
            }
        }
        
        return result;
    }

	/**
	 * Method looks for template file names and chooses the file suited by best for the
	 * locale.
	 * @param template file name to be looked for
	 * @return the template file, or null if none exists
	 */
	private static File getTemplateFile(String template)
	{
		File result = null;
		
        String lang = Environment.getUserPreferences().getUserLang();
        // English uses the plain name; another language, e.g. "de", turns "cover.xml" into
        // "cover_de.xml".
        String suffix = (lang.equalsIgnoreCase("en") ? "" : lang);
        if (suffix.length() != 0)
            suffix = "_" + suffix;
        
	    // Removes the last 4 characters, taken as the ".xml" extension; a name shorter than 4
	    // characters throws.
	    String templateName = ContentManager.getInstance().getLayoutsTemplatesDir().toString() 
	        + File.separator 
	        + template.substring(0, template.length()-4) + suffix + ".xml";
	        
	    if (new File(templateName).exists())
	        result = new File(templateName);
	    // handle templates where names do not contain language specificators
        else if (suffix != "")
	    {
	        templateName = ContentManager.getInstance().getLayoutsTemplatesDir().toString() + File.separator + template;
	        if (new File(templateName).exists())
	            result = new File(templateName);
	    }
		
		return result;
	}
}

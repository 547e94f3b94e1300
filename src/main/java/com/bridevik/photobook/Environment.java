/*
 * Sets up application-wide static state: init copies version and partner data into public static
 * fields, then initBundles picks the user's language, loads the matching message bundle and, for
 * non-English languages, a UTF-8 file of Swing UI defaults, before the auto-correct preferences
 * are passed to the enhancement panel. User preferences are created lazily once and shared by
 * every caller. getLocale reads langs, which stays null until init has run initBundles, so init
 * must come first.
 */
package com.bridevik.photobook;

import com.dordefen.shared.util.MyMap;
import com.bridevik.framework.FrameworkConstants;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.SupportedLanguages;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.UnicodeProperties;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.EnhancmentPrefrencesPanel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

public abstract class Environment
{	
	/**
	 * These defaults apply only until init replaces them with the values from
	 * FrameworkConstants.getVersionInfo.
	 */
	public static int     	kVersion  	 		  = 100; 
	public static String  	kStringVersion 		  = "Internal";
	public static boolean 	kReleseBuild		  = true;
	public static String  	fPartnerID 			  = "00000000";
	
	private static UserPrefs fUserPrefs    		  = null;  
	private static SupportedLanguages langs		  = null;
	
	public static final String NEWLINE = System.getProperty("line.separator","\n");
	
	public static void init() 
	{
		MyMap versionMap = FrameworkConstants.getVersionInfo();
		kStringVersion   = versionMap.get("StringVersion", "Internal");
		kVersion         = versionMap.get("IntVersion", 100);	
		kReleseBuild	 = versionMap.getBoolean("ReleseBuild", new Boolean(false));
		fPartnerID       = PrivateLabelManager.getPartnerID();
		initBundles();
		Map prefs = getUserPreferences().getAutoCorrectPrefs();
		EnhancmentPrefrencesPanel.setDefaultPerfectlyClearParamBlock(prefs);
	}
	
	private static void initBundles() 
	{
		// The language is taken from preferences first, and the SupportedLanguages instance built
		// below is kept in langs for later use by getLocale.
		String lang = getUserPreferences().getUserLang();
		langs = new SupportedLanguages(PhotoBookApp.getAvailableLanguagesFile());
		// On first run no language is stored, so the default locale's code is used and saved,
		// which keeps every later start on the same language.
		if(lang == null) {
			lang = langs.getLanguageCode(Locale.getDefault());
			getUserPreferences().setUserLang(lang);
		}
		String bundleName = PhotoBookApp.getMessageBundleName(lang);
		Messages.setBundle(bundleName);
		FrameworkConstants.initlizeLanguages(lang);
		// English needs no UI-defaults file; for other languages each key read from the file
		// overrides the Swing default of the same name, and a read failure is silently ignored.
		if ( !lang.equalsIgnoreCase("en")) {
			String uidefBundle = PhotoBookApp.getUIDefaultsMessageBundleName(lang);
			UnicodeProperties props = new UnicodeProperties();
			FileInputStream inStream=null;
			InputStreamReader in=null;
			try {
				inStream = new FileInputStream(uidefBundle);				
				in = new InputStreamReader(inStream, "UTF8");
				props.load(in);
				for(Enumeration en = props.keys(); en.hasMoreElements();) {
					Object key = en.nextElement();
					UIManager.put(key, props.get(key));
				}
			} catch (IOException e) {} 
			finally {
				if(inStream!=null)
					try { inStream.close();in.close(); } catch (IOException e) {}
			}
		}
		// Added for every language, after any localized UI defaults.
		UIManager.getDefaults().addResourceBundle("resource.nls.icons");
	}
	
	public static UserPrefs getUserPreferences() 
	{
		if ( fUserPrefs == null) {
			// Built once from the preferences file in the user's PhotoBook application folder;
			// later calls return the same instance.
			fUserPrefs = UserPrefs.factoryMethod(new File(BridevikUtils.getUserAppFolder("PhotoBook"),"phbkuserprefs.xml"));
		}
		return fUserPrefs;
	}
	
	public static ImageIcon getWarningIcon() {
		return new ImageIcon(new File(PhotoBookApp.getResourceDir(),"warning.png").getPath());
	}
	
	public static Locale getLocale() {
		return  langs.getLocaleByLanguageCode(getUserPreferences().getUserLang());
	}
}

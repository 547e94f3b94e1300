/*
 * Holds one Properties object of localized strings, loaded from a UTF-8 file path; the English
 * bundle loads when the class initializes and setBundle swaps in another. loadBundle also puts
 * every entry into UIManager, so message keys double as Swing defaults. A file that cannot be read
 * leaves the bundle empty or partly filled, and getString then returns "!key!" markers.
 */
package com.bridevik.photobook;

import com.bridevik.utils.UnicodeProperties;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.Properties;

import javax.swing.UIManager;

public class Messages 
{
	/**
	 * Static initializers run in textual order, so this field must stay above bundle, or
	 * loadBundle would receive null.
	 */
	private static String defaultBundleName=PhotoBookApp.getMessageBundleName("en");
	
	private static Properties bundle = loadBundle(defaultBundleName);
	
	private Messages() {
	}
	
	public static String  getString(String key) {
		try {
			String value = bundle.getProperty(key);
			if (value != null) return value;
		} catch (MissingResourceException  e) {}		
		// Properties.getProperty returns null for an unknown key rather than throwing, so a
		// missing key yields the marked fallback below.
		return '!' + key + '!';//no need to localizale
	}		
	
	/**
	 * The old bundle is replaced, but entries it put into UIManager remain unless the new bundle
	 * has the same keys.
	 */
	public static void setBundle(String bundleName) {
		bundle = loadBundle(bundleName);
	}
	
	private static Properties loadBundle(String bundleName) {
		UnicodeProperties props = new UnicodeProperties();
		FileInputStream inStream = null;
		InputStreamReader inr = null;
		try {
			inStream = new FileInputStream(bundleName);
			inr = new InputStreamReader(inStream, "UTF8");
			props.load(inr);
			for(Enumeration en = props.keys(); en.hasMoreElements();) {
				Object key = en.nextElement();
				UIManager.put(key, props.get(key));
			}
		} catch (IOException e) { }
		finally {
			if ( inStream != null) {
				try {
					inStream.close();
					inr.close();
				} catch (IOException e1) { }
			}
		}
		return props;
	}	
}

/*
 * Maps between Java locales and the application's language codes, using a properties file whose
 * keys are the language codes on offer. A few locales map to fixed codes that are checked before
 * the file. Other locales use their bare language code when the file lists it, and fall back to en
 * otherwise.
 */
package com.bridevik.framework.utils;

import com.bridevik.utils.UnicodeProperties;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Properties;

/**
 * Retrieve information about all supported languages
 */
public class SupportedLanguages {

	private String defaultLanguage = "en";
	private Properties languages = null;

	public SupportedLanguages(String langFile) {
		languages = loadProperties(langFile);
	}
	/**
	 * Reads the stream with Properties.load, which decodes ISO-8859-1, whereas the path
	 * constructor reads UTF-8.
	 */
	public SupportedLanguages(InputStream langFile) {
		loadPropertiesFromStream(langFile);
	}

	
	// map java locale to our language code
	public String getLanguageCode(Locale locale) {
		// Fixed mappings come first: zh, zh_CN and zh_TW go to chs or cht, fr_CA and fr_FR go to
		// frc and fra, and any locale in Brazil or Portugal goes to ptb, so pt_PT gives ptb. After
		// that, de_DE gives de only if the file has a de key, and en otherwise.
		String result = this.defaultLanguage;
		
		if (locale.equals(Locale.SIMPLIFIED_CHINESE) || 
			locale.equals(Locale.CHINESE) || 
			locale.equals(Locale.PRC)) 
			result = "chs";
		else if (locale.equals(Locale.TRADITIONAL_CHINESE) || 
				 locale.equals(Locale.TAIWAN)) 
				result = "cht";
		else if (locale.equals(Locale.CANADA_FRENCH))
			result = "frc";
		else if (locale.equals(Locale.FRANCE))
			result = "fra";
		else if (locale.getCountry().equalsIgnoreCase("BR") || locale.getCountry().equalsIgnoreCase("PT")) // BR and Portugal get ptb (Brazilian)
			result = "ptb";
		else if (languages.containsKey(locale.getLanguage()))
			result = locale.getLanguage();

		return result;
	}
	
	// map language code to java's locale 
	public Locale getLocaleByLanguageCode(String languageCode) {
		// chs and cht match in any case, the other fixed codes only in lower case. A code equal to
		// the default locale's language keeps the full default, e.g. en with a default of en_US
		// stays en_US. An unlisted code also falls back to the default locale.
		Locale result = Locale.getDefault();

		if (languageCode.equalsIgnoreCase("chs")) 
			result = Locale.SIMPLIFIED_CHINESE;
		else if (languageCode.equalsIgnoreCase("cht")) 
			result = Locale.TRADITIONAL_CHINESE;
		else if (languageCode.equals("frc"))
			result = Locale.CANADA_FRENCH;
		else if (languageCode.equals("fra"))
			result = Locale.FRANCE;
		else if (languageCode.equals("ptb")) // Brazilian
			result = new Locale("pt", "BR");
		else if (result.getLanguage().equalsIgnoreCase(languageCode)){
			// keep the default locale
		}
		else if (languages.containsKey(languageCode))
			result = new Locale(languageCode);
		

		return result;
	}
	private void loadPropertiesFromStream(InputStream langFile){
		languages = new Properties();
		try {
			languages.load(langFile);
		} catch (IOException e) {
			// The IOException becomes an unchecked exception, so construction fails instead of
			// leaving an empty table.
			throw new RuntimeException("Supported languages file not found.");
		} 
	}
	private Properties loadProperties(String propFile) {
		UnicodeProperties props = new UnicodeProperties();

		FileInputStream inStream = null;
		InputStreamReader in = null;
		try {
			// The file is decoded as UTF-8 through UnicodeProperties; a missing file raises the
			// same unchecked exception as the stream loader.
			inStream = new FileInputStream(propFile);
			in = new InputStreamReader(inStream, "UTF8");
			props.load(in);
		} catch (IOException e) {
			throw new RuntimeException("Supported languages file not found.");
		} finally {
			if (inStream != null) { 
				try {
					inStream.close();
					in.close();
				} catch (IOException e) {
				}
			}
		}

		return props;
	}
}

package com.dordefen.shared;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.commons.lang.WordUtils;

/**
 * A "lite" class that looks up localized text in the messagesLite
 * resource bundle.
 */
public class MessagesLite {

	private MessagesLite() {
		// prevent instantiation
	}

	private static final String BUNDLE_NAME = "com.dordefen.shared.messagesLite";
	/**
	 * Read once when the class loads; later changes to the default locale do not reload the
	 * bundle.
	 */
	private static Locale locale = Locale.getDefault();
	/**
	 * Loaded once per class load; if the bundle is missing, class initialization fails.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME, locale);
	private static final int kDefaultLineWidth = 50;

	/**
	 * Returns the string associated with the key, or the key enclosed in
	 * '!' if the value is not found.
	 * @param key the key of the string
	 * @return the value or the marked key if no value found
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// Marks the key, e.g. "title" becomes "!title!", so missing entries show up in the UI
			// instead of throwing.
			return '!' + key + '!';
		}
	}
	
	/**
	 * Returns a MessageFormatted string
	 * @param key
	 * @param obj the Object array
	 * @return the message
	 */
	public static String getString(String key, Object[] obj) {
		// A missing key gives "!key!", which is then formatted with obj as an ordinary pattern.
		return MessageFormat.format(getString(key), obj);
	}
	  
	/**
	 * Returns the formatted string associated with the key, wrapped.
	 * The wrapping column is kDefaultLineWidth.
	 * @param key the key of the string
	 * @return the wrapped message
	 */
	public static String getWrappedString(String key, Object[] obj) {
		return getWrappedString(key, obj, kDefaultLineWidth);
	}
	
	/**
	 * Returns the string associated with the key, wrapped.
	 * The wrapping column is kDefaultLineWidth.
	 * @param key the key of the string
	 * @return the wrapped value
	 */
	public static String getWrappedString(String key) {
		return getWrappedString(key, kDefaultLineWidth);
	}

	/**
	 * Returns the string associated with the key, wrapped at the given
	 * column, or the key enclosed in '!' if the value is not found.
	 * @param key the key of the string
	 * @return the wrapped value
	 */
	public static String getWrappedString(String key, int line_width) {
		try {
			String temp_result = getString(key);
			// WordUtils.wrap breaks lines at spaces near line_width and uses the system line
			// separator.
			String result = WordUtils.wrap(temp_result, line_width);
			return result;
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
	
	public static String getWrappedString(String key, Object[] obj, int line_width) {
		try {
			String messageFormatted = getString(key, obj);
			String result = WordUtils.wrap(messageFormatted, line_width);
			return result;
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}

package com.bridevik;

import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.UnicodeProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.Properties;

import javax.swing.UIManager;

import org.apache.commons.lang.WordUtils;

/**
 * Used for internationalization of the application's messages.
 * <ol>
 * <li>Messages are loaded from the "nls" folder of the resource directory.</li>
 * <li>English is the default and is read from "messages.properties."</li>
 * <li>Each other language is read from "messages_&lt;lang&gt;.properties", where
 * &lt;lang&gt; is the language code passed to <code>init()</code>:</li>
 * <ul>
 *    <li>"fr" is French</li>
 *    <li>"es" is Spanish</li>
 *    <li>...</li>
 * </ul>
 * </ol>
 * Every loaded entry is also put into the <code>UIManager</code> defaults.
 */
public class Messages {

   private static Properties bundle = null;
   private static Properties fallBackBundle = null;
   private static final int kDefaultLineWidth = 70;

   /*
    * Intialize the message system.
    */
   public static void init(String lang) {

      // Only the first call loads anything; later calls with another language keep the bundle
      // already loaded.
      if (bundle == null) {

         // The English fallback is loaded before the chosen bundle, so for keys in both files the
         // chosen language's value ends up in the UIManager defaults.
         // Set the default bundle as EN.
         fallBackBundle = loadBundle(getMessageBundleName("en"));
         bundle = getBundle(lang);
      }
   }

   public static Properties getBundle(String lang) {

      try {
         // Any exception thrown while registering the chosen bundle makes the English file load
         // instead.
         String bundleName = initBundles(lang);
         return loadBundle(bundleName);
      }
      catch (Exception e) {
         // Set the default bundle as EN.
         String fallBackBundleName = getMessageBundleName("en");
         return loadBundle(fallBackBundleName);
      }
   }

   private static Properties loadBundle(String bundleName) {
      UnicodeProperties props = new UnicodeProperties();
      InputStream inStream = null;
      InputStreamReader in = null;

      try {
         // A missing file throws an IOException here; it is printed and an empty property set is
         // returned, so getString then falls back or yields "!key!".
         inStream = new FileInputStream(bundleName);
         in = new InputStreamReader(inStream, "UTF8");

         props.load(in);

         // Every key loaded is copied into the UIManager defaults, so a later load overwrites
         // entries with the same key.
         for (Enumeration en = props.keys(); en.hasMoreElements();) {
            Object key = en.nextElement();

            UIManager.put(key, props.get(key));
         }
      }
      catch (IOException e) {
         System.out.println(e.getMessage());
      }
      finally {
         // The reader is closed only when the stream was opened.
         if (inStream != null) {
            try {
               inStream.close();
               in.close();
            }
            catch (IOException e1) {
            }
         }
      }

      return props;
   }

   /**
    * From <code>init()</code>, call <code>initBundles</code>
    * @param lang system locale language (i.e. "en", "fr", ...)
    * @return the name of the used message bundle
    */
   public static String initBundles(String lang) {

      String bundleName = getMessageBundleName(lang);

      // The absolute file path is registered as a resource bundle base name.
      UIManager.getDefaults().addResourceBundle(bundleName);

      return bundleName;
   }

   /**
    * 
    * @param lang system locale language (i.e. "en", "fr", ...)
    * @return the name of the message used in the current installation
    */
   public static String getMessageBundleName(String lang) {
      // "en", in any letter case, maps to the plain "messages.properties"; for example "fr" gives
      // "messages_fr.properties" inside the "nls" folder.
      final String suffix = (lang.equalsIgnoreCase("en")) ? "" : lang;

      final String name = "messages" + ((suffix.length() == 0) ? "" : "_" + suffix) + ".properties";

      final File nlsDir = new File(BridevikUtils.getResourceDir(), "nls");
      return new File(nlsDir, name).getAbsolutePath();
   }

   // Prohibit users from creating an instance of this util class.
   private Messages() {

      // This will prevent inheritance.
   }

   /**
    * Get a string from the properties file which matches the key entry.
    * @param key specifies match entry in the properties file.
    * @return String which mateches the key entry
    */
   public static String getString(String key) {

      // This needs init() to have run first, because bundle stays null until then.
      String value = bundle.getProperty(key);
      if (value == null) {
         // We return the variable between "!" as a message to show in dev
         // time only. It should never be displayed until
         // the messages' definitions are completed.
         value = fallBackBundle.getProperty(key, '!' + key + '!');
      }
      return value;
   }

   /**
    * Get a string from the properties file which matches the key entry.
    * @param key specifies match entry in the properties file.
    * @param params The string may contain one or more replacement parameters of the form {i},
    *               where 'i' is a 0-based index into "params."
    * @return String which mateches the key entry
    */
   public static String getString(String key, Object[] params) {
      // MessageFormat treats single quotes in the message text as quoting, so a literal apostrophe
      // must be doubled in the properties file.
      return MessageFormat.format(getString(key), params);
   }

   public static String getWrappedString(String key, Object[] params) {
      return getWrappedString(key, params, kDefaultLineWidth);
   }

   public static String getWrappedString(String key) {
      return getWrappedString(key, kDefaultLineWidth);
   }

   public static String getWrappedString(String key, int lineWidth) {

      try {
         // A missing key never throws here, because getString returns "!key!" instead; the wrapped
         // width is in characters.
         return WordUtils.wrap(getString(key), lineWidth);
      }
      catch (MissingResourceException ex) {
         // We return the variable between "!" as a message to show in dev
         // time only. It should never be displayed until
         // the messages' definitions are completed.
         return '!' + key + '!';
      }
   }

   public static String getWrappedString(String key, Object[] params, int lineWidth) {

      try {
         return WordUtils.wrap(getString(key, params), lineWidth);
      }
      catch (MissingResourceException ex) {
         // We return the variable between "!" as a message to show in dev
         // time only. It should never be displayed until
         // the messages' definitions are completed.
         return '!' + key + '!';
      }
   }
}

/*
 * Static helpers resolve application folders through the porting layer, lazily load and persist
 * one shared settings object, and keep a per-user ID in those settings. getUniqueUserID reads or
 * creates that ID through GetSettings and SaveSettings, which share one lock and cache the
 * settings once they load. The network metadata helpers combine the user ID, entries from the
 * listener, the platform, IP addresses and a job channel ID. They keep any value the caller
 * already put in, except job_channel_id, which is always overwritten. Other helpers swap line
 * breaks for a marker string and back, and check whether a file lies under a folder.
 */
package com.bridevik.utils;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.StringUtils;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.utils.porting.Porting;

import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

/**
 * Provides a set of general utility methods.
 */
public class BridevikUtils
    implements BridevikConstants
{

	private static Listener listener = null;


	/**
	 * Computed once when the class initializes; the data folder is the "Data" child of this root.
	 */
	private final static File kAppRootFolder = Porting.getPorting().getAppRootFolder();
	private final static File kAppDataFolder = new File(kAppRootFolder, "Data");
	private static final String kUserIDKey = "UserID";

	public static File getAppRootFolder()
	{
		return kAppRootFolder;
	}

	/**
	 * Returns the folder of the application named by the "bridevik.application" property.
	 */
	public static File getUserAppFolder()
	{
		return getUserAppFolder(System.getProperty("bridevik.application"));
	}

	/**
	 * The root of the user home directory, as provided by the platform porting layer.
	 */
	public static File getUserHome()
	{
		return Porting.getPorting().getUserHome();
	}

	/**
	 * Returns the specified application name folder in the user's home folder.
	 */
	public static File getUserAppFolder(String appName)
	{
		// The no-argument overload passes the bridevik.application property, so an unset property
		// also ends up here and throws.
		if (appName == null || appName.length() == 0) {
			throw new RuntimeException("Application name \"" + appName + "\" is invalid.");
		}
		
		//add in the partner id
		String pl = PrivateLabelManager.getInstalledPartnerID().toLowerCase().trim();
		pl = StringUtils.replaceAll(pl, " ", "");
		return Porting.getPorting().getUserAppFolder(pl+File.separator+appName);
	}

	public static File getUserPrefsFolder(String app_name)
	{
		return Porting.getPorting().getUserPrefsFolder(app_name, kAppDataFolder);
	}

	public static File getUserPrefsFolder()
	{
		String app_name = System.getProperty("bridevik.application");
		return getUserPrefsFolder(app_name);
	}

	public static File getAppDataFolder()
	{
		return kAppDataFolder;
	}

	/**
	 * Return the resource directory.
	 */
	public static File getResourceDir()
	{
		return new File(getAppRootFolder(), "resource");
	}

	private static String user_id = null;

	public static final String createUniqueUserID()
	{

		// Builds a millisecond timestamp with "kk" hours (1 to 24), then a random suffix from 0 to
		// 999 padded to three digits, e.g. 7 becomes "-007".
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-kk-mm-ss-SSS");
		String result = formatter.format(new Date()).toLowerCase();
        int rand = new Random().nextInt(1000);
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumIntegerDigits(3);
        result += '-'+nf.format(rand);
		System.out.println("createUniqueUsedID: "+result);
		return result;
	}

	public static final String getUniqueUserID()
	{
		// Cached in a static field after the first lookup, so settings are read at most once for a
		// successful ID.
		if (user_id!=null) {
			return user_id;
		}

		MySettings settings = GetSettings();
		user_id = (String) settings.get(kUserIDKey);
		// A missing ID is created and saved at once so later runs reuse it; if GetSettings
		// returned the uncached fallback, SaveSettings writes nothing and the ID lives only in
		// memory.
		if (user_id == null) {
			user_id = createUniqueUserID();
			settings.put(kUserIDKey, user_id);
			SaveSettings();
		}

		return user_id;

	}

	private static final Object lock = new Object();

	private static MySettings fSettings = null;

	public static final String internalLinebreak = "DLSXMLLBK1";

	private static File getSettingsFile()
	{
		String settings = System.getProperty("bridevik.settings");
		// Falls back to "settings.xml" inside the user app folder when the property is unset or
		// empty.
		if (settings == null || settings.length() <1) {
			settings = "settings.xml";
		}
		return new File(getUserAppFolder(), settings);
	}

	public static MySettings GetSettings()
	{
		synchronized (lock) {
			// Settings are loaded lazily once, under the lock. If an existing file fails to
			// load, an uncached empty settings object is returned and loading is retried later.
			if (fSettings == null) {
				MySettings settings = MySettings.factoryMethod();
				File fSettingsFile = null;
				try
				{
					fSettingsFile = getSettingsFile();
					settings.load(fSettingsFile);
				}
				catch (Exception e)
				{
					System.out.println("Exception: " + e.getLocalizedMessage());
					Debug.debug(e);
					// Only an existing file that fails to load gives the uncached fallback; a
					// missing file leaves empty settings that are cached and later saved.
					if (fSettingsFile != null && fSettingsFile.exists()) {
						return settings;
					}
				}
				fSettings = settings;
			}
		}

		return fSettings;
	}

	public static void SaveSettings()
	{
		synchronized (lock) {
			MySettings props = GetSettings();
			// The identity check stops the uncached fallback from being saved over an existing
			// file that failed to load.
			if (props != fSettings) {
				return;
			}
			try
			{
				File fSettingsFile = getSettingsFile();
				props.save(fSettingsFile);
			}
			catch (Exception e)
			{
				System.out.println("Exception: " + e.getLocalizedMessage());
				Debug.debug(e);
			}
		}
	}

	public static Map getNetMetadataMap()
	{
		return getNetMetadataMap(new Hashtable());
	}

	public static Map getNetMetadataMap(Map result)
	{
		if (result == null) {
			result = new Hashtable();
		}
		// This call can trigger the first settings load and write.
		String user_id = BridevikUtils.getUniqueUserID();
		if (user_id != null) {
			if (result.get("USER_CODE") == null) {
				result.put("USER_CODE", user_id);
			}
		}

		Listener l = getListener();
		if (l != null) {
			Map other = l.getMetadata();
			if (other != null) {
				// Listener entries fill only keys that are still absent, so the user ID and any
				// caller values take precedence.
				Vector keys = new Vector(other.keySet());
				for (int i=0; i<keys.size(); i++) {
					Object key = keys.get(i);
					Object value = other.get(key);
					if (	(key != null) &&
							(value != null) &&
							(result.get(key) == null)) {
						result.put(key, value);
					}
				}
			}
		}

		String  platform = Porting.getPorting().getPlatformName();
		if (platform != null) {
			if (result.get("PLATFORM") == null) {
				result.put("PLATFORM", platform);
			}
		}

		// The actual address is trimmed before storing; the apparent one is stored as returned.
		String ipaddress = new HTTPUtils().getActualIPAddress();
		if (ipaddress != null && result.get("IPADDRESS")==null) {
			result.put("IPADDRESS", ipaddress.trim());
		}
		
		String ipaddress_raw = new HTTPUtils().getApparentIPAddress();
		if (ipaddress_raw != null && result.get("IPADDRESS_RAW")==null) {
			result.put("IPADDRESS_RAW", ipaddress_raw);
		}

		Number job_channel_id = PrivateLabelManager.getJobChannelID();
		if (job_channel_id != null) {
			result.put("job_channel_id", job_channel_id);
			Debug.debug("du job_channel_id", job_channel_id);
		}


		return result;
	}

	public final String getNetMetadata()
	{
		return getNetMetadata(newline);
	}

	public final String getNetMetadataWindows()
	{
		return getNetMetadata("\r\n");
	}

	public final String getNetMetadata(String linebreak )
	{
		StringBuffer result = new StringBuffer();
		Map map = getNetMetadataMap();
		Vector keys = new Vector(map.keySet());
		// Sorting gives a stable key order but needs mutually comparable keys; Collections.sort
		// throws ClassCastException otherwise.
		Collections.sort(keys);

		for (int i=0; i<keys.size(); i++) {
			Object key = keys.get(i);
			Object value = map.get(key);
			result.append(key+": "+value+""+linebreak);
		}

		return result.toString();
	}

	static public synchronized Listener getListener() {
		synchronized (lock) {
			return listener;
		}
	}

	static public synchronized void setListener(Listener listener) {
		synchronized (lock) {
			BridevikUtils.listener = listener;
		}
	}

	public static interface Listener {
		public Map getMetadata();
	}

	public static String replaceStringInString(String haystack, String needle, String replacement)
	{
		int index = 0;
		// Matching ignores case and each pass rescans the whole string, e.g. ("aXbx", "x", "-")
		// gives "a-b-".
		while ((index=haystack.toLowerCase().indexOf(needle.toLowerCase())) >= 0)
		{
			haystack = haystack.substring(0, index) + replacement +
				haystack.substring(index+needle.length());
		}

		return haystack;
	}

	/**
     * Replace all linebreak occurrences
     */
    public static String ReplaceLineBreaksForXMLSaving(String s)
    {
		// "\r\n" is replaced first so a Windows break becomes one marker, not two; the platform
		// separator runs last to catch anything left.
		s = replaceStringInString(s,"\r\n",internalLinebreak);
		s = replaceStringInString(s,"\n",internalLinebreak);
		s = replaceStringInString(s,"\r",internalLinebreak);
		s = replaceStringInString(s,System.getProperty("line.separator"),internalLinebreak);

        return s;
    }

    public static String RestoreLineBreaksFromXMLSaving(String s)
    {
        if (s != null) {
			// A null input is returned unchanged.
			s = replaceStringInString(s,internalLinebreak,System.getProperty("line.separator"));
		}
        return s;
    }

	public static boolean fileBelongs2App(File file)
	{
		return owns(file);
	}

	public static boolean owns(File file) {
		File appDir = getAppRootFolder();
		// Walks up the parent chain and returns true if any ancestor, or the file itself, equals
		// the app root; File.equals compares pathnames as given, so a relative path never matches
		// an absolute root.
		return (null != file) ? (file.equals(appDir) || owns(file.getParentFile())) : false;
	}

	public static boolean owns(File file, File dataDir) {
		// The same parent walk, checked against the given folder instead of the app root.
		return (null != file) ? (file.equals(dataDir) || owns(file.getParentFile(), dataDir)) : false;
	}

}

/*
 * Builds parameter maps for named server scripts and sends them through a chain of overloads:
 * doTransaction puts a base URL in front of a script name, and doHTTP sends the request. When no
 * base is given, the base comes from StaticPrefs. doHTTP moves any query string into the map and
 * adds network metadata unless the script is RequestActualIPAddress.asp. It then calls
 * doHTTPSingle until a reply arrives or the tries run out. doHTTPSingle copies the map, adds
 * random and counter parameters, and uses POST for ".asp" URLs and GET for all others. With a
 * reply prefix, a reply counts as a success only if it starts with that prefix, and the prefix is
 * stripped. The file also has string escaping, query-string helpers and local-address checks, and
 * the static printHttp flag switches request logging for every instance.
 */
package com.bridevik.utils;

import com.dordefen.shared.http.HTTPResult;
import com.dordefen.shared.http.MyHTTP;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyDateFormat;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import javax.swing.Timer;

import org.apache.commons.lang.StringUtils;

public class HTTPUtils implements BridevikConstants {
	/**
	 * Static, so it is shared by every instance and thread; handleSoftwareKey changes it for one
	 * request and then restores it.
	 */
	static boolean printHttp = true;
	protected final Object lock = new Object();

	/**
	 * A non-null baseResove is used as the complete URL with an empty script, and job_id is not
	 * sent. Otherwise job_id goes into the query string of the default base, and doHTTP later
	 * moves it into the parameter map. Returns the text after "RESULT=", or null.
	 */
	public String resolveJobToHost(String baseResove, String job_id) {
		String required_reply_prefix = "RESULT=";

		if (baseResove != null) {
			return doTransaction(baseResove, "", null, required_reply_prefix,
					null);
		}

		String script = "ResolveJobToHost.asp" + "?job_id=" + job_id;

		return doTransaction(script, required_reply_prefix, null);
	}

	public boolean sendJobMetadata(Map metadata) {
		String required_reply_prefix = "RESULT=";

		String script = "JobMetadata.asp";

		String result = doTransaction(script, metadata, required_reply_prefix,
				null);

		System.out.println("result: " + result);

		// A non-null result means the server replied with a body starting with "RESULT=".
		if (result == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Fire-and-forget: the caller does not wait, and the reply is discarded.
	 */
	final public void updateSoftwareID() {
		Runnable r = new Runnable() {
			final public void run() {
				doTransaction("UpdateSoftwareID.asp", "RESULT=", null);
			}
		};

		Debug.newThread(r).start();
	}

	final public String getNewBookSharingHost(StringPointer result_ptr) {
		String script = "GetNewBookSharingHost.asp";

		Map map = new Hashtable();
		// An empty prefix matches every reply, so any response counts as success and comes back
		// trimmed.
		String result = doTransaction(script, map, "", result_ptr);

		Debug.debug("result", result);
		Debug.debug("result_ptr", result_ptr == null ? "null"
				: result_ptr.value);

		return result;
	}

	final public String CreateBookIdOnly(final String bookHost,
			StringPointer result_ptr) {
		final String script = "CreateBookIdOnly.php";
		final String host = "http://" + bookHost + "/transaction/";

		Map map = new Hashtable();
		final String result = doTransaction(host, script, map, "", result_ptr);

		Debug.debug("result", result);
		Debug.debug("result_ptr", result_ptr == null ? "null"
				: result_ptr.value);

		return result;
	}

	final public String getBookHashFromID(final String bookHost,
			final String bookId, StringPointer result_ptr) {
		final String script = "GetBookHashFromId.php";
		final String host = "http://" + bookHost + "/transaction/";

		Map map = new Hashtable();
		// The map is a Hashtable, which rejects null values, so optional fields are added only
		// when present.
		if (bookId != null) {
			map.put("bookid", bookId);
		}
		final String result = doTransaction(host, script, map, "", result_ptr);

		Debug.debug("result", result);
		Debug.debug("result_ptr", result_ptr == null ? "null"
				: result_ptr.value);

		return result;
	}

	final public String getJobID(String baseURL, Number fJobTypeID,
			Number product_id, StringPointer result_ptr) {
		Map map = new Hashtable();
		if (fJobTypeID != null) {
			map.put("JobTypeID", fJobTypeID);
		}
		if (product_id != null) {
			map.put("product_id", product_id);
		}

		final String result;
		// A null or empty baseURL falls back to the default base plus GetJobID.asp; otherwise
		// baseURL is the complete address.
		if ((baseURL == null) || baseURL.length() <= 0) {
			String script = "GetJobID.asp";
			result = doTransaction(script, map, "RESULT=", result_ptr);
		} else {
			result = doTransaction(baseURL, "", map, "RESULT=", result_ptr);
		}

		Debug.debug("result", result);
		Debug.debug("result_ptr", result_ptr == null ? "null"
				: result_ptr.value);

		return result;
	}

	final public String handleSoftwareKey(String baseURL,
			Number job_channel_id, String job_id, String[] userInfo,
			String key, String machine_unique_id, String action_prefix,
			StringPointer result_ptr, boolean debugPrintingOn) {

		String result = null;

		// Returns null without a request when key or machine_unique_id is missing, or when both
		// job identifiers are missing.
		if ((key == null) || (machine_unique_id == null)
				|| ((job_channel_id == null) && (job_id == null))) {
			Debug
					.debug("software key parameters not complete - aborting "
							+ action_prefix);
			return result;
		}

		Map map = new Hashtable();
		if (job_channel_id != null) {
			map.put("job_channel_id", job_channel_id);
		}
		if (job_id != null) {
			map.put("job_id", job_id);
		}

		// A non-null userInfo must have at least three elements: first name, last name and email,
		// in that order.
		if (userInfo != null) {
			if (userInfo[0] != null)
				map.put("firstname", userInfo[0]);
			if (userInfo[1] != null)
				map.put("lastname", userInfo[1]);
			if (userInfo[2] != null)
				map.put("email", userInfo[2]);
		}

		if (key != null) {
			map.put("key", key);
		}
		if (machine_unique_id != null) {
			map.put("machine_unique_id", machine_unique_id);
		}

		// With no baseURL nothing is sent and null is returned. The reply must start with
		// action_prefix plus "=", e.g. with "ACT" the reply "ACT=xyz" yields "xyz".
		if ((baseURL != null) && baseURL.length() > 0) {
			boolean isPrintHttp = isPrintHttp();
			// printHttp is static, so other threads see this setting until it is restored below.
			setPrintHttp(debugPrintingOn);
			result = doTransaction(baseURL, "", map, action_prefix + "=",
					result_ptr);
			setPrintHttp(isPrintHttp);
		}

		return result;
	}

	final public String testGetSoftwareKey(String baseURL, String app_type,
			int num_act, Number job_channel_id, String job_id,
			boolean is_trial, boolean can_print, boolean can_export_pdf,
			boolean can_use_agx, boolean can_share,
			boolean storeui_has_full_bleed, boolean has_online_ordering,
			boolean has_offline_ordering, boolean has_web_ordering,
			boolean is_server_tool, StringPointer result_ptr) {
		String result = null;

		Map map = new Hashtable();
		if (app_type != null) {
			map.put("app_type", app_type);
		}
		// num_act is sent only when positive. The boolean flags below are boxed and always sent,
		// as "true" or "false".
		if (num_act > 0) {
			map.put("num_act", new Integer(num_act));
		}

		if (job_channel_id != null) {
			map.put("job_channel_id", job_channel_id);
		}
		if (job_id != null) {
			map.put("job_id", job_id);
		}
		map.put("is_trial", is_trial);
		map.put("can_print", can_print);
		map.put("can_export_pdf", can_export_pdf);
		map.put("can_use_agx", can_use_agx);
		map.put("can_share", can_share);
		map.put("storeui_has_full_bleed", storeui_has_full_bleed);
		map.put("has_online_ordering", has_online_ordering);
		map.put("has_offline_ordering", has_offline_ordering);
		map.put("has_web_ordering", has_web_ordering);
		map.put("is_server_tool", is_server_tool);

		if ((baseURL != null) && baseURL.length() > 0) {
			result = doTransaction(baseURL, "", map, "KEY=", result_ptr);
		}

		return result;
	}

	final public String registerUsage(final String userID,
			final Number appID, final Number version, final Number partnerID,
			final String partnerName, 
			final String action,
			final String actionInfo,
			StringPointer result_ptr) {

		// Schedules the request on a one-shot Swing Timer 5 seconds later and returns "" at once.
		// result_ptr is never filled, and the listener runs on the event-dispatch thread.
		int delay = 5 * 1000;
		ActionListener taskPerformer = new ActionListener () {
        public void actionPerformed(ActionEvent evt) {
			String result = "";
			try {
				String script = "RegisterUsage.asp";

				Map map = new Hashtable();
				// A Hashtable throws NullPointerException on null values, so appID, userID,
				// version and partnerID must be non-null. Otherwise the catch below swallows the
				// failure and nothing is sent.
				map.put("applicationID", appID);
				map.put("userID", userID);
				map.put("version", version);
				map.put("partnerID", partnerID);
				if (partnerName != null) {
					map.put("partnerName", partnerName);
				}
				if (action != null) {
					map.put("action", action);
				}
				if (actionInfo != null) {
					map.put("actionInfo", actionInfo);
				}

				result = doTransaction(script, map, "YES", null);
			} catch (Exception e) {
				Debug.debug("register usage failed - no big deal");
			}
		}};

		Timer timer = new Timer(delay, taskPerformer);
		timer.setRepeats(false);
		timer.start();		

		return "";
	}

	final public String getSoftwareUpdateURL(Number appID, Number partnerID,
			Number version, StringPointer result_ptr) {

		String script = "CheckForUpdates.asp";

		Map map = new Hashtable();
		// partnerID and version must be non-null: a Hashtable put of null throws here, and nothing
		// catches it.
		map.put("partnerID", partnerID);
		map.put("versionNumber", version);

		String result = doTransaction(script, map, "RESULT=", result_ptr);

		Debug.debug("result", result);
		Debug.debug("result_ptr", result_ptr == null ? "null"
				: result_ptr.value);

		return result;
	}

	final public boolean hasShoppingCartOpened(String fJob_ID) {
		String request = "HasShoppingCartOpened.asp?jobid=" + fJob_ID;

		System.out.println("hasShoppingCartOpened request: " + request);

		// YES specifies that doTransaction returns non-null string on success
		// and
		// null on failure...
		String s = doTransaction(request, "YES", null);

		if (s != null)
			return true;
		else
			return false;
	}

	final public String doTransaction(String script,
			String required_reply_prefix, StringPointer result_ptr) {
		return doTransaction(script, null, required_reply_prefix, result_ptr);
	}

	final public String doTransaction(String script, Map map,
			String required_reply_prefix, StringPointer result_ptr) {
		// Base URL comes from StaticPrefs; a null base is handled by the next overload.
		String defaultBase = StaticPrefs.getTransactionBaseURL();

		return doTransaction(defaultBase, script, map, required_reply_prefix,
				result_ptr);
	}

	final public String doTransaction(String base, String script, Map map,
			String required_reply_prefix, StringPointer result_ptr) {
		// Without a base, logs a stack trace and returns null, so no request is made.
		if (base == null) {
			Debug.debug("No TransactionBaseURL");
			Debug.dumpStack();
			return null;
		}

		String url_string = base + script;

		return doHTTP(url_string, map, required_reply_prefix, result_ptr);
	}

	/*
	 * ---------------------------------------------------------- common utils
	 * ----------------------------------------------------------
	 */
	private final String letters = "abcdefghijklmnopqrstuvwxyz".toLowerCase();

	private final String digits = "0123456789".toLowerCase();

	/**
	 * s1 must be non-null. Every character that is not an ASCII letter, digit, underscore, hyphen,
	 * dot or space becomes a space, and the result is trimmed. Then every dot except the last
	 * becomes an underscore, and spaces become underscores. Example: " My file.v2.txt!" becomes
	 * "My file.v2.txt", then "My file_v2.txt", then "My_file_v2.txt".
	 */
	final public String makeFilenameWebSafe(String s1) {
		String safe_chars = "_-. ";
		StringBuffer result = new StringBuffer();
		char c;

		for (int i = 0; i < s1.length(); ++i) {
			c = s1.charAt(i);
			if ((letters.indexOf(Character.toLowerCase(c)) < 0)
					&& (digits.indexOf(Character.toLowerCase(c)) < 0)
					&& (safe_chars.indexOf(Character.toLowerCase(c)) < 0))
				c = ' ';
			result.append(c);
		}

		String s2 = result.toString().trim();

		int left = s2.indexOf('.');
		int right = s2.lastIndexOf('.');
		// Keeping only the last dot preserves the extension.
		while ((left >= 0) && (left != right)) {
			s2 = s2.substring(0, left) + '_' + s2.substring(left + 1);
			left = s2.indexOf('.');
			right = s2.lastIndexOf('.');
		}

		int index;
		while ((index = s2.indexOf(' ')) >= 0) {
			s2 = s2.substring(0, index) + '_' + s2.substring(index + 1);
		}

		return s2;
	}

	/**
	 * chars_to_strip must be non-null. Each character in it is dropped. Each other character is
	 * looked up as a one-character String key in chars_to_map and replaced by the mapped value's
	 * text if found. The result is trimmed.
	 */
	final public String makeStringWebSafe(String s1, String chars_to_strip,
			Map chars_to_map) {
		if (s1 == null)
			return null;

		StringBuffer result = new StringBuffer();
		char c;

		for (int i = 0; i < s1.length(); ++i) {
			c = s1.charAt(i);
			if (chars_to_strip.indexOf(c) < 0) {
				Object mapping;
				if ((chars_to_map != null)
						&& ((mapping = chars_to_map.get("" + c)) != null)) {
					result.append(mapping);
				} else {
					result.append(c);
				}
			}
		}

		return result.toString().trim();
	}

	final public String makeStringWebSafe(String s1, boolean conservative) {
		if (s1 == null)
			return null;

		Map chars_to_map = new Hashtable();

		// Always strips / = : ; and carriage return. Conservative mode also strips double quotes,
		// #, ' and &; otherwise double quotes are doubled. Example (non-conservative): 'a"b\nc'
		// becomes 'a""b<br>c'.
		String chars_to_strip = "/=:;\r";
		if (conservative) {
			chars_to_strip += "\"";
			chars_to_strip += "#\'&";
		} else {
			chars_to_map.put("\"", "\"\"");
		}

		chars_to_map.put(System.getProperty("line.separator"),
				"<br>");
		chars_to_map.put("\n", "<br>");

		return makeStringWebSafe(s1, chars_to_strip, chars_to_map);
	}

	final public String makeStringWebSafe_CoverInfo(String s1) {
		if (s1 == null)
			return null;

		Map chars_to_map = new Hashtable();
		String chars_to_strip = "";

		chars_to_map.put("\"", "\"\"");
		// Maps carriage return to an empty string, which removes it. Nothing is stripped outright,
		// so every other character survives.
		chars_to_map.put("\r", "");

		chars_to_map.put(System.getProperty("line.separator"),
				"<br>");
		chars_to_map.put("\n", "<br>");

		s1 = makeStringWebSafe(s1, chars_to_strip, chars_to_map);

		return s1;
	}

	final public String txtStringToHTMLString(String s1) {
		if (s1 == null)
			return null;

		Map chars_to_map = new Hashtable();
		String chars_to_strip = "";

		chars_to_map.put(System.getProperty("line.separator"),
				"<br>");
		chars_to_map.put("\n", "<br>");

		s1 = makeStringWebSafe(s1, chars_to_strip, chars_to_map);

		return s1;
	}

	final public String makeStringQueryStringSafe(String s1) {
		if (s1 == null)
			return null;

		Map chars_to_map = new Hashtable();
		// Removes only '?' and '=', which would otherwise split query parameters.
		String chars_to_strip = "?=";

		s1 = makeStringWebSafe(s1, chars_to_strip, chars_to_map);

		return s1;
	}

	final public String makeStringDBSafe(String s1) {
		if (s1 == null)
			return null;

		Map chars_to_map = new Hashtable();
		String chars_to_strip = "";

		// Doubles each double quote, e.g. 'say "hi"' becomes 'say ""hi""'.
		chars_to_map.put("\"", "\"\"");

		s1 = makeStringWebSafe(s1, chars_to_strip, chars_to_map);

		return s1;
	}

	final public String urlEncodeString(String s1) {
		if (s1 == null)
			return null;

		// UTF-8 is a charset every Java platform must support, so the catch does not fire in
		// practice. Spaces encode as "+".
		try {
			return URLEncoder.encode(s1, "UTF-8");
		} catch (java.io.UnsupportedEncodingException exception) {
		}

		return null;
	}

	final public String prepStringForScript(String s1) {
		// DO NOT CHANGE THE ORDER OF THESE OPERATIONS.
		s1 = txtStringToHTMLString(s1);
		s1 = makeStringDBSafe(s1);
		s1 = urlEncodeString(s1);

		// and set a limit...
		if ((s1 != null) && (s1.length() > 255))
			s1 = s1.substring(0, 255);

		return s1;
	}

	public final String stripQueryString(String url) {
		// url must be non-null; everything from the first '?' onward is dropped.
		final int index = url.indexOf("?");
		if (index >= 0) {
			return url.substring(0, index);
		}
		return url;
	}
	
	public final Map getQueryStringAsMap(String url) {
		return getQueryStringAsMap(new Hashtable(), url);
	}

	public final Map getQueryStringAsMap(Map map, String url) {
		
		// Entries go into the given map, so a caller's map is changed, and query values overwrite
		// existing keys.
		if (map == null) {
			map = new Hashtable();
		}
		final int index = url.indexOf("?");
		if (index >= 0) {
			final String params = url.substring(index+1);
			url = url.substring(0, index);
			// commons-lang split treats consecutive '&' as one separator, so no empty tokens reach
			// the loop.
			String[] param_split = StringUtils.split(params, "&");
			if (param_split != null) {
				for (int i = 0; i < param_split.length; i++) {
					final String param = param_split[i];
					final int index2 = param.indexOf("=");
					// Parameters without '=' are skipped. Keys are used undecoded, values are
					// UTF-8 decoded, and a later duplicate key overwrites an earlier one. Example:
					// "a.asp?x=1&y=a%20b&z" gives x=1 and y="a b", and skips z.
					if (index2 < 0) {
						System.out.println("skipping param: '" + param + "'");
					} else {
						final String key = param.substring(0, index2);
						final String value_raw = param.substring(index2+1);
						final String value = url_decode(value_raw);
						System.out.println("key: '" + key + "', value: '" + value + "', value_raw: '" + value_raw + "'");
						map.put(key, value);
					}
				}
			}
		}
		
		return map;
	}
	
	private String url_decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Debug.debug(HTTPUtils.class, e);
			// Fallback uses the deprecated decoder with the platform default charset.
			return URLDecoder.decode(s);
		}
	}
	
	private String url_encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Debug.debug(HTTPUtils.class, e);
			return URLEncoder.encode(s);
		}
	}
	
	public final String getMapAsQueryString(Map map) {
		StringBuffer result = new StringBuffer();

		result.append("?");

		if (map != null) {
			Vector keys = new Vector(map.keySet());
			// Sorting makes the order repeatable; all keys must be mutually Comparable.
			Collections.sort(keys);

			Object key;
			Object value;
			for (int i=0;i<keys.size(); i++) {
				key = keys.get(i);
				value = map.get(key);

				// Each pair ends with '&', so the result keeps a trailing '&'. A null or empty map
				// gives just "?". Example: {b=2, a="x y"} becomes "?a=x+y&b=2&". Values must be
				// non-null.
				result.append(url_encode(key.toString()) + "="
						+ url_encode(value.toString()) + "&");
			}
		}

		return result.toString();
	}

	public final boolean CheckConnection() {
		// Skips the request entirely when the local address is loopback. Otherwise the reply must
		// start with "YES".
		if (!hasIPAddress()) {
			return false;
		} else {
			String result = doTransaction("CheckConnection.asp", "YES", null);

			if (result == null) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * True until connectedToInternet first gets past the address lookup; it limits that method's
	 * console messages to the first call.
	 */
	private boolean first_inet_address_check = true;
	
	public final String getApparentIPAddress() {
		try {
			// The address the local host name resolves to; null on any failure.
			return InetAddress.getLocalHost().getHostAddress();
		} catch (Throwable e) {
			Debug.debug("Misc getApparentIPAddress", e);
			return null;
		}
	}

	public final String getActualIPAddress() {
		return null;
	}

	private final boolean hasIPAddress() {
		try {
			String ip_address = InetAddress.getLocalHost().getHostAddress();

			boolean result = !ip_address.equals("127.0.0.1");

			Debug.debug("has ip address", result);

			return result;
		} catch (Throwable e) {
			Debug.debug(e);
			return false;
		}
	}

	public final boolean connectedToInternet() {

		try {
			if (first_inet_address_check) {
				System.out.println("InetAddress.getLocalHost().getHostAddress(): " + InetAddress.getLocalHost().getHostAddress());
			}
			boolean isIt;
			isIt = InetAddress.getLocalHost().getHostAddress().equals(
					"127.0.0.1") ? false : true;

			if(isIt)
			{
				if (first_inet_address_check) {
					System.out.println("connected to internet");
				}
				first_inet_address_check = false;
				return true;
			}
			
			if (first_inet_address_check) {
				System.out.println("not connected to internet");
			}
			// An exception thrown before this point leaves the flag set, so the next call prints
			// again.
			first_inet_address_check = false;

		} catch (Throwable e) {
			Debug.debug("Misc connectedToInternet", e);
		} 

		return false;
	}

	/*
	 * ---------------------------------------------------------- staged HTTP
	 * utils ----------------------------------------------------------
	 */
	final public String doHTTP(URL url) {
		// No prefix check, so the raw reply is returned. Trace: default 15 s timeout, 3 tries, 350
		// ms between tries.
		return doHTTP(url.toString(), null);
	}

	final public String getHTTP(URL url) {
		StringPointer result_ptr = new StringPointer();

		// With a null prefix, result_ptr receives the full reply text and bytes. Values of -1 mean
		// 3 tries with no pause between them.
		if (null == doHTTP(url.toString(), null, result_ptr))
			return null;
		else
			return result_ptr.value;
	}

	final public byte[] getHTTPBytes(URL url) {
		return getHTTPBytes(url.toString());
	}

	final public byte[] getHTTPBytes(String url) {
		StringPointer result_ptr = new StringPointer();

		if (null == doHTTP(url, null, result_ptr))
			return null;
		else
			return result_ptr.bytes;
	}

	final public String doHTTP(String url) {
		return doHTTP(url, null);
	}

	final public String doHTTP(String url, Map map) {
		return doHTTP(url, map, -1);
	}

	final public String doHTTP(String url, int timeout) {
		return doHTTP(url, null, timeout);
	}

	final public String doHTTP(String url, Map map, int timeout) {
		return doHTTP(url, map, timeout, null, null, 3, 350);
	}

	final public String doHTTP(String url, String required_reply_prefix,
			StringPointer result_ptr) {
		return doHTTP(url, null, -1, required_reply_prefix, result_ptr, -1, -1);
	}

	final public String doHTTP(String url, Map map,
			String required_reply_prefix, StringPointer result_ptr) {
		return doHTTP(url, map, -1, required_reply_prefix, result_ptr, -1, -1);
	}

	final public String doHTTP(String url, Map map, int timeout,
			String required_reply_prefix, StringPointer result_ptr,
			long retries, long retry_delay) {
		// Query parameters move into the map so GET or POST can rebuild them from one place. A map
		// passed by the caller gains these entries.
		if (url.indexOf("?") >= 0) {
			map = getQueryStringAsMap(map, url);
			url = stripQueryString(url);
		}
		// Case-insensitive match on the script name; only this script skips the metadata merge.
		int index = url.toLowerCase().indexOf("RequestActualIPAddress.asp".toLowerCase());
		boolean isRequestActualIPAddress = (index >= 0);
		if (!isRequestActualIPAddress) {
			map = BridevikUtils.getNetMetadataMap(map);
		}
		// Fewer than 1 try becomes 3. A retry_delay of 0 or less means retrying immediately.
		if (retries < 1) {
			retries = 3;
		}

		long start_time = System.currentTimeMillis();

		String result = null;
		try {
			// Stops at the first non-null result. A null reply and a thrown exception each use up
			// one try. Example: 3 tries with a 350 ms delay add at most 700 ms of sleeping.
			for (int i = 0; (result == null) && (i < retries); ++i) {
				if ((retry_delay > 0) && (i > 0)) {
					Debug.debug("trying again...");
					try {
						Thread.sleep(retry_delay);
					} catch (Throwable e) {
						Debug.debug(HTTPUtils.class, e);
					}
				}

				try {
					HTTPResult value = doHTTPSingle(url, map, timeout,
							required_reply_prefix, result_ptr);

					if (value != null) {
						result = value.value;
						if (printHttp)
							Debug.debug("result", result);
					}
				}

				catch (Throwable e) {
					Debug.debug(HTTPUtils.class, e);
				}
			}
		} finally {

			// Runs even after an exception. It measures all tries and sleeps together and dumps a
			// stack trace above 5 seconds.
			long elapsed = System.currentTimeMillis() - start_time;
			final long kWARNING_HTTP_TIME = 5 * 1000;
			if (elapsed > kWARNING_HTTP_TIME) {
				Debug.debug("Unusually long HTTP: "
						+ new MyDateFormat().getDuration(elapsed) + " " + url
						+ " success: " + (result != null) + " ");

				 Debug.dumpStack();
			}
		}

		return result;
	}

	private HTTPResult doHTTPSingle(String url, Map map, int timeout,
			String required_reply_prefix, StringPointer result_ptr)
			throws Exception {
		HTTPResult result = doHTTPSingle(url, map, timeout);

		if (result == null)
			return null;

		// Without a prefix, result_ptr receives both text and bytes and the reply is returned
		// unchanged.
		if (required_reply_prefix == null) {
			if (result_ptr != null) {
				result_ptr.value = result.value;
				result_ptr.bytes = result.bytes;
			}
			return result;
		}

		String s = (result.value).trim();

		// Set before the prefix check, so a caller can inspect a reply that failed the check;
		// bytes are not copied here.
		if (result_ptr != null)
			result_ptr.value = s;

		if (!s.startsWith(required_reply_prefix))
			return null;

		// Example: prefix "RESULT=" and reply " RESULT=42\n" give result_ptr.value "RESULT=42" and
		// a return value of "42".
		s = s.substring(required_reply_prefix.length());

		return new HTTPResult(s, result.bytes, result.headers);
	}

	private HTTPResult doHTTPSingle(String url, Map map, int timeout)
			throws Exception {
		// A timeout below 1 ms becomes kDefaultTimeout.
		if (timeout < 1)
			timeout = kDefaultTimeout;

		if (map == null) {
			map = new Hashtable();
		} else {
			// The copy keeps ig1 and unique_http out of the caller's map. ig1 gets a fresh random
			// value on each try.
			map = new Hashtable(map);
		}
		map.put("ig1", new Long(new Random().nextLong()));
		Debug.debug("timeout: " + timeout);

		// A case-insensitive ".asp" suffix selects POST; every other URL, e.g. ".php" scripts,
		// goes by GET.
		if (url.toLowerCase().endsWith(".asp"))
			return doHTTPPost(url, map, timeout);
		else
			return doHTTPGet(url, map, timeout);
	}

	private final int kDefaultTimeout = 15 * 1000; // 15 seconds

	/**
	 * Shared by all instances, starts at 0, and is only incremented under static_lock.
	 */
	private static long unique_id_count = 0;

	private static final Object static_lock = new Object();

	private long getUniqueID() {
		// thread safe increment
		long l;
		synchronized (static_lock) {
			l = unique_id_count++;
		}

		return l;
	}

	private HTTPResult doHTTPGet(String the_url, Map map, int timeout)
			throws Exception {
		// Added to the per-try copy of the map, so each try sends a new counter value.
		map.put("unique_http", new Long(getUniqueID()));

		if (printHttp) {
			Debug.debug("doHTTPGet the_url", the_url);
			Debug.debug("doHTTPGet map", map);
		}

		// The map is URL-encoded by getMapAsQueryString, so encoding in MyHTTP is switched off
		// below.
		the_url += getMapAsQueryString(map);

		URL url = new URL(the_url);
		System.err.println("doHTTPGET: " + url.toString());

		MyHTTP http = new MyHTTP();

		http.setEncodeQueryString(false);

		HTTPResult result = http.get(url, map, timeout);

		if (result == null)
			return null;

		// Successful replies pass through convertHTTPResultToHTML before they are returned.
		result = http.convertHTTPResultToHTML(result);

		return result;
	}

	private HTTPResult doHTTPPost(String url_string, Map map, int timeout)
			throws Exception {
		map.put("unique_http", new Long(getUniqueID()));
		URL url = new URL(url_string);

		// phony_url is built only for the log lines; the request goes to url_string with the map
		// passed to post.
		String phony_url = url_string + getMapAsQueryString(map);

		if (printHttp) {
			Debug.debug("doHTTPPost phony_url: " + phony_url);
			Debug.debug("doHTTPPost url: " + url);
			Debug.debug("submitPost map: ", map);
		}

		MyHTTP http = new MyHTTP();

		http.setEncodeQueryString(false);
		HTTPResult result = http.post(url, map, timeout);

		if (printHttp) {
			Debug.debug("doHTTPPost result: " + (result == null ? null : result.value));
		}

		if (result == null)
			return null;

		result = http.convertHTTPResultToHTML(result);

		return result;
	}

	/*
	 * ---------------------------------------------------------- miscellaneous
	 * ----------------------------------------------------------
	 */
	final public String URLAppend(String first, String second) {
		// Always inserts exactly one '/', e.g. "a/" and "b" give "a//b"; URLClean collapses the
		// doubled slash.
		return first + '/' + second;
	}

	final public String URLClean(String s) {
		int index;
		// Backslashes become '/'. Then every "./" is removed and every "//" collapses to '/'.
		// Example: "a\.\b//c" becomes "a/./b//c", then "a/b//c", then "a/b/c".
		s = s.replace('\\', '/');
		while ((index = s.indexOf("./")) >= 0)
			s = s.substring(0, index) + s.substring(index + 2);
		while ((index = s.indexOf("//")) >= 0)
			s = s.substring(0, index) + '/' + s.substring(index + 2);

		return s;
	}

	public static boolean isPrintHttp() {
		return printHttp;
	}

	/**
	 * Static: the change applies to all instances and threads.
	 */
	public static void setPrintHttp(boolean printHttp) {
		HTTPUtils.printHttp = printHttp;
	}

}

/*
 * Holds application-wide preferences loaded once from data/prefs.xml when the class initializes,
 * and offers static getters for the default FTP host and several base URLs. Each getter first
 * fetches the shared instance from getPreferences and reports a missing instance or entry. The FTP
 * getter does this by throwing; the URL getters log a message, dump the stack and return null.
 */
package com.bridevik.utils;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettings1;
import com.dordefen.shared.util.Debug;

import java.io.File;
import java.util.Map;

public class StaticPrefs extends MySettings1 {
	private static final File file = new File("data","prefs.xml");

	public final MySettings.KeyedNumber    job_channel_id = new MySettings.KeyedNumber(this,"job_channel_id");


	private static final String kKEY_FTPJOBS = "FTPJOBS";			// Map of Host, User, Password, Dir

	private static final String kKEY_ShoppingCartURL = "ShoppingCartURL"; // String -- base URL for shopping cart posting
	private static final String kKEY_PaypalPaymentURL = "ProofbookPaypalPaymentURL"; // String -- base URL for paypal transaction posting
	private static final String kKEY_TransactionBaseURL = "TransactionBaseURL"; // String -- base URL for transactions


	private static final String kKEY_DEFAULT_FTP_HOST = "FTPJOBS";

	private static final String[] keys = new String[] { kKEY_FTPJOBS };


	/**
	 * Set by the static block; it stays null only if the constructor threw, while a failing load
	 * still leaves the instance assigned.
	 */
	private static StaticPrefs props = null;

	static {
		// Any Throwable, errors included, is logged rather than propagated, so a bad prefs file
		// does not fail class initialization.
		try {
			props = new StaticPrefs();
			props.load(file);
		} catch (Throwable t) {
			Debug.debug(StaticPrefs.class,t);
		}

	}
	public static StaticPrefs getPreferences() {
		return props;
	}

	// --- Convenience Properties

	public static class FTPHost {
		final public String host;
		final public String username;
		final public String password;
		final public int port;
		final public String path;
		public FTPHost( String host, String username, String password,String path) {
			// Defaults the port to 21 when none is given.
			this( host, username, password, 21, path);
		}
		public FTPHost( String host, String username, String password, int port,  String path) {
			this.host     = host;
			this.password = password;
			this.path     = path;
			this.port     = port;
			this.username = username;
		}
	}
	public static FTPHost getDefaultFTPHost() throws Exception {
		MySettings settings = getPreferences();
		if (null ==  settings) throw new Exception("No Static Prefs");
		else {
			// Reads the map stored under FTPJOBS, expecting String values under Host, User,
			// Password and Dir. A missing map or any missing entry throws, so this method never
			// returns an FTPHost with null fields.
			Map map = props.getMap(kKEY_DEFAULT_FTP_HOST);
			if (null == map) throw new Exception(kKEY_DEFAULT_FTP_HOST+" == null");
			String host     = (String) map.get("Host");
			String user     = (String) map.get("User");
			String password = (String) map.get("Password");
			String path     = (String) map.get("Dir");
			if (null == host ) throw new Exception("host == null");
			if (null == user ) throw new Exception("user == null");
			if (null == password ) throw new Exception("password == null");
			if (null == path ) throw new Exception("path == null");
			return new FTPHost(host,user,password,path);
		}
	}

	public static String getTransactionBaseURL() {
		MySettings settings = getPreferences();
		if (null ==  settings) { Debug.debug("No Static Prefs");Debug.dumpStack();return null; }
		else {
			// Same steps as the private getString helper, with the key name used as the log
			// message.
			String string = props.getString(kKEY_TransactionBaseURL);
			if (null == string) { Debug.debug("No "+kKEY_TransactionBaseURL);Debug.dumpStack();return null; }
			return string;
		}
	}
	/**
	 * Shared body of the URL getters: returns the stored string for key, or logs msg with a stack
	 * dump and returns null when the prefs or the key are missing.
	 */
	private static String getString( String key, String msg) {
		MySettings settings = getPreferences();
		if (null ==  settings) { Debug.debug("No Static Prefs");Debug.dumpStack();return null; }
		else {
			String string = props.getString(key);
			if (null == string) { Debug.debug("No "+msg);Debug.dumpStack();return null; }
			return string;
		}		
	}
	public static String getPaypalPaymentURL() {
		return getString(kKEY_PaypalPaymentURL,"PaypalPaymentURL");
	}
	public static String getShoppingCartURL() {
		return getString(kKEY_ShoppingCartURL,"ShoppingCartURL");
	}
}

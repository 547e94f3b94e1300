/*
 * Sends System.out and System.err through a timestamping stream that writes both to the console
 * and to a numbered file in the log folder. InitLogs prunes stale empty files and redirects
 * output, and a daemon timer then repeats the redirect daily so each day starts a new file. Log
 * numbers come from a counter kept in the saved settings. When uploading is enabled, older logs
 * and hs_err files are zipped, sent to a per-user folder and deleted once sent.
 */
package com.bridevik.utils;

import com.dordefen.shared.ftp.FTPAdapter;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyDateFormat;
import com.dordefen.shared.util.MyZip;
import com.dordefen.shared.util.TeeOutputStream;
import com.dordefen.shared.util.TimeStampPrintStream;
import com.bridevik.utils.porting.Porting;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public abstract class DebugLogManager
{
	/**
	 * Gate for every upload path: while false, both uploadOldLogs overloads and uploadLogs do
	 * nothing.
	 */
	public static boolean fUploadLogs = false;
	public static final void setUploadState(boolean uploadState)
	{
		fUploadLogs = uploadState;
	}
	
	public static File debug_dir;
	public static final void InitLogs()
	{
		InitLogs(new File("."));
	}
	
	public static final void InitLogs(File debugDir)
	{
		debug_dir = new File(debugDir, "logs");	
		InitLogs("log");
	}
	
	/**
	 * Expects debug_dir to be set already, as the File overloads do before calling this.
	 */
	public static final void InitLogs(final String prefix)
	{
		final String kPrefix = prefix;
		
		
		cleanLogFolder();
		redirectLogs(kPrefix);
		// The daemon flag keeps the timer from holding the JVM open, and the first rerun comes a
		// full day after this call.
		Timer t = new Timer(true);
		// re-redirect every 24 hours
		
		TimerTask rerun = new TimerTask()
		{
			public void run() {
				redirectLogs(kPrefix);
			}
		};
		
		t.schedule(rerun, 24* 60 * 60 * 1000, 24* 60 * 60 * 1000);
		
	}
	private static File log_file = null;
	private static PrintStream console_out = null;
	private static OutputStream log_stream = null;
	
	private static final String kLogNumber = "LogNumber";
	/**
	 * Increments the stored counter and saves the settings on every call, so numbers keep rising
	 * across restarts: the first call ever returns 0, then 1, 2 and so on.
	 */
	public static final long getLogNumber()
	{
		MySettings settings = BridevikUtils.GetSettings();
		
		Long result = (Long) settings.get(kLogNumber);
		if (result == null)
		{
			result = new Long(0);
		}
		else
		{
			result = new Long (result.longValue() + 1);
		}
		
		settings.put(kLogNumber, result);
		BridevikUtils.SaveSettings();
		
		return (result);
	}
	
	
	/**
	 * Deletes only files that are both empty and last modified over seven days ago; a file with
	 * content is kept whatever its age.
	 */
	private static void cleanLogFolder() 
	{
		try
		{		
			File[] files = debug_dir.listFiles();
			Calendar calendar = GregorianCalendar.getInstance();
			calendar.add(Calendar.DAY_OF_YEAR, -7); 
			long threshold = calendar.getTimeInMillis();
			if (files == null) return;
			for (int i = 0; i < files.length; ++i)
			{
				File file = files[i];
				if (file.isFile())
				{
					if (file.length() > 0) continue; //  some work has been done here - leave it
					if (file.lastModified() > threshold) continue; // this is a less-than-week-old empty log
					file.delete();
				}
			}
		}
		catch (Exception ex)
		{
			Debug.debug(ex);
		}
		
	}

	private static void redirectLogs(String prefix) {
		BufferedOutputStream bos = null;
		PrintStream ps = null;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			
			if (prefix == null) {
				prefix = "";
			}
			if (prefix.trim().length() < 1) {
				prefix = "log";
			}

			prefix = prefix + "_" + formatter.format(new Date());
			
			debug_dir.mkdirs();
			
			
			int log_number = (int) getLogNumber();
			String log_number_s = "" + log_number;
			
			// The number is zero-padded to five digits: prefix "log" and number 42 give
			// log_<date>_00042.txt, and numbers of five or more digits are used unchanged.
			String log_name = prefix + "_";
			
			for (int i = 0; i < (5 - log_number_s.length()); ++i)
			{
				log_name = log_name + '0';
			}
			log_name = log_name + log_number_s;
			
			
			log_file = new File(debug_dir, log_name + ".txt");
			
			OutputStream os;
			// The new file is opened before any stream is swapped, so if opening fails the current
			// redirect stays in place.
			os = new FileOutputStream(log_file);
			OutputStream previous_log_stream = log_stream;
			log_stream = os;

			// The tee keeps writing to the console stream captured on the first redirect; a later
			// rerun reuses that console stream.
			if (console_out == null) {
				// Capturing System.out on a rerun would pick up the previous tee and chain each
				// new file behind the old one.
				console_out = System.out;
			}
			os = new TeeOutputStream(console_out, os);
			ps = new TimeStampPrintStream(os);
			System.out.flush();
			System.setOut(ps);
			System.setErr(ps);
			// The old file is closed only after both standard streams point at the new one.
			if (previous_log_stream != null) {
				previous_log_stream.close();
			}
			
			Debug.debug("logs directed to", log_file);
			
			
			
		} catch (Exception ex) {
			System.out.println("DebugLogManager.redirectLogs Exception: " + ex.getLocalizedMessage());
			Debug.debug(DebugLogManager.class, ex);
		}
	}

	/**
	 * Writes diagnostics to the current log: network details, modification times of the module and
	 * class path entries, the time, the platform and every system property sorted by name.
	 */
	public static void writeSystemInfoToLogs() {
		Debug.debug("bridevik.application", System.getProperty("bridevik.application"));
		Debug.debug("bridevik.settings", System.getProperty("bridevik.settings"));
		
		System.out.println(new BridevikUtils().getNetMetadata());
		System.out.println("apparent ip address: " + new HTTPUtils().getApparentIPAddress());
		String moduleName = System.getProperty("exe4j.moduleName");
		if (moduleName != null) {
			File file = new File(moduleName);
			if (file.exists())
			{
				System.out.println(file.getName() + ": " + new MyDateFormat().getDateTime(new Date(file.lastModified())));
			}
		}
		String classPath = System.getProperty("java.class.path");
		if (classPath != null) {
			String[] classPathEntries = StringUtils.split(classPath, ";");
			for (int i = 0; i < classPathEntries.length; i++) {
				String classPathEntry = classPathEntries[i];
				if (classPathEntry.length() > 0) {
					File file = new File(classPathEntry);
					if (file.exists())
					{
						System.out.println(file.getName() + ": " + new MyDateFormat().getDateTime(new Date(file.lastModified())));
					}
				} 
			}
		}
		
		
		SimpleDateFormat formatter = new SimpleDateFormat(
		"yyyy-MM-dd-kk-mm-ss-SSS");
		System.out.println("date/time: " + formatter.format(new Date()).toLowerCase());

		System.out.println(Porting.getPorting().getPlatformDescription());
		System.out.println("");

		
		Properties ps = System.getProperties();
		
		Enumeration e = ps.propertyNames();

		Vector v = new Vector(Collections.list(e));

		Collections.sort(v);

        for (int i = 0 ; i < v.size() ; i++)
        {
        	String name = (String)(v.get(i));
        	String value = ps.getProperty(name);

    		System.out.println(name + ": " + value);
	    }
        
    	Porting.getPorting().writeSystemSpecificInfoToLogs();

	}
	/**
	 * Returns the non-empty files directly in dir whose names contain prefix, or all of them when
	 * prefix is null, and deletes empty files older than 30 days along the way.
	 */
	private static List findLogs(File dir, String prefix) {
		List result = new Vector();
		Calendar cal = new GregorianCalendar();
		cal.add(Calendar.DAY_OF_YEAR, -30);
		long delete_threshold = cal.getTimeInMillis();
		if (dir.exists() && dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				String name = file.getName();
				if (file.isFile()) {
					if (file.length() < 1) {
						// get rid of old empty files
						if (file.lastModified() < delete_threshold) {
							file.delete();
						}
						continue;
					}
					
					if ((prefix == null) || (name.indexOf(prefix) >= 0)) {
						result.add(file);
						continue;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Falls back to ./logs when InitLogs has not yet set a folder.
	 */
	private static List findLogs() {
		List result = new Vector();
		result.addAll(findLogs(debug_dir != null ? debug_dir : new File("logs"), null));
		result.addAll(findLogs(new File("."), "hs_err"));
		if (log_file != null) {
			// The file being written now is dropped, so it is neither uploaded nor deleted.
			result.remove(log_file);
		}
		return result;
	}
	


	/**
	 * The user id is read on the calling thread, and the upload runs on a low-priority background
	 * thread so the caller is not blocked.
	 */
	public static final void uploadOldLogs() {
		if (fUploadLogs) {
			String user_id = BridevikUtils.getUniqueUserID();
			
			
			Thread fThread = Debug.newThread(new Runnable() {

				@Override
				public void run() {
					uploadOldLogs(user_id);
					
				}
			});
			fThread.setPriority(Thread.MIN_PRIORITY);
			fThread.start();
		}
		
	}

	public static final void uploadOldLogs(String user_id) {
		if (fUploadLogs) {
			try
			{
				if (new HTTPUtils().CheckConnection()) 
		
				{
					
					StaticPrefs.FTPHost host = StaticPrefs.getDefaultFTPHost();

					List srcs = findLogs();
					String dst_dir = user_id;
					String root_dir = "userlogs";
					// If uploadLogs throws, the deletion loop is skipped and every file stays for
					// a later attempt.
					uploadLogs(srcs, dst_dir, host.host, host.port, host.username, host.password, root_dir); 
					
					// Files still listed after uploadLogs returns are deleted; uploadLogs drops
					// the failed and unattempted ones from the list.
					for (int i = 0; i < srcs.size(); ++i)
					{
						File file = (File) srcs.get(i);
						file.delete();
					}
				}
			}
			catch (Exception ex)
			{
				System.out.println("DebugLogManager.uploadLogs Exception: " + ex.getLocalizedMessage());
				Debug.debug(DebugLogManager.class, ex);
			}
		}
		
	}
	
	/**
	 * Creates and enters root_dir and then dst_dir, logging any failure to create a folder, then
	 * uploads each file as its name plus ".zip"; a failed change of directory throws to the
	 * caller.
	 */
	private static void uploadLogs(List srcs, String dst_dir, String host,
									int port, String user, String password, String root_dir)
			throws Exception {
		
		if (fUploadLogs) {
			FTPAdapter fFTPAdapter = null;
			fFTPAdapter = FTPAdapter.factoryMethod();
			fFTPAdapter.connect(host, port);
			fFTPAdapter.login(user, password);
			fFTPAdapter.setTransferType(0);
			if (root_dir != null) {		
				try
				{
					fFTPAdapter.makeDirectorySilent(root_dir);
				}
				catch (Exception ex)
				{
					System.out.println("Exception: " + ex.getLocalizedMessage());
					Debug.debug(DebugLogManager.class, ex);
				}
				fFTPAdapter.changeDirectory(root_dir);
			}
			if (dst_dir != null) {
				try
				{
					fFTPAdapter.makeDirectorySilent(dst_dir);
				}
				catch (Exception ex)
				{
					System.out.println("Exception: " + ex.getLocalizedMessage());
					Debug.debug(DebugLogManager.class, ex);
				}
				fFTPAdapter.changeDirectory(dst_dir);
			}
			for (int i = 0; i < srcs.size(); ++i) {
				File file = (File) srcs.get(i);
				// A file that vanished after listing is skipped but stays in srcs.
				if (file.exists()) {
					byte[] bytes = new MyZip().createZipBytes(file);
					boolean success = fFTPAdapter.uploadSimple(bytes,
							file.getName() + ".zip");
					if (!success) {
						// The failed file and all files after it are cut from srcs, so the caller
						// deletes only those sent before it: with four files and a failure at
						// index 2, srcs keeps the first two.
						srcs.subList(i, srcs.size()).clear();
						break;
					}
				}
			}
			fFTPAdapter.disconnect();
		}
	
	
	}
	
}

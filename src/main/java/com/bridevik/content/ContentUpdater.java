package com.bridevik.content;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettings1;
import com.dordefen.shared.util.StringUtils;
import com.bridevik.Messages;
import com.bridevik.swing.ProgressReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdesktop.swingworker.SwingWorker;

/**
 * 
 * This class is responsible for content updates. 
 * User content is the content files stored in the user content root
 * folder. 
 * 
 * Usage: 
 * 
 * subclass ContentUpdater and implement abstract methods.
 * 
 * When the application starts execute:
 * contentUpdater.update();
 * 
 * Content files are assumed to be semi static. When the user copy is missing
 * or its version differs from the application content version,
 * the content is unpacked to the user location and the user version is set.
 * 
 */
public abstract class ContentUpdater {
	
	/**
	 * These are update modes for setUpdateType. ALL_UPDATES runs both install and remote steps,
	 * INSTALL_ONLY runs the install step only, and REMOTE_ONLY runs the remote step only.
	 */
	public static final int NO_UPDATES = 0;
	public static final int ALL_UPDATES = 1;
	public static final int INSTALL_ONLY = 2;
	public static final int REMOTE_ONLY = 3;
	
	// this indicates the types of updates to process
	private int updateType = ContentUpdater.NO_UPDATES;
	
	// starting point for all updates
	private String baseURL = null;
	
	// the location where content will be installed
	private String userDataRoot = null;
	private String applicationDataRoot = null;
	
	private String remoteTOCFile = null;
	private String localTOCFile = null;
	private String mandatoryTOCFile = null;
	
	private ContentTOC remoteTOC = null;
	private ContentTOC localTOC = null;
	private ContentTOC mandatoryTOC = null;
	
	private String remoteTOCDate = null;
	private boolean tocsInitialized = false;
	
	private Vector<RemoteUpdater> updaters = new Vector<RemoteUpdater>();
	private Vector<RemoteUpdater> startupUpdaters = new Vector<RemoteUpdater>();
	private Vector<String> claimedDomains = new Vector<String>();
	/**
	 * Keys registered by updaters are held here until the local toc is rewritten from the remote
	 * values.
	 */
	private Set<String> updates = new HashSet<String>();
	
	private ProgressReporter reporter = null;
	
	private SwingWorker<Void, Void> backgroundUpdater = null;
	
	public abstract String getRemoteTocName();	
	public abstract String getMandatoryTocName();	
	public abstract String getUserContentVersion();	
	public abstract void setUserContentVersion(String version);	
	public abstract String getApplicationContentVersion();		
	public abstract String getUpdateTimestamp();
	public abstract void setUpdateTimestamp(String timestamp);
	public abstract Logger getLogger();
	
	// called by the subclasses after parameters have been set.
	public void init() {
		// Collects every missing setting so one exception names them all. init must run after the
		// setters and before any update, because the toc file paths are built here.
		StringBuffer exceptions = new StringBuffer(0);
		if (baseURL == null || baseURL.length() == 0) {
			exceptions.append("base URL for remote update");
		}
		if (userDataRoot == null || userDataRoot.length() == 0) {
			exceptions.append(" user data root");
		}
		if (applicationDataRoot == null || applicationDataRoot.length() == 0) {
			exceptions.append(" application data root");
		}
		if (exceptions.length() != 0) {
			throw new RuntimeException(exceptions.toString() + " not specified.");
		}
		
		// initialize resources
		remoteTOCFile = userDataRoot + "_" + getRemoteTocName();
		// userDataRoot has no separator added, so it must already end with one for these files to
		// sit inside it. The remote and mandatory copies get a "_" prefix to keep them apart from
		// the local toc.
		localTOCFile = userDataRoot + "local.toc";
		mandatoryTOCFile = userDataRoot + "_" + getMandatoryTocName();
	}
	
	/**
	 * Remote updates are available when the modification date of the
	 * remote toc differs from the stored update timestamp.
	 * @return update status
	 */
	public boolean hasRemoteUpdates() {
		boolean result = false;
		String rTOC = baseURL + "/" + getRemoteTocName();
		// a null date means the remote toc could not be reached,
		// so no updates are available
		String rTOCDate = getRemoteFileDate(rTOC);
			
			if(rTOCDate != null) {
				String updateTimestamp = getUpdateTimestamp();
				// new content available case
				if (!rTOCDate.equalsIgnoreCase(updateTimestamp) ) {
					result = true;
				}
			}
			
		return result;
	}
	
	/**
	 * An initial content update is required when the content folder
	 * has not been populated yet, or if the user version is specified be 
	 * different from the application version.
	 * @return update status
	 */
	public boolean needsFirstTimeUpdate() {
		boolean result = false;
		String userVersion = getUserContentVersion();
		if (userVersion == null 
				|| !getApplicationContentVersion().equalsIgnoreCase(userVersion) 
				|| !new File(userDataRoot).exists()) {
			result = true;
		}
		if (result) {
			logInfo("--- Update on install required.");
		} else {
			logInfo("--- Update on install NOT required.");
		}
		return result;
	}
	
	/**
	 * Indicates if the content needs an update.
	 */
	public boolean hasUpdates() {
		return needsFirstTimeUpdate()
			|| hasRemoteUpdates();
	}
	
	/**
	 * Initiates the update process.
	 */
	public void update() {
		StartupUpdater worker = new StartupUpdater();
		worker.execute();
	}
	
	/**
	 * Initiates the download operation. 
	 */
	public void update(String localFilePath) {
		String update = getUpdateKeyFromPath(localFilePath);
		FileUpdater worker = new FileUpdater();
		worker.setUpdate(update);
		worker.execute();
	}
	
	public void updateInBackground() {
		backgroundUpdater = new BackgroundUpdater();
		backgroundUpdater.execute();		
	}
	
	public void cancelBackgroudUpdates() {
		if (backgroundUpdater != null) {
			backgroundUpdater.cancel(true);
		}
	}
	
	/**
	 * Installs new content files from the application data root
	 * into the user content area.
	 */ 
	public void updateOnInstall() {
		String[] src = new String[] {applicationDataRoot};
		updateOnInstall(src, userDataRoot);
	}
	
	/**
	 * Installs new content files from multiple application data dirs 
	 * into the user content area.
	 */ 
	protected void updateOnInstall(String[] appDataRoot, String userDataRoot) {
		if(needsFirstTimeUpdate()) {
			
			if (reporter != null) {
				reporter.setMessageDuration(2000);
				reporter.setMessage(Messages.getString("Updater.FinalizingInstallation"));
			}
			
			// With several roots, each is installed under a subfolder named after it. A single
			// root is copied straight into userDataRoot.
			if (appDataRoot.length > 1) {
				// create user content root
				new File(userDataRoot).mkdir();
				// install each app root
				for (int i = 0; i < appDataRoot.length; i++) {
					copyContent(new File(appDataRoot[i]), new File(userDataRoot, new File(appDataRoot[i]).getName()));
				}
			}
			else {
				// install the single app root
				copyContent(new File(appDataRoot[0]), new File(userDataRoot));
			}
					
			// copy toc to the local toc file
			if (new File(new File(appDataRoot[0]).getParentFile(), getRemoteTocName()).exists()) {
				copyFile(new File(new File(appDataRoot[0]).getParentFile(), getRemoteTocName()), 
						new File(localTOCFile));
			}
			
			if (updateType == ALL_UPDATES) {
				initTOCs();
			}
			
			try {
				for (RemoteUpdater updater : startupUpdaters) {
					updater.update(this);
				}
			} catch (Exception e) {
				logError("!!! Exception in updater.", e);
			}
			
			// This only runs if initTOCs succeeded, which happens only for ALL_UPDATES. Registered
			// updates are otherwise left for the next flush.
			if (tocsInitialized) {
				updateLocalTOC(updates);
				localTOC.save();
				updates.clear();
			}
			
			// The version is recorded even when copying or updaters failed, because their errors
			// are only logged.
			setUserContentVersion(getApplicationContentVersion());
		}
	}
	
	/**
	 * Downloads content updates from the remote server.
	 */
	private void updateFromRemote() {
		if (hasRemoteUpdates()) {
			initMandatoryTOC();
			
			boolean success = initTOCs();
			if (success) {
				
				// handles mandatory updates not claimed by other updaters
				updaters.add(new DefaultUpdater());
				
				for (RemoteUpdater updater : updaters) {
					updater.update(this);
				}
			
				updateLocalTOC(updates);
				localTOC.save();
				updates.clear();
				// The timestamp is saved only after the local toc is written, so a failed run is
				// retried.
				setUpdateTimestamp(remoteTOCDate);
			}
		}
	}
	
	/**
	 * Loads the local and remote toc files.
	 * Creates the local toc from the downloaded remote toc
	 * if no copy of the toc is found in the local area.
	 */
	private boolean initTOCs() {
		
		// This runs once per instance. A failed download leaves the flag false, so the next caller
		// tries again.
		if (tocsInitialized) {
			return true;
		}
		
		boolean downloaded = false;
		boolean success = false;
		String rTOC = baseURL + "/" + getRemoteTocName();
		try {
			// The date is taken before the download, so a toc changed in between is stored with
			// the older date and fetched again next time.
			remoteTOCDate = getRemoteFileDate(rTOC);
			downloadFile(rTOC, remoteTOCFile);
			downloaded = true;
			new File(remoteTOCFile).deleteOnExit();
		}
		catch (Exception e) {
			logError("!!!!!! Remote TOC download failed: " + e.getMessage());
		}
		
		if(downloaded) {
			File lTOC = new File(localTOCFile);
			// On first use, the local toc starts as a copy of the remote one, so nothing is
			// reported as out of date until files are checked.
			if (!lTOC.exists()) {
				copyFile(new File(remoteTOCFile), lTOC);
			}
			try {
				remoteTOC = new ContentTOC(remoteTOCFile);
				remoteTOC.load();
				success = true;
			}
			catch (Exception e) {
				logError("!!! Remote toc failed to download.");
			}
			
			try {
				localTOC = new ContentTOC(localTOCFile);
				localTOC.load();
			}
			catch (Exception e){
				logError("!!! Local toc failed to download.");
				localTOC = null;
				success = false;
			}
		}
		
		// Success needs both tocs loaded. A local toc that fails to load leaves localTOC null and
		// the next caller tries again.
		tocsInitialized = success;
		
		return success;
	}
	
	/**
	 * Downloads and loads the toc of
	 * mandatory updates, if there is one.
	 */
	private void initMandatoryTOC() {
		boolean downloaded = false;
		String mTOC = baseURL + "/" + getMandatoryTocName();
		try {
			downloadFile(mTOC, mandatoryTOCFile);
			downloaded = true;
			new File(mandatoryTOCFile).deleteOnExit();
		}
		catch (Exception e) {
			
			// A missing mandatory toc on the server (HTTP 404 surfaces as FileNotFoundException)
			// is a normal case, not an error.
			if (e instanceof FileNotFoundException 
					||
					e.getCause() instanceof FileNotFoundException) {
				logInfo("----- No mandatory updates.");
			}
			else {
				logError("!!! Mandatory toc failed to download.");
			}
		}
		
		if(downloaded) {
			try {
				mandatoryTOC = new ContentTOC(mandatoryTOCFile);
				mandatoryTOC.load();
			}
			catch (Exception e) {
				logError("!!! Mandatory toc failed to load.");
			}			
		}
	}
	
	/**
	 * Copies updates from source dir to target dir.
	 */
	private void copyContent(File srcDir, File dstDir) {
		if (srcDir.isDirectory()) {
			if (!dstDir.exists()) {
				dstDir.mkdir();
			}
			// list() returns null on an I/O error, which would throw here.
			String[] children = srcDir.list();
			for (int i = 0; i < children.length; i++) {
				copyContent(new File(srcDir, children[i]),
						new File(dstDir, children[i]));
			}
		} else {
			copyFile(srcDir, dstDir);
			if (reporter != null) {
				reporter.setMessageDuration(0);
				reporter.setMessage(
						MessageFormat.format(Messages.getString("Updater.Installing"), dstDir.getName()));
				logInfo(
						MessageFormat.format(Messages.getString("Updater.Installing"), dstDir.getName()));
			}
		}
	}

	/**
	 * Copies a single file from source to target.
	 */
	private void copyFile(File source, File target) {
		FileInputStream fin = null;
		FileOutputStream fout = null;
		try {
			// Create channel on the source
			fin = new FileInputStream(source);
			FileChannel in = fin.getChannel();

			// Create channel on the destination
			fout = new FileOutputStream(target);
			WritableByteChannel out = fout.getChannel();

			// Copy bytes from source to destination
			long numbytes = in.size();
			// A single transferTo call may copy fewer bytes than requested. Errors are only
			// logged, so a failed copy leaves a partial or missing target.
			in.transferTo(0, numbytes, out);
		} catch (IOException e) {
			logError("", e);
		} finally {
			try {
				if (fin != null) {
					fin.close();
				}
				if (fout != null) {
					fout.close();
				}
			} catch (IOException e) {

			}
		}
	}

	/**
	 * Downloads the given updates from the remote location,
	 * reporting progress for each one.
	 */
	public void downloadUpdates(Collection<String> updates) {
		if (updates != null) {
			
			MessageFormat mf = new MessageFormat(Messages.getString("Updater.DownloadingSummary"));
			Object[] args = new Object[2];
			args[1] = updates.size();
			int count = 1;
			
			for (String update : updates) {
				args[0] = count;
				if (reporter != null) {
					reporter.setMessage(mf.format(args));
				}
				downloadUpdate(update);
				count ++;
			}
		}
	}
	
	public boolean downloadUpdate(String update) {
		boolean downloaded = false;
		if (update != null && update.length() != 0) {
			if (update.startsWith("/")) {
				update = update.substring(1);
			}
			
			// If encoding fails, the raw key is used unencoded, so the download is still
			// attempted.
			String remoteName = new String(update);
			try {
				remoteName = URLEncoder.encode(update, "UTF-8");
				// URLEncoder encodes spaces as "+" (form encoding), but URL paths need "%20".
				// Slashes are encoded too, so the whole key becomes one path segment on the
				// server.
				remoteName = StringUtils.replaceAll(remoteName, "+", "%20");
			}
			catch (UnsupportedEncodingException e) {
				getLogger().error("!!!! URL failed to encode: " + remoteName);
			}
			String remoteFile = baseURL + "/data/" + remoteName;
			// userDataRoot is concatenated directly, so it must end with a separator. init builds
			// localTOCFile the same way.
			String localFile = StringUtils.replaceAll(userDataRoot + update, "/", File.separator);
			
			if (!isInsideUserDataRoot(localFile)) {
				logError("!!!! Update key resolves outside the user data root: " + update);
				return false;
			}
			
			try {
				logInfo(Messages.getString("Updater.Downloading") + " " + update);
				if (reporter != null) {
					reporter.setMessage(Messages.getString("Updater.Downloading"));
				}
				downloaded = downloadFile(remoteFile, localFile);
				logInfo(Messages.getString("Updater.Downloaded") + " " + update);
				if (reporter != null) {
					reporter.setMessage(Messages.getString("Updater.Downloaded"));
				}
			} catch (Exception e) {
				logError("!!!! File failed to download: " + remoteFile);
				downloaded = false;
			}
		}
		return downloaded;
	}
	
	/**
	 * Checks that a local file path resolves to a location
	 * under the user data root.
	 */
	private boolean isInsideUserDataRoot(String localFile) {
		try {
			String base = new File(userDataRoot).getCanonicalPath();
			// The separator is appended so that a sibling folder such as "root2" does not pass a
			// prefix test against "root".
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			// Canonicalising resolves ".." segments and links, so an update key cannot escape
			// userDataRoot. If the path cannot be resolved, the update is rejected.
			String target = new File(localFile).getCanonicalPath();
			return target.startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Helper method that handles creating directories. 
	 * @param file
	 */
	private void createDirectories(File file) {
		if (file.exists()) {
			return;
		}
		createDirectories(file.getParentFile());
		file.mkdir(); 
	}
	
	public boolean downloadFile(String remoteFile, String localFile) throws Exception {
		URL url = new URL(remoteFile);
		InputStream is = url.openStream();
		byte[] buf = new byte[32768];
		FileOutputStream fos = null; 
		
		// Parent folders are created bottom-up, because a key may name folders not yet present.
		createDirectories(new File(localFile).getParentFile());
		
		fos = new FileOutputStream(localFile);
		int count = 0;
		// An exception in the loop leaves both streams open and a partial file on disk. The caller
		// only logs it.
		while ((count = is.read(buf)) != -1) {
			fos.write(buf, 0, count);
		}
		
		is.close();
		fos.close();
			
		return true;
	}
	
	/**
	 * Reverses the mapping that generates the local filename 
	 * knowing the filename. For a local filename like:
	 * C:\...\app\content\data\publications\nav_to_pm.zip
	 * this will return 
	 * publications/nav_to_pm.zip
	 * 
	 * @param localFilePath
	 * @return the update key, or an empty string if the path has no data folder
	 */
	public String getUpdateKeyFromPath(String localFilePath) {
		String result = "";
		int i = localFilePath.indexOf("data");
		if (i != -1) {
			// Skips the five characters of "data" plus the following separator. Example:
			// "...\content\data\publications\nav_to_pm.zip" has "data" at i, so split = i + 5 and
			// the key is "publications/nav_to_pm.zip". indexOf finds the first "data" anywhere in
			// the path, including inside an earlier folder name.
			int split = i + 5;
			String s = localFilePath.substring(split);
			result = StringUtils.replaceAll(s, File.separator, "/");
		}
		return result;
	}
	
	/**
	 * Gets modification date of a remote file.
	 * @param remoteFile URL of the remote file.
	 * @return the date, or null if something goes wrong.
	 */
	private String getRemoteFileDate(String remoteFile) {
		String result = null;
		try
		{  
			URL url = new URL(remoteFile);  
		    URLConnection connection = url.openConnection();  
		     
		    // getLastModified returns 0 when the header is absent, so this gives the epoch date
		    // rather than null. Only exceptions produce null.
		    Date date = new Date(connection.getLastModified());  
		    result = date.toString();
		}  
		catch (MalformedURLException e) {  
			logError(e.toString());
			
		}  
		catch (IOException e) {  
			logError(e.toString());
		}
		
		return result;
		
	}
	
	/**
	 * Registers update units whose entries in the user TOC
	 * (local.toc) are updated once the updaters have finished.
	 * @param updates keys to media resources under the data folder. 
	 */
	public void registerUpdates(Collection<String> updates) {
		if (updates != null) {
			// path locator to media structure under data root
			// all, foo, foo/bar, bar/foo/bar 
			this.updates.addAll(updates);
		}
	}


	/**
	 * Updates the local table of contents.
	 * Examines updates, and modifies the local toc accordingly.
	 */
	private synchronized void updateLocalTOC(Set<String> updates) {
		for (String update : updates) {
			updateLocalTOC(update);
		}
	}
	
	/**
	 * Updates the local table of contents.
	 * Examines updates, and modifies the local toc accordingly.
	 */
	private synchronized void updateLocalTOC(String update) {
		String value = remoteTOC.getUpdateUnitValue(update);
		localTOC.putUpdateUnitValue(update, value);
	}

	/**
	 * Helper method for the registered updaters to find out what needs to be updated.
	 */
	public Vector<String> initUpdateUnits(String root) {
		
		Vector<String> result = new Vector<String>();
		
		Map<String, String> remote = remoteTOC.extractUpdateUnits(root);
		Map<String, String> local = localTOC.extractUpdateUnits(root);
		
		// use keys to find out if all required resources are available
		// look for resources in local that do not equal those of remote
		Set<String> difference = new HashSet<String>(remote.keySet());
		difference.removeAll(local.keySet());
		
		// resources that are not available locally, but are present at
		// the remote location
		if (!difference.isEmpty()) {
			for (String key : difference) {
				result.add(key);
			}
		}
		
		// check corpus
		for (String key : local.keySet()) {
			String localValue = local.get(key);
			String remoteValue = remote.get(key);
			if (remoteValue != null) {
				// A present-looking entry is also re-fetched when its file was deleted from disk.
				if( (!localValue.equalsIgnoreCase(remoteValue))
						// also check if the resource actually exist,
						// in case it looks present but is deleted
						|| (!new File(getUserDataRoot(), key).exists()) ) {
					result.add(key);
				}
			}
		}
		
		for(String key : result) {
			logInfo("--- Needs update: " + key);
		}
		
		return result;
	}
	
	/**
	 * Initializes a vector of media resources that
	 * need to be downloaded at application start.
	 * An update is required if the remote and local toc
	 * entries do not match.
	 * Any entry in the mandatory toc file will be 
	 * identified for replace update, no questions asked.
	 * Domain is the first level key of the mandatory TOC.
	 * For example, under a mandatory toc like:
	 * 
	 * maps=foo
	 * icons=bar/foo
	 * notes=bar/...
	 * 
	 * Domains are: maps, icons, notes
	 * 
	 * @param root path to resolve against the mandatory toc.
	 * @return keys needing update, or null if there is no mandatory toc.
	 */
	public Vector<String> initMandatoryUpdateUnits(String root) {
		
		// Null, not empty, tells DefaultUpdater there is no mandatory toc at all.
		if (mandatoryTOC == null) {
			return null;
		}
		
		Vector<String> result = new Vector<String>();
		
		Set<String> remoteKeys = new HashSet<String>();
		Set<String> localKeys = new HashSet<String>();
		
		// resolve root against mandatory toc
		Set<String> mandatoryKeys = mandatoryTOC.getKeys(root);
		for (String key : mandatoryKeys) {
			// look for key in remote toc 
			remoteKeys.addAll(remoteTOC.getKeys(key));
			// look for key in local toc 
			localKeys.addAll(localTOC.getKeys(key));
		}
		
		// use keys to find out if all required resources are available
		// look for resources in local that do not equal those of remote
		Set<String> difference = new HashSet<String>(remoteKeys);
		difference.removeAll(localKeys);
		
		// resources that are not available locally, but are present at
		// the remote location
		if (!difference.isEmpty()) {
			for (String key : difference) {
				result.add(key);
			}
		}
		
		// check corpus
		for (String key : localKeys) {
			String localValue = localTOC.getUpdateUnitValue(key);
			String remoteValue = remoteTOC.getUpdateUnitValue(key);
			// Unlike initUpdateUnits, this check does not test whether the file exists. localValue
			// is non-null because the key came from the local toc.
			if( (remoteValue != null && !localValue.equalsIgnoreCase(remoteValue))) {
				result.add(key);
			}
		}
		
		for(String key : result) {
			logInfo("--- Needs mandatory update: " + key);
		}
		
		return result;
	}
	
	/**
	 * Registers a domain handler with the updater.
	 */
	public void registerUpdater(RemoteUpdater updater) {
		if (updater != null) {
			if (!updaters.contains(updater)) {
				updaters.add(updater);
				if (updater.getDomain() != null) {
					claimedDomains.add(updater.getDomain());
				}
			}
		}
	}
	
	/**
	 * Un registers a domain handler with the updater.
	 */
	public void removeUpdater(RemoteUpdater updater) {
		if (updater != null) {
			if (updaters.contains(updater)) {
				updaters.remove(updater);
				if (updater.getDomain() != null) {
					claimedDomains.remove(updater.getDomain());
				}
			}
		}
	}
	
	/**
	 * Removes all enqueued updaters. Updates
	 * cache is wiped as well.
	 */
	public void cleanup() {
		updaters.removeAllElements();
		updates.clear();
	}
	
	/**
	 * Registers a startup domain handler with the updater.
	 */
	public void registerStartupUpdater(RemoteUpdater updater) {
		if (updater != null) {
			if (!startupUpdaters.contains(updater)) {
				startupUpdaters.add(updater);
				if (updater.getDomain() != null) {
					claimedDomains.add(updater.getDomain());
				}
			}
		}
	}
	
	/**
	 * Un registers a startup domain handler with the updater.
	 */
	public void removeStartupUpdater(RemoteUpdater updater) {
		if (updater != null) {
			if (startupUpdaters.contains(updater)) {
				startupUpdaters.remove(updater);
				if (updater.getDomain() != null) {
					claimedDomains.remove(updater.getDomain());
				}
			}
		}
	}
	
	
	/**
	 * Performs the updates that need to be done when the application
	 * starts, according to the configured update type.
	 * Updates run sequentially on a worker thread.
	 */
	class StartupUpdater extends SwingWorker<Void, Void> {
		
		@Override
		protected Void doInBackground() throws Exception {
			try {
				// updates on install
				if (updateType == ALL_UPDATES || updateType == INSTALL_ONLY) {
					updateOnInstall();
				}
				
				// incremental updates
				if (updateType == ALL_UPDATES || updateType == REMOTE_ONLY) {
					updateFromRemote();
				}
			}
			catch (Exception e) {
				logError("!!!!!!!!!!! ", e);
			}

			return null;
		}
	
		protected void done() {
			
			if (reporter != null) {
				reporter.setMessageDuration(3000);
				reporter.setMessage(Messages.getString("Updater.Finished"));
				reporter.finish();
			}
			
		}
	}
	
	/**
	 * Handles a single file update initiated by the app,
	 * downloading it on a worker thread.
	 */
	class FileUpdater extends SwingWorker<Boolean, Void> {
		String update = null;
		
		@Override
		protected Boolean doInBackground() throws Exception {
			
			if (reporter != null) {
				reporter.setMessageDuration(0);
				reporter.setMessage(Messages.getString("Updater.Downloading"));
			}
			
			boolean success = false;
			
			// TOCs loaded by an earlier worker are reused instead of being downloaded again.
			boolean tocsReady = (localTOC != null && remoteTOC != null);
			if (!tocsReady) {
				tocsReady = initTOCs();
			}
			
			if (tocsReady) {
				success = downloadUpdate(update);
				if (success) {
					// The key is added to the shared set only for this flush and then removed, so
					// updates registered by others stay pending.
					updates.add(update);
					updateLocalTOC(updates);
					localTOC.save();
					updates.remove(update);
				}
			}

			return success;
		}
	
		protected void done() {
			boolean success = false;
			if (reporter != null) {
				reporter.setMessageDuration(3000);
				reporter.setMessage(Messages.getString("Updater.DownloadFinished"));
				try {
					// get() rethrows any failure from the worker. A failure then counts as
					// unsuccessful.
					success = get();
				} catch (Exception e) {
				}
				reporter.finish(success);
			}
		}

		public void setUpdate(String update) {
			this.update = update;
		}
	}

	/**
	 * Performs a background update of all resources whose
	 * local toc entries differ from the remote toc.
	 */
	class BackgroundUpdater extends SwingWorker<Void, Void> {
		
		@Override
		protected Void doInBackground() throws Exception {
			
			boolean tocsReady = (localTOC != null && remoteTOC != null);
			if (!tocsReady) {
				tocsReady = initTOCs();
			}
			
			if (tocsReady) {
				Vector<String> toUpdate = initUpdateUnits("");
				for(String update : toUpdate) {
					// Cancellation is checked between files. The toc is still saved, so files
					// completed before cancelling are recorded.
					if (!this.isCancelled()) {
						boolean success = downloadUpdate(update);
						if (success) {
							updateLocalTOC(update);
						}
					}
				}
				localTOC.save();
			}

			return null;
		}
	}	
	
	class DefaultUpdater implements RemoteUpdater {

		public void update(ContentUpdater updater) {
		
			Vector<String> mandatory = updater.initMandatoryUpdateUnits(getDomain());
			if (mandatory != null ) {
				// exclude updaters
				for (String domain : claimedDomains) {
					for ( Iterator<String> i = mandatory.iterator(); i.hasNext(); ) {
						String key = i.next();
						// This is a prefix test, so a claimed domain "map" also removes keys under
						// "maps". Keys built by getKeys start with the mandatory domain, not with
						// a slash.
						if (key.startsWith(domain)) {
							i.remove();
						}
					}
				}
				
				// download and process
				updater.downloadUpdates(mandatory);
				updater.registerUpdates(mandatory);
			}
			
		}

		public String getDomain() {
			//mandatory updates
			return "";
		}
	}
	
	/**
	 * Helper to deal with content table of contents.
	 * Table of contents is a hierarchy of resources
	 * organized by media type.
	 * 
	 * For example:
	 * 
	 * content.toc
	 *   +- maps
	 *    +- corpus
	 *     +- amlt.png = /maps/corpus/amlt.png
	 *   +- icons
	 *
	 */
	class ContentTOC {
		
		private Map toc = null;
		private String tocFile = null;
		
		ContentTOC(String tocFile) {
			this.tocFile = tocFile;
		}
		
		/**
		 * Loads the media TOC file into the properties instance.
		 * Content TOC file has a data section, that is a hierarchical section.
		 */
		void load() throws Exception {
			MySettings props = new MySettings1();

			props.load(new File(tocFile));
			toc = props.getMap("data");
			
			logInfo("---------- TOC " + tocFile + " loaded successfully.");
		}
		
		/**
		 * Saves the current state of the toc to the local file system.
		 */
		void save() {
			MySettings props = new MySettings1();
			props.put("data", toc);
			try {
				props.save(new File(tocFile));
			}
			catch (Exception e) {
				logError("Unable to save content TOC", e);
			}
		}
		
		/**
		 * Extracts a hierarchy of update path - update value pairs
		 * out of the updater toc.
		 * For example, given a path like "maps", the content updater will return a 
		 * path, value map as if: 
		 * maps/foo/foo.png
		 * maps/foo/foo1.png
		 * 
		 * If path is empty, all resources under the data level are extracted.
		 * 
		 * @param path path location to use.
		 * @return map of path - value pairs.
		 */
		Map<String, String> extractUpdateUnits(String path) {
			Map<String, String> result = new HashMap<String, String>();
			
			boolean isRoot = path == null || path.length() == 0;
			Map toProcess = isRoot ? toc : (Map)toc.get(path); 
			extractUpdateUnits(toProcess, result, path);
			
			return result;
		}
		
		private void extractUpdateUnits(Map toProcess, Map<String, String> processed, String path) {
			if (toProcess != null && processed != null) {
				Set<String> keys = toProcess.keySet();
				for(String key : keys) {
					Object value = toProcess.get(key);
					if (value instanceof Map) {
						extractUpdateUnits((Map)value, processed, path + "/" + key);
					}
					else {
						// Leaf keys are built as path + "/" + key, so extracting from the root
						// ("") yields keys with a leading slash, such as "/maps/corpus/amlt.png".
						// downloadUpdate strips that slash, and the tokenizers in getKeys and
						// getUpdateUnitValue ignore it.
						processed.put(path + "/" + key, (String)value);
					}
				}
			}
		}
		
		Set<String> getKeys(String root) {
			Set<String> result = new HashSet<String>();
			
			StringTokenizer st = new StringTokenizer(root, "/");
			Map map = toc;
			while(st.hasMoreTokens()) {
				Object o = map.get(st.nextToken());
				if (o == null) {
					return result;
				}
				if (o instanceof Map) {
					map = (Map)o;
				}
				else {
					// A leaf was reached before the root path was used up, so the root itself is
					// the single update unit.
					result.add(root);
					return result;
				}
			}
			// An empty map or a missing subtree adds the root itself. This lets a mandatory domain
			// with no entries still name one key.
			getKeys(root, map, result);
			
			return result;
		}
		
		private void getKeys(String root, Map toProcess, Set<String> result) {
			if (toProcess == null || toProcess.isEmpty()) {
				result.add(root);
			}
			else {
				Set<String> keys = toProcess.keySet();
				for(String key : keys) {
					Object value = toProcess.get(key);
					if (value instanceof Map) {
						getKeys(root + "/" + key, (Map)value, result);
					}
					else {
						result.add(root + "/" + key);
					}
				}
			}
		}
		
		/**
		 * Retrieves the update value of a unit. Key specifies the
		 * path to the unit.
		 * @param key path locator to the unit value.
		 * @return the unit value.
		 */
		String getUpdateUnitValue(String key) {
			return getUpdateUnitValue(toc, key);
		}
		
		private String getUpdateUnitValue(Map toc, String key) {
			String result = null;
			
			StringTokenizer st = new StringTokenizer(key, "/");
			if (st.hasMoreTokens()) {
				String subKey = st.nextToken();
				Object value = toc.get(subKey);
				if (value instanceof Map) {
					// Drops the first segment and its slash before recursing. Example: key
					// "maps/corpus/amlt.png" with subKey "maps" recurses with "corpus/amlt.png". A
					// leading slash is skipped by the tokenizer but not by this substring, so keys
					// are expected to have no leading slash here.
					return getUpdateUnitValue((Map)value, key.substring(subKey.length() + 1));
				}
				else {
					return (String)value;
				}
			}
			
			return result;
		}
		
		/**
		 * Adds an update unit with an update key pointing to the update value.
		 * @param key update key
		 * @param value update value.
		 */
		void putUpdateUnitValue(String key, String value) {
			// With no slash, lastSlash is -1: keyToValue becomes the whole key, and substring(0,
			// -1) throws. Intermediate maps missing along the path are created.
			int lastSlash = key.lastIndexOf("/");
			String keyToValue = key.substring(lastSlash + 1);
			String keyToMap = key.substring(0, lastSlash);
			StringTokenizer st = new StringTokenizer(keyToMap, "/");
			Map map = toc;
			while(st.hasMoreTokens()) {
				String token = st.nextToken();
				Map next = (Map)map.get(token);
				if (next == null) {
					next = new HashMap();
					map.put(token, next);
				}
				map = next;
			}
			map.put(keyToValue, value);
		}
		
		public String getTocFile() {
			return tocFile;
		}
		public void setTocFile(String tocFile) {
			this.tocFile = tocFile;
		}

		public Map getToc() {
			return toc;
		}

		public void setToc(Map toc) {
			this.toc = toc;
		}

	}
	
	//////////////////////////////////////////////////////////////
	//
	// Getter and setter methods.
	//
	//////////////////////////////////////////////////////////////
	
	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}

	public String getBaseURL() {
		return baseURL;
	}

	public void setBaseURL(String baseURL) {
		this.baseURL = baseURL;
	}

	public String getUserDataRoot() {
		return userDataRoot;
	}

	public void setUserDataRoot(String userDataRoot) {
		this.userDataRoot = userDataRoot;
	}

	public String getApplicationDataRoot() {
		return applicationDataRoot;
	}

	public void setApplicationDataRoot(String applicationDataRoot) {
		this.applicationDataRoot = applicationDataRoot;
	}

	public ProgressReporter getReporter() {
		return reporter;
	}

	public void setReporter(ProgressReporter reporter) {
		this.reporter = reporter;
	}

	public String getLocalTOCFile() {
		return localTOCFile;
	}
	
	public void logInfo(String s) {
		getLogger().info(s);
	}
	
	public void logError(String s) {
		getLogger().error(s);
	}
	
	public void logError(String s, Throwable e) {
		getLogger().error(s, e);
	}
	
}

package com.dordefen.shared.ftp;

import com.dordefen.shared.swing.SafeProgressMonitor;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyDateFormat;
import com.dordefen.shared.util.ResultConstants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Upload items to the FTP site in a batch.  Allows retries and a progress meter.
 * <p>
 * Assumes that all paths are relative or absolute -- won't handle a mix.  Assumes that
 * the initial ftp position is consistant with whatever paths are used.  (If the paths are
 * relative, the initial position should be the remote base dir.  If the paths are absolute
 * the starting position won't make much difference.)
 */
public class FTPUploader implements ResultConstants {

	private final FTPAdapter adapter;
	private final Vector items;
	private final SafeProgressMonitor monitor;
	private long sucessful = 0;
	private long count = 0;
	private final boolean count_files_not_bytes;

	/**
	 * items is used as a work queue: upload() puts the manifest at its head and removes each entry
	 * once sent, so the caller's Vector ends empty on success.
	 */
	public FTPUploader(FTPAdapter adapter, Vector items, SafeProgressMonitor monitor, boolean count_files_not_bytes) {
		this.adapter = adapter;
		this.items = items;
		this.monitor = monitor;
		this.count_files_not_bytes = count_files_not_bytes;
	}

	/**
	 * Try to upload all items.  In the case of FTP connection problems it will
	 * retry a limited number of times before bailing out.<br>
	 * 
	 * Returns one of ResultConstants.RESULT_?.
	 */
	public int upload() {
		// Only exceptions count as failed attempts. With kMAX_ATTEMPTS at 5 the batch is tried up
		// to six times, with a one-minute pause before each retry.
		int attempts = 0;
		final int kMAX_ATTEMPTS = 5;
		final long starttime = System.currentTimeMillis();

		// The maximum is set before the manifest is added, so it covers only the caller's items.
		if (count_files_not_bytes) {
			if (null != monitor) {
				monitor.setMaximum(items.size());
			}
		} else {
			int total = 0;
			for (int i = 0; i < items.size(); i++) {
				final UploadItem p = (UploadItem) items.get(i);
				total += p.getLength();
			}
			if (null != monitor) {
				monitor.setMaximum(total);
			}
		}

		// Add the summary manifest file to the list of items to upload.
		final UploadItem p = getSummaryFile();
		// Insert at the head so the manifest is sent first. getSummaryFile listed the items before
		// this insert, numbering them from 0.
		items.add(0, p);

		while (true) {
			if (items.size() <= 0) {
				break;
			}
			if (attempts > kMAX_ATTEMPTS) {
				return 1;
			}
			if (attempts > 0) {
				// pause before retrying after a failed attempt
				try {
					Debug.debug("FTPUploader reset pause");
					final int kSLEEP_INTERVAL = 60000;
					Thread.sleep(kSLEEP_INTERVAL);
				} catch (final InterruptedException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			}
			try {
				// A false result means an item was refused. That ends the batch at once without
				// retry, and the refused item stays at the head of items.
				final boolean rc = upload_attempt();
				if (!rc) {
					// note: no further access to items
					return 2;
				}
			} catch (final Exception e) {
				System.out.println("FTPUploader: " + e.getMessage());
				e.printStackTrace();
				// Sent items were already removed, so the next attempt resumes at the first unsent
				// item.
				attempts++;
			}
		}

		try {
			// Return to the starting directory before reporting completion.
			updatePath(last_path, "");
			adapter.SendUploadComplete("gallery", starttime, getSummaryInfo());
		} catch (final Exception e) {
			System.out.println("FTPUploader: " + e.getMessage());
			e.printStackTrace();
			return 2;
		}

		return 0;
	}

	private String last_path = null;

	/**
	 * Takes items from the head and removes each only after it is sent. A thrown exception leaves
	 * the failing item first for the retry. sucessful is the byte offset handed to the adapter for
	 * progress.
	 */
	private boolean upload_attempt() throws Exception {
		while (items.size() > 0) {
			// give the garbage collector a chance to free memory between items
			try {
				// Three 25 ms pauses add about 75 ms per item.
				final int kSLEEP_INTERVAL = 25;
				Thread.sleep(kSLEEP_INTERVAL);
				System.gc();
				Thread.sleep(kSLEEP_INTERVAL);
				System.runFinalization();
				Thread.sleep(kSLEEP_INTERVAL);
			} catch (final InterruptedException e) {
				System.out.println("gc: " + e.getMessage());
				e.printStackTrace();
			}
			final UploadItem it = (UploadItem) items.get(0);
			final boolean rc = upload_item(it);
			if (!rc) {
				return false;
			}
			sucessful += it.getLength();
			count++;
			if (count_files_not_bytes && null != monitor) {
				monitor.UpdateProgress(count);
			}
			items.removeElementAt(0);
		}
		return true;
	}

	/**
	 * initialize runs on every attempt for an item, but dispose runs only after it is sent. The
	 * directory change happens before sending.
	 */
	private boolean upload_item(final UploadItem p) throws Exception {
		p.initialize();
		System.out.println("\t" + count + ": " + p.getDescription());
		final String name = p.getDestinationName();
		final String path = p.getDestinationPath();
		System.out.println("\t" + count + ": " + p.getDescription() + " '" + name + "'");

		if (!path.equals(last_path)) {
			updatePath(last_path, path);
		}
		last_path = path;

		boolean failed;
		if (p.preferBytesToFile()) {
			final byte[] bytes = p.getBytes();
			// In file-count mode no monitor is passed, so progress comes only from the per-item
			// count.
			failed = !adapter.uploadByteArrayUsingTempFile(bytes, name,
				count_files_not_bytes ? null : monitor, sucessful);
		} else {
			final File file = p.getFile();
			failed = !adapter.uploadFileUsingTempFile(file, name, count_files_not_bytes ? null
				: monitor,
				sucessful);
		}

		if (failed) {
			return false;
		}

		p.dispose();
		return true;
	}

	/**
	 * Split a path into its directory components.  A leading '/' becomes its
	 * own first element.
	 */
	private Vector explodePath(String path) {
		// Empty segments from doubled or trailing slashes are dropped: "/a//b/" gives ["/", "a",
		// "b"]. null or "" gives an empty list.
		final Vector result = new Vector();
		if (null == path) {
			return result; // empty
		}
		if (path.length() > 0 && path.charAt(0) == '/') {
			result.add("/");
			path = path.substring(1);
		}
		while (path.length() > 0) {
			final int i = path.indexOf('/');
			if (i < 0) {
				result.add(path);
				path = "";
				continue;
			}
			final String s = path.substring(0, i);
			if (s.length() > 0) {
				result.add(s);
			}
			path = path.substring(i + 1);
		}
		return result;
	}

	/**
	 * Execute a "delta" cd directory change from last_path to path.  Assumes that when it
	 * starts it is in the position indicated by last_path.  On exit the ftp session will be
	 * positioned at path, creating directories on the way down as needed.
	 */
	private void updatePath(final String last_path, final String path) throws Exception {

		if (null == last_path && null == path) {
			return;
		}
		if (null != last_path && null != path && last_path.equals(path)) {
			// no change
			return;
		}

		// A null or empty path is the starting position, so it may be paired with either kind.
		boolean before_absolute = false;
		if (null != last_path && last_path.length() > 0) {
			before_absolute = last_path.charAt(0) == '/';
		}
		boolean after_absolute = false;
		if (null != path && path.length() > 0) {
			after_absolute = path.charAt(0) == '/';
		}

		if (before_absolute != after_absolute && null != last_path && last_path.length() > 0
			&& null != path && path.length() > 0) {
			final String msg = "All paths must be absolute or relative; no mixing and matching.  "
				+ "(last: '" + last_path + "', current: '" + path + "')";
			throw new Exception(msg);
		}

		final Vector before = explodePath(last_path);
		final Vector after = explodePath(path);
		final Vector current = explodePath(last_path);

		// Drop the shared prefix. From "a/b/c" to "a/d" this leaves [b, c] and [d], giving two
		// ".." moves, then mkdir and cd into d.
		while (before.size() > 0 && after.size() > 0 && before.get(0).equals(after.get(0))) {
			before.removeElementAt(0);
			after.removeElementAt(0);
		}

		for (int i = before.size() - 1; i >= 0; i--) {
			final String s = (String) before.get(i);
			System.out.println("updatePath up: '" + s + "'");
			adapter.changeDirectory("..");
			current.removeElementAt(current.size() - 1);
			this.last_path = joinPath(current);
		}

		for (int i = 0; i < after.size(); i++) {
			final String s = (String) after.get(i);
			System.out.println("updatePath down: '" + s + "'");
			// create the directory without reporting, it may already exist
			adapter.makeDirectorySilent(s);
			adapter.changeDirectory(s);
			current.add(s);
			this.last_path = joinPath(current);
		}
		return;
	}

	private String joinPath(final Vector parts) {
		final StringBuffer sb = new StringBuffer();
		for (int i = 0; i < parts.size(); i++) {
			if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '/') {
				sb.append('/');
			}
			sb.append((String) parts.get(i));
		}
		return sb.toString();
	}

	public interface Listener {

		/**
		 * A single line of text summary information about this
		 * current upload, such as ID, name, etc.  This is included
		 * in the file that is added as the first upload file
		 * for human observers.
		 */
		public String getSummaryFileInfo();

	}

	private Listener listener = null;

	/**
	 * Never returns null. The listener's line appears in both the manifest and the completion
	 * report, so set it before upload().
	 */
	private String getSummaryInfo() {
		if (null != listener) {
			final String s = listener.getSummaryFileInfo();
			if (null != s) {
				return s;
			}
		}
		return "";
	}

	private UploadItem getSummaryFile() {
		final StringBuffer sb = new StringBuffer();
		final String linebreak = "\r\n";
		sb.append(linebreak);
		sb.append("Now: " + new MyDateFormat().getDateTime() + linebreak);
		sb.append(linebreak);
		sb.append("uploading:" + linebreak);
		for (int i = 0; i < items.size(); i++) {
			final UploadItem p = (UploadItem) items.get(i);
			sb.append("\t" + i + ": " + p.getDescription() + linebreak);
		}
		sb.append(linebreak);
		sb.append(getSummaryInfo());
		sb.append(linebreak);
		final String contents = sb.toString();
		// Encoded with the platform default charset.
		final byte[] bytes = contents.getBytes();

		// kk gives hours 1 to 24.
		final SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd.kk.mm.ss");

		final String date = df.format(new Date()).toLowerCase();
		final String filename = "manifest." + date + ".txt";

		// An empty destination path means the manifest is stored in the starting directory.
		final UploadItem result = new UploadItemByteArray("manifest", filename, "", bytes);
		return result;
	}

	public void setListener(final Listener l) {
		listener = l;
	}

}

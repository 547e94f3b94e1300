package com.dordefen.shared.ftp;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.ProgressListener;
import com.dordefen.shared.util.SegmentedTiming;
import com.dordefen.shared.util.io.FileIO;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import javax.swing.Timer;

/**
 * Common upload, rename and retry logic over an FTP client. Subclasses supply the protocol calls,
 * such as connect, uploadInputStream, renameFile and doNOOP.
 */
public abstract class FTPAdapter {

	public static class ListItem {
		public ListItem(String name, boolean is_file) {
			this.name = name;
			this.is_file = is_file;
		}
		public final String name;
		public final boolean is_file;
		public String toString() {
			return this.name;
		}
	};
	
    public static final int kEnterprise2 = 1;
    public static final int kFTJScape = 2;
    
	public String getVersionString() {
		return "1.1";
	}

	protected boolean debug = true;
	
	/**
	 * print out debugging information
	 * @param b
	 */
	public void setDebug(boolean b) {
		this.debug = b;
		System.out.println("setDebug: '" + b + "'");
	}
	
	protected boolean chdir_debug = false;

	public long getTotalRemoteDataSize() {
		return 0L;
	}

	public void setChdirDebug(boolean b) {
		this.chdir_debug = b;
		System.out.println("setChdirDebug: '" + b + "'");
	}
	

	/**
	 * Factory method to create the ftp adapter appropriate for this ftp client
	 * @param ftp_client_type one of kEnterprise2 or kFTJScape
	 * @return
	 */
	public static final FTPAdapter factoryMethod(int ftp_client_type) {
 
    	// Any value other than kFTJScape, including unknown ones, gives the Enterprise2 adapter.
    	if (ftp_client_type == kFTJScape)
    		return new FTPAdapterElroRio();
    	else
    		return new FTPAdapterEnterprise2();
	}
	
	public static final FTPAdapter factoryMethod() {
		return factoryMethod(kFTJScape); // default to kFTJScape
	}
	

	protected abstract void reconnect() throws Exception;


	public abstract Vector dir() throws Exception ;

	public abstract void setListener(PrintWriter log_writer);

	public void connect(String host) throws Exception {
		connect(host, FTPAdapter.kDefaultPort);
	}
	
	public abstract void connect(String host, int port) throws Exception;

	public abstract boolean isInitialized();

	public abstract void login(String username, String password) throws Exception;

	public abstract void setTransferType(int type) throws Exception;

	public abstract void changeDirectory(String directory) throws Exception;

	public abstract boolean renameFile(String src, String dst) throws Exception;

    /**
     * @param fileName file name of file to delete
     */
	public abstract boolean deleteFile(String fileName) throws Exception;

    /**
     * @param fileName file name of file to delete.
     * no exception thrown if delete fails. returns true if successful.
     */
	public abstract boolean deleteFileSilent(String fileName) throws Exception;


    /**
     * @param dirName		directory name of directory to make
     * @return false		if directory not made successfully
     * @exception			if can't make the directory
     */
	public abstract boolean makeDirectory(String dirName) throws Exception;

    /**
     * @param dirName		directory name of directory to make
     * @return false		if directory not made successfully
     * @exception			if can't make the directory
     */
	public abstract boolean makeDirectorySilent(String dirName) throws Exception;

    /**
     * @param dirName		directory name of directory to delete
     * @return false		if directory not deleted
     */
	public abstract boolean removeDirectory(String dirName) throws Exception;

	public abstract void disconnect() throws Exception;
	
	public abstract String getName();

	protected String safeFileName(String dst_file, int attempt) {
		if (attempt > 0)
			Debug.debug("" + attempt);
		// Attempt 0 keeps the name. Later attempts get a prefix, e.g. attempt 2 of "a.txt" gives
		// "2_a.txt", so a retry does not write over a partial file.
		return (attempt < 1 ? dst_file : ("" + attempt + '_' + dst_file)); 
	}

	private SegmentedTiming fSegmentedTiming2 = new SegmentedTiming();
	private long bytes_transfered2 = 0;

    /**
     * upload an input stream
     * @param fis the input stream to upload
     * @param length size in bytes to upload
     * @param dst_file the destination file name
     * @param progress the progress listerner, feedback for the gui
     * @return false if the FTP is canceled by the user, otherwise true
     * @throws Exception if upload fails
     */
	public final boolean uploasStream(InputStream fis, long length, String dst_file, ProgressListener progress, long current) throws Exception {
		boolean retval;
		// Reset for each attempt below; this first value is only a starting value.
		long start_time = (new Date()).getTime();
		
		if (!this.isInitialized())
			throw new Exception("FTPAdapter.uploasStream: not connected");

		// kMaxTriesPerUpload is 1, so the body runs once. A failure with a live connection falls
		// through to the retry-limit exception.
		for (int i = 0; i < kMaxTriesPerUpload; i++) {
			if ((i > 0) || verbose_debug_mode) {
				Debug.debugTimeStamp("uploasStream: 2 attempt: " + i);
			} 
			start_time = (new Date()).getTime();
			try {
				fSegmentedTiming2.set("uploadFileUsingTempFile begin");
				retval = this.uploadInputStream(fis, safeFileName(dst_file, i), length, i > 0, progress, current);
				// Counted before retval is checked, so a transfer that returns false still adds to
				// the totals.
				bytes_transfered2 += length;
				
				fSegmentedTiming2.set("uploadFileUsingTempFile after transfer");

				if (retval) {
					current += length;
					// A cancel reported by the listener returns false even though the bytes were
					// sent.
					if (!updateProgress(progress, current))
						return false;
				}
				Debug.debug("upload time: " + ((new Date()).getTime() - start_time)); 
				return retval;
			} 
			catch (Throwable t) {	
				Debug.debug("failed upload time: " + ((new Date()).getTime() - start_time)); 
				Debug.debugTimeStamp("Exception in FTPAdapter uploasStream");
				Debug.debug("FTPAdapter uploasStream", t);
				
				/*
				 * check that the connection is still alive
				 */
				if (!verifyConnection(progress)) {					
					throw new Exception("FTPAdapter Bad Connection");
				}
			} finally {
				try {
					// the stream is only closed after a retry
					if (i >= kMaxTriesPerUpload)
						if (fis != null)
							fis.close();
				} catch (Exception t) {
				}
			}
		}
		
		throw new Exception("FTPAdapter: uploadByteArray: retry limit reached.");	
	}


    /**
     * upload an byte array to a file on the FTP site.
     * @param buf the byte array to upload
     * @param dst_file the destination file name
     * @param progress the progress listerner, feedback for the gui
     * @return false if the FTP is canceled by the user, otherwise true
     * @throws Exception if upload fails
     */
	public final boolean uploadByteArray(byte[] buf, String dst_file, ProgressListener progress, long current)
	throws Exception {
		// The length comes from the array, so the whole buffer is sent.
		return uploasStream(new ByteArrayInputStream(buf), buf.length, dst_file, progress, current);
	}

	
	/**
     * @param progress
     * @param current
     * @return true to continue, otherwise false
	 */
	protected final boolean updateProgress(ProgressListener progress, long current) {
		// A null listener never cancels.
		if (progress != null) 
			if (progress.updateProgress(current)) { // if canceled ...
				return false; // someone canceled this process, no need to upload anything more
			}
		return true;
	}

	protected class FTPFileLockedError extends Exception {
		public static final long serialVersionUID = 1L;
	};
	private SegmentedTiming fSegmentedTiming = new SegmentedTiming();
	private long bytes_transfered = 0;

    /**
     * upload an file to a file on the FTP site.
     * Operates like uploadByteArray.
     * @param src_file the file to upload
     * @param dst_file the destination file name
     * @param progress the progress listerner, feedback for the gui
     * @return false if the FTP is canceled by the user, otherwise true
     * @throws Exception if upload fails
     */
	public final boolean uploadFile(File src_file, String dst_file, ProgressListener progress, long current) throws Exception {
			
		if (!this.isInitialized())
			throw new Exception("FTPAdapter.uploadFile: not connected");

		boolean retval;
		
		int kRetryCount = kMaxTriesPerUpload;
		// Read once before the loop; if the file grows or shrinks during upload, the declared
		// length is not updated.
		long length = src_file.length();
		FileInputStream fis = null;
	
		for (int i = 0; i < kRetryCount; i++) {
			if ((i > 0) || verbose_debug_mode) {
				Debug.debugTimeStamp("uploadFile: 2 attempt: " + i);
			}
			try {
				// A new stream for each attempt, because a failed attempt may have consumed part
				// of the old one.
				fis = new FileInputStream(src_file);
				fSegmentedTiming2.set("uploadFileUsingTempFile begin");
				retval = this.uploadInputStream(fis, safeFileName(dst_file, i), length, i > 0, progress, current);
				bytes_transfered2 += length;

				fSegmentedTiming2.set("uploadFileUsingTempFile after transfer");
				
				if (retval) {
					current += length;
					if (!updateProgress(progress, current))
						return false;
				}
				return retval;
			} 
			catch (Throwable t) {	
				Debug.debugTimeStamp("Exception in FTPAdapter uploadFile");
				Debug.debug("FTPAdapter uploadFile", t);

				/*
				 * check that the connection is still alive
				 */
				if (!verifyConnection(progress)) {
					throw new Exception("FTPAdapter Bad Connection");
				}
			} finally {
				try {
					// everytime should be closing file streams
					if (fis != null) {
						fis.close();
					}
					// Cleared so that a failed open on the next attempt does not close an old
					// stream twice.
					fis = null;
				} catch (Exception t) {
				}
			}
		}
		
		throw new Exception("FTPAdapter: uploadFile: retry limit reached.");	
	}

	private static final String kUploadTimingBeginKey = "uploadFileUsingTempFile begin";
	private static final String kUploadTimingAfterTransferKey = "uploadFileUsingTempFile after transfer";
	private static final String kUploadTimingAfterRenameKey = "uploadFileUsingTempFile after rename";

	/**
	 * Upload a file using a temp file then rename to ensure the whole file is there
	 * @param src
	 * @param dst_file
	 * @param progress
	 * @param current
	 * @return
	 * @throws java.lang.Exception
	 */
	public boolean uploadFileUsingTempFile(File src, String dst_file, ProgressListener progress, long current)
	throws Exception {
		
		/*
		 * get rid of old version of the file
		 */
		try { deleteFileSilent(dst_file); } catch (Exception _e) {}
		
		/*
		 * if the src is empty, create an empty file on the server and return.
		 */
		if (src.length() < 1) {
			// No temp file or rename is needed for an empty source.
			createEmptyFile(dst_file);
			return true;
		}

		// create a unique name for the temp file
		String temp_file = Math.abs((new Random()).nextInt()) + ".tmp";
		
		System.out.println("uploading : " + dst_file + " as " + temp_file);
		
		fSegmentedTiming.set(kUploadTimingBeginKey);
		
		// A cancel returns false and leaves the temp file on the server.
		if (!uploadFile(src, temp_file, progress, current))
			return false;
		bytes_transfered += src.length();

		fSegmentedTiming.set(kUploadTimingAfterTransferKey);
		
		System.out.println("renaming File from: " + temp_file + " to " + dst_file);
		
		boolean r = reliablyRenameFile(temp_file, dst_file, progress);
		
		fSegmentedTiming.set(kUploadTimingAfterRenameKey);
		if (!r)
			throw new Exception("uploadUsingTempFile: could not rename to: " + dst_file);
		return true;
	}
	
	private void printPerformanceInfo(long total_time, long transfer_bytes) {
		System.out.println(getPerformanceInfo(total_time, transfer_bytes));
	}
	
	private String getPerformanceInfo(long total_time, long transfer_bytes) {
		NumberFormat fNumberFormat = NumberFormat.getInstance();
		fNumberFormat.setMaximumFractionDigits(2);
		double seconds = total_time / 1000.0;
		// KB uses integer division by 1000, e.g. 2500 bytes gives 2. A total_time of 0 makes the
		// rate infinite.
		return "transfer: " + fNumberFormat.format(transfer_bytes / 1000) + " KB, " + ((int)seconds) + " seconds, " + "(" + fNumberFormat.format(transfer_bytes / seconds) + " bytes/second)";
	}
	
	public void printPerformanceInfo() {
		printPerformanceInfo(fSegmentedTiming.getResult(kUploadTimingAfterTransferKey), bytes_transfered);
		printPerformanceInfo(fSegmentedTiming2.getResult(kUploadTimingAfterTransferKey), bytes_transfered2);
	}

	private boolean reliablyRenameFile(String src, String dst, ProgressListener progress) throws Exception {
		if (verbose_debug_mode) Debug.debugTimeStamp("reliablyRenameFile dst_file: '" + dst + "'");
		// Up to 10 attempts 30 s apart, so the wait between the first and last attempt is about
		// 4.5 minutes.
		final int kRenameRetryLimit = 10;
		final int kRenameDelay = 30000;
		for (int i = 0; i < kRenameRetryLimit; i++) {
			if (i > 0) {
				try {
					// Only reached on retries, and it dereferences progress, so a null listener
					// throws here. That throw is caught just below.
					progress.setMessage("reliablyRenameFile Waiting For Server: " + (i + 1) * kRenameDelay / 1000);
					waitingForServer();
					// Joining the current thread just sleeps for kRenameDelay ms, since the thread
					// cannot end while it waits.
					Thread.currentThread().join(kRenameDelay);
				} catch (Throwable t) {
					Debug.debug("reliablyRenameFile delay. ", t);
				}
				// did this attempt lose the connection?
				if (!verifyConnection(progress)) {				
					throw new Exception("reliablyRenameFile: could not rename " + src + " to: " + dst);
				}
			}
			try {
				if (renameFile(src, dst))
					return true;
			} catch (Throwable t) {
				Debug.debug("reliablyRenameFile: first try. ", t);
			}
			System.out.println("Issue renaming File from: " + src + " to " + dst);
		}
		return false;
	}
	
	
	public abstract void createEmptyFile(String dst_file) throws Exception;

	/**
	 * Upload a byte array via a temp file, then rename it to dst_file
	 * @param src
	 * @param dst_file
	 * @param progress
	 * @return
	 * @throws java.lang.Exception
	 */	
	public boolean uploadByteArrayUsingTempFile(byte[] src, String dst_file, ProgressListener progress, long current)
	throws Exception {
		
		/*
		 * get rid of old version of the file
		 */
		try { deleteFileSilent(dst_file); } catch (Exception _e) {}
		
		/*
		 * if the src is empty, create an empty file on the server and return.
		 */
		if (src.length < 1) {
			// No temp file or rename is needed for an empty source.
			createEmptyFile(dst_file);
			return true;
		}

		// create a unique name for the temp file
		String temp_file = Math.abs((new Random()).nextInt()) + ".tmp";
		
		fSegmentedTiming.set(kUploadTimingBeginKey);
		
		// A cancel returns false and leaves the temp file on the server.
		if (!uploadByteArray(src, temp_file, progress, current))
			return false;
		bytes_transfered += src.length;

		fSegmentedTiming.set(kUploadTimingAfterTransferKey);
		
		System.out.println("renaming File from: " + temp_file + " to " + dst_file);
		
		boolean r = reliablyRenameFile(temp_file, dst_file, progress);
		fSegmentedTiming.set(kUploadTimingAfterRenameKey);
		
		if (!r)
			throw new Exception("uploadByteArrayUsingTempFile: could not rename to: " + dst_file);
		return true;
	}

	public final boolean SendUploadComplete(String msg, long starttime, String default_data) throws Exception {
		return UploadReport(msg, "UploadComplete.txt", starttime, default_data);
	}

	public final boolean SendUploadFailure(String msg, long starttime, String default_data) throws Exception {
		return UploadReport(msg, "UploadCanceled.txt", starttime, default_data);
	}

	/**
	 * upload a report file with the message, the default data and the timing information
	 */
	private final boolean UploadReport(String msg, String fileName, long starttime, String default_data)
	throws Exception {
		// The report goes straight to fileName without a temp file or rename, and the upload's
		// result is ignored.
		if (verbose_debug_mode)
			Debug.debug("UploadReport msg: '" + msg + "' fileName: '" + fileName + "'");
		String linebreak = "\r\n";
		msg = msg + linebreak;
		msg = msg + default_data;
		msg = msg + linebreak;
		long now = System.currentTimeMillis();
		long diff = now - starttime;
		// Uses the timing and byte count of the last temp-file upload by this adapter.
		String transfer_time = getPerformanceInfo(fSegmentedTiming.getResult(kUploadTimingAfterTransferKey), bytes_transfered);
		msg = msg + "transfer time only: " + transfer_time;
		msg = msg + linebreak;
		String total_time = getPerformanceInfo(diff, bytes_transfered);
		msg = msg + "total time: " + total_time;
		msg = msg + linebreak;
		// Encoded with the platform default charset.
		byte[] buf = msg.getBytes();
		uploadByteArray(buf, fileName, null, 0);
		return true;
	}

	public static final void FixFTPServerBug(String server, int port, String username, String password, String root_dir) {
		try {
			FTPAdapter fFTPAdapter = createConnection(server, port, username, password, root_dir);
			// Making a directory with an empty name on a fresh connection; errors are only logged.
			fFTPAdapter.makeDirectory("");
			fFTPAdapter.disconnect();
		} catch (Exception e) {
			System.out.println("Exception: " + e.getLocalizedMessage());
			Debug.debug(e);
		}
	}

	public final void FixFTPServerBug() {
		try {
			makeDirectory("");
		} catch (Exception e) {
			System.out.println("Exception: " + e.getLocalizedMessage());
			Debug.debug(e);
		}
	}

	public static final FTPAdapter createConnection(String server, int port, String username, String password)
	throws Exception {
		return createConnection(server, port, username, password, null);
	}

	public static final FTPAdapter createConnection(String server, int port, String username, String password, String root_dir)
	throws Exception {
		// Always the kFTJScape adapter.
		FTPAdapter result = factoryMethod();
		result.connect(server, port);
		result.login(username, password);
		// Binary mode so that bytes arrive unchanged.
		result.setTransferType(kTransferType_Binary);
		Debug.debug("createConnection root_dir", root_dir);
		if (root_dir != null)
			result.changeDirectory(root_dir);
		return result;
	}

    /**
     * upload the data of an input stream to a file on the FTP site
     * @param is the input stream to upload
     * @param dst_file the destination file name
     * @param byte_count the number of bytes to upload
     * @param not_yet_debug_retry_run true when this is a retry
     * @param progress the progress listener
     * @param current the progress so far
     */
	protected abstract boolean uploadInputStream(InputStream is, String dst_file, long byte_count, boolean not_yet_debug_retry_run, ProgressListener progress, long current) throws Exception;

	/**
	 * Simple upload using defaults when establishing connection
	 * @param buf
	 * @param dst_file
	 * @return
	 */
	public boolean uploadSimple(byte[] buf, String dst_file) throws Exception {
		return uploadSimple(buf, dst_file, false);
	}
	
	/**
	 * simple upload using defaults when establishing connection
	 * @param buf
	 * @param dst_file
	 * @param put_bug_fix_on_first_time_access
	 * @return
	 * @throws Exception
	 */
	protected abstract boolean uploadSimple(byte[] buf, String dst_file, boolean put_bug_fix_on_first_time_access) throws Exception;

	/**
	 * Simple download using defaults when establishing connection
	 * @param src_file
	 * @param dst_file
	 * @return
	 */
	public abstract boolean getSimple(File src_file, String dst_file) throws Exception;
	
	
	public final boolean uploadSimple(File src_file, String dst_file) throws Exception {
		FileIO files = new FileIO();
    	byte[] bytes = files.getByteFile(src_file);
    	// A null from getByteFile is reported as false, not thrown.
    	if (bytes == null) {
    		System.out.println("FTPAdapter.uploadSimple bytes==null file: " + (src_file==null ? "null" : src_file.getPath()));
    		return false;
    	}
		return uploadSimple(bytes, dst_file, false);
	}
	
    /**
     * upload an file to a file on the FTP site.
     * @param src_file the file to upload
     * @param progress the progress listerner, feedback for the gui
     * @return false if the FTP is canceled by the user, otherwise true
     * @throws Exception if upload fails 
     */
	public final boolean uploadFile(String src_file, ProgressListener progress, long current)
	throws Exception {
		return uploadFile(new File(src_file), progress, current);
	}

    /**
     * upload an file to a file on the FTP site.
     * @param src_file the file to upload
     * @param dst_file the destination file name
     * @param progress the progress listerner, feedback for the gui
     * @throws Exception if upload fails 
     */
	public final boolean uploadFile(String src_file, String dst_file, ProgressListener progress, long current)
	throws Exception {
		return uploadFile(new File(src_file), dst_file, progress, current);
	}
	
    /**
     * upload an file to a file on the FTP site.
     * @param src_file the file to upload
     * @param progress the progress listerner, feedback for the gui
     * @throws Exception if upload fails 
     */
	public final boolean uploadFile(File src_file, ProgressListener progress, long current)
	throws Exception {
		return uploadFile(src_file, src_file.getName(), progress, current);
	}

	public abstract String getPath() throws Exception;

	public static final int kDEFAULT_FTP_PORT = 21;

	public static final int kTransferType_Binary = 0;
	public static final int kTransferType_Ascii = 1;
	
	/**
	 * Stay-alive NOOP interval in ms. It is not final, so it is shared by all adapters.
	 */
	protected static int kStayAliveInterval = 30000; // 30 seconds
	
	protected abstract void doNOOP() throws Exception;
	
	protected boolean verbose_debug_mode = false;
	
	public static final int kDefaultPort = 21;
	public static final int kReconnectRetries = 3;
	/**
	 * Attempts per upload in uploadFile and uploasStream; with 1 there are no retries.
	 */
	public static final int kMaxTriesPerUpload = 1;
	
	/**
	 * Override to increase server timeout
	 * @param seconds amount to increase by
	 */
	protected void increaseServerTimeout(int seconds) {
		
	}
		
	Timer stayAliveTimer = null;
	/**
	 * Replaces any running timer so that only one sends NOOPs. Swing timers fire on the event
	 * dispatch thread, so each NOOP runs there.
	 */
	protected void startStayAlive() {
		if (stayAliveTimer != null) 
			stayAliveTimer.stop();
		stayAliveTimer = new Timer(kStayAliveInterval, new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				try {
					Debug.debug("ha, ha, ha, ha, staying alive, staying alive");
					doNOOP();
				} catch (Exception ex) {
					Debug.debug("Error caught in FTPAdapter.stayAliveTimer.actionPerformed: " + ex.getMessage());
					Debug.debug(ex);
				}
			}
		});
		stayAliveTimer.start();
	}
	
	protected void endStayAlive() {
		// Safe to call when no timer is running.
		if (this.stayAliveTimer != null)
			this.stayAliveTimer.stop();
		this.stayAliveTimer = null;
	}
		
	/**
	 * ask for a longer server timeout
	 */
	private void waitingForServer() {
		increaseServerTimeout(15);
	}
	
	protected abstract int getFTPServerTimeoutWait();
	
	public final boolean verifyConnection(ProgressListener progress) {
		Debug.debugTimeStamp("verifyConnection begin");
		/*
		 * check connection to see if it has timed out
		 */
		try {
			// A NOOP that succeeds is taken as proof that the connection is alive.
			doNOOP();
			return true;
		} catch (Exception e1) {
			Debug.debug("verifyConnection STAT", e1);
			/*
			 * Try re-connecting to the FTP server
			 */
			for (int j = 0; j < kReconnectRetries; j++){
				Debug.debug("verifyConnection reconnect attempt " + j);
				try {
					// Disconnect errors are expected on a dead connection and are ignored.
					disconnect();
				} catch (Exception e2) {
					Debug.debug("verifyConnection reconnect 0", e2);
				}
				// wait for the server before reconnecting
				try {
					if (progress != null)
						progress.setMessage("Waiting For Server");
					Debug.debug("Waiting For Server");
					waitingForServer();
					Thread.currentThread().join(getFTPServerTimeoutWait());
				} catch (Exception e3) {
					Debug.debug("verifyConnection: ignore 2. ", e3);
				}
				try {
					reconnect();
					// test new connection
					doNOOP();
					
					Debug.debugTimeStamp("verifyConnection: apparently reconnected");
					return true;
				} catch (Exception e2) {
					Debug.debug("verifyConnection reconnect 1", e2);
				}
			}
			return false;
		}
	}
	
	protected String createUniqueUsedID() {
		// "kk" is hour 1 to 24; the result is lowercased.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-kk-mm-ss-SSS");
		String result = formatter.format(new Date()).toLowerCase();
		
		int rand = (new Random()).nextInt(1000);
        final NumberFormat nf = NumberFormat.getNumberInstance();
        // Pads to 3 digits, e.g. 7 gives "007". Grouping does not apply below 1000.
        nf.setMinimumIntegerDigits(3);
		result = result + '-' + nf.format(rand);
		
		System.out.println("createUniqueUsedID: " + result);
		return result;
	}

	/**
	 * skip data from the stream safely
	 * @param is the input stream
	 * @param count exact the number of bytes to skip
	 * @exception if count bytes are not skipped
	 */
	protected void skipBytes(InputStream is, int count, String error_msg) throws Exception {
		long total_skiped = 0;
		// InputStream.skip may skip fewer bytes than asked, so loop until count bytes have been
		// skipped. A result of 0 or less means no progress and throws, so the loop cannot spin.
		while (count != total_skiped) {
			long res = is.skip(count - total_skiped);
			if (res < 1)
				throw new Exception(error_msg + " (" + res + ")");
			total_skiped += res;
		}
	}

	public Vector list() throws Exception {
		// Returns null; subclasses that support listing override it.
		return null;
	}


}

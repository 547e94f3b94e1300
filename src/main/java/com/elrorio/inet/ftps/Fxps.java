package com.elrorio.inet.ftps;

import com.elrorio.inet.ftp.FtpException;
import com.elrorio.inet.ftp.FtpFile;
import com.elrorio.inet.ftp.FxpEndEvent;
import com.elrorio.inet.ftp.FxpFailedEvent;
import com.elrorio.inet.ftp.FxpListener;
import com.elrorio.inet.ftp.FxpStartEvent;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Facilitates FXP (FTP eXchange Protocol) data transfers between two FTP servers.
 */
public class Fxps {
	private Vector listeners;
	private static String[] commands;

	/**
	 * Initializes a new instance of Fxps.
	 */
	public Fxps() {
		listeners = new Vector();
	}

	/**
	 * Registers the given FxpListener to receive FxpEvents.
	 */
	public synchronized void addFxpListener(FxpListener listener) {
		listeners.addElement(listener);
	}

	/**
	 * Unregisters the given FxpListener.
	 */
	public synchronized void removeFxpListener(FxpListener listener) {
		if (listeners.contains(listener)) {
			listeners.removeElement(listener);
		}
	}

	private void connectBoth(Ftps src, Ftps dst)
			throws FtpException {
		if (!src.isConnected()) {
			src.connect();
		}
		if (!dst.isConnected()) {
			dst.connect();
		}
	}

	/**
	 * Initiates the transfer of the directory remoteDir from the
	 * Ftps object src to the one designated as dst, including all
	 * subdirectories, etc.  This behavior is FXP compatible.
	 *
	 * @param   src   the FTP session from which data will be transferred
	 * @param   dst   the FTP session which accept the transferred data
	 * @param   remoteDir given directory on source host to transfer
	 * @exception  FtpException
	 */
	public void transferDir(Ftps src, Ftps dst, String remoteDir)
			throws FtpException {
		connectBoth(src, dst);
		String srcDir = src.getDir();
		String dstDir = dst.getDir();
		src.setDir(remoteDir);

		try {
			dst.makeDir(remoteDir);
		} catch (Exception ex) {
			// ignore
		}

		dst.setDir(remoteDir);
		FtpException ftple = null;

		try {
			Enumeration listing = src.getDirListing();

			while (listing.hasMoreElements()) {
				FtpFile ftpFile = (FtpFile)listing.nextElement();

				if (ftpFile.isDirectory()) {
					transferDir(src, dst, ftpFile.getFilename());
				} else {
					transfer(src, dst, ftpFile.getFilename());
				}
			}
		} catch (FtpException ex) {
			ftple = ex;
		} finally {
			src.setDir(srcDir);
			dst.setDir(dstDir);
		}

		if (ftple != null) {
			throw ftple;
		}
	}

	/**
	 * Initiates the transfer of remoteFile, a file located on src,
	 * to dst, a different FTP server.  This data transfer is
	 * FXP-compatible.
	 *
	 * @param   src   the FTP session from which data will be transferred
	 * @param   dst   the FTP session which accept the transferred data
	 * @param   remoteFile   the file on the src FTP server
	 * @exception  FtpException
	 */
	public void transfer(Ftps src, Ftps dst, String remoteFile)
			throws FtpException {
		connectBoth(src, dst);

		boolean p = true;

		// if either server rejects this command, fall back to setting
		// the protection level directly
		try {
			src.issueCommand(commands[3]);
			dst.issueCommand(commands[3]);
		} catch (FtpException ex) {
			p = false;
		}

		if (p) {
			src.issueCommand(commands[2]);
		} else {
			src.setProtectionLevel('C');
			dst.setProtectionLevel('C');
		}

		fireFxpStart(src, dst, remoteFile);

		String srcDir = src.issueCommand(commands[1]);
		StringTokenizer st = new StringTokenizer(srcDir);
		int x = 0;

		for (x = 0; x < 4; x++) {
			st.nextToken();
		}

		srcDir = st.nextToken();
		srcDir = srcDir.substring(1, srcDir.lastIndexOf(""));
		dst.issueCommand(commands[0] + srcDir);

		// spawn retr to source
		FxpsRetr retr = new FxpsRetr(this, src, dst, remoteFile);
		retr.start();

		// spawn stor to destination
		FxpsStor stor = new FxpsStor(this, src, dst, remoteFile);
		stor.start();

		// wait for the retr and stor threads to finish
		while (stor.isAlive() || retr.isAlive()) {
			try {
				Thread.sleep(100);
			} catch (Exception ex) {
			}
		}

		fireFxpEnd(src, dst, remoteFile);

		// reset ftp sessions to regular state
		if (p) {
			src.issueCommand(commands[4]);
		} else {
			src.setProtectionLevel('P');
			dst.setProtectionLevel('P');
		}
	}

	/**
	 * Transfers every file (not directory) in the current directory of src
	 * whose name matches the given pattern to dst.  This data transfer is
	 * FXP-compatible.
	 *
	 * @param   src   the FTP session from which data will be transferred
	 * @param   dst   the FTP session which accept the transferred data
	 * @param   regex   the pattern which selects the files to transfer
	 *
	 * @exception  FtpException
	 */
	public void mtransfer(Ftps src, Ftps dst, String regex)
			throws FtpException {
		// do listing from src
		Enumeration listing = src.getDirListing();

		while (listing.hasMoreElements()) {
			FtpFile ftpFile = (FtpFile)listing.nextElement();
			String filename = ftpFile.getFilename();

			// go to next element in enumeration
			if (ftpFile.isDirectory()) {
				continue;
			}

			// compare remote filename against pattern
			if (!matchesPattern(filename, regex)) {
				continue;
			}

			transfer(src, dst, filename);
		}
	}

	/**
	 * Fires the start event, informing all listeners that an
	 * FXP transfer has began.
	 *
	 * @param   src   the FTP source of the data
	 * @param   dst   the FTP destination of the data
	 * @param   remoteFile   the source data file
	 */
	protected void fireFxpStart(Ftps src, Ftps dst, String remoteFile) {
		Vector tvListeners = new Vector();
		FxpStartEvent fpe = new FxpStartEvent(src, dst, remoteFile);

		synchronized (this) {
			tvListeners = (Vector)listeners.clone();
		}

		for (int x = 0; x < tvListeners.size(); x++) {
			FxpListener ftpl = (FxpListener)tvListeners.elementAt(x);

			ftpl.fxpStart(fpe);
		}
	}

	/**
	 * Fires the end event, informing all listeners that an
	 * FXP transfer has ended.
	 *
	 * @param   src   the FTP source of the data
	 * @param   dst   the FTP destination of the data
	 * @param   remoteFile   the source data file
	 */
	protected void fireFxpEnd(Ftps src, Ftps dst, String remoteFile) {
		Vector tvListeners = new Vector();
		FxpEndEvent fpe = new FxpEndEvent(src, dst, remoteFile);

		synchronized (this) {
			tvListeners = (Vector)listeners.clone();
		}

		for (int x = 0; x < tvListeners.size(); x++) {
			FxpListener ftpl = (FxpListener)tvListeners.elementAt(x);

			ftpl.fxpEnd(fpe);
		}
	}

	/**
	 * Fires the failed event, informing all listeners that an
	 * FXP transfer has ended <b>unsuccessfully</b>.
	 *
	 * @param   src   the FTP source of the data
	 * @param   dst   the FTP destination of the data
	 * @param   remoteFile   the source data file
	 * @param   t   the exception which triggered the failure
	 */
	protected void fireFxpFailed(Ftps src, Ftps dst, String remoteFile,
								 Exception t) {
		Vector tvListeners = new Vector();
		FxpFailedEvent fpe = new FxpFailedEvent(src, dst, remoteFile, t);

		synchronized (this) {
			tvListeners = (Vector)listeners.clone();
		}

		for (int x = 0; x < tvListeners.size(); x++) {
			FxpListener ftpl = (FxpListener)tvListeners.elementAt(x);

			ftpl.fxpFailed(fpe);
		}
	}

	/**
	 * Tests filename against a simple pattern: an empty pattern or an exact
	 * match always matches; otherwise the pattern's prefix or suffix marker
	 * selects a suffix or prefix comparison.
	 *
	 * @param   filename   the file name that is being target by this retrieval
	 * @param   pattern   the pattern to match against
	 *
	 * @return   <b>true</b> if filename matches pattern; <b>false</b> otherwise
	 */
	private static boolean matchesPattern(String filename, String pattern) {
		if (pattern.equals("")) {
			return true;
		} else if (filename.equals(pattern)) {
			return true;
		} else {
			if (pattern.startsWith("")) {
				if (filename.endsWith(pattern.substring(1))) {
					return true;
				}
			}

			if (pattern.endsWith("")) {
				if (filename.startsWith(pattern.substring(0, pattern.lastIndexOf("")))) {
					return true;
				}
			}
		}

		// then, return false
		return false;
	}

	static {
		String[] encoded = { "", "", "", "", "" };
		commands = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int ix = 0; ix < chars.length; ix++) {
				chars[ix] ^= (ix % 5 == 0 ? 0x60 : ix % 5 == 1 ? 0x7A : ix % 5 == 2
						? 0x5B : ix % 5 == 3 ? 0x4D : 0x3E);
			}
			commands[n] = new String(chars).intern();
		}
	}
}

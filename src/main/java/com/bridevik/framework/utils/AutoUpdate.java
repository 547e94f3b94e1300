package com.bridevik.framework.utils;

import com.dordefen.shared.swing.SafeProgressMonitor;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.main.AppApplication;
import com.bridevik.utils.HTTPUtils;
import com.bridevik.utils.StringPointer;
import com.bridevik.utils.porting.Porting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Checks for an update through HTTPUtils and asks the user before downloading. The file is
 * downloaded on a background thread into fUpdateFile, and a Swing Timer polls the status. After a
 * final confirmation the file is opened and the application exits.
 */
public class AutoUpdate {
	/**
	 * Status codes for fDownloadStatus. Once the timer is running, any value other than
	 * kDownloadInProgress makes it end the download and report.
	 */
	public static final int kDownloadDidNotStart = 0;
	public static final int kDownloadInProgress = 1;
	public static final int kDownloadCanceled = 2;
	public static final int kDownloadError = 3;
	public static final int kDownloadCompleted = 4;

	private Timer fTimer = null;
	private final JFrame fParent;
	private final String fDownloadURL;
	private final int fAppID;
	private final int fVersion;
	private final int fPartnerID;
	
	private int fDownloadStatus = kDownloadDidNotStart;
	
	public static final String newline = System.getProperty("line.separator");
	
	private static final int lineWidth = 50;
	private final Killable fApplication;
	
	/**
	 * Every download is written to this one fixed name in the application root folder, so a new
	 * download overwrites the previous file.
	 */
	private final File fUpdateFile = new File(Porting.getPorting().getAppRootFolder(), "swupdate.exe");
	
	public AutoUpdate(JFrame parent, Killable app, String downloadURL, int appID, int version, int partnerID) {
		fParent = parent;
		fDownloadURL = downloadURL;
		fAppID = appID;
		fVersion = version;
		fPartnerID = partnerID;
		fApplication = app;
	}

	public void LaunchDownloadWebPage() {
		Porting.getPorting().openURL(fDownloadURL );
	}
	
	public boolean performUpdate() {
		return false;
	}
	
	private boolean CheckOnline()
	{
		return true;
	}
	
	/**
	 * This method will check to see if an online update is available. However, only the URL of the update is returned.
	 * If an update is available, GetOnlineUpdate should be called to retrieve the update.
	 * The second argument, showFeedback, enables/disables display of the appropriate messages to the user.
	 * 
	 * @param showFeedback
	 *              set to false for automated update checking, set to true for a user-initiated update check
	 */
	public void CheckForUpdate(boolean showFeedback)
	{
		StringPointer resultPTR = new StringPointer();

		new HTTPUtils().getSoftwareUpdateURL(new Integer(fAppID), new Integer(fPartnerID), new Integer(fVersion), resultPTR);

		// A null or empty value, or "NONE" in any letter case, means no update is available.
		if (resultPTR == null || resultPTR.value == null || resultPTR.value.length() == 0 || resultPTR.value.equalsIgnoreCase("NONE"))
		{
			// With showFeedback false, the up-to-date case shows nothing.
			if (showFeedback)
				SwingTools.showMessageDialog(fParent, Messages.getString("AutoUpdate.AppUpToDate")+newline);
		}
		else
		{
			// An update is available
			String msg = Messages.getString("AutoUpdate.SwUpdateAvailable")+newline
			+ Messages.getString("AutoUpdate.SwSuggestDownload")+newline+newline;
			int status = SwingTools.showConfirmDialog( fParent, msg, Messages.getString("AutoUpdate.SWUpdate"), JOptionPane.YES_NO_OPTION);
			// Only YES starts the download. NO or closing the dialog leaves the status at
			// kDownloadDidNotStart.
			if(status == JOptionPane.YES_OPTION) {
				GetOnlineUpdate(resultPTR); // Contact the web site and download the update
			}
		}
	}

	/** 
	 * Launches a new thread to download the update file. 
	 * This call is non-blocking.
	 * Once the thread has completed, check the value of getDownloadStatus().
	 * 
	 * @param  resultPTR pointer to a URL
	 */
	public void GetOnlineUpdate(StringPointer resultPTR) {
		// The connection is opened on the calling thread. A failure here sets kDownloadError
		// without starting the timer, so downloadCompleted never shows an error dialog.
		try{
			URL url = new URL(resultPTR.value);
			URLConnection connection = url.openConnection();
			final InputStream stream = connection.getInputStream();

			// This is -1 when the server sends no length, and that value becomes the monitor's
			// maximum.
			int downloadLength = connection.getContentLength();
			final int avail = stream.available();
			SafeProgressMonitor monitor = new SafeProgressMonitor(fParent, 
					Messages.getString("AutoUpdate.UpdatesDownloading"), 
					Messages.getString("AutoUpdate.Downloading"), 1, downloadLength);

			Runnable downloader = new Runnable() {
				// The buffer is sized to the bytes readable without blocking at connect time, or
				// 8192 when that is zero.
				byte[] buf = new byte[avail > 0 ? avail : 8192];
				int fStatus = kDownloadInProgress;
				public void run() {
					FileOutputStream outStream = null;
					try {
						File outFile = fUpdateFile;
						outStream = new FileOutputStream(outFile);
						
						int result, total = 0;
						result = stream.read(buf);
						// The loop ends at end of stream, where read returns -1, or after the
						// monitor reports a cancel. The chunk read before a cancel is still
						// written.
						while (result >= 0 && (fStatus != kDownloadCanceled)) {
							outStream.write(buf, 0, result);
							total += result;
							boolean canceled = monitor.updateProgress(total);
							if (canceled) {
								fStatus = kDownloadCanceled;
							}
							result = stream.read(buf);
						}
						if (fStatus != kDownloadCanceled) {
							fStatus = kDownloadCompleted;
						}
					}
					catch (Exception e) {
						// An exception replaces any cancel with kDownloadError.
						fStatus = kDownloadError;
					}
					finally {
						try {
							outStream.close();
						}
						catch(Exception e) {}
					}
					// The status is published only after the output file is closed, so the timer
					// never launches a file that is still open.
					setDownloadStatus(fStatus);
					monitor.close();
				}
			};
			Thread downloaderThread = Debug.newThread(downloader);
			downloaderThread.start();
			setDownloadStatus(kDownloadInProgress);
			ListenToDownload(); // Checks periodically to see if download completed
		}
		catch (Exception e) {
			setDownloadStatus(kDownloadError);
		}
	}

	/**
	 * Synchronized because the downloader thread writes the status while the Swing timer reads it.
	 */
	public synchronized void setDownloadStatus(int status) {
		fDownloadStatus = status; 
	}
	
	public synchronized int getDownloadStatus() {	return fDownloadStatus; }

	protected void ListenToDownload() {
		// The timer repeats until downloadCompleted stops it, so the end of a download is noticed
		// up to 5 seconds late.
		int delay = 5000; // 5 seconds
		ActionListener taskPerformer = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int status = getDownloadStatus();
				if (status != kDownloadInProgress) {
					// Called after download completes
					// Launches the downloaded file
					downloadCompleted();	
				}
			}
		};
		fTimer = new Timer(delay, taskPerformer);
		fTimer.start();
	}
		
	public void downloadCompleted() {
		// Stopped first so the repeating timer cannot call this again while the modal dialogs
		// below are open.
		fTimer.stop();
		int status = getDownloadStatus();

		if (status == kDownloadError) {
			JOptionPane.showMessageDialog(fParent,
					Messages.getString("AutoUpdate.ErrConnect")+newline+ 
					Messages.getWrappedString("AutoUpdate.ErrTryAgain")+newline+newline);
			return;
		}
		else if (status == kDownloadCanceled) {
			SwingTools.showMessageDialog(fParent, Messages.getString("AutoUpdate.UpdateDnlCancelled")+newline+newline);
			return;
		}

		// Check with user (last chance to cancel) before launching downloaded file
		String msg = Messages.getWrappedString("AutoUpdate.UploadSuccess")+newline+
		Messages.getString("AutoUpdate.SelectOne")+newline+newline;
		String[] options = {Messages.getString("Continue"), Messages.getString("Cancel")};
		int result = SwingTools.showOptionDialog(fParent, 
				msg, 
				Messages.getString("AutoUpdate.SWUpdate"),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.PLAIN_MESSAGE, 
				null, options, options[0]);
		// Continue is option 0, which equals YES_OPTION. Cancel or closing the dialog ends here
		// and leaves the downloaded file on disk.
		if (result != JOptionPane.YES_OPTION) {
			SwingTools.showMessageDialog(fParent, Messages.getString("AutoUpdate.UpdCancelledPeriod"));
			return;
		}
		
		// The application prepares for exit before the downloaded file is opened.
		fApplication.PreapreForExit();
		
		Porting.getPorting().OpenInApplication(fUpdateFile.getAbsolutePath(), fUpdateFile.getAbsolutePath());
		// The exit runs on its own thread after a fixed 15 second wait, so the event thread is not
		// blocked. The exit happens even if the sleep is interrupted.
		Debug.newThread(new Runnable() {
			public void run() {
				try {
					// Give Operting System a few seconds to get ready to launch new application.
					int delay = 15000;
					Thread.sleep(delay);
				} 
				catch (Throwable e) {
					Debug.debug(e);
				} 
				AppApplication.SystemExit(0);
			}}).start();
	}
}

/*
 * Uploads a print job's files to an FTP server under a job-ID folder, then records the order and
 * opens a web shopping cart for it. deliverOrder stores the order context in fields, fixes the job
 * ID and calls upload_attempt. upload_attempt connects, creates the job folder once and streams
 * each file through one shared progress monitor. On success it sends a completion notice,
 * registers usage and launches the cart transaction. Failed attempts retry recursively after a
 * pause, and at every third counted attempt a dialog offers to try again or, when configured, to
 * submit a print package through the web upload page.
 */
package com.bridevik.output.printControlers.delivery;

import com.dordefen.shared.ftp.FTPAdapter;
import com.dordefen.shared.swing.SafeProgressMonitor;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.HTTPUtils;
import com.bridevik.utils.StringPointer;
import com.bridevik.utils.porting.Porting;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Helpers below read frame, parent, metaData, productID and job_id from fields, so deliverOrder
 * must run first to set them.
 */
public class DeliverOnline extends Deliver implements JobDeliver {

	
	/**
	 * Standard FTP control port, used for every connection.
	 */
	private static final int kPort = 21;
	/**
	 * Divisor for the attempt counter: a failed attempt whose number is a multiple of this stops
	 * the automatic retries and shows a dialog.
	 */
	private static final int kRetryLimit = 3;
	protected String job_id;
	protected File tempPdf;
	protected Map metaData;
	protected int appID;
	protected int appVersion;
	protected Number productID;

	public DeliverOnline(String projectName){
		super(projectName);
	}
	
	
	/**
	 * Context is stored in fields before anything else because upload_attempt, LaunchTransaction
	 * and the dialogs read it from there; job_id is fixed once here and reused by every retry.
	 */
	public void deliverOrder(JFrame frame, Component parent, 
							String preferedJobID, Vector filelist, File infoFile, 
							NameMapper nameMapper,
							Map metaData, int appID, int appVersion, Number productID, Number jobTypeID, String jobPrefix )  
			throws Exception 
	{
		this.frame = frame;
		this.parent = parent;
		this.nameMapper = nameMapper;
		this.metaData = metaData;
		this.appID = appID;
		this.appVersion = appVersion;
		this.productID = productID;
		
		job_id = getJobID(preferedJobID, jobTypeID, productID, jobPrefix);
		upload_attempt(1, filelist);
	}
	

	/**
	 * Remote data size seen at the start of the previous failed attempt, compared with the next
	 * attempt's to decide whether that retry counts.
	 */
	long lastDataSize = 0;
	/**
	 * Stays true after the first makeDirectory, so retries only change into the existing job
	 * folder.
	 */
	boolean directoryCreated = false;
	/**
	 * Created by the first attempt and kept across retries, so one progress window covers all
	 * attempts.
	 */
	SafeProgressMonitor progressMonitor = null;
	
	/**
	 * Each call is one connection; on failure it calls itself with a new attempt number, so the
	 * stack grows one frame per retry. It returns after success, after a cancel, or when the user
	 * declines another try.
	 */
	private void upload_attempt(int attempt, Vector filelist) throws Exception {
		String result = null;
		long startDataSize = 0;
		boolean uploadComplete = false;
		
		// determine size of data to upload 
		
		long totalSize = 0;
		for(int i=0; i<filelist.size(); i++)
			totalSize += ((File)filelist.get(i)).length();
			
		FTPAdapter adapter = FTPAdapter.factoryMethod(2);
		
		if (progressMonitor == null) {
	        progressMonitor = new SafeProgressMonitor(parent,
	                								Messages.getString("UploadPrinting.InProgress"),
	                								"", 0, 
	                								(int)totalSize);
	        progressMonitor.setMillisToDecideToPopup(0);
		}
		
		try 
		{	
			if (attempt > 1) {
				job_id = job_id;
			}
	
			String host = "";
			
			// When job IDs come from the server or a resolver URL is configured, the host is
			// looked up per job; a null answer falls back to the fixed FTP host.
			if(PrivateLabelManager.getJobIDOnline()
			||(PrivateLabelManager.getResolveFTPServerURL() != null))
				host = new HTTPUtils().resolveJobToHost(PrivateLabelManager.getResolveFTPServerURL(), job_id); 
			else
				host = PrivateLabelManager.getFTPHost();
			
			if(host == null)
				host = PrivateLabelManager.getFTPHost();
			
			adapter.connect(host, kPort);			
			adapter.login(PrivateLabelManager.getFTPUser(), PrivateLabelManager.getFTPPassowrd());
			adapter.setTransferType(0);
			adapter.changeDirectory(PrivateLabelManager.getFTPJobDir());
			
			if( ! directoryCreated ){
				adapter.makeDirectory(job_id);
				directoryCreated = true;
			}
			
			adapter.changeDirectory(job_id);
			Debug.debug("Folder: " + job_id );
			
			//guardar el tiempo				
			long stattime = System.currentTimeMillis();
			long progress = 0;
			
			boolean canceled = false;
			// Server-side data size before this attempt's uploads; if the attempt fails, the retry
			// logic compares it with lastDataSize to see whether progress was made.
			startDataSize = adapter.getTotalRemoteDataSize();
			for(int i=0; (i<filelist.size()) && ! canceled; i++)
			{
				File file = (File)filelist.get(i);
				Debug.debug("file["+i+"]", file);
				Deliver.Stream in = getStream(file);
				// progress is the byte total of the files already sent, so the monitor shows
				// overall progress; a false return means the user cancelled, which ends the loop.
				if(! adapter.uploasStream(in.getStream(), in.getSize(), in.getName(), progressMonitor, progress))
				{
					canceled = true;
				}
				progress += file.length();
			}
			
			// A cancel is not a failure: it shows a notice and returns without retrying.
			if (canceled) {
				SwingTools.showMessageDialog(parent, Messages.getString("UploadPrinting.UploadCancelled"));

				// make sure it gets closed
				if (progressMonitor != null) {
					progressMonitor.close();
				}
			} else {
			
			
				//enviar el notificador...			
				String CompleteMsg = "msg";
				String defdata = "defdata";
				// uploadComplete is set right after the notice, so an exception from the later
				// steps (usage registration, dialogs, cart launch) returns instead of uploading
				// the files again.
				adapter.SendUploadComplete(CompleteMsg, stattime, defdata);	
				uploadComplete = true;

				result = job_id;
				
				// The caller's map now carries the job ID, which LaunchTransaction also reads.
				metaData.put("JobID", result);
				
				new HTTPUtils().registerUsage(
						BridevikUtils.getUniqueUserID(), 
						new Integer(appID), 
						new Integer(appVersion),
						PrivateLabelManager.getJobChannelID(),
						PrivateLabelManager.getPartnerName(),
						"cartOpened",
						"" + productID,
						new StringPointer());

				// In info-only mode the dialog omits the upload instructions and no cart is
				// opened.
				boolean infoOnlyUpload = PrivateLabelManager.getInfoOnlyUpload();
				
				// make sure it gets closed
				if (progressMonitor != null) {
					progressMonitor.close();
				}
				
				Object params [] = {job_id};

				String msg =
						Messages.getString("UploadPrinting.OrderCreated",params) + newline
						+ newline;
				
				if( ! infoOnlyUpload)
						msg +=
						Messages.getWrappedString("UploadPrinting.OrderUploaded1") + newline
						+ newline
						+ Messages.getString("UploadPrinting.OrderUploaded2"); 
				
				SwingTools.showMessageDialog(parent, msg,
						Messages.getString("UploadPrinting.successful"),
						JOptionPane.INFORMATION_MESSAGE);

				if( ! infoOnlyUpload){
					String url = LaunchTransaction(result);
					if(! PrivateLabelManager.getSkipFinalUploadScreen())
						FinalMessage(parent, result, url);
				}
			}
			
			// upload finished or was cancelled; no retry
			return;
			
		} catch (Exception e ) {
			// Failures before uploadComplete fall through to the retry logic once finally has
			// disconnected.
			Debug.debug(e);
			// the job already reached the server; do not upload it again
			if (uploadComplete) {
				if (progressMonitor != null) {
					progressMonitor.close();
				}
				return;
			}
		} finally {
	        
			// Disconnect errors are only logged, so they cannot replace the outcome or stop a
			// retry.
			try  {
		        if(adapter != null)
		        	adapter.disconnect();
	        } catch (Exception e) { 
	        	Debug.debug(e);
	        }
		}

		// the upload failed, so try again
		if((attempt % kRetryLimit) != 0){
		
			// don't count this attempt if the server received more data than before
			int step = startDataSize > lastDataSize ? 0 : 1;
			// Example: attempt 1 fails with startDataSize 0, so step is 1 and attempt 2 follows;
			// attempt 2 fails after the server reached 500 bytes, so step is 0 and attempt 2
			// repeats; a further failure at 500 gives attempt 3, and a failure there goes to the
			// dialog since 3 % 3 == 0.
			lastDataSize = startDataSize;
			
			Debug.brief_pause(15000);  // wait before retrying
			upload_attempt(attempt + step, filelist);
		}else {
			
			// The monitor is closed before any modal dialog appears.
			if (progressMonitor != null) {
				progressMonitor.close();
			}

			if(! PrivateLabelManager.getUseWebUploadOnFail()) {
			
				Object params [] = { PrivateLabelManager.getSupportEmail() };

				String msg =
					Messages.getString("UploadPrinting.UploadError") + newline
					+ newline
					+ Messages.getString("UploadPrinting.UploadErrorAssistance", params) + newline
					+ newline;

					String [] options = new String [] {
						Messages.getString("TryAgain"),
						Messages.getString("Cancel")
					};
				
					int option = SwingTools.showOptionDialog(parent, msg,
										Messages.getString("UploadPrinting.CommError"),
										JOptionPane.YES_NO_OPTION,
										JOptionPane.ERROR_MESSAGE,
										null, options, options[0]);
				
					// Try again continues with attempt + 1, which starts a new cycle of automatic
					// retries; any other choice ends delivery.
					if(option == JOptionPane.YES_OPTION)
						upload_attempt(attempt + 1, filelist);
			}else
				// offer the alternative web upload
			{
				String msg =
					Messages.getString("UploadPrinting.UploadError") + newline
					+ newline
					+ Messages.getString("LikeToTryAgain") + newline
					+ newline
					+ Messages.getWrappedString("UploadPrinting.UploadErrorTryAgain") + newline
					+ Messages.getWrappedString("UploadPrinting.SelectTryAgain") + newline
					+ Messages.getWrappedString("UploadPrinting.SelectTryAlternative");
			
				String [] options = new String [] {
					Messages.getString("TryAgain"),
					Messages.getString("UploadPrinting.TryAlternative"),
					Messages.getString("Cancel")
				};
				
				int option = SwingTools.showOptionDialog(parent, msg,
									Messages.getString("UploadPrinting.CommError"),
									JOptionPane.YES_NO_CANCEL_OPTION,
									JOptionPane.ERROR_MESSAGE,
									null, options, options[0]);

				// YES_OPTION is the first button (try again), NO_OPTION the second (alternative);
				// the third cancels.
				if(option == JOptionPane.YES_OPTION)
					upload_attempt(attempt + 1, filelist);

				else if(option == JOptionPane.NO_OPTION){
					String msg2 =
						Messages.getWrappedString("UploadPrinting.PrintPackageInstructions1") + newline
						+ newline
						+ Messages.getWrappedString("UploadPrinting.PrintPackageInstructions2") + newline
						+ newline;

					SwingTools.showMessageDialog(parent, msg2);
					
					// A print package is built from the same files and, if one was made, HTTPBased
					// opens the web upload page for it.
					File f = CreateBrideVikPrintPackage(filelist);
				
					if(f != null)
						HTTPBased(f);
				}
			}
		}
	}

	
	private String LaunchTransaction(String JobID) {
		return LaunchTransaction(JobID, PrivateLabelManager.getShoppingCartURL());
	}
	//Send the job metadata if configured, then open the shopping cart for the job
	private String LaunchTransaction(String JobID, String shopping_cart_url) {
		
		// With the metadata cart, JobID and product_id are written into the shared metaData map
		// and posted first; if posting fails, no cart is opened and an empty string is returned.
		if(PrivateLabelManager.UseMetaDataCart()){
			
			Map metadata = metaData;
			
			metadata.put("JobID", JobID);
			metadata.put("product_id", productID);
			Debug.dump("metadata", metadata);
			
			if(! new HTTPUtils().sendJobMetadata(metadata))
			{
				Object params [] = {
						"",
						PrivateLabelManager.getSupportEmail(),
						JobID 
				};
				SwingTools.showMessageDialog(parent, 
						Messages.getString("UploadPrinting.CouldntContact", params) + newline
						+ Messages.getString("UploadPrinting.ConnectAndHelpInstructions1", params) + newline
						+ Messages.getString("UploadPrinting.ConnectAndHelpInstructions2", params) + newline
						+ Messages.getString("UploadPrinting.ConnectAndHelpInstructions3", params)
						,
						Messages.getString("UploadPrinting.NetworkError"),
						JOptionPane.ERROR_MESSAGE);
				return "";
			}
		}
		
		// PagesInJob must be an Integer when present; when absent, pgx is 0.
		Object pages = metaData.get("PagesInJob"); 

		// A placeholder first parameter is added when the base has no query, so every later
		// parameter can start with '&'; base 'cart' and job 42 give
		// 'cart?ig1=ig&job_id=42&path=42&...'.
		if(shopping_cart_url.indexOf('?') < 0) 	//if ? marc is not found?
			shopping_cart_url += "?ig1=ig"; 
		shopping_cart_url += "&job_id=" + JobID;
		shopping_cart_url += "&path=" + JobID;
		shopping_cart_url += "&fname=PDF";
		shopping_cart_url += "&no_xml=true";
		shopping_cart_url += "&job_channel_id=" + PrivateLabelManager.getJobChannelID();
		shopping_cart_url += "&pid=" + productID;
		shopping_cart_url += "&pgx=" + (pages == null ? 0 : ((Integer)pages).intValue());

		Porting.getPorting().openURL(shopping_cart_url);
		
		// After the browser opens, the calling thread is held for six five-second sleeps, about 30
		// seconds; interruptions are only logged.
		for(int i=0; i<6; i++){
    		try {Thread.sleep(5000);}
			catch (Throwable e) { Debug.debug(e); }
		}
		
		return shopping_cart_url;
	}
	
    /**
     * Shows the final message after a successful upload
     */
	public void FinalMessage(final Component parent, String id, String url){
		sFinalMessage(parent, id, url);
	}
	
	
    /**
     * Shows the final message after a delay, offering to copy the cart URL
     */
	public static void sFinalMessage(final Component parent, final String id, final String url){

		final String sid = id;
		final Component dialogParent = parent;
		
		// One minute; the Swing timer fires once, on the event dispatch thread, so this method
		// returns at once and the dialog appears later.
		int delay = 60000; //milliseconds
		ActionListener taskPerformer = new ActionListener() {
		      public void actionPerformed(ActionEvent evt) {
		    	  
					String supportPhone = PrivateLabelManager.getSupportPhoneNumber(); 
					Object params [] = { 
							PrivateLabelManager.getSupportEmail(), 
							supportPhone,
							sid
					};
		    	  
					String msg =
					Messages.getString("UploadPrinting.AskIfHaveProblem1") + newline
					+ newline
					+ Messages.getString("UploadPrinting.AskIfHaveProblem6") + newline
					+ Messages.getString("UploadPrinting.AskIfHaveProblem7") + newline
					+ Messages.getString("UploadPrinting.AskIfHaveProblem8") + newline
					+ newline
					+ Messages.getString("UploadPrinting.AskIfHaveProblem2", params) + " "; 
					
					// The phone sentence is added only when a non-empty number is configured.
					if(supportPhone != null && supportPhone.length() > 0)
						msg += Messages.getString("UploadPrinting.AskIfHaveProblem3", params);

					msg +=
					newline
					+ newline
					+ Messages.getString("UploadPrinting.AskIfHaveProblem4") + newline
					+ newline
					+ Messages.getString("UploadPrinting.AskIfHaveProblem5", params) + newline
					+ newline;

					String [] options = new String [] {
							Messages.getString("UploadPrinting.Okay"),
							Messages.getString("UploadPrinting.CopyURL")
					};
					
					int opt = SwingTools.showOptionDialog(
							dialogParent, msg,
							Messages.getString("UploadPrinting.spaceCompleted"),
							JOptionPane.DEFAULT_OPTION,
			                JOptionPane.INFORMATION_MESSAGE,
			                null, options, options[0]);					
					
		    	  	// Index 1 is the CopyURL button; the cart URL goes to the system clipboard
		    	  	// when it is not null.
		    	  	if(opt == 1)
		    	  	if(url != null){
	        		    StringSelection string = new StringSelection(url);
	        			Toolkit tool = Toolkit.getDefaultToolkit();
	        			Clipboard cb = tool.getSystemClipboard();
	        			cb.setContents(string, null);
		    	  	}
		      }
		    };
		    Timer timer = new Timer(delay, taskPerformer);
		    timer.setRepeats(false);
		    timer.start();
	}

    /*
	 *  backup submission method over HTTP
	 */
	
	public void HTTPBased(File file){
		// The file path becomes a 'file' query parameter joined with '?' or '&'; base 'upload' and
		// path 'a/b.zip' give 'upload?file=a/b.zip'.
		String param = file != null ? "file=" + file.getPath() : "";
		
		String url =  PrivateLabelManager.getWebUploadURL();
		
		if(url.indexOf('?') < 0) 	//if ? marc is not found?
			url += "?";
		else 
			url += "&";
		url += param;
		
		// LaunchTransaction is reused with the current job_id, so the metadata post and cart
		// parameters apply here too.
		LaunchTransaction(job_id, url);
	}
	
	/*
	 * get unique jobID
	 */
	public static String getJobID(String preferedJobID, Number jobTypeID, Number productID, String jobPrefix){
		// A preferred ID is returned as given; only generated IDs have their spaces removed.
		String job_id = null;
		
		if (preferedJobID != null) {
			// The job ID has been established earlier
			job_id = preferedJobID;
		} else {
			// establish a new job ID
			String getJobIDURL = PrivateLabelManager.getJobIDOnlineURL();
			if ((getJobIDURL != null && getJobIDURL.length() > 0)
					|| PrivateLabelManager.getJobIDOnline()
					) {
				job_id = new HTTPUtils().getJobID(getJobIDURL, jobTypeID, productID, new StringPointer());
				if (job_id == null) {
					// Create an offline jobID in case the request couldn't complete
					Calendar c = Calendar.getInstance();
					// Fallback ID from a fixed digit prefix, the year, the day of year (doubled
					// after hour 12, so day 100 at hour 15 gives 200) and a random 0 to 9998, cut
					// to its last 8 characters.
					job_id = "1234" + c.get(Calendar.YEAR) + c.get(Calendar.DAY_OF_YEAR) * (c.get(Calendar.HOUR_OF_DAY) > 12 ? 2 : 1) + (new Random()).nextInt(9999);
					job_id = job_id.substring(job_id.length()-8, job_id.length());
				}
			}
			// Reached only when no server was asked, since the server branch always leaves a
			// non-null ID; built from jobPrefix, '_', milliseconds less a fixed offset and a
			// random 0 to 9998.
			if (job_id == null) {
				// Jobs created from this machine
				job_id = jobPrefix
						+ "_"
						+ ((new Date().getTime()) - 1072224000000L)
						+ (new Random()).nextInt(9999);
			}
			final String s = "";
			// All spaces are removed, so a jobPrefix 'My Job' yields 'MyJob_...'.
			job_id = job_id.replaceAll(" ",s);
		}

		return job_id;
	}

	@Override
	protected void displayPrintPacgaeMessage(File file) {
		// The file must have a parent directory; its path, the file name and '...' fill the
		// message placeholders.
		Object params [] = {file.getParentFile().getPath(), file.getName(), "..."};
		String msg = Messages.getString("UploadPrinting.PrintPackageCreated") + newline
					+ newline
					+ Messages.getString("UploadPrinting.FolderColon", params) + newline
					+ Messages.getString("UploadPrinting.FileNameColon", params) + newline
					+ newline
					+ Messages.getWrappedString("UploadPrinting.WebBrowserOpen", params) + newline
					+ newline
					+ Messages.getWrappedString("UploadPrinting.WebMoreInstructions1") + newline
					+ newline
					+ Messages.getWrappedString("UploadPrinting.WebMoreInstructions2") + newline
					+ newline;
		SwingTools.showMessageDialog(parent, msg);
	}
	
}

/*
 * In-store variant of UploadJPEGBook. Instead of uploading, post_process runs upload_job after
 * rendering. upload_job asks for cover type, quantity and customer name and writes them into
 * PDF.xml. It then shows UploadDialog over the output folder and, on status 1, copies every output
 * file into a new job folder under the store's drop folder, adds a Qty marker, shows an invoice
 * and offers to close the application. Cancelling the cover or quantity prompt ends the job before
 * any copy. The metadata map must hold PagesInJob and product_id as Integer and ProductName as
 * String.
 */
package com.bridevik.photobook.output;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.io.FileIO;
import com.bridevik.Messages;
import com.bridevik.framework.main.AppApplication;
import com.bridevik.framework.utils.InStoreManager;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.output.printControlers.UploadJPEGPrinting;
import com.bridevik.output.printControlers.delivery.DeliverDummy;
import com.bridevik.output.printControlers.showLocalInvoice;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.porting.Porting;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class LocalJPEGBook extends UploadJPEGBook
{
	Component parent;

	/**
	 * The job info file in the output folder; addToXml adds the customer's order choices to it.
	 */
	private File infoFile;
	private File imageFile;
	private String xml;
	private Number productID;
	private java.util.Map metaData;
	private Number jobTypeID;
	private String jobPrefix;
	int appID;
	int appVersion;

	public LocalJPEGBook(Component parent, JFrame pFrame,
            PrintableBook view, File outputFolder,
            boolean has_license, Map md, String x,
            Number pid, Number jtID, String prefix, int appID, int appVersion )
    {
		super(parent, pFrame,  view, outputFolder, has_license, md,x,pid,jtID, prefix, appID, appVersion);
		// The inherited spreads flag is taken from the private label setting rather than from the
		// superclass default.
		asSpreads = PrivateLabelManager.aGxPagesAsSpreads();
		this.parent = parent;
		infoFile = new File(outputFolder, "PDF.xml" );
		imageFile = new File(outputFolder, "PDF.jpg");
		xml = x;
		productID = pid;
		metaData = md;
		jobTypeID = jtID;
		jobPrefix = prefix;
		this.appID  = appID;
		this.appVersion = appVersion;
	}

    protected boolean encryptPDF() {
		return true;
	}

    /**
     * Builds a job folder name from the prefix without its trailing underscore, then "_", the
     * store id and the seconds elapsed since a fixed reference date. For example, prefix
     * "PhotoBook_", store "12" and 5000 seconds give PhotoBook_125000. This also rewrites the
     * jobPrefix field.
     */
    protected File getDropFolder()
	{
		File jobDrop = InStoreManager.getJobDropFolder();
		String storeID = InStoreManager.getRemotePrinterStoreNumericID();
		// A null or blank store id contributes nothing to the name.
		storeID = (storeID!=null && storeID.trim().length()!=0) ? storeID : "";
		long diff = (new Date().getTime() - new Date(108,1,1).getTime())/1000;
		if(jobPrefix.endsWith("_"))
			jobPrefix = jobPrefix.substring(0, jobPrefix.length()-1);
		String job_id = jobPrefix+"_"+storeID+diff;
		// If the name is taken, the seconds count is recomputed until it yields a free name, which
		// means waiting until the clock reaches another second.
		while(new File(jobDrop, job_id).exists()) {
			diff = (new Date().getTime() - new Date(108,1,1).getTime())/1000;
			job_id = jobPrefix+"_"+storeID+diff;
		}
		File job = new File(jobDrop, job_id);
		job.mkdir();
		return job;
	}
	/**
	 * Loads the existing settings from infoFile, adds Name, Quantity and CoverType, and saves the
	 * file back; any exception is ignored and the order continues without these entries.
	 */
	private void addToXml(int quantity, String name, String cover)
	{
		MySettings info = MySettings.factoryMethod();
		try
		{
			info.load(infoFile);
			info.put("Name", name);
			info.put("Quantity", quantity);
			info.put("CoverType", cover);
			info.save(infoFile);
		}
		catch(Exception e) {
		}
	}
	/**
	 * The title order must match the order of the values built in upload_job, because the two
	 * arrays are shown side by side.
	 */
	public static void showInvoice(Component parent, String[] TableData )
	{
		String[] titels = new String[] { Messages.getString("LocalNetworkPrinting.DateColon"),
		                                        Messages.getString("LocalNetworkPrinting.OrderNumberColon"),
		                                        Messages.getString("LocalNetworkPrinting.NameColon"),
		                                        Messages.getString("LocalNetworkPrinting.TypeColon"),
		                                        Messages.getString("LocalNetworkPrinting.PagesColon"),
		                                        Messages.getString("LocalNetworkPrinting.CoverColon"),
		                                        Messages.getString("LocalNetworkPrinting.QuantityColon"),
		                                        Messages.getString("LocalNetworkPrinting.UnitPriceColon") } ;
		showLocalInvoice.doShowInvoice(parent, titels, TableData);
	}
   @Override
    protected void upload_job()
	{
		UploadJPEGPrinting.UploadDialog dialog = null;
		try {
			// A null result means there were no cover options or the user cancelled; either way
			// the job ends here.
			String coverType = selectCoverType(parent);
			if(coverType==null) return; // user cancelled

			int quantity = selectQuantity(parent, metaData);

			// Zero, negative and cancelled (-1) quantities all end the job.
			if(quantity<=0) { // user cancelled
				Debug.brief_pause();
				return;
			}

			// A cancelled name prompt yields " ", so the order still proceeds.
			String name = enterName(parent);
			addToXml(quantity, name, coverType);
			dialog = new UploadJPEGPrinting.UploadDialog((JFrame)SwingTools.getWindow(parent),
			                     getOutputFolder(),
			                     0);
			dialog.setVisible(true);

			// The job folder is created before the dialog status is checked.
			File job = getDropFolder();

			// Files are copied only when the dialog reports status 1.
			if(dialog.getStatus() == 1)
			{
				File[] files = getOutputFolder().listFiles();
				for(int i=0; i<files.length; i++) {
					File src = files[i];
					String targetName = src.getName();
					InputStream stream;
					// With a store license and no setting to keep files encrypted, each file is
					// read through a DeliverDummy stream and names ending in jpgx lose the final
					// character, so Page_001.jpgx becomes Page_001.jpg. Otherwise the file is
					// copied byte for byte.
					if(InStoreManager.hasLicense() && ! PrivateLabelManager.keepEncryptedInStore() )
					{
						DeliverDummy dummy = new DeliverDummy();
						stream = dummy.getInputStream(src);
						if(targetName.endsWith("jpgx"))
							targetName = targetName.substring(0, targetName.length()-1);
					}
					else
						stream = new FileInputStream(src);
					File dst = new File(job, targetName);
					OutputStream out = new FileOutputStream(dst);
					// Copies in 32 KB chunks until read returns no more data.
					byte[] buf = new byte[32768];
					int len;
					while((len = stream.read(buf)) > 0){
					    out.write(buf, 0, len);
					}
					stream.close();
					out.close();
				}
				// empty marker file carrying the ordered quantity
				new File(job, "Qty_"+quantity).createNewFile();

				// These casts assume the metadata types listed above. A missing or mistyped entry
				// throws, and the outer catch shows it as an upload error.
				int pages = ((Integer)metaData.get("PagesInJob")).intValue();
				int productID = ((Integer)metaData.get("product_id")).intValue();
				String decription = (String)metaData.get("ProductName");
				// The entries follow the title order in showInvoice: date, order number, name,
				// product, pages, cover, quantity and unit price.
				String[] values = {DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(new Date(System.currentTimeMillis())),
								   job.getName(),								// order number
								   name,										// customer name
								   decription,									// product name (item)
								   " "+pages, 									// pages
								   coverType,									// cover type
								   " "+quantity,									// quantity
								   InStoreManager.getPrice(productID,pages,1)}; // unit price
				showInvoice(parentFrame,values);

				int lineWidth = 80;
				String msg = Messages.getString("LocalNetworkPrinting.OrderPlacedMsg1")+
							newline+newline+
							Messages.getWrappedString("LocalNetworkPrinting.OrderPlacedMsg2",lineWidth)+
							newline+newline+
							Messages.getWrappedString("LocalNetworkPrinting.OrderPlacedMsg3",lineWidth)+
							newline+newline+
							Messages.getWrappedString("LocalNetworkPrinting.OrderPlacedMsg4",lineWidth);
				String[] options = {Messages.getString("LocalNetworkPrinting.ClosePrj"),
									Messages.getString("LocalNetworkPrinting.BackToPrj")};
				// YES_OPTION matches the first option, ClosePrj, which saves preferences and exits
				// the application; the second option returns the user to the project.
				if(SwingTools.showOptionDialog(parent, msg,Messages.getString("LocalNetworkPrinting.ClosePrj"),JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE, null,options,null)== JOptionPane.YES_OPTION)
				{
					AppApplication.getApplication().savePrefs(null);
					AppApplication.SystemExit(0);
				}
			}

			Debug.brief_pause();
		} catch (Exception e) {
			Debug.debug(e);
			// Falls back to a generic text when the exception has no message.
			Object[] params = {e.getMessage()==null?Messages.getString("unknownErr") : e.getMessage()};
			String msg = Messages.getString("ErrUploading",params);
	  		SwingTools.showMessageDialog(parent, msg);
		} finally {
			// The dialog is disposed on every path, including early returns and errors.
			if (dialog != null) {
				dialog.dispose();
			}
		}
	}
    /**
     * Intentionally empty, because all order details are gathered in upload_job before the copy.
     */
    public void FinalMessage(Component parent, String id, String url) {
		// Do nothing - we get all the info at the beginning
	}

	public static String enterName(Component frame)
	{
        Object selectedValue = null;
		String Msg = Messages.getString("LocalNetworkPrinting.PlsTypeName");
		selectedValue = SwingTools.showInputDialog(frame,
				Msg,
				"");
		// A cancelled prompt gives a single space rather than null, so later string use never sees
		// null.
		return (selectedValue==null ? " " : (String)selectedValue);
	}
	public static String selectCoverType(Component frame)
	{
		String result = null;
		// Offers the label's cover options with the first preselected; null or empty options make
		// the method return null.
		String covers[] = PrivateLabelManager.getCoverOptions();
		if(covers!=null && covers.length>0) {
			Object selectedValue = SwingTools.showInputDialog(frame,
					Messages.getString("LocalNetworkPrinting.ChooseCoverType"),
					Messages.getString("LocalNetworkPrinting.ChooseCoverType"),
					JOptionPane.INFORMATION_MESSAGE,
					null, covers,
					covers[0]);

			if(selectedValue != null) {
				result =(String)selectedValue;

			}
		}
		return result;
	}

	/**
	 * Shows the price of the job and asks for the number of copies.
	 * Returns -1 if the user cancels.
	 */
	public static int selectQuantity(Component frame, Map metadata)
	{
		// to get pricing information
		int pages = ((Integer)metadata.get("PagesInJob")).intValue();
		// Prefers an Integer under product_id and otherwise decodes the String under ProductID
		// after trimming, so " 42 " gives 42.
		int productID;
		Object pid = metadata.get("product_id");
		if(pid!=null)
			productID = ((Integer)pid).intValue();
		else {
			pid = metadata.get("ProductID");
			productID = Integer.decode(((String)pid).trim()).intValue();
		}
		String decription = (String)metadata.get("ProductName");
		Object[] params = {decription,
				new Integer(pages),
				InStoreManager.getPrice(productID,pages,1)};
		String Msg = Messages.getString("LocalNetworkPrinting.pagesCost",params)+
							newline+newline+
							Messages.getString("LocalNetworkPrinting.CostPerItem",params)+
							newline+newline+
							Messages.getString("LocalNetworkPrinting.EnterNumCopies");
		// The prompt is prefilled with 1 copy.
		int copies = 1;
		Object selectedValue = SwingTools.showInputDialog(frame,
        		Msg,
                "" + copies);
		Object[] params1 = {selectedValue};
		// Null means the user cancelled, which is reported as -1.
		if(selectedValue!=null) {
			try {
				// Parsing accepts only a plain base-10 integer; anything else throws and leads to
				// a retry.
				copies = Integer.parseInt((String)selectedValue,10);
				String originalString = (String)selectedValue;
				// The input must equal its parsed value printed back, so "007" parses to 7 but is
				// rejected because "7" differs, while "3" passes.
				if(!originalString.equalsIgnoreCase(""+copies))
				{
		            SwingTools.showMessageDialog(frame,
		            		Messages.getString("LocalNetworkPrinting.InvalidNumber",params1)+
							newline+newline+
							Messages.getString("PleaseTryAgain"));
					// Each invalid entry shows a message and asks again by recursion, until the
					// user enters a valid value or cancels.
					return selectQuantity(frame, metadata);
				}
			} catch (Exception e) {
	            SwingTools.showMessageDialog(frame,
	            		Messages.getString("LocalNetworkPrinting.InvalidNumber",params1)+
						newline+newline+
						Messages.getString("PleaseTryAgain"));
				return selectQuantity(frame, metadata);
			}
		}
		else copies = -1;
	    return copies;

    }
	/**
	 * Reads orderform.html from the app data folder, replaces each %%%...%%% placeholder with
	 * order data, writes Order_<JobID>.html into the drop folder and opens it. Any failure tells
	 * the customer to go to the cashier with the job id.
	 */
	private void LaunchConfirmation(File dropFolder, String JobID, int Qty)
	{
		try {
			Map metadata = metaData;
			int pages = ((Integer)metadata.get("PagesInJob")).intValue();
			int productID = ((Integer)metadata.get("product_id")).intValue();
			String decription = (String)metadata.get("ProductName");
			File orderForm = new File(BridevikUtils.getAppDataFolder(), "orderform.html");
			FileIO io = new FileIO();
			String invoiceText = io.getTextFile(orderForm);
			Date date = new Date();
			invoiceText=invoiceText.replaceAll("%%%ORDERNUMBER%%%",JobID);
			// Date.getMonth is zero-based and getYear counts from 1900, hence the +1 and the
			// 1900+.
			invoiceText=invoiceText.replaceAll("%%%ORDERDATE%%%",(date.getMonth()+1)+"/"+date.getDate()+"/"+(1900+date.getYear()));
			invoiceText=invoiceText.replaceAll("%%%ITEMNAME%%%",decription);
			invoiceText=invoiceText.replaceAll("%%%QTY%%%",""+Qty);
			invoiceText=invoiceText.replaceAll("%%%PRICEPERUNIT%%%",InStoreManager.getPrice(productID,pages,1));
			// The total price comes from the same price lookup, called with the ordered quantity
			// instead of 1.
			invoiceText=invoiceText.replaceAll("%%%TOTAL%%%",InStoreManager.getPrice(productID,pages,Qty));

			File invoiceFile = new File(dropFolder,"Order_"+JobID+".html");
			io.writeToFile(invoiceText,invoiceFile);
			Porting.getPorting().openURL(invoiceFile.toURL());

		}
		catch(Exception e) {
			Object[] params = {JobID};
			SwingTools.showMessageDialog(parent,
                    Messages.getString("LocalNetworkPrinting.ErrorSubmissionUseCashier1")+
                    newline+newline+
                    Messages.getString("LocalNetworkPrinting.ErrorSubmissionUseCashier2")+
                    newline+newline+
                    Messages.getString("LocalNetworkPrinting.ErrorSubmissionUseCashier3",params));
		}
        }
	// no result file processing for local jobs
	@Override
    public void process_result_file(File f) {} 

	/**
	 * Rendering finishes into the output folder, and the in-store order flow then starts from
	 * here.
	 */
	@Override
    protected void post_process() {
		upload_job();
	}
}

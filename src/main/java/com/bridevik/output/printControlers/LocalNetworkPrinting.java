/*
 * Prepares an in-store print job and places it in a local drop folder. process writes a half-scale
 * preview JPEG and the given XML text beside the output, then lets the PDF superclass do its work.
 * post_process runs upload_job, which asks for a cover type, a quantity and a name and writes them
 * into the XML file. It then shows the upload dialog, creates a uniquely named job folder and
 * copies the XML, the preview and each output file into it. Depending on the license, PDFs are
 * copied decrypted, re-encrypted or as proof copies. Confirming the upload also shows an invoice
 * and offers to close the application.
 */
package com.bridevik.output.printControlers;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.dordefen.shared.util.io.EncryptedFileOutputStream;
import com.dordefen.shared.util.io.FileIO;
import com.bridevik.Messages;
import com.bridevik.framework.main.AppApplication;
import com.bridevik.framework.utils.InStoreManager;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.imaging.Imaging;
import com.bridevik.output.DLPrintable;
import com.bridevik.output.printControlers.delivery.DeliverDummy;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.porting.Porting;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class LocalNetworkPrinting extends PDFPrinting {

	/**
	 * The XML data file and the preview image share one base name taken from the output file name,
	 * so the two files appear as a pair in the job folder.
	 */
	private File infoFile;
	private File imageFile;
	private String xml;
	private Number productID;
	/**
	 * Read by upload_job and selectQuantity. They cast PagesInJob to Integer, so a missing or
	 * differently typed value throws.
	 */
	private Map metaData;
	private Number jobTypeID;
	/**
	 * getDropFolder strips a trailing underscore from this field in place before it is used in the
	 * job id.
	 */
	private String jobPrefix;
	int appID;
	int appVersion;
	
	private LocalNetworkPrinting(Component parent,JFrame frame,DLPrintable view,File output_folder,boolean has_license,
			String fileName,Map md,String x, Number pid, Number jtID,String prefix,int pAppID,int pAppVersion){
		super(parent,frame,view,output_folder,has_license);
		
		String name = getBaseDataFilesName(fileName);
		
		infoFile =  new File(output_folder,name + ".xml");
		imageFile =  new File(output_folder,name + ".jpg");
		xml = x;
		productID = pid;
		metaData = md;
		jobTypeID = jtID;
		jobPrefix = prefix;
		appID = pAppID;
		appVersion = pAppVersion;
	}
	
	/**
	 * For several output files, the data and preview names are derived from the last file in the
	 * array, and all the files are uploaded.
	 */
	public LocalNetworkPrinting(Component parent,JFrame frame,DLPrintable view,File output_folder,
			File[] output_file, boolean has_license,Map md,String x, Number pid, Number jtID,String prefix,int pAppID,int pAppVersion) {
		this(parent,frame,view,output_folder,has_license,output_file[output_file.length-1].getName(),md,x,pid,jtID,prefix,pAppID,pAppVersion);
		this.output_file = output_file;
	}

	/**
	 * A single output file is wrapped in a one-element array, so upload_job can loop over
	 * output_file in the same way in both cases.
	 */
	public LocalNetworkPrinting(Component parent,JFrame frame,DLPrintable view,File output_folder,
			File output_file, boolean has_license,Map md,String x, Number pid, Number jtID,String prefix,int pAppID,int pAppVersion) {
		this(parent,frame,view,output_folder,has_license,output_file.getName(),md,x,pid,jtID,prefix,pAppID,pAppVersion);
		this.output_file = new File[] {output_file};
	}
	
	protected boolean encryptPDF(){
		return true;
	}
	
	protected String getBaseDataFilesName(String fileName){
		return fileName.substring(0,fileName.lastIndexOf(".") - 1);
	}
	
	private void createPreviewImage()throws Exception{
		// Uses the view's preferred page at scale 0.5, giving a small thumbnail beside the data
		// file.
		BufferedImage bi = view.getScreenDump(view.getPrefferedScreenDumpIndex(),true,  .5);
		Imaging.writeImageToJPEG(bi,imageFile);
	}
	
	/**
	 * Writes the XML string as UTF-8. An IOException is only logged, so process continues and
	 * addToXml may later find no readable file.
	 */
	private void createDataFile()throws Exception{
		BufferedWriter out = null;
		try{
			FileOutputStream os = new FileOutputStream(infoFile);
			out = new BufferedWriter(new OutputStreamWriter(os, "UTF8"));
			out.write(xml);
			out.close();
		}catch (IOException e){
			Debug.debug(e);
			try{
				if (out != null) out.close();
			}catch (IOException e2){
				Debug.debug(e2);
			}
		}
	}

	public boolean process() {
		boolean result = false;
		try{
			// mkdir creates only the last folder level, so the parent of output_folder must
			// already exist.
			if(!output_folder.exists()){
				output_folder.mkdir();
			}
			// The preview and the data file are written before super.process, so both exist in the
			// output folder before the PDF step runs.
			createPreviewImage();
			createDataFile();
			
			super.process();
			
			result = view.postPrinting();
		}
		catch(Throwable e){
			Debug.debug(e);
			SwingTools.showMessageDialog(parent, e.getMessage());
			return false;
		}
		// A cancelled print always gives false. Otherwise the result is the inverse of the value
		// from view.postPrinting.
		return (view.printingCanceled()) ? false : !result;
	}
	
	protected File[] getPreviewFileList(){
		File[] list = {getTempFile()};
		
		return list;
	}
	
	protected String[] getPreviewFileText(){
		return null;
	}
	
	/**
	 * Builds a job folder name from the prefix, the store id and the seconds elapsed since a fixed
	 * start. For example, prefix "ORD_", store "12" and 5000 seconds give ORD_125000. The loop
	 * recomputes the elapsed seconds until no folder of that name exists, so it can spin until the
	 * next second begins.
	 */
	protected File getDropFolder(){
		File jobDrop = InStoreManager.getJobDropFolder();
		String storeID = InStoreManager.getRemotePrinterStoreNumericID();
		// A null or blank store id becomes empty, so the name is then just the prefix, an
		// underscore and the seconds.
		storeID = (storeID == null || storeID.trim().length() == 0)?"":storeID;
		// job id uses the seconds elapsed since Feb 1st 2008
		long diff = (new Date().getTime() - new Date(108,1,1).getTime()) / 1000;
		
        if(jobPrefix.endsWith("_")){
        	jobPrefix = jobPrefix.substring(0,jobPrefix.length() - 1);
        }

        String job_id = jobPrefix + "_" + storeID + diff ;
		while(new File(jobDrop, job_id).exists()){
			diff = (new Date().getTime() - new Date(108,1,1).getTime()) / 1000;
	        job_id = jobPrefix + "_" + storeID + diff;
		}
		File job = new File(jobDrop, job_id);
        job.mkdir();

		return job;
	}
	
	/**
	 * Reloads the data file as settings, adds the order fields and saves it back. Any failure is
	 * silently ignored, which leaves the file as createDataFile wrote it, so this must run after
	 * createDataFile.
	 */
	private void addToXml(int quantity, String name, String cover){
		MySettings info = MySettings.factoryMethod();
		try {
			info.load(infoFile);
			info.put("Name", name);
			info.put("Quantity", quantity);
			info.put("CoverType", cover);
			info.save(infoFile);
		} catch (Exception e) { }
	}

	public static void showInvoice(Component parent, String[] values) {
		String[] titels = {
				Messages.getString("LocalNetworkPrinting.DateColon"),
				Messages.getString("LocalNetworkPrinting.OrderNumberColon"),
				Messages.getString("LocalNetworkPrinting.NameColon"),
				Messages.getString("LocalNetworkPrinting.TypeColon"),
				Messages.getString("LocalNetworkPrinting.PagesColon"),
				Messages.getString("LocalNetworkPrinting.CoverColon"),
				Messages.getString("LocalNetworkPrinting.QuantityColon"),
				Messages.getString("LocalNetworkPrinting.UnitPriceColon")
		};

		// The values array passed by upload_job must follow this title order: date, order number,
		// name, type, pages, cover, quantity and unit price.
		showLocalInvoice.doShowInvoice(parent,titels,values);
	}
	
	protected void upload_job(){
		UploadDialog dialog=null;
		try{
			// A null cover type, meaning there were no options or the dialog was dismissed, ends
			// the order without any prompts or files.
			String coverType = selectCoverType(frame);
			if(coverType != null){
				int quantity = selectQuantity(frame,metaData);
				// Cancelling gives -1, and an entry of 0 or a negative number also stops here.
				// Only positive quantities continue.
				if(quantity > 0){
					String name = enterName(frame);
					addToXml(quantity, name, coverType);
					
					dialog = UploadDialog.factoryMethod(frame, getPreviewFileList(), getPreviewFileText(), 0L);
					dialog.setVisible(true);
					// The job folder is created right after the dialog closes, before its status
					// is checked.
					File job = getDropFolder();
					// Only status 1 leads to copying the files and placing the order.
					if(dialog.getStatus() == 1){
						Vector filelist = new Vector(5);
						filelist.add(infoFile);
						filelist.add(imageFile);
						for(int i=0;i<output_file.length;i++){
							filelist.add(output_file[i]);
						}
						for(int i=0;i<filelist.size();i++){
							File src = (File) filelist.get(i);
							String targetName = src.getName();
							// Anything that is not a PDF, meaning the XML, the preview and any
							// other output files, is copied unchanged.
							if (!src.getName().endsWith(".pdf")) {
								// copy file
								new MyFileSystem().copy_to_folder(src, job);
							} else if (InStoreManager.hasLicense() && PrivateLabelManager.keepEncryptedInStore() == false) {
								// store the PDF decrypted
								InputStream stream = new DeliverDummy().getInputStream(src);
								File dst = new File(job, targetName);
								OutputStream out = new FileOutputStream(dst);
								byte[] buf = new byte[32768];
								int len;
								while ( (len = stream.read(buf)) > 0) {
									out.write(buf, 0, len);
								}
								stream.close();
								out.close();
							} else {
								// proof copy of the PDF
								File temp = new File(src.getParentFile(),"proof_"+src.getName());
								// With a license, both the proof copy and a newly encrypted
								// version of the original go into the job folder. If the encrypted
								// write fails, it is only logged.
								if (InStoreManager.hasLicense()) {
									new MyFileSystem().copy_to_folder(temp, job);
									InputStream stream = new DeliverDummy().getInputStream(src);
									File dst = new File(job, src.getName());
									try {
										OutputStream out = new EncryptedFileOutputStream(dst,
												(new Date().getTime() & ~0L),PrivateLabelManager.getJobChananID(),26796L);
										byte[] buf = new byte[32768];
										int len;
										while ( (len = stream.read(buf)) > 0) {
											out.write(buf, 0, len);
										}
										stream.close();
										out.close();
									} catch (Exception e) {
										Debug.debug(e);
									}
								} else {
									// Without a license, only the proof copy is delivered. The
									// renaming filter removes everything up to and including
									// proof_, so proof_book.pdf arrives as book.pdf.
									new MyFileSystem().copy_to_folder(temp, job,  new MyFileSystem.RenamingFilter() {public String filter(String s) {return s.substring(s.indexOf("proof_")+"proof_".length());}});
								}
							}
						}
						// An empty marker file whose name carries the quantity, for example Qty_3
						// for three copies.
						new File(job,"Qty_"+quantity).createNewFile();
						
						Map metadata  = metaData;
						int pages = ((Integer)metadata.get("PagesInJob")).intValue();
						int productID = ((Integer)metadata.get("product_id")).intValue();
						String decription = (String)metadata.get("ProductName");
						
						String values[] = {
								DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(new Date(System.currentTimeMillis())),
								job.getName(),name,decription," "+pages,coverType," "+quantity,InStoreManager.getPrice(productID,pages,1)
						};
						showInvoice(parentFrame,values);
						
				        int lineWidth = 80;
						String msg = Messages.getString("LocalNetworkPrinting.OrderPlacedMsg1") + newline + newline +
								Messages.getWrappedString("LocalNetworkPrinting.OrderPlacedMsg2", lineWidth)+newline + newline +
								Messages.getWrappedString("LocalNetworkPrinting.OrderPlacedMsg3", lineWidth)+newline + newline +
								Messages.getWrappedString("LocalNetworkPrinting.OrderPlacedMsg4", lineWidth);
						String[] options = {Messages.getString("LocalNetworkPrinting.ClosePrj"),Messages.getString("LocalNetworkPrinting.BackToPrj")};
						// Choosing the first option saves preferences and exits the application
						// with status 0. The other option just returns to the project.
						if (SwingTools.showOptionDialog(parent,msg, Messages.getString("LocalNetworkPrinting.ClosePrj"),JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, null)==JOptionPane.YES_OPTION) {
							AppApplication.getApplication().savePrefs(null);
							AppApplication.SystemExit(0);
						}
					
					}
				}
				Debug.brief_pause();
			}
		}catch(Exception e){
			Debug.debug(e);
			// A null exception message is replaced with the generic unknown-error text before it
			// is put into the upload error message.
			Object[] params = { e.getMessage() == null? Messages.getString("unknownErr"): e.getMessage()};
			String msg = Messages.getString("ErrUploading", params);
			SwingTools.showMessageDialog(parent, msg);
		}finally{
			// The upload dialog is disposed in every case, including after an error, once it has
			// been created.
			if(dialog!=null){
				dialog.dispose();
			}
		}
	}
	
	public void FinalMessage(Component parent,String id, String url){
		
	}

	public static String enterName(Component frame) {
		String Msg = Messages.getString("LocalNetworkPrinting.PlsTypeName");
		Object selectedValue = SwingTools.showInputDialog(frame, Msg, "");
		// Cancelling gives a single space instead of null, so addToXml always receives a non-null
		// name.
		return selectedValue == null? " ":(String)selectedValue;

	}
	
	public static String selectCoverType(Component frame) {
		String result = null;
		String[] covers = PrivateLabelManager.getCoverOptions();
		if (covers != null && covers.length > 0) {
			Object selectedValue = SwingTools.showInputDialog(frame,
					Messages.getString("LocalNetworkPrinting.ChooseCoverType"),
					Messages.getString("LocalNetworkPrinting.ChooseCoverType"),
					JOptionPane.INFORMATION_MESSAGE, null, covers, covers[0]);
			if (selectedValue != null) {
				result = (String) selectedValue;
			}
		}

		return result;

	}
	
	/**
	 * Shows the description, page count and unit price, then asks for the number of copies.
	 * Invalid input shows an error and asks again through a recursive call.
	 */
	public static int selectQuantity(Component frame, Map metadata) {
		int pages = ((Integer)metadata.get("PagesInJob")).intValue();
		Object pid = metadata.get("product_id");
		int productID;
		// product_id is read as an Integer. Without it, ProductID is read as a String and decoded.
		if (pid != null) {
			productID = ((Integer) pid).intValue();
		} else {
			pid = metadata.get("ProductID");// for some reason, PrintData has ProductID
			productID = Integer.decode(((String)pid).trim()).intValue();
		}
		String description = (String)metadata.get("ProductName");
		Object[] params = {description,new Integer(pages),InStoreManager.getPrice(productID,pages,1)};
		String Msg = Messages.getString("LocalNetworkPrinting.pagesCost",params) + newline + newline +
			Messages.getString("LocalNetworkPrinting.CostPerItem",params)+newline + newline +
			Messages.getString("LocalNetworkPrinting.EnterNumCopies");
		int copies = 1;
		Object selectedValue = SwingTools.showInputDialog(frame, Msg, ""+copies);
		Object[] params1 = {selectedValue};
		if(selectedValue == null){
			copies = -1;//for user selecting cancel button
		}else{
			try{
				copies = Integer.parseInt((String) selectedValue, 10);
				// Input must match the number's own text form, so "5" is accepted while "05" or
				// "+5" parse as 5 but are rejected and asked again.
				if(!((String)selectedValue).equalsIgnoreCase("" + copies)){
					SwingTools.showMessageDialog(frame,Messages.getString("LocalNetworkPrinting.InvalidNumber",params1)+ newline + newline +Messages.getString("PleaseTryAgain"));
					return selectQuantity(frame, metadata);
				}
			}catch(Exception e){
				SwingTools.showMessageDialog(frame,Messages.getString("LocalNetworkPrinting.InvalidNumber",params1)+ newline + newline +Messages.getString("PleaseTryAgain"));
				return selectQuantity(frame, metadata);
			}
		}
		return copies;
	}
	
	private void LaunchConfirmation(File dropFolder, String JobID,int Qty){
		try{
			Map metadata = metaData;
			int pages = ((Integer)metadata.get("PagesInJob")).intValue();
			int productID = ((Integer)metadata.get("product_id")).intValue();
			String decription = (String)metadata.get("ProductName");
			File orderForm = new File(BridevikUtils.getAppDataFolder(),"orderform.html");
			FileIO io = new FileIO();
	        String invoiceText = io.getTextFile(orderForm);
	        Date date = new Date();
	        invoiceText = invoiceText.replaceAll("%%%ORDERNUMBER%%%",JobID);
	        invoiceText = invoiceText.replaceAll("%%%ORDERDATE%%%",(date.getMonth() + 1) + "/" + date.getDate() + "/" + (1900+date.getYear()));
	        invoiceText = invoiceText.replaceAll("%%%ITEMNAME%%%",decription);
	        invoiceText = invoiceText.replaceAll("%%%QTY%%%",""+Qty);
	        invoiceText = invoiceText.replaceAll("%%%PRICEPERUNIT%%%",InStoreManager.getPrice(productID,pages,1));
	        invoiceText = invoiceText.replaceAll("%%%TOTAL%%%",InStoreManager.getPrice(productID,pages,Qty));
	        File invoiceFile = new File(dropFolder,"Order_"+JobID+".html");
	        io.writeToFile(invoiceText, invoiceFile);
	        Porting.getPorting().openURL(invoiceFile.toURL());
		}catch(Exception e){
			Object[] params = {JobID};
			SwingTools.showMessageDialog(frame, Messages.getString("LocalNetworkPrinting.ErrorSubmissionUseCashier1") + newline + newline +
					Messages.getString("LocalNetworkPrinting.ErrorSubmissionUseCashier2") +newline + newline +
					Messages.getString("LocalNetworkPrinting.ErrorSubmissionUseCashier3",params));
		}
	}
	
	public void process_result_file(File f) {
		// nothing to do
	}

	/**
	 * Starts the interactive order once this controller's post-processing step runs.
	 */
	protected void post_process() {
		upload_job();
	}
}

/*
 * Produces a PDF through the inherited PDFPrinting steps, plus a JPEG preview and an XML or .pof
 * description file named after the last output file. After the user approves, it delivers the
 * preview, the description and the outputs as one order. process writes the preview and the
 * description, runs the PDF processing and then the view's postPrinting. post_process calls
 * upload_job, which opens a dialog from UploadDialog.factoryMethod and calls upload_attempt only
 * on kDoOK. createDataFile may swap infoFile, set preferedJobID and add keys to metaData, and
 * upload_attempt reads all three afterwards.
 */
package com.bridevik.output.printControlers;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.utils.POFSupport;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.imaging.Imaging;
import com.bridevik.output.DLPrintable;
import com.bridevik.output.printControlers.delivery.Deliver;
import com.bridevik.output.printControlers.delivery.DeliverOnline;
import com.bridevik.output.printControlers.delivery.JobDeliver;
import com.bridevik.output.printControlers.delivery.NameMapper;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;

public class UploadPrinting extends PDFPrinting {

	private final static int kPort = 21;
	private File infoFile;
	private File imageFile;
	private String xml;
	private Number productID;

	private Map metaData;
	private Number jobTypeID;
	private String jobPrefix;
	int appID;
	int appVersion;

	String preferedJobID = null;
	protected File tempZip = null;

	/**
	 * Both public constructors funnel through here and set output_file only after it returns, so
	 * the base name comes from the file name string alone.
	 */
	private UploadPrinting(Component parent, JFrame frame, DLPrintable view,
			File output_folder, boolean has_license, String fileName, Map md, String x, Number pid, Number jtID, String prefix, int appID, int appVersion) {
		super(parent, frame, view, output_folder, has_license);
		String name = getBaseDataFilesName(fileName);
		infoFile = new File(output_folder, name + ".xml");
		imageFile = new File(output_folder, name + ".jpg");
		xml = x;
		productID = pid;
		
		metaData = md;
		this.jobTypeID = jtID;
		this.jobPrefix = prefix;
		this.appID = appID;
		this.appVersion = appVersion;
	}

	public UploadPrinting(Component parent, JFrame frame, DLPrintable view,
			File output_folder, File[] output_file, boolean has_license, Map md, String x, Number pid, Number jtID, String prefix, int appID, int appVersion) {
		// With several outputs, the last one names the data files.
		this(parent, frame, view, output_folder, has_license,
				output_file[output_file.length - 1].getName(), md, x, pid, jtID, prefix, appID, appVersion);
		this.output_file = output_file;
	}

	public UploadPrinting(Component parent, JFrame frame, DLPrintable view,
			File output_folder, File output_file, boolean has_license, Map md, String x, Number pid, Number jtID, String prefix, int appID, int appVersion) {
		this(parent, frame, view, output_folder, has_license, output_file
				.getName(), md, x, pid, jtID, prefix, appID, appVersion);
		this.output_file = new File[1];
		this.output_file[0] = output_file;
	}

	/**
	 * Cuts one character before the last dot, dropping both the dot and the character before it:
	 * Order1.pdf has its dot at index 6 and yields Order. A name without a dot gives an end index
	 * of -2 and throws StringIndexOutOfBoundsException.
	 */
	protected String getBaseDataFilesName(String fileName) {
		return fileName.substring(0, fileName.lastIndexOf(".") - 1);
	}

	private void createPreviewImage() throws Exception {
		BufferedImage bi = view.getScreenDump(view
				.getPrefferedScreenDumpIndex(), true, .5);
		Imaging.writeImageToJPEG(bi, imageFile);
	}

	/**
	 * Unlike the JPEG variant, write errors are rethrown after logging, so process reports them
	 * and returns false.
	 */
	private synchronized void createDataFile() throws Exception {
		String data = xml;

		// Info-only upload replaces infoFile with <jobID>.pof and records JobID and product_id in
		// the caller's metaData map.
		if (PrivateLabelManager.getInfoOnlyUpload()) {
			preferedJobID = DeliverOnline.getJobID(null, jobTypeID, productID,
					jobPrefix);
			infoFile = new File(output_folder, preferedJobID + ".pof");
			metaData.put("JobID", preferedJobID);
			metaData.put("product_id", productID);
			data = POFSupport.getPOF(frame, metaData);
		}

		if (data == null)
			data = xml;
		Writer out = null;
		try {
			FileOutputStream os = new FileOutputStream(infoFile);
			out = new OutputStreamWriter(os, "UTF8");
			out.write(data);
			out.flush();
			out.close();
		} catch (IOException e) {
			Debug.debug(e);
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
			} catch (IOException e2) {
				Debug.debug(e2);
			}
			throw e;
		}
	}

	/**
	 * Returns true only when printing was not cancelled and postPrinting returned false; any
	 * Throwable becomes a message dialog and a false result.
	 */
	public boolean process() {
		boolean result = false;
		try {
			if (!output_folder.exists()) {
				output_folder.mkdir();
			}
			createPreviewImage();
			createDataFile();
			super.process();
			result = view.postPrinting();
		} catch (Throwable e) {
			Debug.debug(e);
			SwingTools.showMessageDialog(parent, e.getMessage());
			return false;
		}
		return view.printingCanceled() ? false : !result;
	}

	protected long getUploadSize(File[] list) {
		long loadSize = 0;
		for (int i = 0; i < list.length; i++)
			loadSize += list[i].length();
		return loadSize + infoFile.length() + imageFile.length();
	}

	/**
	 * Uploaded PDFs are always encrypted and carry crop marks with no centering shift.
	 */
	@Override
	protected boolean encryptPDF() {
		return true;
	}

	protected boolean drawCropMarks() {
		return true;
	}

	protected int getCropMarksShiftToCenter() {
		return 0;
	}

	/**
	 * The preview shows the base class's temporary PDF rather than the final output files.
	 */
	protected File[] getPreviewFileList() {
		File[] list = { getTempFile() };
		return list;
	}

	protected String[] getPreviewFileText() {
		return null;
	}

	protected void upload_job() {
		try {

			// The total is passed to the dialog for its size display; by this point infoFile is
			// the .pof file if createDataFile replaced it.
			long loadSize = getUploadSize(output_file) + infoFile.length()
					+ imageFile.length();
			UploadDialog dialog = UploadDialog.factoryMethod(frame,
					getPreviewFileList(), getPreviewFileText(), drawCropMarks(),
					getCropMarksShiftToCenter(), loadSize);
			dialog.setVisible(true);
			if (dialog.getStatus() == UploadDialog.kDoOK) {
				upload_attempt(UploadDialog.kDoOK);
			}
			dialog.dispose();
			Debug.brief_pause();
		} catch (Exception e) {
			Debug.debug(e);
			Object[] params = { e.getMessage() == null ? Messages
					.getString("unknownErr") : e.getMessage() };
			String msg = Messages.getString("ErrUploading", params);
			SwingTools.showMessageDialog(parent, msg);
		}
	}

	/**
	 * Files go in a fixed order: preview image, description file, then each output file in array
	 * order.
	 */
	private void upload_attempt(int attempt) throws Exception {
		Vector filelist = new Vector();
		filelist.add(imageFile);
		filelist.add(infoFile);
		for (int i = 0; i < output_file.length; i++)
			filelist.add(output_file[i]);

		JobDeliver deliverer = Deliver.getDeliverer(parent, view.getProjectName());

		deliverer.deliverOrder(frame, parent, preferedJobID, filelist,
				infoFile, new NameMapper() {
					public String getMappedName(File file) {
						String result;
						if (file.equals(tempPdf)) {
							result = getTempFile().getName();
						} else if (file.equals(tempZip)) {
							result = "PrintJob.zip";
						} else {
							result = file.getName();
						}
						return result;
					}
				},metaData,appID,appVersion,productID,jobTypeID,jobPrefix);
	}

	@Override
	protected void post_process() {
		upload_job();
	}

	@Override
	public void process_result_file(File f) {
		
	}
}

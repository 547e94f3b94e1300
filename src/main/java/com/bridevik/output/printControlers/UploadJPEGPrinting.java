/*
 * Renders the view to a JPEG preview and writes a job description file into an output folder. Once
 * the JPEG print controller has run, it shows a modal approval dialog and hands every file in that
 * folder to a job deliverer. process creates the folder if needed, writes the preview and the data
 * file, runs the inherited processing and then calls the view's postPrinting. post_process leads
 * to upload_job, which sizes the upload, shows UploadDialog and calls upload_attempt only when the
 * dialog ends with kDoOK. infoFile, preferedJobID and metaData are shared state: createDataFile
 * may replace the first two and add to the third before upload_attempt reads them.
 */
package com.bridevik.output.printControlers;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJDialog;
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
import com.bridevik.utils.porting.Porting;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class UploadJPEGPrinting extends JPEGPrintController {

	File outputFolder;
	private final static int kPort = 21;
	/**
	 * Starts as PDF.xml in the output folder; createDataFile replaces it with <jobID>.pof when
	 * info-only upload is on, and getUploadSize and upload_attempt then use the replacement.
	 */
	private File infoFile;
	private File imageFile;
	private String xml;
	private Number productID;
	
	/**
	 * The map passed to the constructor, filled in place with JobID and product_id by
	 * createDataFile and later handed to the deliverer.
	 */
	private Map metaData;
	private Number jobTypeID;
	private String jobPrefix;
	int appID;
	int appVersion;

	/**
	 * Stays null unless info-only upload requests a job ID in createDataFile; it is passed as is
	 * to deliverOrder.
	 */
	String preferedJobID = null;


	public UploadJPEGPrinting(Component parent, JFrame pFrame, DLPrintable view,
			File outputFolder, boolean has_license, Map md, String x, Number pid, Number jtID, String prefix, int appID, int appVersion) {
		super(parent, pFrame, view, has_license);
		this.outputFolder = outputFolder;
		infoFile = new File(outputFolder, "PDF.xml");
		imageFile = new File(outputFolder, "PDF.jpg");
		xml = x;
		productID = pid;
		
		metaData = md;
		jobTypeID = jtID;
		jobPrefix = prefix;
		this.appID = appID;
		this.appVersion = appVersion;
	}

	@Override
	public File getOutputFolder() {
		return outputFolder;
	}
	

	/**
	 * Overwrites PDF.jpg with a screen dump taken at the view's preferred screen dump index, so
	 * the folder must already exist.
	 */
	private void createPreviewImage() throws Exception {
		BufferedImage bi = view.getScreenDump(view
				.getPrefferedScreenDumpIndex(), true, .5);
		Imaging.writeImageToJPEG(bi, imageFile);
	}

	/**
	 * Falls back to the raw xml both when info-only upload is off and when POFSupport returns
	 * null. Write failures are only logged, not rethrown, so process carries on even if the data
	 * file is incomplete.
	 */
	private synchronized void createDataFile() throws Exception {
		
		String data = xml;

		if(PrivateLabelManager.getInfoOnlyUpload())
		{
			preferedJobID = DeliverOnline.getJobID(null,jobTypeID,productID,jobPrefix);
			infoFile = new File(outputFolder, preferedJobID+".pof");
			metaData.put("JobID",preferedJobID);
			metaData.put("product_id",productID);
			data = POFSupport.getPOF(parentFrame, metaData);
		}
		
		if (data == null) data = xml;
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
		}
	}

	/**
	 * mkdir creates only the last level of the path. Any Throwable from the steps below is shown
	 * to the user in a message dialog and makes the result false.
	 */
	public boolean process() {
		boolean result = false;
		try {
			if (!outputFolder.exists()) {
				outputFolder.mkdir();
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
		// Inverts postPrinting: a postPrinting result of true gives false and false gives true,
		// unless the view reports a cancel, which always gives false.
		return view.printingCanceled() ? false : !result;
	}

	/**
	 * Adds the infoFile and imageFile lengths on top of the listed files; a file that does not
	 * exist counts as zero because File.length returns 0.
	 */
	protected long getUploadSize(File[] list) {
		long loadSize = 0;
		for (int i = 0; i < list.length; i++)
			loadSize += list[i].length();
		return loadSize + infoFile.length() + imageFile.length();
	}

	protected File[] getPreviewFileList() {
		File[] list = null;
		return list;
	}

	protected String[] getPreviewFileText() {
		return null;
	}

	/**
	 * Any exception, including one raised when listFiles returns null for a folder that is not a
	 * directory, ends in the ErrUploading message; an exception without a message uses the
	 * unknownErr text.
	 */
	protected void upload_job() {
		try {

			long loadSize = 0;
			File[] files = outputFolder.listFiles();
			loadSize = getUploadSize(files);
			UploadDialog dialog = new UploadDialog(parentFrame, outputFolder,
					loadSize);
			// The dialog is modal, so setVisible blocks until a button hides it; any other way of
			// closing leaves the status at 0 and skips the upload.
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
	 * Sends every file currently in the output folder, under its own name, through the deliverer
	 * chosen for the view's project name.
	 */
	private void upload_attempt(int attempt) throws Exception {
		File[] files = outputFolder.listFiles();
		Vector filelist = new Vector(files.length);
		for (int i = 0; i < files.length; i++){
			filelist.add(files[i]);
		}
		
		JobDeliver deliverer = Deliver.getDeliverer(parent,view.getProjectName());
		
		deliverer.deliverOrder(parentFrame, parent, preferedJobID, filelist, infoFile,
				new NameMapper() {

					public String getMappedName(File file) {
						return file.getName();
					}

				},metaData,appID,appVersion,productID,jobTypeID,jobPrefix);
	}

	/**
	 * A modal confirmation that shows an estimated upload time and requires the approval box
	 * before Continue takes effect. It records which button closed it in fStatus for upload_job to
	 * read.
	 */
	public class UploadDialog extends SafeJDialog {
		public static final int kDoOK = 1;
		public static final int kDoCancel = 3;

		/**
		 * Stays 0 until a button handler sets kDoOK or kDoCancel.
		 */
		int fStatus;

		JCheckBox approved;

		public UploadDialog(Frame frame, File folderLocation, long fileSize) {
			super(frame);
			init(folderLocation, getPreviewFileText(), fileSize);
		}

		private void init(File folderLocation, String[] names, long fileSize) {
			JButton CancelButton = JFactory.newJButton(Messages
					.getString("Cancel"));

			JButton OkButton = JFactory.newJButton(Messages
					.getString("Continue"));

			JTextArea UploadText = JFactory.newStaticJTextArea();

			UploadText.setColumns(35);

			// estimated upload time in minutes
			Object[] params = { PrivateLabelManager.getPartnerName(),
					new Long(fileSize * 10 / 56000 / 60) };
			// The estimate uses integer division: 3,360,000 bytes gives 33,600,000 / 56000 = 600,
			// then 600 / 60 = 10. Anything under 336,000 bytes shows 0.
			UploadText.setText(Messages.getString(
					"UploadPrinting.OrderReadyToUpload", params));

			setTitle(Messages.getString("UploadPrinting.UploadDialog"));
			Container container = getContentPane();
			container.setLayout(new BorderLayout(5, 5));
			JPanel p = JFactory.newJPanel();
			p.setLayout(new BorderLayout(5, 5));
			JPanel approve = JFactory.newJPanel();
			approve.setLayout(new FlowLayout(FlowLayout.LEFT));
			approved = JFactory.newJCheckBox("");
			approve.add(approved);

			JTextArea approveText = JFactory.newStaticJTextArea();
			approveText.setColumns(40);
			Font f = approveText.getFont();
			approveText.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
			approveText
					.setText(Messages.getString("UploadPrinting.ApprovalText"));
			approve.add(approveText);

			p.add(SwingTools.wrapWithInset(approve, 5), BorderLayout.CENTER);
			p.setOpaque(false);
			JPanel panel = JFactory.newJPanel();

			panel.setOpaque(false);
			panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

			p.add(panel, BorderLayout.SOUTH);

			container.add(BorderLayout.SOUTH, p);

			// A platform value of 1 puts Cancel before Continue; every other platform gets
			// Continue first.
			if (Porting.getPorting().getPlatform() == 1) {
				panel.add(CancelButton);
				panel.add(OkButton);
			} else {
				panel.add(OkButton);
				panel.add(CancelButton);
			}
			JPanel top_panel = JFactory.newJPanel();
			top_panel.setOpaque(false);
			top_panel.setLayout(new GridLayout2(0, 1, 5, 5));
			container.add(BorderLayout.CENTER, top_panel);

			top_panel.add(SwingTools.wrapWithTripleBorder(UploadText, 10));
			JPanel panel1 = JFactory.newJPanel();
			panel1.setOpaque(false);
			panel1.setLayout(new GridLayout2(0, 2, 5, 5));
			top_panel.add(SwingTools.wrapWithTripleBorder(panel1, 10));

			JTextArea jTextArea3 = JFactory.newStaticJTextArea();

			jTextArea3.setColumns(35);
			jTextArea3.setText(Messages.getString("ToReview"));

			panel1.add(jTextArea3);

			JPanel viewPanel = JFactory.newJPanel();
			viewPanel.setLayout(new GridLayout2(0, 1, 5, 5));

			JButton ViewButton = JFactory.newJButton(Messages.getString("View"));
			viewPanel.add(SwingTools.wrapAtNaturalSize(ViewButton));
			// Only the mouse release is handled, so activating View from the keyboard does
			// nothing. A release calls showPreviewDialog, which is empty in this class.
			ViewButton.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					ViewButtonMouseReleased();
				}
			});

			panel1.add(SwingTools.wrapAtNaturalSize(viewPanel));
			final Component dialog = this;
			OkButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// If the approval box is not ticked, a message is shown and the dialog stays
					// open with its status unchanged.
					if (!approved.isSelected()) {
						SwingTools.showMessageDialog(dialog,Messages
								.getString("MustApprove"));
						return;
					}

					UploadDialog.this.OkButtonActionPerformed(e);
				}
			});
			CancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					UploadDialog.this.CancelButtonActionPerformed(e);
				}
			});
			// pack runs before centering so that centerOnScreen sees the final size. setModal must
			// run before upload_job calls setVisible for that call to block.
			pack();
			validate();
			SwingTools.centerOnScreen(this, 10);

			setTitle(Messages.getString("UploadPrinting.UploadDialog"));
			setResizable(false);
			setModal(true);

		}

		public int getStatus() {
			return fStatus;
		}

		public void ViewButtonMouseReleased() {
			showPreviewDialog(parentFrame, outputFolder, view);
		}

		/**
		 * Hiding and disposing returns control to the blocked setVisible call in upload_job, which
		 * then reads kDoOK.
		 */
		public void OkButtonActionPerformed(ActionEvent e) {
			fStatus = kDoOK;
			this.setVisible(false);
			dispose();
			Debug.brief_pause();
		}

		public void CancelButtonActionPerformed(ActionEvent e) {
			fStatus = kDoCancel;
			this.setVisible(false);
			dispose();
			Debug.brief_pause();
		}

	}
	
	/**
	 * The inherited controller's hook; here it leads straight into the approval dialog and the
	 * upload.
	 */
	@Override
	protected void post_process() {
		upload_job();
	}
	
	/**
	 * Empty here, so the View button shows nothing; a subclass can override it to display the
	 * folder's contents.
	 */
	public void showPreviewDialog(JFrame frame, File outputFolder, DLPrintable view) {
		
	}
	@Override
	public void process_result_file(File f) {
		
	}
}

/*
 * Shows a modal dialog in which the user approves an order before upload, and reports the choice
 * through getStatus. The factory methods build the dialog on the Swing event thread. init lays out
 * an estimate text, an approval checkbox, a progress panel and one disabled view button per file,
 * then starts a two-second one-shot timer. When the timer fires, generateProofFiles stamps a proof
 * copy of each file on a background thread and enables that file's view button. The OK and Cancel
 * handlers record the status, then hide and dispose the dialog.
 */
package com.bridevik.output.printControlers;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJDialog;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.dordefen.shared.util.io.EncryptedFileInputStream;
import com.dordefen.shared.util.io.FileIO;
import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.output.PDFWriter;
import com.bridevik.swing.ProgressReportPanel;
import com.bridevik.swing.ProgressReporter;
import com.bridevik.utils.porting.Porting;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class UploadDialog 
	extends SafeJDialog
{
	public static final String newline = System.getProperty("line.separator");

	/**
	 * fStatus holds one of these two values once a button handler runs; until then it keeps its
	 * default 0, which matches neither.
	 */
	public static final int 		kDoOK = 1;
	public static final int 		kDoCancel = 3;

	int 							fStatus;
	JCheckBox 						approved;
	JButton 						viewButton[];
	/**
	 * Filled by the background proof thread from the last entry to the first; an entry stays null
	 * until processed, and its view button is enabled only after that entry is set.
	 */
	File[] 							proofFiles;
	boolean 						drawCropMarks = true; 
	int 							cropMarksShiftToCenter = 0; 

    /**
     * Runs the private constructor inside a SwingRunnable through safeInvokeAndWait, so the dialog
     * is built on the event thread, and returns the instance the runnable stored with setResult.
     */
    public static UploadDialog factoryMethod(final Frame frame, final File fileName[], final String[] names,
    		final boolean drawCropMarks, final int cropMarksShiftToCenter, final long fileSize)
    {
    	SwingRunnable r = new SwingRunnable(){
			public void run() {
				setResult(  new UploadDialog( frame, fileName, names,
						drawCropMarks, cropMarksShiftToCenter, fileSize ));
			} };
    	UploadDialog result;
		try {
			SwingTools.safeInvokeAndWait(r);
	    	result = (UploadDialog)r.getResult();
		} catch (Exception e) {
			Debug.debug(e);
			result = new UploadDialog( frame, fileName, names,
					drawCropMarks, cropMarksShiftToCenter, fileSize );
		}
		return result;
    }
    public static UploadDialog factoryMethod(final Frame frame, final File fileName[], final String[] names,
    		 final long fileSize)
    {
		// Draws crop marks with no shift toward the center.
		return factoryMethod( frame, fileName, names, true, 0, fileSize );
    }
    public static UploadDialog factoryMethod(final Frame frame, final File fileName,final long fileSize)
    {
    	// Wraps the single file in a one-element array; names is null, so its button gets the
    	// "View" label.
    	File f[] = { fileName };
		return factoryMethod( frame, f, null, fileSize );
    }
	
	/** Creates new instance of UploadDialog */
	private UploadDialog(Frame frame, final File fileName[], final String[] names,
			final boolean drawCropMarks, final int cropMarksShiftToCenter, final long fileSize ) 
	{
		super( frame);

		// init runs before the two crop-mark fields are assigned, but it only schedules proof
		// generation two seconds later, and the background runnable reads the fields when it runs,
		// so it sees the values passed here.
		init(fileName, names, fileSize );	
		this.drawCropMarks = drawCropMarks;
		this.cropMarksShiftToCenter = cropMarksShiftToCenter;
	}

	private void generateProofFiles( final File[] fileName	) 
	{
		// Sized to match the view buttons that init creates, one slot per input file.
		proofFiles = new File[fileName.length];
		Debug.purge_memory();
		Thread tagThread = Debug.newThread(
				new Runnable() {
					public void run() 
					{
						for (int i = proofFiles.length-1; i >= 0; i--)
						{
							try {
								// Writes the stamped proof next to the original as "proof_" plus
								// its name, applying kBleed and the crop-mark settings.
								proofFiles[i] = PDFWriter.stampPDF(
									fileName[i], 
									new File(fileName[i].getParentFile(),"proof_"+
										fileName[i].getName()), 
									PDFPrinting.kBleed,
									drawCropMarks, 
									cropMarksShiftToCenter, 
									new ProgressReporter() {
										public void setMessage(String message) {
											// Shows stamping progress as the "Exporting" text
											// followed by the writer's message in parentheses,
											// then queues a repaint on the event thread.
											progress.setMessage( Messages.getString("Exporting") + " (" + message+")" );
											SwingUtilities.invokeLater(new Runnable() {
							                    public void run()
							                    { UploadDialog.this.repaint(); } }); } 
										public void setMessageDuration(long time) {}
										public void finish() {} 
										public void finish( boolean status )	{ } } );
							} catch ( Throwable e ) {
								Debug.debug("Error is PDFWriter.stampPDF : recovering");
								Debug.debug(e);
								Debug.purge_memory();
								// Fall back to a plain copy of the original file.
								try {
									// First fallback: delete any existing proof file and copy the
									// original's bytes into it.
									proofFiles[i] = new File(fileName[i].getParentFile(), "proof_"+fileName[i].getName());
									if ( proofFiles[i].exists() )
										new MyFileSystem().deleetFile(proofFiles[i]);
									// Encrypted originals are read through
									// EncryptedFileInputStream, so the copied proof holds the
									// decrypted bytes.
									boolean enceripted = EncryptedFileInputStream.shouldDecrypt(fileName[i]);
									InputStream is = enceripted ? new EncryptedFileInputStream(fileName[i]) : new FileInputStream(fileName[i]); 
									new FileIO().putInputStreamToFile(is, proofFiles[i]);
									Debug.debug("Error is PDFWriter.stampPDF : recovered succsesfully");
								} catch (Exception ex) {
									Debug.debug("Error is PDFWriter.stampPDF : recover failed");
									Debug.debug(ex);
									// Last fallback: the view button opens the original file
									// itself.
									proofFiles[i] = fileName[i]; } }
							// Reached on success and after either fallback, so every button is
							// enabled once its file is processed.
							viewButton[i].setEnabled(true); }
						// Runs only after the loop has handled all files.
						progress.setVisible(false);
						SwingUtilities.invokeLater(new Runnable() {
		                    public void run()
		                    { UploadDialog.this.repaint(); } }); } } );
		tagThread.setPriority(Thread.NORM_PRIORITY);
		tagThread.start();
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void init(final File fileName[], final String[] names, final long fileSize) 
	{
		final  JButton         CancelButton     = JFactory.newJButton(Messages.getString("Cancel"));        //   Cancel 
		final  JButton         OkButton         = JFactory.newJButton(Messages.getString("Continue"));      //   Continue 

	     final JTextArea    	jTextArea2        = JFactory.newStaticJTextArea();
	     {
	    	  jTextArea2.setColumns( 35 );
	    	  jTextArea2.setText( Messages.getString("UploadPrinting.PreviewWarning"));
	     }
	     
	     final JTextArea    	UploadText        = JFactory.newStaticJTextArea();
	     {
	    	  UploadText.setColumns( 35 );
	    	  // The second message parameter is integer arithmetic: a fileSize of 3,360,000 gives
	    	  // 33,600,000 / 56000 = 600, then 600 / 60 = 10; any size under 336,000 gives 0.
	    	  Object[] params = { PrivateLabelManager.getPartnerName(), new Long( (fileSize*10/56000)/60 ) }; 
	    	  UploadText.setText( Messages.getString("UploadPrinting.OrderReadyToUpload", params ));
	     }
		setTitle(Messages.getString("UploadPrinting.UploadDialog"));
		Container 		pane = getContentPane();
		pane.setLayout( new BorderLayout(5,5) );

  		JPanel			southPanel = JFactory.newJPanel();
  		southPanel.setLayout( new BorderLayout(5,5));
	
	
			JPanel			approve = JFactory.newJPanel();
			approve.setLayout( new FlowLayout(FlowLayout.LEFT));
			southPanel.add( SwingTools.wrapWithInset(approve,5), BorderLayout.CENTER);
				
		    	approved = JFactory.newJCheckBox("");
		    	approve.add(approved );
		    	String msg = Messages.getString("UploadPrinting.ApprovalText");
		    {
    			try {
    				JTextArea approveText = JFactory.newStaticJTextArea();
    		    	approveText.setColumns( 40 );
    		    	approveText.setText( msg );
    		    	Font font = approveText.getFont();
    		    	approveText.setFont( new Font( font.getName(), Font.BOLD, font.getSize()));
    		    	approve.add(approveText );
				} catch(Exception e) { 
					Debug.debug("try to get this one!");
					Debug.debug(e); }
		    }

	

	    southPanel.setOpaque(false);
	    JPanel panel = JFactory.newJPanel();
	    panel.setOpaque(false);
	    panel.setLayout(
	    		new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 5));
	    southPanel.add(panel, BorderLayout.SOUTH);
	    pane.add( BorderLayout.SOUTH, southPanel );
	    
		// Platform 1 is the Mac: Cancel goes before OK there.
		if ( Porting.getPorting().getPlatform() == 1 ){
	    	panel.add(CancelButton);
	    	panel.add(OkButton);
		}else{
	    	panel.add(OkButton);
	    	panel.add(CancelButton);
		}		
				JPanel	top_panel = JFactory.newJPanel();
				top_panel.setOpaque(false);
		    	top_panel.setLayout( new GridLayout2(0,1,5,5) );
			pane.add( BorderLayout.CENTER, top_panel);					
		
			top_panel.add( SwingTools.wrapWithTripleBorder( UploadText, 10 ) );
			
			top_panel.add( SwingTools.wrapWithTripleBorder( jTextArea2, 10 ) );	    	
	
			progress = new ProgressReportPanel();
	    	progress.setMessageDuration( 500 );
	    	progress.setOpaque(false );
	    	progress.setMessage (Messages.getString("Exporting"));
	    	JLabel mLabel = progress.getMessageLabel();
	    	Font f = new Font( "SansSerif", Font.BOLD, 12 );
	    	mLabel.setFont(f);
	    
			JPanel progressRow = JFactory.newJPanel();
	    	progressRow.setLayout( new GridLayout(0,3, 0,0) );
	    	progressRow.add( new JLabel(" ") );
	    	progressRow.add( progress );
	    	progressRow.add( new JLabel(" ") );
		top_panel.add( progressRow );
		
		// On platform 1 the Acrobat note and the Get Acrobat row are left out.
		boolean mac = Porting.getPorting().getPlatform() == 1;
		JPanel			inner_panel = JFactory.newJPanel();
		inner_panel.setOpaque(false);
 	    	inner_panel.setLayout( new GridLayout2(0,2,5,5) );
		top_panel.add( SwingTools.wrapWithTripleBorder( inner_panel, 10 ) );
		{
			JTextArea	text = JFactory.newStaticJTextArea();
		    {
			    	text.setColumns( 35 );
			    	String acrobat_needed = mac
										? ""
    	    								: newline+Messages.getString("needAdobe");
			    	text.setText( Messages.getString("ToReview") + acrobat_needed);
			    	inner_panel.add(text);
		    }
		    JPanel viewPanel = JFactory.newJPanel();
		    viewPanel.setLayout( new GridLayout2(0,1,5,5) );
		    // Each button starts disabled until generateProofFiles fills its proof entry. When
		    // names is non-null it must have at least as many entries as fileName.
		    viewButton = new JButton[fileName.length];
		    for (int i = 0; i < fileName.length; i++) 
			{
				viewButton[i] = JFactory.newJButton(names!=null?names[i]:Messages.getString("View"));
			    	viewButton[i].setEnabled(false);
				viewPanel.add( SwingTools.wrapAtNaturalSize(viewButton[i]) );
				// The loop index is copied into a final local so each listener keeps its own
				// button's index.
				final int ind = i;
				viewButton[i].addMouseListener(
					new java.awt.event.MouseAdapter() {
						final int index = ind;
						public void mouseReleased(MouseEvent e) {
							ViewButtonMouseReleased(index); } });					
			}
		    inner_panel.add( SwingTools.wrapAtNaturalSize(viewPanel) );
			if ( ! mac ){
				JButton GetAcrobatButton = JFactory.newJButton(Messages.getString("GetAcrobat"));
				{
					JTextArea GetAcrobatText = JFactory.newStaticJTextArea();

					GetAcrobatText.setColumns( 35 );		    	
					GetAcrobatText.setText(Messages.getString("HowToGetAcrobat"));
					inner_panel.add(GetAcrobatText);
					inner_panel.add( SwingTools.wrapAtNaturalSize(GetAcrobatButton) );
				}								
				GetAcrobatButton.addMouseListener(
					new MouseAdapter() {
						public void mouseReleased(MouseEvent e) {
							GetAcrobatButtonMouseReleased(e); } });					

			}
		}
		// Proof files are generated once, shortly after the dialog is built.
		Timer timer = new Timer( 2000, 
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					generateProofFiles( fileName ); } } );
		// Fires once on the event thread; generateProofFiles then moves the slow stamping onto its
		// own thread.
		timer.setRepeats(false);
		timer.start();

		final Component dialog = this;
	             
	    OkButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				    // Without the approval checkbox ticked, OK only shows a message and the dialog
				    // stays open with fStatus unchanged.
				    if (!approved.isSelected()) 
				    	SwingTools.showMessageDialog( dialog,Messages.getString("MustApprove")) ;
				    else                                
						OkButtonActionPerformed(e);  				            	
			}    	
	     });
	    CancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CancelButtonActionPerformed(e);    	
			}    	
	    });
	
		pack();
		validate();
	    
	    SwingTools.centerOnScreen(this,10);
	     
	    setTitle(Messages.getString("UploadPrinting.UploadDialog"));
	    setResizable(false);
	    // Because the dialog is modal, a caller's setVisible(true) blocks until one of the button
	    // handlers hides it.
	    setModal(true);
	}
	
	ProgressReportPanel progress;

	public int  getStatus()
	{
		return  fStatus;
	}
	
	/**
	 * i is the index captured when the buttons were built; the button is enabled only after
	 * proofFiles[i] is set.
	 */
	public void ViewButtonMouseReleased(int i)
	{
		ViewButtonMouseReleased(proofFiles[i]);
	}
	
	public void ViewButtonMouseReleased(File file)
	{
		Porting.getPorting().OpenInDefaultApplication(file);
	}
	       
	public void GetAcrobatButtonMouseReleased(MouseEvent e)
	{
		Porting.getPorting().openURL(Messages.getString("AdobeURL"));
	}
	         
	/**
	 * The status is stored before setVisible(false), because hiding the modal dialog lets the
	 * blocked caller continue and read getStatus.
	 */
	public void OkButtonActionPerformed(ActionEvent e)
	{
	    fStatus = kDoOK;
		setVisible(false);
		dispose();
   
		Debug.brief_pause();
	}
	  
	/**
	 * Same ordering as the OK handler, so the caller sees kDoCancel as soon as the dialog is
	 * hidden.
	 */
	public void CancelButtonActionPerformed(ActionEvent e)
	{
	    fStatus = kDoCancel;
	    setVisible(false);
		dispose();
	
		Debug.brief_pause();
	}

	
}

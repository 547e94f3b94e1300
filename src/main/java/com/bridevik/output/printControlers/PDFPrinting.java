package com.bridevik.output.printControlers;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.output.DLPrintable;
import com.bridevik.output.PDFWriter;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;

import javax.swing.JFrame;

public class PDFPrinting
	extends PrintController
{
	/**
	 * @return true if the page format may include the bleed area.
	 */
	private boolean	mayBleed() {
		return true;
	}
		
	public static final int kBleed = PrivateLabelManager.getBleedValue();
	protected final JFrame		frame;

	protected final boolean		is_silent = false;

	protected final File		output_folder;
	protected 		File[]		output_file;
	
	private final boolean 			has_license;
	
	protected 		File		tempPdf;

	protected PDFPrinting( Component parent, JFrame frame, DLPrintable view, File output_folder, boolean has_license )
	{
		super( parent, frame, view);
		this.frame = frame;
		this.output_folder = output_folder;
		this.has_license = has_license;
	}
	
	/**
	 * The PDF engine calls the view back to print each page.
	 * @param view
	 * @param output_file
	 */
	public PDFPrinting( Component parent, JFrame frame, DLPrintable view, File output_folder, File output_file, boolean has_license )
	{
		this(parent, frame, view, output_folder, has_license);
		this.output_file = new File[1];
		this.output_file[0] = output_file;
	}
	
	public PDFPrinting( Component parent, JFrame frame, DLPrintable view, File output_folder, File[] output_file, boolean has_license  )
	{
		this(parent, frame, view, output_folder, has_license);
		this.output_file = output_file;
	}
	
	//Derived classes override if they will be doing the imposition.
	public boolean DoImposition() { return false; }
	
	/**
	 * Deletes any existing output files, then creates them anew.
	 * Derived classes override to do thier own 
	 * imposition using thier own options.
	 * @throws Exception
	 */
	public void CreatePDF()
		throws Exception
	{
		// Deletes stale outputs first so a failed run leaves no old PDF under the expected name;
		// null entries are skipped, but a null array throws here.
		for ( int i =0; i< output_file.length ; i++){
			if ( output_file[i] != null )
				output_file[i].delete();
		}
		CreatePDF( output_file );
	}
		
	/**
	 * @return true if the pdf should be encrypted.
	 */
	protected boolean	encryptPDF() { return false; }

	/**
	 * @return false if this print job should never draw cropmarks.
	 */
	private boolean		drawMarksInProof() { return true; }
	
	/**
	 * @return 0 if bleed should not be done.
	 */
	protected int		getBleedVal() { return kBleed; }

	/**
	 * Creates one PDF for each non-null file.
	 * @param pdfFileName
	 * @throws Exception
	 */
	public void CreatePDF( File[] pdfFileName )
		throws Exception
	{
		for ( int i = 0; i < pdfFileName.length; i++ )
		{
			if ( pdfFileName[i] == null ) continue;
			CreatePDF(pdfFileName[i] );
		}
	}

	File	displayFile = null;
	protected File getTempFile() {
		// With no displayFile set, the last output file is used; an empty output_file array throws
		// here.
		return ( displayFile != null ) ?
				displayFile : output_file[output_file.length-1];
	}
	
	/**
	 * Creates a PDF file by printing the view's pages into it.
	 * @param pdfFileName the file to write. 
	 * @throws Exception
	 */
	public void CreatePDF( File pdfFileName )
		throws Exception
	{
		File pdfFile = pdfFileName;
		PageFormat p = view.getPageFormat(false, mayBleed());
		Printable printable = new Printable() {
			public int print(Graphics graphics, PageFormat pageFormat,
					int pageIndex) {
				return view.print(graphics, pageFormat, pageIndex);
			}};		
		int bleedVal = getBleedVal(); 
		// Passes the bleed from getBleedVal(), so subclasses that return 0 turn bleed off while
		// mayBleed() still asks the view for a bleed-sized page format.
		PDFWriter.createPDF( p, bleedVal, pdfFile, printable, 
				encryptPDF() );
		
		// Called once per written file, after PDFWriter returns; a throw from createPDF skips it.
		process_result_file( pdfFile );
	}
	
	public boolean init()
	{
		return view.prePrinting(parentFrame, has_license);
	}
	protected String getPrintInProgressMesage() 
	{ 
		return Messages.getString("PDFPrinting.PreparingPrintJob");
	}
	
	/**
	 * Runs on the worker thread. Returns true only if every PDF was written and the view was not
	 * cancelled; any Throwable is logged, shown to the user, and counts as not completed.
	 */
	public boolean process()
	{
		try {
			CreatePDF();
			{
				// postPrinting runs only after a successful CreatePDF; on an exception the view
				// gets no postPrinting call from here.
				view.postPrinting();
				boolean result = ! view.printingCanceled();
				return result;
			}
		} catch (Throwable e) {
			Debug.debug(e);
			SwingTools.showMessageDialog( parent, e.getMessage());
			return false;
		}
	}
	protected boolean showCompleteMessage() {return true;}
	protected void post_process()
	{
		// Only the first output file is named, even when several PDFs were made; a null first
		// entry throws here.
		Object[] params = {output_file[0].getName()};
		SwingTools.showMessageDialog( parent, Messages.getString("PDFPrinting.ExportComplete", params));
	}
	protected void post_cancel()
	{
		SwingTools.showMessageDialog( parent, Messages.getString("PDFPrinting.ExportCancelled"));
		super.post_cancel();
	}
}

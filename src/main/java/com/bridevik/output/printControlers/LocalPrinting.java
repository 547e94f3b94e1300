/*
 * Prints the view on a desktop printer through the standard java.awt.print job. The job and last
 * page format are static, so they are shared by every instance and kept between runs. init shows
 * the page dialog and the print dialog, binds the view's printable, runs the duplex hook and then
 * the view's pre-printing. process prints and then calls post-printing.
 */
package com.bridevik.output.printControlers;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.output.DLPrintable;

import java.awt.Component;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.JFrame;

public class LocalPrinting extends PrintController {

	/** undefined printer configuration */
	public final static int kUndefined = -1;
	/** Print pages on odd and even pages in normal order */
	public final static int kDUPLEX = 0;
	/** Print odd pages only */
	public final static int kODD_PAGES = 1;
	/** Print even pages only */
	public final static int kEVEN_PAGES = 2;

	/**
	 * Created once by the first constructor, so later instances reuse the same printer and page
	 * choices.
	 */
	protected static PrinterJob fPrintJob = null;
	protected static PageFormat fLastPageFormat = null;
	protected final boolean has_license;
	
	public LocalPrinting(Component parent,JFrame pFrame,DLPrintable pView, boolean pHasLicense) {
		super(parent,pFrame,pView);
		
		has_license = pHasLicense;
		
		if(fPrintJob == null) {
			fPrintJob = PrinterJob.getPrinterJob();
			fLastPageFormat = view.getActualPageFormat();
		}
	}
	
	protected int handleDuplexSimplexDialog(JFrame parent){
		return 0;
	}

	public boolean init() {
		// The page dialog starts from the last format, so the user's previous choice is kept
		// between prints.
		fLastPageFormat = fPrintJob.pageDialog(fLastPageFormat);
		if(!fPrintJob.printDialog()){
			return false;
		}
		fPrintJob.setPrintable(view.getPrintable(),fLastPageFormat);
		// This base version returns 0 (kDUPLEX). A subclass returning -1 (kUndefined) cancels the
		// print before prePrinting.
		if(handleDuplexSimplexDialog(parentFrame) == -1){
			return false;
		}
		return view.prePrinting(parentFrame,has_license);
	}

	protected String getPrintInProgressMesage() {
		return Messages.getString("PrintingInProgress");
	}

	public boolean process() {
		try{
			fPrintJob.print();
			view.postPrinting();
			
			return !view.printingCanceled();
		}
		catch(Throwable e){
			Debug.debug(e);
			SwingTools.showMessageDialog(parent, e.getMessage());
			return false;
		}
	}
}

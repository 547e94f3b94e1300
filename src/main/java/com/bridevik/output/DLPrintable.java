package com.bridevik.output;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JFrame;

/**
 * Extension to the Printable interface to allow to do a bit better printing.  As well as
 * a coupe of other special things.
 */
public interface DLPrintable extends Printable {
	public int getActualPageCount();
	public void setListener(Listener listener);
	public PageFormat getActualPageFormat();
	public Printable getPrintable();
	public boolean prePrinting(JFrame parent, boolean excludingSlides);
	public boolean postPrinting();
	public boolean printingCanceled();
	public PageFormat getPageFormat(boolean showDialog, boolean showProperties);
	/**
	 * Same contract as Printable.print: return Printable.PAGE_EXISTS or Printable.NO_SUCH_PAGE for
	 * the zero-based page.
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int page);
	public BufferedImage getScreenDump(int page, boolean takeScreenShot, double printerResolution);
	public int getPrefferedScreenDumpIndex();
	public String getProjectName();

	/**
	 * Listener used by the implementors of this interface to update 
	 * the UI as things are happening.
	 */
	public interface Listener 
	{
		public boolean setProgress(int theProgress);
	}	
}

/*
 * Turns the book into PDF files in the application's temp folder and passes them on for ordering,
 * together with the job metadata map and XML string built by PrintManager. Which files are
 * produced depends on the cover type. The in-store flag chooses between a LocalNetworkBook and an
 * UploadBook, which are given identical arguments.
 */
package com.bridevik.photobook.output;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.utils.BridevikConstants;

import java.io.File;
import java.util.Map;

public class PDFPrintManager extends PrintManager
{
	/**
	 * Shared with PDFExportManager, which uses these names for its overwrite checks and output
	 * files.
	 */
	public static final String kCoverFileName = "cover.pdf";
	public static final String kPagesFileName = "pages.pdf";

	public PDFPrintManager ()
	{
	}

	public void printBook ()
	{
		if (!init)
			throw new RuntimeException ("PrintManager should be initialized before printing.");

		// create a printable() view
		PrintableBook printable = new PrintableBook (book, bookContainer);

		Map metaData = getMetaData (printable);
		String xmlFile = getXML (printable);

		Integer pid = new Integer (book.getProduct().product_id);
		Integer jobTypeId = new Integer (BridevikConstants.kJOBTYPE_PHOTOBOOK.id);

		File[] outputFiles = null;
		// Cover type 1, or a cover bound into the book block, needs only the pages file; otherwise
		// a separate cover file is listed first.
		if (book.getType().getCoverType().getType() == 1 || book.getType().includeCoverWithBookBlock() == true)
		{
			outputFiles = new File[]{new File (PhotoBookApp.getTempDir (), kPagesFileName)};
		}
		else
		{
			outputFiles = new File[]{new File (PhotoBookApp.getTempDir (), kCoverFileName), new File (PhotoBookApp.getTempDir (), kPagesFileName)};
		}

		// Only the class that is started differs between the two branches; the arguments are the
		// same.
		if (PrivateLabelManager.inStoreSystem() == true)
		{
			// create a upload book
			LocalNetworkBook upload = new LocalNetworkBook (window, window, printable, PhotoBookApp.getTempDir (), outputFiles, true, 
					metaData, xmlFile, pid, jobTypeId, "PhotoBook_", 6, Environment.kVersion);
			upload.start ();
		}
		else
		{
			UploadBook upload = new UploadBook (window, window, printable, PhotoBookApp.getTempDir(), outputFiles, true, 
					metaData, xmlFile, pid, jobTypeId, "PhotoBook_", 6, Environment.kVersion);
			upload.start ();
		}
	}
}

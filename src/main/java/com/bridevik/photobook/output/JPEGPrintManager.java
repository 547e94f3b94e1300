/*
 * Sends a book to print as JPEG images, to an in-store job system through LocalJPEGBook or to a
 * remote upload through UploadJPEGBook, depending on PrivateLabelManager.inStoreSystem. Both paths
 * receive the same metadata, XML, product and job type ids, and a fresh working folder.
 */
package com.bridevik.photobook.output;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.utils.BridevikConstants;

import java.io.File;
import java.util.Date;
import java.util.Map;

public class JPEGPrintManager extends PDFPrintManager {

	public JPEGPrintManager()
	{
	}

	
    @Override
    public void printBook()
    {
        if(!init)
        {
            throw new RuntimeException("PrintManager should be initialized before printing.");
        }
        PrintableBook printable = new PrintableBook(book, bookContainer);
        Map metadata = getMetaData(printable);
        String xml = getXML(printable);
        Integer pid = new Integer(book.getProduct().product_id);
        Integer jobTypeId = new Integer(BridevikConstants.kJOBTYPE_PHOTOBOOK.id);
        // The folder name is "temp" followed by the current time in milliseconds, so each print
        // run gets its own working folder under the app temp dir.
        File outputFolder =
		        new File(PhotoBookApp.getTempDir(), "temp" + (new java.util.Date()).getTime());

		if(PrivateLabelManager.inStoreSystem()) // printing locally
		{
			// The license flag is passed as true here. The "PhotoBook_" prefix keeps its trailing
			// underscore, which LocalJPEGBook strips when it names the job folder.
			new LocalJPEGBook(window, window, printable, outputFolder,
			                     true, metadata, xml, pid,
			                     jobTypeId, "PhotoBook_", 6,
			                     Environment.kVersion).start();
		}
		else // printing remotely
		{
			new UploadJPEGBook(window, window, printable, outputFolder,
			                     true, metadata, xml, pid,
			                     jobTypeId, "PhotoBook_", 6,
			                     Environment.kVersion).start();
		}
	}
}

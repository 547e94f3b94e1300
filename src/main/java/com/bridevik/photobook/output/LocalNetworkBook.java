/*
 * Prints a book to a local network printer as PDFs. It handles cover.pdf the same way ExportBook
 * does, with its own one-page cover rendering, and sends each result through
 * ExportBook.processResultFile. It also fixes the data file base name and builds the preview lists
 * offered after rendering.
 */
package com.bridevik.photobook.output;

import com.bridevik.output.PDFWriter;
import com.bridevik.output.printControlers.LocalNetworkPrinting;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.util.Map;

import javax.swing.JFrame;

public class LocalNetworkBook extends LocalNetworkPrinting
{
    final PrintableBook printableBook;
    public LocalNetworkBook(Component parent, JFrame frame, PrintableBook view,
            File output_folder, File[] output_file,
            boolean has_license,
            Map md, String x, Number pid, Number jtID, String prefix, int appID, int appVersion)
    {
        super(parent, frame, view, output_folder, output_file, has_license, md, x, pid, jtID, prefix, appID, appVersion);
        printableBook = view;
    }

    @Override
    public void CreatePDF(final File pdfFileName) throws Exception
    {
        // the cover is rendered separately with its own page format
        if ("cover.pdf".equals(pdfFileName.getName())) {

            // The cover uses its own page format; for page indexes other than 0 the Printable
            // returns 1 (Printable.NO_SUCH_PAGE), so the cover PDF has a single page.
            PageFormat p = printableBook.getCoverPageFormat();

            Printable printable = new Printable()
            {
                public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
                {
                    if (pageIndex == 0) {
                        return printableBook.printCoverPage(graphics, pageFormat);
                    }
                    return 1;
                }
            };
            int bleedVal = getBleedVal();
            PDFWriter.createPDF(p, bleedVal, pdfFileName, printable);
            // Called directly because the early return below skips the superclass path.
            process_result_file(pdfFileName);
            return;
        }
        super.CreatePDF(pdfFileName);

    }
    @Override
    protected String getBaseDataFilesName(String fileName)
	{
		// The fileName argument is ignored; the base name is always PDF.
		return "PDF";
	}
	@Override
    protected File[] getPreviewFileList() {
		// With one output file, only the temp file of pages is previewed. Otherwise output_file[0]
		// is added as the cover preview.
		if(output_file.length==1) {
			File[] list = {getTempFile()};
			return list;
		}
		File[] list = {getTempFile(), output_file[0]};
		return list;
	}

	@Override
    protected String[] getPreviewFileText() {
		// The labels must stay parallel to getPreviewFileList: same length, pages first and cover
		// second.
		if(output_file.length==1) {
			String[] list = {Messages.getString("ACTION_VIEW_PAGES")};
			return list;
		}
		String[] list = {Messages.getString("ACTION_VIEW_PAGES"),
				Messages.getString("ACTION_VIEW_COVER")};
		return list;
	}

	@Override
	public void process_result_file(File f)
	{
	        PhotoBookApp.getLogger().info("in LocalNetworkBook:process_result_file");
		// Uses the shared ExportBook helper, so the product id and encryption flag are handled
		// exactly as for a PDF export.
		ExportBook.processResultFile(frame, f, printableBook.getBook().getProduct().getProduct_id(), encryptPDF());
	}

}

/*
 * Exports a book as PDF files into an output folder, with one special case: a file named cover.pdf
 * is rendered here, using the cover page format, and the superclass is skipped. The written cover
 * goes through process_result_file, which passes it to PDFWriter.replacePages together with the
 * book's product id and the encryptPDF flag. The static processResultFile helper is shared with
 * LocalNetworkBook. When the export finishes, a message names the output folder.
 */
package com.bridevik.photobook.output;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.output.PDFWriter;
import com.bridevik.output.printControlers.PDFPrinting;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.JFrame;

public class ExportBook extends PDFPrinting
{
    final PrintableBook printableBook;
    public ExportBook(Component parent, JFrame frame, PrintableBook view, File output_folder, File[] output_file, boolean has_license)
    {
        super(parent, frame, view, output_folder, output_file, has_license);
        printableBook = view;
    }
   @Override
    public void CreatePDF(final File pdfFileName) throws Exception
    {
        // the cover is rendered separately with its own page format
        if ("cover.pdf".equals(pdfFileName.getName())) {

            // The cover uses its own page format, separate from the format of the interior pages.
            PageFormat p = printableBook.getCoverPageFormat();

            // A one-page Printable: index 0 draws the cover, and any other index returns 1
            // (Printable.NO_SUCH_PAGE), so the PDF gets exactly one page.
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
            process_result_file(pdfFileName);
            // Returning here keeps super.CreatePDF from also producing the cover file through the
            // generic page path.
            return;
        }
        super.CreatePDF(pdfFileName);
        
    }
    @Override
    protected void post_process()
    {
        SwingTools.showMessageDialog(parent, 
                MessageFormat.format(Messages.getString("EXPORT_COMPLETE"), 
                   output_folder.getName()));
    }

	@Override
	public void process_result_file(File f)
	{
        PhotoBookApp.getLogger().info("in ExportBook:process_result_file");
		// The product id is read through the book's product, and the encryption choice comes from
		// the inherited encryptPDF.
		processResultFile(frame, f, printableBook.getBook().getProduct().getProduct_id(),encryptPDF());
	}
	
	/**
	 * Static so that other controllers, such as LocalNetworkBook, can process their PDFs the same
	 * way without an ExportBook instance.
	 */
	public static void processResultFile(JFrame parent, File f, int pid, boolean encrypt)
	{
		PhotoBookApp.getLogger().info("process Result PDF File" + f.getPath());
		PDFWriter.replacePages(parent, f, pid, encrypt);
	}     
}

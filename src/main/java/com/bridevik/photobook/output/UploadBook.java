/*
 * Uploads a book as PDF files, building the cover PDF itself and passing every other file to
 * UploadPrinting. For cover.pdf it writes a tempinfo.xml beside the PDF holding the cover's two
 * page rectangles. It then renders the cover through a one-page Printable and passes the result to
 * ExportBook.processResultFile. The preview lists pair the pages file with the cover file when
 * there is more than one output file.
 */
package com.bridevik.photobook.output;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.MyFileSystem;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.output.PDFWriter;
import com.bridevik.output.printControlers.UploadPrinting;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.util.Map;

import javax.swing.JFrame;

public class UploadBook extends UploadPrinting {

    final PrintableBook printableBook;

    public UploadBook(Component parent, JFrame pFrame, PrintableBook view, File output_folder,
            File[] output_file, boolean has_license, Map md, String x,
            Number pid, Number jtID, String prefix, int appID, int appVersion)
    {
        super(parent, pFrame, view, output_folder, output_file, has_license, md, x, pid, jtID, prefix, appID, appVersion);
        printableBook = view;
    }

    @Override
    public void CreatePDF(File pdfFileName) throws Exception {
        if ("cover.pdf".equals(pdfFileName.getName())){
            PageFormat p = printableBook.getCoverPageFormat();
            File tempInfoFile = new File(pdfFileName.getParentFile(), "tempinfo.xml");
            // A stale info file is removed first, so no rectangles from an earlier run remain when
            // coverpages is null.
            if (tempInfoFile.exists()) new MyFileSystem().deleetFile(tempInfoFile);
            Rectangle[] coverpages = printableBook.getCoverPagePages();
            if (coverpages != null){
                MySettings info = MySettings.factoryMethod();
                MySettings coverPageInfo = MySettings.factoryMethod();
                // Two rectangles are read, so getCoverPagePages must return at least two. They are
                // stored under the PDF's own file name.
                coverPageInfo.put("cover1", coverpages[0]);
                coverPageInfo.put("cover2", coverpages[1]);
                info.put(pdfFileName.getName(), coverPageInfo);
                info.save(tempInfoFile);
            }
            Printable printable = new Printable(){
                public int print(Graphics graphics, PageFormat pageFormat, int pageIndex){
                    // Only page 0 exists, so the PDF has exactly one page, the cover.
                    if (pageIndex == 0){
                        return printableBook.printCoverPage(graphics, pageFormat);
                    }
                    return NO_SUCH_PAGE;
                }
            };

            // The cover is written with no bleed.
            int bleedVal = 0;
            PDFWriter.createPDF(p, bleedVal, pdfFileName, printable, encryptPDF());
            process_result_file(pdfFileName);
        }else{
            super.CreatePDF(pdfFileName);
        }
    }

    @Override
    protected int getCropMarksShiftToCenter(){
        // Crop marks are shifted by the label's bleed value only for book types that shift facing
        // pages to the center.
        return printableBook.getBook().getType().getShiftFacingPagesToCenter()? PrivateLabelManager.getBleedValue() : 0;
    }

    @Override
    protected String getBaseDataFilesName(String fileName){
        // Always PDF, whatever the file name.
        return "PDF";
    }

    @Override
    protected File[] getPreviewFileList() {
        // With one output file, only the temp file is previewed. Otherwise output_file[0] is
        // added, matching the labels in getPreviewFileText by position.
        if( output_file.length == 1 ) {
            File[] list = { getTempFile() };
            return list;
        }
        File[] list = { getTempFile(), output_file[0] };
        return list;
    }

    @Override
    protected String[] getPreviewFileText() {
        if( output_file.length == 1 ) {
            String[] list = { Messages.getString("ACTION_VIEW_PAGES") };
            return list;
        }
        String[] list = { Messages.getString("ACTION_VIEW_PAGES"), Messages.getString("ACTION_VIEW_COVER") };
        return list;
    }

    @Override
    public void process_result_file(File f) {
        PhotoBookApp.getLogger().info("in UploadBook:process_result_file");
        // Hands the file on with the book's product id and the encryption setting.
        ExportBook.processResultFile(frame, f, printableBook.getBook().getProduct().getProduct_id(), encryptPDF() );
    }

}

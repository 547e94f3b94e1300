/*
 * Renders a book to encrypted JPEG files for upload, one page per image or two pages per spread
 * image, as the private label decides. getPage builds spreads in a single cached image, which
 * donePrinting flushes once the last index is passed. saveImage writes each result under its name
 * plus an x suffix at JPEG quality 85. The cover is rendered separately, at the same scale, onto a
 * white background.
 */
package com.bridevik.photobook.output;

import com.dordefen.shared.util.io.EncryptedFileOutputStream;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.imaging.Imaging;
import com.bridevik.output.DLPrintable;
import com.bridevik.output.printControlers.UploadJPEGPrinting;
import com.bridevik.photobook.Messages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.File;
import java.util.Map;

import javax.swing.JFrame;

public class UploadJPEGBook extends UploadJPEGPrinting {
    /**
     * True means images are facing-page spreads and false means single pages. The value is also
     * passed to the preview dialog.
     */
    boolean asSpreads = true;

    public UploadJPEGBook(Component parent, JFrame pFrame, PrintableBook view, File outputFolder, boolean has_license,
            Map md, String x, Number pid, Number jtID, String prefix, int appID, int appVersion) {
        super(parent, pFrame, view, outputFolder, has_license, md, x, pid, jtID, prefix, appID, appVersion);
        asSpreads = PrivateLabelManager.aGxPagesAsSpreads();
    }

    @Override
    protected String[] getPreviewFileText() {
        String[] list = { Messages.getString("ACTION_VIEW_PAGES") };
        return list;
    }

    @Override
    protected BufferedImage getCoverPage() {
        PageFormat coverPage = ((PrintableBook)view).getCoverPageFormat();
        // The cover's pixel size is its page format size times the export scale.
        int w = (int) (coverPage.getWidth() * getScale());
        int h = (int) (coverPage.getHeight() * getScale());
        BufferedImage result = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D big = result.createGraphics();
        RenderingHints hints = big.getRenderingHints();
        hints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        hints.put(RenderingHints.KEY_INTERPOLATION,   RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        hints.put(RenderingHints.KEY_RENDERING,       RenderingHints.VALUE_RENDER_QUALITY);
        hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        big.setRenderingHints( hints );

        big.setBackground( Color.white );
        big.setColor( Color.white );
        big.fillRect( 0,0,w,h );
        // Scaling after the fill lets printCoverPage draw in page-format units.
        big.scale(getScale(), getScale());
        ((PrintableBook)view).printCoverPage(big, coverPage);
        big.dispose();

       return result;
    }

    @Override
    public void showPreviewDialog( JFrame frame, File outputFolder, DLPrintable view )
    {
        PreviewDialog dialog = new PreviewDialog( parentFrame, outputFolder, view, asSpreads);
        dialog.setVisible(true);
    }

    BufferedImage cachedImage = null;
    /**
     * One double-width image is reused for every spread, so each result must be saved before the
     * next getPage call overwrites it.
     */
    private BufferedImage prepareSpreadImage(){
        if (cachedImage == null){
            PageFormat page = view.getActualPageFormat();
            cachedImage = new BufferedImage((int) (page.getWidth() * getScale()) * 2,
                    (int) (page.getHeight() * getScale()), BufferedImage.TYPE_INT_RGB);
        }
        return cachedImage;
    }
    @Override
    protected BufferedImage getPage(int index) {
        BufferedImage result = null;
        if (!asSpreads){
            result =  view.getScreenDump(index, false, getScale());
        }else{
            result  = prepareSpreadImage();
            Graphics2D g = result.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, result.getWidth(), result.getHeight());
            // Spread 1 holds only page 1, drawn on the right half starting one page width in, with
            // the left half left white. Each later spread k holds pages 2(k-1) and 2(k-1)+1, so
            // spread 3 shows pages 4 and 5.
            if (index == 1){
                BufferedImage page = view.getScreenDump(index, false, getScale());
                g.drawImage(page, page.getWidth(), 0, Color.WHITE, null);
            }else{
                // Halves past the actual page count stay white. For example, with 4 pages, spread
                // 3 shows page 4 alone.
                if ((index-1)*2 <= view.getActualPageCount()){
                    BufferedImage page = view.getScreenDump((index-1)*2, false, getScale());
                    if (page != null) g.drawImage(page, 0, 0, Color.WHITE, null);
                }
                if ((index-1) * 2 + 1 <= view.getActualPageCount()){
                    BufferedImage page = view.getScreenDump((index-1)*2+1, false, getScale());
                    if (page != null) g.drawImage(page, page.getWidth(), 0, Color.WHITE, null);
                }
                g.dispose();
            }
        }
        return result;
    }

    @Override
    protected void saveImage(BufferedImage image, File outFolder, int index) throws Exception {
        // Files are written encrypted, with x appended to the usual name.
        EncryptedFileOutputStream stream = new EncryptedFileOutputStream(new File(outFolder, getFileName(index)+"x"));
        Imaging.writeImageToJPEG(image, stream, 85);
    }

    @Override
    protected boolean donePrinting(int index) {
        // With 10 pages, spreads end at index 7 because 12 > 10, and single pages end at index 11.
        // The cached spread is then released.
        boolean done = asSpreads ? (index - 1) * 2 > view.getActualPageCount() : index > view.getActualPageCount();
        if (done && (cachedImage!=null)){
            cachedImage.flush();
            cachedImage = null;
        }
        return done;
    }
}

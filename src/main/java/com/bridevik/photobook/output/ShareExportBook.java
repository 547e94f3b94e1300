/*
 * Exports a photo book as scaled JPEG images into a temporary share folder, then uploads them over
 * FTP with a blank filler page and an XML page list for an online flipping-book viewer. Each call
 * to getFileName records the named file in pages and adds its current length to uploadSize. When
 * post_process runs uploadFiles, it reads that list and that total. createEmptyImage and createXML
 * both size their output from the first recorded image, so at least one file must have been named
 * before they run.
 */
package com.bridevik.photobook.output;

import com.dordefen.shared.ftp.FTPAdapter;
import com.dordefen.shared.swing.SafeProgressMonitor;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.imaging.Imaging;
import com.bridevik.output.DLPrintable;
import com.bridevik.output.printControlers.JPEGPrintController;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.utils.HTTPUtils;
import com.bridevik.utils.StringPointer;
import com.bridevik.utils.porting.Porting;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.File;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This class used to output Online share
 */
public class ShareExportBook extends JPEGPrintController {

    private static final Dimension kOnlineShareSize = new Dimension(740, 450);
    /**
     * 730 by 440, which is the largest two-page spread createXML writes into the viewer config.
     */
    private final Dimension kMaxScreen             = new Dimension(kOnlineShareSize.width-10, kOnlineShareSize.height-10);
    private static final int kPort = 21;
    /**
     * A single page is fitted into this box to derive the export scale.
     */
    private static final Rectangle maxScreenBookSize = new Rectangle(480, 480);

    File folder;
    double scale = 1;
    /**
     * Holds the files in the order getFileName named them. uploadFiles sends them in this order,
     * and createXML lists them with blank pages inserted.
     */
    Vector pages;
    /**
     * Sum of the file lengths read at naming time. It is used as the maximum of the upload
     * progress bar.
     */
    int uploadSize=0;

    public ShareExportBook(Component parent, JFrame pFrame, DLPrintable view){
        super(parent, pFrame, view, true);
        // Images go into a share subfolder of the app temp directory, which is created if it is
        // absent.
        folder = new File (PhotoBookApp.getTempDir(), "share");
        if (folder != null && !folder.exists()){
            folder.mkdir();
        }

        PageFormat pageFormat = view.getPageFormat(false, false);
        Rectangle newSize = GeometricTransforms.fitInsideRect(
                new Dimension((int)pageFormat.getWidth(), (int)pageFormat.getHeight()), maxScreenBookSize, true);

        // Ratio of fitted width to page width. For example, a 600-point-wide page fitted to 480
        // wide gives 0.8, and that scale is used to render every image.
        scale = (double)newSize.width/pageFormat.getWidth();
        pages = new Vector(50, 20);

    }

    @Override
    public File getOutputFolder() {
        return folder;
    }

    @Override
    public double getScale() {
        return scale;
    }

    @Override
    public String getFileName(int index) {
        String result;
        // Index 0 is the front cover and any index past the actual page count is the back cover.
        // Other indexes are pages, zero-padded to three digits, so 7 gives Page_007.jpg.
        if (index==0){
            result = "front_cover";
        } else if (index > view.getActualPageCount()) {
            result =  "back_cover";
        }else{
            DecimalFormat format = new DecimalFormat("000");
            result =  "Page_" + format.format(index);
        }

        result += ".jpg";
        File file = new File(folder, result);
        // Each call appends, so the list and the size total follow the order and number of calls.
        pages.add(file);
        uploadSize += file.length();
        return result;
    }

    private File getEmptyPageName(){
        return new File(folder, "empty.jpg");
    }
    /**
     * Builds a white image the size of the first exported image and saves it as empty.jpg. It
     * returns null if sizing fails before the name is set; otherwise it returns the file, even if
     * the JPEG write throws.
     */
    private File createEmptyImage(){
        File empty = null;
        try{
            Dimension imageSize = Imaging.getImageSize((File)pages.get(0));
            BufferedImage bi = new BufferedImage(imageSize.width, imageSize.height, java.awt.image.BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2d = bi.createGraphics();
            g2d.setColor(Color.white);
            g2d.fill(new Rectangle (0,0,imageSize.width,imageSize.height));
            g2d.dispose();
            empty = getEmptyPageName();
            Imaging.writeImageToJPEG(bi, empty);
        }catch(Exception e){
            Debug.debug(e);
        }

        return empty;
    }

    @Override
    protected BufferedImage getBackCoverPage(){
        // Renders the page whose index equals the number of files named so far, at the same scale
        // as the other images.
        return view.getScreenDump(pages.size(), false, getScale());
    }
     

    /**
     * Returns the viewer config: fixed display settings plus one page element per entry, with each
     * name prefixed by prefic when prefic is not null.
     */
    private String createXML(String prefic) throws Exception {
        String newline = System.getProperty("line.separator");
        Dimension imageSize = Imaging.getImageSize((File)pages.get(0));
        // Two facing pages side by side; if that exceeds kMaxScreen the book is refitted. For
        // example, two 240x480 images give 480x480, which is taller than 440, so the book is
        // shrunk to fit.
        Dimension bookSize = new Dimension(2*imageSize.width, imageSize.height);

        if (bookSize.width > kMaxScreen.width || bookSize.height > kMaxScreen.height){
            Rectangle r = GeometricTransforms.fitInsideRect(bookSize, new Rectangle(0, 0, kMaxScreen.width, kMaxScreen.height)
                    , true);
            bookSize = r.getSize();
        }
        StringBuffer buf =  new StringBuffer();
        buf.append("<FlippingBook>").append(newline);
        buf.append("<width>" + bookSize.width + "</width>").append(newline);
        buf.append("<height>" + bookSize.height + "</height>").append(newline);
        buf.append("<scaleContent>true</scaleContent>").append(newline);
        buf.append("<firstPage>0</firstPage>").append(newline);
        buf.append("<alwaysOpened> false </alwaysOpened>").append(newline);
        buf.append("<autoFlip> 200 </autoFlip>").append(newline);
        buf.append("<flipOnClick> true </flipOnClick>").append(newline);
        buf.append("<staticShadowsDepth> 1 </staticShadowsDepth>").append(newline);
        buf.append("<dynamicShadowsDepth> 2 </dynamicShadowsDepth>").append(newline);
        buf.append("<moveSpeed> 2 </moveSpeed>").append(newline);
        buf.append("<closeSpeed> 3 </closeSpeed>").append(newline);
        buf.append("<flipSound>01.mp3</flipSound>").append(newline);
        buf.append("<pageBack> 0x1C90CB </pageBack>").append(newline);
        buf.append("<loadOnDemand> true </loadOnDemand>").append(newline);
        buf.append("<cachePages> true </cachePages>").append(newline);
        buf.append("<cacheSize> 50 </cacheSize>").append(newline);
        buf.append("<preloaderType> Progress Bar </preloaderType>").append(newline);
        buf.append("<pages>").append(newline);
        Iterator it = pages.iterator();
        int index = 0;
        while(it.hasNext()){
            // the second entry and the entry before the back cover are the blank page
            File f = (index != pages.size() && index != 1) ? (File)it.next() : getEmptyPageName();
            buf.append("<page>");
            if (prefic != null) buf.append(prefic);
            buf.append(f.getName());
            buf.append("</page>").append(newline);
            index++;
        }
        buf.append("</pages>").append(newline);
        buf.append("</FlippingBook>").append(newline);

        return buf.toString();
    }

    /**
     * Reserves a book id and hash from the sharing host over HTTP, then uploads every named file,
     * the blank page and config.xml into that book's folder over FTP. A false from any upload call
     * counts as a cancel and skips the remaining steps.
     */
    private void uploadFiles(){
        SafeProgressMonitor progressMonitor = null;
        Debug.debug("uploadFiles");
        HTTPUtils http = new HTTPUtils();
        String host = PrivateLabelManager.getSharingHost();
        String id = http.CreateBookIdOnly(host, new StringPointer());
        // The remote subfolder is the id modulo 100, so id 12345 goes under folder 45 and then
        // 12345. A non-numeric id throws NumberFormatException here, before the try block.
        String folder = "" + new Integer(id).intValue()%100;
        String hash = http.getBookHashFromID(host, id, new StringPointer());
        Debug.debug("id: " + id);
        Debug.debug("hash: " + hash);

        try {
            FTPAdapter adapter =  FTPAdapter.factoryMethod();
            adapter.setChdirDebug(false);
            adapter.connect(host, kPort);
            adapter.login(PrivateLabelManager.getSharingUser(), PrivateLabelManager.getSharingPassowrd());
            adapter.setTransferType(0);

            String shareDirectory = PrivateLabelManager.getBookShareJobDir();
            // The job directory is entered only when it is set and is not the root.
            if (shareDirectory != null && shareDirectory.length() > 0 && !shareDirectory.equalsIgnoreCase("/")){
                adapter.changeDirectory(PrivateLabelManager.getBookShareJobDir());
            }
            adapter.changeDirectory(folder);
            adapter.changeDirectory(id);

            System.currentTimeMillis();
            long progress = 0;
            boolean canceled = false;

            progressMonitor = new SafeProgressMonitor(parent,
                    Messages.getString("BOOK_SHARE_PROGRESS"), "", 0, uploadSize);
            // A zero delay lets the progress dialog appear at once.
            progressMonitor.setMillisToDecideToPopup(0);

            Iterator it = pages.iterator();
            while(it.hasNext() && !canceled){
                File file = (File)it.next();
                String remote_name = file.getName();
                // progress is the byte count already sent, passed so the monitor continues on from
                // the previous files.
                canceled = !adapter.uploadFile(file, remote_name, progressMonitor, progress);
                progress += file.length();
            }

            if (!canceled){
                // The blank page is created only at this point, once pages holds the first image
                // it is sized from.
                File empty = createEmptyImage();
                canceled = !adapter.uploadFile(empty, empty.getName(), progressMonitor, progress);
                if (!canceled){
                    // Page paths in config.xml point back to this book's folder, e.g.
                    // ../../data/web_book_share/user/45/12345/.
                    String xml = createXML("../../data/web_book_share/user/" + folder + "/" + id + "/");
                    canceled = !adapter.uploadSimple(xml.getBytes(), "config.xml");
                }
            }

            if (progressMonitor!=null) progressMonitor.close();

            if (canceled){
                SwingTools.showMessageDialog(parent, Messages.getString("BOOK_SHARE_CANCELED"));
            }else{
                // On success, the share URL built from host and hash is shown in a dialog and then
                // handed to Porting to open.
                String shareUrl = PrivateLabelManager.getShareURL(host, hash);
                SwingTools.showMessageDialog(parent, Messages.getString("BOOK_SHARE_LAUNCH") + "\n\n" + shareUrl);
                Porting.getPorting().openURL(shareUrl);
            }
        }catch (Exception e){
            // Any exception, including an FTP connect or login failure, ends here and its message
            // is shown in a dialog.
            Debug.debug(e);
            if (progressMonitor!=null) progressMonitor.close();
            JOptionPane.showMessageDialog(parent, Messages.getString("BOOK_SHARE_ERROR") + "\n\n" + e.getMessage() + ")");
        }


    }
    private void notifyUser(){
        Debug.debug("notifyUser");
    }
    @Override
    protected void post_process(){
        try {
            uploadFiles();
            notifyUser();
        }catch (Exception e){
        }
    }
    
}

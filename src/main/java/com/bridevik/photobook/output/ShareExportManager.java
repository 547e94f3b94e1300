/*
 * Starts an online share export of the current book, but only when the private label permits
 * sharing.
 */
package com.bridevik.photobook.output;

import com.bridevik.framework.utils.PrivateLabelManager;

public class ShareExportManager extends PrintManager{
    /**
     * Read once at construction; printBook does nothing while it is false.
     */
    boolean has_license = false;

    public ShareExportManager(){
        super();
        has_license = canPrint();
    }

    private boolean canPrint(){
        return PrivateLabelManager.canShare();
    }

    @Override
    public void printBook() {
        if (!has_license) return;
        // init, book, window and bookContainer come from PrintManager and must be set up first.
        if (!init) {
            throw new RuntimeException("PrintManager should be initialized before printing.");
        }
        PrintableBook printable = new PrintableBook(book, bookContainer);
        ShareExportBook so = new ShareExportBook(window, window, printable);
        so.start();
    }
}

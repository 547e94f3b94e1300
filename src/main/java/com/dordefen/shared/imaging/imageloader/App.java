/*
 * Loads every file in one fixed folder that the imaging adapter accepts, requesting 850x850, as a
 * timed run, then exits. A progress monitor tracks the file index, and any Throwable from a single
 * load is logged so the run continues with the next file.
 */
package com.dordefen.shared.imaging.imageloader;

import com.dordefen.shared.porting.Porting;
import com.dordefen.shared.swing.SafeProgressMonitor;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.LogManager;
import com.dordefen.shared.util.MyFileSystem;
import com.dordefen.shared.util.SegmentedTiming;
import com.bridevik.imaging.adapter2.ImagingAdapter2ImageLoader;

import com.bridevik.imaging.ImagingAdapter2;

import java.awt.Dimension;
import java.io.File;
import java.util.Vector;

public class App {
    
    public static void main (String args []) {
        new App ();
    }
    
    public App () {
        LogManager.redirectLogs();
        try {
            // A look-and-feel failure is only logged; the run proceeds.
            Porting.getPorting().installLookAndFeel ();
        } catch (Exception e) {
            Debug.debug (e);
        }
        
        File selected = new File ("G:\\operations\\images\\images\\very large images");
        
        do_thumb_folder (selected);
        
        System.exit (0);
    }
    
    private void do_thumb_folder (File source) {
        Debug.debug ("reading", source.getPath());
        do_thumb_folder (new MyFileSystem ().getChildrenFiles (source));
    }
    
    private void do_thumb_folder (Vector images) {
        
        final SafeProgressMonitor fProgressMonitor = new SafeProgressMonitor (null, "Reading", images.size());
        // One-millisecond delays make the monitor pop up almost immediately.
        fProgressMonitor.setMillisToDecideToPopup (1);
        fProgressMonitor.setMillisToPopup (1);
        fProgressMonitor.safe_update (0);
        
        ImagingAdapter2 ia = ImagingAdapter2ImageLoader.factoryMethod();
        
        SegmentedTiming st2 = new SegmentedTiming ();
        st2.set (("0: before "+ia));
        
        for (int i=0; i<images.size(); ++i) {
            
            File image = (File) images.get(i);
            
            System.out.println ("");
            System.out.println ("file: "+image.getAbsolutePath());
            
            fProgressMonitor.safe_update (i);
            
            // Files the adapter rejects are skipped but still advance the progress bar.
            if (ia.acceptFileType (image)) {
                
                try {
                    // Each load starts after a collection request and a 50 ms pause.
                    System.gc ();
                    Thread.sleep (50);
                } catch (Exception e) {
                    Debug.debug ("App", e);
                }
                
                try {
                    // The image is discarded; only the load itself matters here.
                    ia.getBufferedImage(image, new Dimension (850, 850));
                } catch (Throwable t) {
                    Debug.debug (getClass().getName(), image.getPath());
                    Debug.debug (getClass(), t);
                }
                
            }
            
        }
        System.out.println ("");
        // Prints the timing gathered since the starting mark.
        st2.printResult ();
        
        fProgressMonitor.close ();
        
        
    }
}

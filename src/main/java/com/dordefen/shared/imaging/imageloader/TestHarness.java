/*
 * Stress-tests the imaging adapter from many threads: up to 1000 worker threads are started 150 ms
 * apart, each picking a random file from the test folder and running a randomly chosen Test on it.
 * A synchronized counter caps concurrent workers at 10; the main loop waits for a free slot before
 * starting a thread, and workers take and release slots themselves. Each worker builds its log
 * text in a StringBuffer and prints it in one synchronized call at the end. The run stops early
 * once a worker finds no images, then waits for all slots to be released and exits.
 */
package com.dordefen.shared.imaging.imageloader;

import com.dordefen.shared.porting.Porting;
import com.dordefen.shared.swing.GenericImageDialog;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.LogManager;
import com.dordefen.shared.util.MyFileSystem;
import com.bridevik.imaging.Imaging;
import com.bridevik.imaging.adapter2.ImagingAdapter2ImageLoader;

import com.bridevik.imaging.ImagingAdapter2;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;
import java.util.Vector;

import javax.swing.JFrame;

public class TestHarness {
    
    private final JFrame frame = new JFrame ();
    
    public static void main (String args []) {
        new TestHarness ();
    }
    
    public TestHarness () {
        LogManager.redirectLogs();
        try {
            Porting.getPorting().installLookAndFeel ();
        } catch (Exception e) {
            Debug.debug (e);
        }
        
        main_loop ();
        
        System.exit (0);
    }
    
    protected static final String newline = System.getProperty("line.separator");
    protected static final File dst_folder = new File ("dst");
    
    private void main_loop () {
        
        File src_folder = new File ("test");
        if (!src_folder.exists())
            src_folder.mkdirs();
            
        // read files into vector
        final Vector images = new MyFileSystem ().getChildrenFiles (src_folder);
        
        // The output folder is deleted and recreated so numbered files from getDestination start
        // fresh.
        new MyFileSystem ().delete (dst_folder);
        dst_folder.mkdirs ();
        
        // A one-element array lets the anonymous Runnable set the flag; a worker returns false
        // only when the image list is empty, which ends the loop.
        boolean abort [] = new boolean [1];
        abort[0] = false;
        
        for (int i=0; i<1000 && !abort[0]; ++i) {
            
            final int index = i;
            
            // Polls once a second; this check and the worker's later get_thread are separate, so a
            // started worker may still wait inside get_thread.
            while (!has_free_thread()) {
                try {
                    Thread.sleep (1000);
                } catch (Throwable t) {
                    Debug.debug (getClass (), t);
                }
            }
            
            Thread t = new Thread (new Runnable () {
                public void run () {
                    abort[0] |= !operation (images, index);
                }
            });
            t.start ();
            
            try {
                Thread.sleep (150);
            } catch (Throwable t2) {
                Debug.debug (getClass (), t2);
            }
        }
        
        // Waits for thread_count to reach zero before exiting.
        while (get_active_threads() > 0) {
            System.out.println ("waiting: "+get_active_threads());
            try {
                Thread.sleep (1000);
            } catch (Throwable t) {
                Debug.debug (getClass (), t);
            }
        }
        
        System.out.println ("done.");
    }
    
    private int counter = 0;
    
    private synchronized int getIndex () {
        return counter++;
    }
    
    private int thread_count = 0;
    
    private synchronized void release_thread (int context) {
        --thread_count;
        System.out.println ("release_thread("+context+"): "+"yes");
    }
    
    private synchronized int get_active_threads () {
        return thread_count;
    }
    
    /**
     * Tries up to 1000 times, 150 ms apart (about 150 s), to take one of 10 slots; the lock is
     * held only for the check so other workers can release meanwhile. Returns false without taking
     * a slot.
     */
    private boolean get_thread (int context) {
        for (int i=0; i<1000; ++i) {
            synchronized (this) {
                if (thread_count < 10) {
                    ++thread_count ;
                    System.out.println ("get_thread("+context+"/"+thread_count+"): "+"yes");
                    return true;
                } else {
                    System.out.println ("waiting: "+thread_count);
                }
                
            }
            try {
                Thread.sleep (150);
            } catch (Throwable t2) {
                Debug.debug (getClass (), t2);
            }
        }
        System.out.println ("get_thread("+context+"): "+"no");
        return false;
    }
    
    private boolean has_free_thread () {
        synchronized (this) {
            return thread_count < 10;
        }
    }
    
    /**
     * Zero-based counter: the first call gives dst/0.jpg, the next dst/1.jpg.
     */
    private File getDestination () {
        int image_index = getIndex ();
        File dst = new File (dst_folder, image_index+".jpg");
        return dst;
    }
    
    private synchronized void log (String msg) {
        System.out.println (msg);
        System.out.flush ();
    }
    
    private int image_counter = 0;
    
    /**
     * Picks with replacement, so a file may be processed many times; returns null for an empty
     * list.
     */
    private File getNextImage (Vector images) {
        synchronized (this) {
            if (images.size() < 1)
                return null;
                
            File image = (File) images.get (new Random().nextInt(images.size()));
            ++image_counter ;
            return image;
        }
    }
    
    private boolean operation (Vector images, int context) {
        
        // Collects this worker's lines for one log call at the end.
        StringBuffer message = new StringBuffer ();
        
        try {
            
            // No slot is held here, so this return skips release_thread; it returns true so the
            // main loop is not aborted.
            if (!get_thread (context)) {
                message.append ("("+context+") "+"!get_thread"+newline);
                return true;
            }
            
            try {
                
                // fetch real resource
                ImagingAdapter2 ia = ImagingAdapter2ImageLoader.factoryMethod();
                
                // An empty list returns false, which sets the main loop's abort flag.
                File image = getNextImage (images);
                if (image == null)
                    return false;
                    
                log ("("+context+") "+"file: "+image.getAbsolutePath()+newline);
                
                message.append ("("+context+") "+"file: "+image.getAbsolutePath()+newline);
                
                boolean accept = ia.acceptFileType (image);
                message.append ("("+context+") "+"accept: "+accept+newline);
                // Rejected files count as success.
                if (!accept)
                    return true;
                    
                // execute test
                Test test = tests [new Random().nextInt(tests.length)];
                test.process (ia, message, context, image);
                
            }
            
            catch (OutOfMemoryError e) {
                // Out of memory is absorbed: finalization and a collection run with 50 ms pauses,
                // and an interrupted sleep here falls through to the outer catch.
                Thread.sleep (50);
                System.runFinalization ();
                Thread.sleep (50);
                System.gc ();
                Thread.sleep (50);
                message.append ("error: gc ");
            }
            
            finally {
                // Releases the slot taken by get_thread on every exit path past it.
                release_thread (context);
            }
            
        } catch (Throwable t) {
            // Any other failure, including an exception thrown by a Test, is logged and counted as
            // success.
            log ("exception");
            message.append (Debug.getDebug (getClass (), t));
            
            return true;
        }
        
        finally {
            // Runs after every return above, so each worker prints its collected message once.
            message.append (newline);
            log (message.toString());
        }
        
        return true;
        
    }
    
    /**
     * A test receives the adapter, the worker's message buffer, its index and the chosen file.
     */
    abstract private class Test {
        abstract public String getName ();
        abstract public void process (ImagingAdapter2 ia, StringBuffer log_message, int context, File image) throws Exception;
    }
    
    /**
     * Logs the dimensions Imaging.getImageSize reports for the file.
     */
    private final Test kSIZE_TEST = new Test () {
        public String getName () {
            return "Imaging.getImageSize(1)";
        }
        
        public void process (ImagingAdapter2 ia, StringBuffer log_message, int context, File image) throws Exception {
            Dimension dimension = Imaging.getImageSize (image);
            log_message.append (getName()+": "+"("+context+") "+"result: "+dimension+newline);
        }
    };
    
    /**
     * Each worker picks one entry at random, so both run in roughly equal share.
     */
    private final Test tests [] = new Test [] {
        
        new Test () {
            public String getName () {
                return "getBufferedImage(d) & show";
            }
        
            public void process (ImagingAdapter2 ia, StringBuffer log_message, int context, File image) throws Exception {
                // Loads a 50x50 request and shows it in a dialog owned by the harness's frame.
                BufferedImage bufferedImage = ia.getBufferedImage(image, new Dimension (50,50));
                log_message.append (getName()+": "+"("+context+") "+"result: "+bufferedImage+newline);
                GenericImageDialog gid = new GenericImageDialog (frame, image.getName(), image.getName(), bufferedImage);
                gid.show ();
            }
        },
        
        new Test () {
            public String getName () {
                return "gc";
            }
        
            public void process (ImagingAdapter2 ia, StringBuffer log_message, int context, File image) throws Exception {
                // Only pauses and requests collection; it never touches the adapter or the image.
                Thread.sleep (50);
                System.runFinalization ();
                Thread.sleep (50);
                System.gc ();
                Thread.sleep (50);
                log_message.append (getName());
            }
        },
        
    };
    
}

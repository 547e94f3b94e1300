/*
 * Preloads images into a LocalImageCache on one background thread. Callers queue a file with an
 * opaque info object through addFile; the worker takes items from the head of a synchronized list,
 * loads each supported image that is not already cached, and hands its info to the ImageUpdater.
 * The worker exits when the queue is empty or doLoading is cleared, and a new worker is started by
 * the next addFile. The list and loadingThread are guarded by this object's lock.
 */
package com.bridevik.swing.asynchImageLoader;

import com.dordefen.shared.image.cache.ImageMetadataCache;
import com.dordefen.shared.image.cache.LocalImageCache;
import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.util.Debug;
import com.bridevik.framework.utils.ImageTypes;
import com.bridevik.imaging.Imaging;
import com.bridevik.swing.multifilechooser.SelctionImage;

import java.awt.Dimension;
import java.io.File;
import java.util.Vector;

public class ImageLoader
{
    Thread loadingThread = null;
    MyFileFilter[] filter = {ImageTypes.GetDefaultImageFileFilter()};
    private final LocalImageCache cache;
    private final ImageMetadataCache metadataCache;
    ImageUpdater itsUpdater = null;
    private final Vector loadingList;

    private boolean doLoading;

    public ImageLoader(LocalImageCache c, ImageMetadataCache mdc,ImageUpdater updater)
    {
        this.cache = c;
        this.metadataCache = mdc;
        // Initial capacity 100, growing by 100 elements at a time.
        loadingList = new Vector(100, 100);
        itsUpdater = updater;
    }

    private class updateInfo
    {
        File file;
        Object info;
        public updateInfo(File f, Object i) {file = f; info = i;}

        public File getFile() {return file;}
        public Object getInfo() {return info;}
    }

    public void addFile(File file, Object info)
    {
        addLoadItem(new updateInfo(file, info));
        startLoading();
    }

    private synchronized void addLoadItem(Object o)
    {
        this.loadingList.add(o);
    }

    /**
     * Removes and returns the oldest item, or null when the queue is empty.
     */
    private synchronized updateInfo getLoaditem()
    {
        updateInfo result = null;

        if (loadingList.size() > 0)
        {
            result = (updateInfo)loadingList.get(0);
            loadingList.remove(0);
        }
        return result;
    }

    private synchronized void cleanLoadList()
    {
        loadingList.removeAllElements();
    }

    /**
     * The worker checks this flag between items, so the item in progress finishes; queued items
     * remain for the next addFile.
     */
    public void stopLoading()
    {
        doLoading = false;
    }
    public void stopLoadingAndClean()
    {
        stopLoading();
        cleanLoadList();
    }


    /**
     * Twice the screen size, e.g. a 1920 by 1080 screen gives 3840 by 2160.
     */
    private Dimension getLoadingSize()
    {
        return new Dimension(SelctionImage.screenSize.width * 2, SelctionImage.screenSize.height * 2);
    }

    private synchronized void startLoading()
    {
        doLoading = true;
        // Only one worker runs at a time; while one is alive a call just sets doLoading so it
        // keeps going.
        if (loadingThread == null)
        {
            loadingThread = Debug.newThread(new Runnable()
            {
                private boolean load()
                {
                    boolean result = false;
        
                    updateInfo item = getLoaditem();
        
                    if (item != null)
                    {
                        Dimension loadSize = getLoadingSize();
                        File file = item.getFile();
                        // The cache check uses the plain screen size even though loading uses
                        // twice that size.
                        if (file.isFile() && !cache.hasImage(file, SelctionImage.screenSize) && file.exists())
                        {
                            if (Imaging.isSupportedImageType(file))
                            {
                                cache.loadImage(file, loadSize);
                                // The updater is called on this loading thread, only after an
                                // image was actually loaded.
                                if (itsUpdater != null)
                                    itsUpdater.itemUpdater(item.getInfo());
                            }
                        }
                        // Any dequeued item counts as progress, even if it was skipped, so the
                        // loop only ends on an empty queue.
                        result = true;
                    }
                    return result;
                }
        
                public void run()
                {
                    try
                    {
                        while (doLoading)
                        {
                            if (!load())
                            {
                                break;
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        Debug.debug(e.getMessage());
                        Debug.StackTrace(e);
                    }
                    finally
                    {
                        // Under the same lock as startLoading, this catches items added after the
                        // worker found the queue empty but before it cleared loadingThread, and
                        // starts a fresh worker for them.
                        synchronized (ImageLoader.this)
                        {
                            loadingThread = null;
                            if (doLoading && !loadingList.isEmpty())
                                startLoading();
                        }
                    }
                }
            });
            loadingThread.setPriority(Thread.NORM_PRIORITY);
            loadingThread.start();
        }
    }
}

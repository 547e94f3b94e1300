/*
 * Keeps decoded images in memory keyed by absolute path and loads them on a miss, through
 * ImageCacheElement for sized loads or Imaging for thumbnails. A cached image counts only if its
 * element is current for the file, and it is skipped when it is smaller than the request while the
 * file itself is larger. Files that fail to load go on a never-include list and later return null
 * until clear. Running out of memory shrinks the cache and retries once.
 */
package com.dordefen.shared.image.cache;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.Shutdown;
import com.bridevik.imaging.Imaging;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Memory cache for image objects.
 */
public class LocalImageCache extends GenericCache implements Shutdown.Listener {
    
    static public int kQualityHint = 1;
    static public int kPerformaceHint = 2;
    
    /**
     * Keys of files that failed to load; loadImage skips them until clear empties this list.
     */
    private final Vector never_include_list = new Vector ();
    private final String name;
    
    public LocalImageCache (String name) {
        super ();
        
        this.name = name;
        
        Shutdown.add (this);
    }
    
    public LocalImageCache (String name, int max_cache_size) {
        super (max_cache_size);
        
        this.name = name;
        
        Shutdown.add (this);
    }
    
    /**
     * Fitted to any aspect ratio this becomes at most 1 pixel per side, so a non-empty cached
     * thumbnail always passes getCached's too-small test.
     */
    Dimension dummy = new Dimension (1, 1);
    
    public void shutdownEvent () {
        Debug.debug ();
        Debug.debug (getClass().getName()+": "+name);
        Debug.debug ("hits", hits);
        Debug.debug ("misses", misses);
        Debug.debug ();
    }
    
    private final HashKey toKey (File f) {
        String filename = f.getAbsolutePath ();
        HashKey key = new HashKey (filename);
        return key;
    }
    
    public boolean imageBlackListed (File f) {
        HashKey key = toKey (f);
        return never_include_list.contains (key);
    }
    
    // scales the requested size to the aspect ratio of the image
    private Dimension adjustRequstedSize (Dimension reqSize, Dimension imageSize) {
    	// Fits the box on the image's longer side: requesting 100x100 for a 400x200 image gives
    	// 100 x (100*200/400) = 100x50, and for 200x400 gives 50x100; a square image returns
    	// reqSize itself.
    	Dimension result;
    	if (imageSize.width > imageSize.height) {
    		result = new Dimension (reqSize.width, (int)(reqSize.width * imageSize.height / (float)imageSize.width));
    	} else
    	if (imageSize.width < imageSize.height) {
    		result = new Dimension ((int)(reqSize.height * imageSize.width / (float)imageSize.height), reqSize.height);
    	} else {
    		result = reqSize;
    	}
    	return result;
    }
    
    private BufferedImage getCached (File f, Dimension d) {
        HashKey key = toKey (f);
        ImageCacheElement image_cache_element = (ImageCacheElement) getFromCacheByKey (key);
        BufferedImage image = null;
        if (image_cache_element != null) 
        	if (image_cache_element.isLastVersion (f)) {
	        	image = image_cache_element.getImage ();
	        	Dimension image_d = new Dimension (image.getWidth (), image.getHeight ());
	        	// Example: a cached 50x25 against a 100x100 request fitted to 100x50 is too small,
	        	// so the file's real size decides.
	        	Dimension new_d = adjustRequstedSize (d, image_d);
	        	if (null != new_d)
	            	if (image_d.width < new_d.width || image_d.height < new_d.height) {
			            // the cached image might be too small
			            try {
			                Dimension original_d = Imaging.getImageSize (f);
			                // The cached copy is dropped only when the original is larger in both
			                // dimensions; if sizing fails, the smaller cached image is still
			                // returned.
			                if (original_d != null) 
			                    if (original_d.width > image_d.width && original_d.height > image_d.height) {
			                        // the cached image is too small
			                        // so don't use the cache, and go off and load the image
			                        // TODO maybe we should clear the cache for the object
			                        image = null;
			                    }
			            } catch (Exception e) {
			                Debug.debug (e);
			            }
			        }
        	}
        return image;
    }
    
    
    
    /**
     * Uses the element's no-argument isLastVersion, not the file check that getCached applies.
     */
    public boolean hasElement (HashKey key) {
        boolean result = false;
        if (key != null) {
            ImageCacheElement image_cache_element = (ImageCacheElement) getFromCacheByKey (key);
            if (image_cache_element != null)
                result = image_cache_element.isLastVersion ();
        }
        return result;
    }
    
    public boolean hasImage (File f, Dimension d) {
        BufferedImage res = getCached (f, d);
        return res != null;
    }
    
    private long hits = 0;
    private long misses = 0;
    
    /**
     * The lowered limit persists, so each out-of-memory retry shrinks the cache by another 10
     * before cleanCache runs.
     */
    private void makeSpace () {
    	setCacheSize (getCacheSize () - 10);
    	cleanCache ();
    }
    
    /**
     * Shares keys with loadImage, so a cached full image is returned here; thumbnail lookups
     * change neither the hit and miss counts nor the never-include list.
     */
    public BufferedImage getImageThumbnail (File f) {
    	BufferedImage result = getCached (f, dummy);
    	if (result == null) {
    		result = Imaging.getImageThumbnail (f);
    		if (result != null) {
			    ImageCacheElement image_cache_element = new ImageCacheElement (result, f);
			    HashKey key = toKey (f);
			    addToCacheByKey (key, image_cache_element);
    		}
    	}
        return result;
    }
    
    private static final int max_image_size_to_cache = 1000000;
    
    public BufferedImage loadImageFast (File f, Dimension d) {
        return loadImage (f, d, kPerformaceHint);
    }
    
    public BufferedImage loadImage (File f, Dimension d) {
    	return loadImage (f, d, kQualityHint);
    }
    
    public BufferedImage loadImage (File f, Dimension d, int hint) {
        return loadImage (f, d, hint, true);
    }
    
    /**
     * The recursive retry passes retry=false, so a second out-of-memory failure blacklists the
     * file instead of recursing again.
     */
    private BufferedImage loadImage (File f, Dimension d, int hint, boolean retry) {
        BufferedImage result = getCached (f, d);
        if (result != null) {
            ++hits;
            return result;
        }
        ++misses;
        HashKey key = toKey (f);
        if (never_include_list.contains (key)) {
            return null;
        }
        try {
            // Building the element performs the load; a null image is returned without being
            // cached or blacklisted.
            ImageCacheElement image_cache_element = new ImageCacheElement (f, d, hint);
            result = image_cache_element.getImage ();
            if (result != null)
            	addToCacheByKey (key, image_cache_element);
            return result;
            
        } catch (OutOfMemoryError e1) {
        	// free some cache space and retry
        	if (!retry) {
        		never_include_list.add (key);
        		return null;
        	}
        	try {
        		// The retry re-enters loadImage, so one such request usually counts two misses.
        		makeSpace ();
        		return loadImage (f, d, kQualityHint, false);
			} catch (Exception e) {
		        Debug.debug ("file", f);
		        Debug.debug (e);
		        never_include_list.add (key);
			}
		} catch (Exception e) {
		    // An exception wrapping an OutOfMemoryError is retried the same way; any other
		    // exception blacklists the file.
		    if (retry && e.getCause () instanceof OutOfMemoryError) {
        	    try {
        	        makeSpace ();
        	        return loadImage (f, d, kQualityHint, false);
        	    } catch (Exception e3) {
        	        Debug.debug ("file", f);
        	        Debug.debug (e3);
        	        never_include_list.add (key);
        	    }
		    } else {
    	        Debug.debug ("file", f);
    	        Debug.debug (e);
    	        never_include_list.add (key);
		    }
		}
        return null;
    }
    
    public void clear () {
        super.clear ();
        never_include_list.clear ();
    }
    
    /**
     * Estimates 4 bytes per pixel and returns truncated megabytes: one 1000x1000 image is
     * 4,000,000 bytes, which divided by 1048576 gives 3.
     */
    public int getCacheMemorySize () {
        int sum = 0;
        Enumeration e = cache.elements();
        while (e.hasMoreElements()) {
            Object o = e.nextElement();
            if ((o instanceof ImageCacheElement)) {
                BufferedImage im = ((ImageCacheElement)o).getImage ();
                sum += 4 * im.getWidth () * im.getHeight ();
            }
        }
        sum /= (1024*1024);
        Debug.debug ("Cache size: "+Debug.MemMB(sum)+" MB");
        Debug.TempMemoryStatus2 ("");
        Debug.debug ("-------------------------------------------");
        return sum;
    }
    
}

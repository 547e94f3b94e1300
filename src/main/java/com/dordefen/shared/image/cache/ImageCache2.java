/*
 * Caches decoded images under the key string of their Source and tries to avoid decoding again. A
 * cached image is reused when it is large enough for the request, or when the source cannot give a
 * larger one. Any source whose size query or decode throws is put on a problematic list, and after
 * that it returns null instead of being decoded. Hit and miss counts are logged on shutdown.
 */
package com.dordefen.shared.image.cache;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.Shutdown;
import com.bridevik.imaging.Imaging;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

/**
 * Cache of BufferedImages keyed by the key string of their Source.
 */
public class ImageCache2
        extends GenericCache implements Shutdown.Listener {
    
    /**
     * Keys a file by its absolute path, so different relative paths to one file share an entry.
     */
    public static class FileSource implements ImageCache2.Source {
        
        private final File file;
        
        public FileSource(File file) {
            this.file = file;
        }
        
        public String getKey() {
            return file.getAbsolutePath();
        }
        
        public BufferedImage getImage(Dimension d)
                throws Exception {
            return Imaging.getBufferedImage(file, d);
        }
        
        public Dimension getSourceSize()
                throws Exception {
            return Imaging.getImageSize(file);
        }
        
    }

    public interface Source {

        public String getKey();

        public BufferedImage getImage(Dimension d)
                throws Exception;

        public Dimension getSourceSize()
                throws Exception;
    }
    

    public interface Listener {

        public void setAsyncImage(BufferedImage image);
    }
    
    /**
     * Keys whose load or size query failed; a miss on one of them returns null without retrying.
     */
    private final Vector problematic = new Vector();

    private final String name;
    
    // ----------

    public ImageCache2(String name) {
        super();
        this.name = name;
        Shutdown.add(this);
    }

    public ImageCache2(String name, int max_cache_size) {
        super(max_cache_size);
        this.name = name;
        Shutdown.add(this);
    }

    public void shutdownEvent() {
        Debug.debug();
        Debug.debug(this.getClass().getName() + ": " + name);
        Debug.debug("hits", hits);
        Debug.debug("misses", misses);
        Debug.debug();
    }
    
    @Override
    public void clear() {
        super.clear();
    }

    public void addToCache(GenericCache.HashKey key, BufferedImage image) {
        super.addToCacheByKey(key, image);
    }

    private long hits = 0;
    private long misses = 0;
    
    public BufferedImage loadImage(Source src, Dimension d) {
        return loadImage(src, d, null);
    }
    
    public BufferedImage loadImage(final Source src, final Dimension d, final Listener listener) {
            GenericCache.HashKey key = new GenericCache.HashKey(src.getKey());
            BufferedImage cached = (BufferedImage) getFromCacheByKey(key);
            if (cached != null) {
                Dimension cached_d = new Dimension(cached.getWidth(), cached.getHeight());
                // A cached image is enough when no size is asked for or when either requested
                // dimension fits; for example a cached 300x200 serves a 400x150 request because
                // 150 fits within 200.
                if (d == null || (d.width <= cached_d.width) || (d.height <= cached_d.height)) {
                    hits++;
                    return cached;
                }
                try {
                    Dimension image_d = src.getSourceSize();
                    // If the source itself is no larger than the cached copy in either dimension,
                    // no decode could do better, so the cached copy counts as a hit.
                    if ((image_d.width <= cached_d.width) || (image_d.height <= cached_d.height)) {
                        hits++;
                        return cached;
                    }
                } catch (Exception e) {
                    Debug.debug(e);
                    problematic.add(key);
                }
            }
            
            misses += 1;
            
            // This check comes after the cache lookup, so a problematic key that still has a
            // cached image keeps getting served.
            if (problematic.contains(key))
                return null;
            
            try {
                BufferedImage image = src.getImage(d);
                // A null image from the source removes the key instead of storing it.
                addToCache(key, image);
                return image;
            } catch (java.lang.OutOfMemoryError e) {
                Debug.purge_memory();
                Debug.debug(e);
                problematic.add(key);
            } catch (Exception e) {
                Debug.debug(e);
                problematic.add(key);
            }
            
        return null;
    }
    
}

/*
 * Caches EXIF metadata and rotation per file, keyed by absolute path, and reads both through
 * ImageMetadata on a miss. Files whose metadata comes back null are kept in a never-include list
 * instead of the cache. After that, lookups for such a file return null metadata and rotation 0
 * until clear() empties that list.
 */
package com.dordefen.shared.image.cache;

import com.dordefen.shared.util.Shutdown;
import com.bridevik.imaging.ImageMetadata;
import com.drew.metadata.Metadata;

import java.io.File;
import java.util.Date;
import java.util.Vector;

public class ImageMetadataCache
        extends GenericCache implements Shutdown.Listener {

    /**
     * Keys of files whose metadata came back null; they are looked up again only after clear().
     */
    private final Vector never_include_list = new Vector();
    private final String name;
    
    // ----------

    public ImageMetadataCache(String name) {
        super();
        this.name = "metadata";
        Shutdown.add(this);
    }

    public ImageMetadataCache(String name, int max_cache_size) {
        super(max_cache_size);
        this.name = name;
        Shutdown.add(this);
    }

    public void shutdownEvent() {
    }

    private final GenericCache.HashKey toKey(File file) {
        return new GenericCache.HashKey(file.getAbsolutePath());
    }
    
    private MetaDataObject getCached(File file) {
        GenericCache.HashKey key = toKey(file);
        return (MetaDataObject) getFromCacheByKey(key);
    }
    
    private long hits = 0;
    private long misses = 0;
    
    private MetaDataObject createMetaDataObject(File file) {
        misses += 1;
        GenericCache.HashKey key = toKey(file);
        if (never_include_list.contains(key)) {
            return null;
        }
        // The first lookup of a file without metadata still returns this object, so that call can
        // return a nonzero rotation; later calls hit the never-include list.
        MetaDataObject cached = new MetaDataObject(file);
        if (cached.getMetadata() != null) {
            addToCacheByKey(key, cached);
        } else {
            never_include_list.add(key);
        }
        return cached;
    }
    
    public Metadata getMetaData(File file) {
        MetaDataObject cached = getCached(file);
        if (cached != null) {
            hits += 1;
            return cached.getMetadata();
        }
        cached = createMetaDataObject(file);
        return (cached == null) ? null : cached.getMetadata();
    }
    
    public int getRotation(File file) {
        MetaDataObject cached = getCached(file);
        if (cached != null) {
            hits += 1;
            return cached.getRotation();
        }
        cached = createMetaDataObject(file);
        // Files on the never-include list report rotation 0.
        return (cached == null) ? 0 : cached.getRotation();
    }

    @Override
    public void clear() {
        super.clear();
        // Emptying this list lets files that once lacked metadata be read again.
        never_include_list.clear();
    }

    public Date getBestDate(File file) {
        // The metadata may be null here, and it is passed on to ImageMetadata.getBestDate
        // unchanged.
        Metadata metadata = getMetaData(file);
        return ImageMetadata.getBestDate(file, metadata);
    }
    
    // ********** --------------------
    
    class MetaDataObject {
        Metadata metaData = null;
        int rotation = 0;
        
        public MetaDataObject(File file) {
            metaData = ImageMetadata.getMetaData(file);
            rotation = ImageMetadata.getRotation(file);
        }
        
        public Metadata getMetadata() {
            return metaData;
        }
        
        public int getRotation() {
            return rotation;
        }
    }
}

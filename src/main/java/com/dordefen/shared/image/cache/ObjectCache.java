/*
 * Caches arbitrary objects under string keys, wrapping each in a HashKey for the inherited
 * GenericCache, with a default limit of 250 and an empty shutdown hook.
 */
package com.dordefen.shared.image.cache;

import com.dordefen.shared.util.Shutdown;

/**
 * Temporary memory cache
 */
public class ObjectCache extends GenericCache {
    
    private final String name;
    
    public ObjectCache () {
        this (250);
    }
    
    public ObjectCache (int max_cache_size) {
        super (max_cache_size);
        
        name = "objects";
        
        // Registers with Shutdown although shutdownEvent does nothing.
        Shutdown.add (this);
        
    }
    
    public void shutdownEvent () {
        
    }
    
    public Object getCached (String key) {
        HashKey hashKey = new HashKey (key);
        Object cached = getFromCacheByKey (hashKey);
        return cached;
    }
    
    public void addToCache (String key, Object obj) {
        HashKey hashKey = new HashKey (key);
        addToCacheByKey (hashKey, obj);
    }
    
}

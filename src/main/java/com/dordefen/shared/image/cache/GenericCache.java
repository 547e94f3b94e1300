package com.dordefen.shared.image.cache;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.Shutdown;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Simple data cache keyed by HashKey that evicts the least recently used
 * items once it grows beyond its maximum size.
 */
public abstract class GenericCache
		implements Shutdown.Listener {

	public static class HashKey {
		private final String value;
		public HashKey(String s) {
			value = s;
		}
		public String toString() {
			return value;
		}

		public boolean equals(Object o) {
			if (o == null)
				return false;
			if (!(o instanceof HashKey))
				return false;
			HashKey other = (HashKey) o;
			boolean result = value.equals(other.value);
			return result;
		}
		public int hashCode() {
			return value.hashCode();
		}
	}

	/**
	 * Shared by all cache instances, so the keys it generates differ across caches.
	 */
	public static long numerator = 0;

	public HashKey getKey () {
		return new HashKey("key_8643590_" + (numerator++));
	}

	/**
	 * Order of use: index 0 is the least recently used key, the end is the most recent.
	 */
	private Vector cache_order = new Vector(); // used to keep track of cache
	// order
	protected Hashtable cache = new Hashtable(); // holds the actual cache
	// items
	
        public GenericCache() {
		Shutdown.add(this);
	}

	public GenericCache(int max_cache_size) {
		this.setCacheSize(max_cache_size);
		Shutdown.add(this);
	}

	private boolean debug = false;
	public void setDebug(boolean b) {
		debug = b;
	}

	public Object getFromCacheByKey(HashKey key) {
		Object item = cache.get(key);
		if (item != null) {
			// remove from, and re-add to the end of the queue
			if (debug)
				Debug.debug("cache hit key", key);
			// Removes every copy, so each key appears at most once before being re-added at the
			// end.
			while (cache_order.removeElement(key)) {
			}
			;
			cache_order.addElement(key);
		} else {
			if (debug) {
				Debug.debug("cache missed key", key);
		    Vector keys = new Vector(cache.keySet());
		    Debug.debug("cache missed cache", keys);
			}
		}
		return item;
	}

	private int max_cache_size = 40; // what value would be a good value for
	// this?

	protected void setCacheSize(int i) {
		// Values below 1 are raised to 1.
		this.max_cache_size = Math.max(1, i);
	}

	public int getCacheSize() {
		return this.max_cache_size;
	}

	public void removeFromCacheByKey(HashKey key) {
		// remove item from cache
		cache.remove(key);
		// and from vector that keeps track of keys
		while (cache_order.removeElement(key)) {
		}
		;
	}
	
	public void clear (float percent) {
		// percent is the share to evict. With 10 entries, clear(0.5F) trims to 5. With 5 entries,
		// clear(0.3F) gives 3.5, which truncates to 3.
		cleanCache((int)((float)cache_order.size()*(1.0F - percent)));
	}

	protected final void cleanCache() {
		cleanCache(max_cache_size);
	}

	protected final void cleanCache(int desiredSize) {
		
		
		if (cache_order.size() > desiredSize) {
			while (cache_order.size() > desiredSize) {

				// Evicts from the front, the least recently used entry.
				Object remove = cache_order.elementAt(0);
				while (cache_order.removeElement(remove)) {}
				cache.remove(remove);
			}
		}

	}

	public void debugCacheSize(String msg) {
		System.out.println(msg
				+ " cache_order.size(): " + cache_order.size() + " cache.values.size(): " + cache.values().size() + " cache.keySet().size(): " + cache.keySet().size()
				+ " max_cache_size: " + max_cache_size
				);
	}

	public void addToCacheByKey(HashKey key, Object item) {
		// A null item removes the key, because a Hashtable cannot hold null values.
		if (item == null) {
			// remove item from cache
			while (cache_order.removeElement(key)) {}
			cache.remove(key);
		} else {
			cache.put(key, item);
			
			// remove from, and re-add to the end of the queueu
			while (cache_order.removeElement(key)) {}
			cache_order.addElement(key);
		}
		// Every add trims the cache back to max_cache_size.
		cleanCache();
	}
	
	public void clear()
	{
		cache_order.clear();
		cache.clear();
	}

	public static final int DEFAULT_CACHE_SIZE = 40;

}

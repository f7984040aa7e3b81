/*
 * Implements the cache service over whichever Spring CacheManager is injected. It resolves the
 * named cache on every call and treats a missing cache as a no-op or a miss.
 */
package com.obravel.portlet.shared.cache.internal;

import com.obravel.portlet.shared.cache.CacheService;

import java.io.Serializable;
import java.util.logging.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class CacheServiceImpl implements CacheService {
    private static final Logger LOGGER = Logger.getLogger(CacheServiceImpl.class.getName());

    @Autowired
    @Lazy
    private CacheManager cacheManager;

    public void put(String cacheName, String key, Serializable object) {
        Cache cache = cacheManager.getCache(cacheName);
        if (cache != null) {
		    cache.put(key, object);
        } else {
            // Unlike evict and get, which stay silent, a put into an unknown cache is logged.
            LOGGER.warning("CacheDefinition '" + cacheName + "' is null");
        }
	}

    public void evict(String cacheName, String key) {
        Cache cache = cacheManager.getCache(cacheName);
        if (cache != null) {
            cache.evict(key);
        }
    }

	@SuppressWarnings("unchecked")
	public <T extends Serializable> T get(String cacheName, String key) {
        // Returns null both when the cache name is unknown and when the key is absent.
        Cache cache = cacheManager.getCache(cacheName);
        if (cache != null) {
		    Cache.ValueWrapper value = cache.get(key);
            if (value != null) {
                try {
                    return (T) value.get();
                } catch (ClassCastException e) {
                    // A value that can't be cast is removed, so the next read for this key becomes
                    // a plain miss.
                    LOGGER.warning("Unable to get key '" + key + "' from cache '" + cacheName + "': " +  e.getMessage() + ". Evicting entry from cache");
                    cache.evict(key);
                    return null;
                }
            }
        }
		return null;
	}

    public CacheManager getCacheManager() {
        return cacheManager;
    }
}

/*
 * Stores, reads and evicts Serializable values by cache name and string key, and exposes the
 * CacheManager behind them.
 */
package com.obravel.portlet.shared.cache;

import java.io.Serializable;

import org.springframework.cache.CacheManager;

public interface CacheService {
	void put(String cacheName, String key, Serializable object);
    <T extends Serializable> T get(String cacheName, String key);
    void evict(String cacheName, String key);

    CacheManager getCacheManager();
}

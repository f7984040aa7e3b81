/*
 * Registers one Spring ConcurrentMapCache per configured definition, named by its JNDI name, when
 * AbstractCacheManager initializes. Time to live, sharing policy and type are not used, so entries
 * stay until evicted.
 */
package com.obravel.portlet.shared.cache.internal;

import com.obravel.portlet.shared.cache.CacheDefinition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import org.springframework.cache.Cache;
import org.springframework.cache.concurrent.ConcurrentMapCache;
import org.springframework.cache.support.AbstractCacheManager;

public class InMemoryCacheManager extends AbstractCacheManager {
    private static final Logger LOGGER = Logger.getLogger(InMemoryCacheManager.class.getName());

	private List<CacheDefinition> cacheDefinitions = new ArrayList<>();

	@Override
	protected Collection<? extends Cache> loadCaches() {
        LOGGER.info("InMemoryCacheManager loadCaches()");

        List<Cache> caches = new ArrayList<>();
		// A null list from setCacheDefinitions gives an empty manager rather than an error.
		if (cacheDefinitions != null) {
			for(CacheDefinition cacheDefinition: cacheDefinitions) {
                LOGGER.info("InMemoryCacheManager adding cache: " + cacheDefinition.getJndiName());
                caches.add(new ConcurrentMapCache(cacheDefinition.getJndiName()));
			}
		}

		return caches;
	}

	public void setCacheDefinitions(List<CacheDefinition> cacheDefinitions) {
		this.cacheDefinitions = cacheDefinitions;
	}
}

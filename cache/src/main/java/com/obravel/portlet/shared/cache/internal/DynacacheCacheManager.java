/*
 * Builds one DynaCache per configured definition when Spring's AbstractCacheManager initializes,
 * so setCacheDefinitions must be called before that. Each definition's JNDI name is looked up, and
 * the map found there is given the definition's sharing policy and time to live. The cache is then
 * registered under that same JNDI name. A definition whose lookup fails is left out and only
 * logged.
 */
package com.obravel.portlet.shared.cache.internal;

import com.ibm.websphere.cache.DistributedMap;
import com.obravel.portlet.shared.cache.CacheDefinition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.springframework.cache.Cache;
import org.springframework.cache.support.AbstractCacheManager;

public class DynacacheCacheManager extends AbstractCacheManager {
    private static final Logger LOGGER = Logger.getLogger(DynacacheCacheManager.class.getName());

	private List<CacheDefinition> cacheDefinitions = new ArrayList<>();

	@Override
	protected Collection<? extends Cache> loadCaches() {
        LOGGER.info("DynacacheCacheManager loadCaches()");

        List<Cache> caches = new ArrayList<>();
		// A null list, possible through the setter, yields no caches rather than an error.
		if (cacheDefinitions != null) {
			for(CacheDefinition cacheDefinition: cacheDefinitions) {
                LOGGER.info("DynacacheCacheManager adding cache: " + cacheDefinition.getJndiName());

                DistributedMap distributedMap = lookupDistributedMap(cacheDefinition);
                LOGGER.info("DynacacheCacheManager distributedMap lookup: " + distributedMap);
                if (distributedMap != null) {
                    caches.add(new DynaCache(distributedMap, cacheDefinition.getJndiName()));
                } else {
                    LOGGER.warning("CacheManager not adding cache '" + cacheDefinition.getJndiName() + "'");
                }
			}
		}

		return caches;
	}

	/**
	 * Replaces the list; loadCaches reads it only when the manager initializes.
	 */
	public void setCacheDefinitions(List<CacheDefinition> cacheDefinitions) {
		this.cacheDefinitions = cacheDefinitions;
	}

    private DistributedMap lookupDistributedMap(CacheDefinition cacheDefinition) {
        LOGGER.info("DynacacheCacheManager looking up DistributedMap '" + cacheDefinition.getJndiName() + "'");

        DistributedMap distributedMap = null;
        try {
            InitialContext initialContext = new InitialContext();
            distributedMap = (DistributedMap) initialContext.lookup(
                    cacheDefinition.getJndiName()
            );

            LOGGER.info("DynacacheCacheManager setting sharing policy " + cacheDefinition.getSharingPolicy());
            // The map receives the policy's integer, for example 2 for SHARED_PUSH; a default
            // definition sends 1 and a time to live of 84600.
            distributedMap.setSharingPolicy(cacheDefinition.getSharingPolicy().getPolicy());

            LOGGER.info("DynacacheCacheManager setting time to live " + cacheDefinition.getTimeToLive());
            distributedMap.setTimeToLive(cacheDefinition.getTimeToLive());
        } catch (NamingException e) {
            LOGGER.log(Level.SEVERE, "Unable lookup cache with JNDI name '" + cacheDefinition.getJndiName() + "'.", e);
        }

        return distributedMap;
    }
}

/*
 * Adapts a WebSphere DistributedMap to Spring's Cache interface. storePut never stores a value as
 * it is: it turns each one into a CacheValueWrapper holding its class name and a JSON string.
 * storeGet loads that class by name and reads the JSON back, so every read builds a new object.
 * Entries that cannot be decoded are removed, and one static ObjectMapper, created on first use,
 * serves all instances.
 */
package com.obravel.portlet.shared.cache.internal;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.websphere.cache.DistributedMap;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.springframework.cache.Cache;
import org.springframework.cache.support.SimpleValueWrapper;
import org.springframework.util.Assert;

public class DynaCache implements Cache {
    private static final Logger LOGGER = Logger.getLogger(DynaCache.class.getName());

    /**
     * Set by the constructor; getDistributedMap falls back to a JNDI lookup by name when this
     * field is null.
     */
    private DistributedMap distributedMap;
    private String name;

    private static ObjectMapper objectMapper;

    public DynaCache(DistributedMap distributedMap, String name) {
        Assert.notNull(name, "DynaCache name must not be null");
        Assert.notNull(distributedMap, "DynaCache distributedMap must not be null");
        this.distributedMap = distributedMap;
        this.name = name;
    }

    @Override
    public String getName() {
        LOGGER.entering(this.getClass().getSimpleName(), "getName");
        return name;
    }

    @Override
    public Object getNativeCache() {
        LOGGER.entering(this.getClass().getSimpleName(), "getNativeCache");
        return getDistributedMap();
    }

    @Override
    public ValueWrapper get(Object key) {
        LOGGER.entering(this.getClass().getSimpleName(), "get[SimpleValueWrapper]", key);
        // containsKey is checked first, so a missing key gives null while a present but unreadable
        // entry gives a wrapper around null.
        if (getDistributedMap().containsKey(key)) {
            return new SimpleValueWrapper(storeGet(key));
        }
        return null;
    }

    @Override
    public <T> T get(Object key, Class<T> type) {
        LOGGER.entering(this.getClass().getSimpleName(), "get[Type]", new Object[]{key, type});
        // The type argument is not used; the stored class name decides what class is built.
        return storeGet(key);
    }

    @Override
    public <T> T get(Object key, Callable<T> valueLoader) {
        LOGGER.entering(this.getClass().getSimpleName(), "get[ValueLoader]", new Object[]{key, valueLoader});

        // The raw map is checked, so any stored entry, even one storeGet will later discard,
        // counts as present and skips the loader.
        Object value = getDistributedMap().get(key);
        if (value == null) {
            try {
                storePut(key, valueLoader.call());
            } catch (Exception e) {
                throw new ValueRetrievalException(key, valueLoader, e);
            }
        }

        // The result is read back from the map, so the caller gets the JSON round-trip copy rather
        // than the loader's own object. If the loader returned null, nothing was stored and this
        // returns null.
        return storeGet(key);
    }

    @Override
    public void put(Object key, Object value) {
        LOGGER.entering(this.getClass().getSimpleName(), "put", new Object[]{key, value});
        storePut(key, value);
    }

    @Override
    public ValueWrapper putIfAbsent(Object key, Object value) {
        LOGGER.entering(this.getClass().getSimpleName(), "putIfAbsent", new Object[]{key, value});
        if (getDistributedMap().get(key) == null) {
            storePut(key, value);
            return null;
        } else {
            // An existing value is left untouched and its decoded form is returned; a null return
            // signals that the new value was stored.
            return new SimpleValueWrapper(storeGet(key));
        }
    }

    @Override
    public void evict(Object key) {
        LOGGER.entering(this.getClass().getSimpleName(), "evict", new Object[]{key});
        getDistributedMap().remove(key);
    }

    @Override
    public void clear() {
        LOGGER.entering(this.getClass().getSimpleName(), "clear");
        getDistributedMap().clear();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DynaCache dynaCache = (DynaCache) o;

        return !(name != null ? !name.equals(dynaCache.name) : dynaCache.name != null);
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    DistributedMap getDistributedMap() {
        // On a failed lookup the error is logged and the field stays null, so the next call tries
        // the lookup again.
        if (distributedMap == null) {
            LOGGER.info("DynacacheCacheManager looking up DistributedMap '" + name + "'");
            try {
                InitialContext initialContext = new InitialContext();
                distributedMap = (DistributedMap) initialContext.lookup(name);
            } catch (NamingException e) {
                LOGGER.log(Level.SEVERE, "Unable lookup cache with JNDI name '" + name + "'.", e);
            }
        }

        return distributedMap;
    }

    private void storePut(Object key, Object value) {
        // A null key or a null value is skipped with a warning instead of reaching the map.
        if (key != null && value != null) {
            getDistributedMap().put(key, marshall(value));
        }
        else
            LOGGER.warning("Key is null, not putting  object into cache: " + value);
    }

    private <T> T storeGet(Object key) {
        if (key != null) {
            Object object = getDistributedMap().get(key);
            // Only CacheValueWrapper entries can be decoded, and a wrapper with a blank class name
            // is treated as unreadable.
            if (object instanceof CacheValueWrapper) {
                CacheValueWrapper cacheValueWrapper = (CacheValueWrapper) object;
                if (cacheValueWrapper.getClassName() != null && !cacheValueWrapper.getClassName().trim().isEmpty()) {
                    try {
                        Class clazz = Class.forName(cacheValueWrapper.getClassName());
                        // A successful decode returns here, before the eviction below. If
                        // unmarshall fails and gives null, that null is returned and the entry
                        // stays in the map.
                        return (T) unmarshall(cacheValueWrapper.getJson(), clazz);
                    } catch (ClassNotFoundException e) {
                        LOGGER.log(Level.WARNING, "Cache contains object that is not on classpath: " + cacheValueWrapper.getClassName(), e);
                    }
                }
            } else if (object != null) {
                LOGGER.warning("Cache contains invalid type " + object.getClass());
            }

            // Evict entries that could not be read back: unknown class or not a CacheValueWrapper
            getDistributedMap().remove(key);

        } else
            LOGGER.warning("Key is null, cannot retrieve object from cache");

        return null;
    }

    private CacheValueWrapper marshall(Object object) {
        if (object != null) {
            try {
                // The runtime class name is stored with the JSON, so storeGet rebuilds the same
                // concrete class rather than the declared type.
                return new CacheValueWrapper(object.getClass(), getObjectMapper().writeValueAsString(object));
            } catch (JsonProcessingException e) {
                // put raises this as is, while get with a loader wraps it in
                // ValueRetrievalException because storePut runs inside that try.
                throw new IllegalArgumentException("Unable marshall " + object.getClass() + " object to JSON", e);
            }
        }

        return null;
    }

    private <T> T unmarshall(String json, Class<T> clazz) {
        // Null or blank JSON and parse errors all give null; parse errors are logged, not thrown.
        if (json != null && !json.trim().isEmpty()) {
            try {
                return getObjectMapper().readValue(json, clazz);
            } catch (IOException e) {
                LOGGER.log(Level.SEVERE, "Unable unmarshall " + clazz + " object from JSON: '" + json + "'", e);
            }
        }

        return null;
    }

    /**
     * Synchronized on the class so that concurrent first calls build only one mapper.
     */
    private static synchronized ObjectMapper getObjectMapper() {
        if (objectMapper == null) {
            objectMapper = new ObjectMapper();
            // Jackson sees fields of any visibility and no getters, setters or creators, so the
            // JSON mirrors the object's fields.
            objectMapper.setVisibility(objectMapper.getSerializationConfig().getDefaultVisibilityChecker()
                    .withFieldVisibility(JsonAutoDetect.Visibility.ANY)
                    .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                    .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
                    .withIsGetterVisibility(JsonAutoDetect.Visibility.NONE)
                    .withCreatorVisibility(JsonAutoDetect.Visibility.NONE));

            // Properties in stored JSON that the class no longer has are ignored instead of
            // failing the read.
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        }

        return objectMapper;
    }

}

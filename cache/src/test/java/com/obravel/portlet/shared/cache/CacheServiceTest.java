/*
 * Checks CacheService end to end against an InMemoryCacheManager built from two CacheDefinitions,
 * which is given to a Spring context as its CacheManager bean before the package scan picks up
 * CacheService. Keys are kept per cache name. The same key "a" holds different values in the two
 * caches, and evicting it from one leaves the other alone. A put under a JNDI name with no
 * definition is expected to read back as null.
 */
package com.obravel.portlet.shared.cache;

import com.obravel.portlet.shared.cache.internal.InMemoryCacheManager;

import java.util.Arrays;

import org.junit.Test;
import org.springframework.cache.CacheManager;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import static org.junit.Assert.*;

public class CacheServiceTest {

    @Test
    public void putsGetsAndEvictsThroughTheCallersContext() {
        InMemoryCacheManager cacheManager = new InMemoryCacheManager();
        cacheManager.setCacheDefinitions(Arrays.asList(definition("services/cache/members"), definition("services/cache/messages")));
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        // Registered before refresh() so that the manager is there when the scanned beans are
        // created.
        context.registerBean(CacheManager.class, () -> cacheManager);
        context.scan("com.obravel.portlet.shared.cache");
        context.refresh();
        CacheService cacheService = context.getBean(CacheService.class);

        cacheService.put("services/cache/members", "a", "Alice");
        cacheService.put("services/cache/messages", "a", "Hello");
        assertEquals("Alice", cacheService.get("services/cache/members", "a"));
        assertEquals("Hello", cacheService.get("services/cache/messages", "a"));

        cacheService.evict("services/cache/members", "a");
        assertNull(cacheService.get("services/cache/members", "a"));
        assertEquals("Hello", cacheService.get("services/cache/messages", "a"));

        cacheService.put("services/cache/unknown", "a", "dropped");
        assertNull(cacheService.get("services/cache/unknown", "a"));
        context.close();
    }

    private static CacheDefinition definition(String jndiName) {
        CacheDefinition definition = new CacheDefinition();
        definition.setJndiName(jndiName);
        return definition;
    }
}

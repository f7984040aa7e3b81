/*
 * Runs one scenario twice with the same CacheDefinitions and prints what CacheService returns each
 * time. The first run goes through a DynacacheCacheManager, which looks up the JNDI-bound maps,
 * and the second through an InMemoryCacheManager. The members definition sets SHARED_PUSH and a
 * time to live of 3600, while messages keeps CacheDefinition's defaults. Each run builds and
 * closes its own Spring context, so the two managers never share one.
 */
package com.obravel.portlet.shared.example;

import com.obravel.portlet.shared.cache.CacheDefinition;
import com.obravel.portlet.shared.cache.CacheService;
import com.obravel.portlet.shared.cache.internal.DynacacheCacheManager;
import com.obravel.portlet.shared.cache.internal.InMemoryCacheManager;
import com.obravel.portlet.shared.stubs.InMemoryDistributedMap;

import java.util.Arrays;
import java.util.List;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.springframework.cache.CacheManager;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Starts the cache library as a portlet application on the server does: the server's part binds
 * its DistributedMaps in JNDI, the caller's part creates the Spring context with a CacheManager
 * and uses the CacheService bean.
 */
public class CacheExample {
    private static final String MEMBERS = "services/cache/members";
    private static final String MESSAGES = "services/cache/messages";

    public static void main(String[] args) throws NamingException {
        // The server's dynamic cache (a stand-in here), bound in its naming service (simple-jndi).
        InitialContext initialContext = new InitialContext();
        // The maps are bound before either manager is used, since DynacacheCacheManager finds its
        // maps by these names.
        initialContext.bind(MEMBERS, new InMemoryDistributedMap());
        initialContext.bind(MESSAGES, new InMemoryDistributedMap());

        CacheDefinition members = new CacheDefinition();
        members.setJndiName(MEMBERS);
        members.setSharingPolicy(CacheDefinition.SharingPolicy.SHARED_PUSH);
        members.setTimeToLive(3600);
        CacheDefinition messages = new CacheDefinition();
        messages.setJndiName(MESSAGES);
        // Both managers get this same list, so both runs see the same two cache names.
        List<CacheDefinition> cacheDefinitions = Arrays.asList(members, messages);

        DynacacheCacheManager dynacacheCacheManager = new DynacacheCacheManager();
        dynacacheCacheManager.setCacheDefinitions(cacheDefinitions);
        run(dynacacheCacheManager);

        InMemoryCacheManager inMemoryCacheManager = new InMemoryCacheManager();
        inMemoryCacheManager.setCacheDefinitions(cacheDefinitions);
        run(inMemoryCacheManager);
    }

    private static void run(CacheManager cacheManager) {
        System.out.println("== CacheService with " + cacheManager.getClass().getSimpleName());
        // try-with-resources closes the context after each run, so the second run starts from a
        // fresh context that holds only its own manager.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
            context.registerBean(CacheManager.class, () -> cacheManager);
            context.scan("com.obravel.portlet.shared.cache");
            context.refresh();
            CacheService cacheService = context.getBean(CacheService.class);

            cacheService.put(MEMBERS, "C1", "Alice Smith");
            cacheService.put(MESSAGES, "motd", "Welcome back");
            System.out.println(MEMBERS + " C1: " + cacheService.get(MEMBERS, "C1"));
            System.out.println(MESSAGES + " motd: " + cacheService.get(MESSAGES, "motd"));
            cacheService.evict(MEMBERS, "C1");
            System.out.println(MEMBERS + " C1 after evict: " + cacheService.get(MEMBERS, "C1"));
            System.out.println("put under services/cache/unknown (no definition):");
            // No CacheDefinition has this name, so neither manager has a cache for it; the service
            // test expects such a value to read back as null.
            cacheService.put("services/cache/unknown", "C1", "Alice Smith");
        }
    }
}

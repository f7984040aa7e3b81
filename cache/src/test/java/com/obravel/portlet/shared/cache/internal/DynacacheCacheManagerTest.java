/*
 * Binds two InMemoryDistributedMaps in JNDI and checks that DynacacheCacheManager, after
 * afterPropertiesSet, wraps each bound name in a DynaCache whose native cache is that very map. A
 * definition with no binding gives no cache. It also checks the sharing policy and time to live
 * that the manager passes to each map: explicit values for one definition, and what an untouched
 * CacheDefinition gives for the other.
 */
package com.obravel.portlet.shared.cache.internal;

import com.obravel.portlet.shared.cache.CacheDefinition;
import com.obravel.portlet.shared.stubs.InMemoryDistributedMap;

import java.util.Arrays;

import javax.naming.InitialContext;

import org.junit.Test;

import static org.junit.Assert.*;

public class DynacacheCacheManagerTest {

    @Test
    public void loadsOneDynaCachePerBoundDefinition() throws Exception {
        InMemoryDistributedMap members = new InMemoryDistributedMap();
        InMemoryDistributedMap messages = new InMemoryDistributedMap();
        InitialContext context = new InitialContext();
        context.bind("services/cache/members", members);
        context.bind("services/cache/messages", messages);

        CacheDefinition shared = definition("services/cache/members");
        shared.setSharingPolicy(CacheDefinition.SharingPolicy.SHARED_PUSH_PULL);
        shared.setTimeToLive(60);
        DynacacheCacheManager manager = new DynacacheCacheManager();
        manager.setCacheDefinitions(Arrays.asList(shared, definition("services/cache/messages"), definition("services/cache/unbound")));
        manager.afterPropertiesSet();

        assertEquals(2, manager.getCacheNames().size());
        assertTrue(manager.getCache("services/cache/members") instanceof DynaCache);
        assertSame(members, manager.getCache("services/cache/members").getNativeCache());
        // SHARED_PUSH_PULL is expected to arrive as the int 4, while the untouched definition is
        // expected to give 1 and 84600.
        assertEquals(4, members.getSharingPolicy());
        assertEquals(60, members.getTimeToLive());
        assertSame(messages, manager.getCache("services/cache/messages").getNativeCache());
        assertEquals(1, messages.getSharingPolicy());
        assertEquals(84600, messages.getTimeToLive());
        assertNull(manager.getCache("services/cache/unbound"));
    }

    private static CacheDefinition definition(String jndiName) {
        CacheDefinition definition = new CacheDefinition();
        definition.setJndiName(jndiName);
        return definition;
    }
}

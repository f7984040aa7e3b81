/*
 * Exercises DynaCache directly over an InMemoryDistributedMap, and reads that map to see what
 * DynaCache stores. JUnit creates a new instance for each test method, so each test starts with an
 * empty map.
 */
package com.obravel.portlet.shared.cache.internal;

import com.obravel.portlet.shared.stubs.InMemoryDistributedMap;

import java.lang.reflect.Field;

import org.junit.Test;

import static org.junit.Assert.*;

public class DynaCacheTest {

    private final InMemoryDistributedMap map = new InMemoryDistributedMap();
    private final DynaCache cache = new DynaCache(map, "services/cache/members");

    /**
     * Member has only private fields and no accessors, so the JSON round trip has to read and
     * write those fields directly.
     */
    static class Member {
        private String name;
        private int age;
    }

    @Test
    public void storesValuesAsClassNameAndJson() {
        Member member = new Member();
        member.name = "Alice";
        member.age = 42;
        cache.put("a", member);

        assertTrue(map.get("a") instanceof CacheValueWrapper);
        Member copy = (Member) cache.get("a").get();
        // A different instance shows that the value was rebuilt from its JSON rather than returned
        // as the stored object.
        assertNotSame(member, copy);
        assertEquals("Alice", copy.name);
        assertEquals(42, copy.age);
        assertNull(cache.get("missing"));
    }

    @Test
    public void loaderRunsOnlyForMissingKeys() {
        assertEquals("loaded", cache.get("a", () -> "loaded"));
        // This loader throws, so the test fails if get calls a loader once the first call has
        // stored "loaded".
        assertEquals("loaded", cache.get("a", () -> { throw new AssertionError("loader called for a present key"); }));
    }

    @Test
    public void putIfAbsentKeepsTheFirstValue() {
        assertNull(cache.putIfAbsent("a", "first"));
        assertEquals("first", cache.putIfAbsent("a", "second").get());
        assertEquals("first", cache.get("a", String.class));
    }

    @Test
    public void evictAndClearRemoveEntries() {
        cache.put("a", "one");
        cache.put("b", "two");
        cache.evict("a");
        assertNull(cache.get("a"));
        assertEquals("two", cache.get("b", String.class));
        cache.clear();
        assertTrue(map.isEmpty());
    }

    @Test
    public void unreadableEntriesReadAsNullAndAreRemoved() throws Exception {
        map.put("plain", "not a wrapper");
        CacheValueWrapper unknownClass = new CacheValueWrapper(String.class, "\"x\"");
        Field className = CacheValueWrapper.class.getDeclaredField("className");
        className.setAccessible(true);
        // The constructor takes a Class, so only reflection can store a class name that will not
        // load.
        className.set(unknownClass, "com.example.NotOnClasspath");
        map.put("unknown", unknownClass);

        assertNull(cache.get("plain", Object.class));
        assertNull(cache.get("unknown").get());
        // An empty map shows that both unreadable entries were removed on read, not just skipped.
        assertTrue(map.isEmpty());
    }
}

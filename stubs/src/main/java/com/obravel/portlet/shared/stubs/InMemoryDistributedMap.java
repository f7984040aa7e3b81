/*
 * Entries live in the inherited HashMap, so put, get, remove and clear act only on this JVM,
 * whereas the real DistributedMap can replicate entries according to its sharing policy.
 */
package com.obravel.portlet.shared.stubs;

import com.ibm.websphere.cache.ChangeListener;
import com.ibm.websphere.cache.DistributedMap;
import com.ibm.websphere.cache.InvalidationListener;

import java.util.HashMap;
import java.util.Set;

/**
 * Stand-in for the application server's dynamic cache: a DistributedMap over a local in-memory
 * map, for the tests and the example. Nothing is shared with other servers and entries do not
 * expire; the sharing policy and time to live are only kept. Calls the project does not make
 * throw UnsupportedOperationException.
 */
public class InMemoryDistributedMap extends HashMap implements DistributedMap {

    private int sharingPolicy;
    private int timeToLive;

    public void setSharingPolicy(int sharingPolicy) {
        this.sharingPolicy = sharingPolicy;
    }

    public int getSharingPolicy() {
        return sharingPolicy;
    }

    public void setTimeToLive(int timeToLive) {
        this.timeToLive = timeToLive;
    }

    /** Not part of DistributedMap: tells what setTimeToLive was given. */
    public int getTimeToLive() {
        return timeToLive;
    }

    public void setDRSBootstrap(boolean drsBootstrap) {
        throw new UnsupportedOperationException();
    }

    public boolean isDRSBootstrapEnabled() {
        throw new UnsupportedOperationException();
    }

    public void setPriority(int priority) {
        throw new UnsupportedOperationException();
    }

    public Object put(Object key, Object value, int priority, int timeToLive, int sharingPolicy, Object[] dependencyIds) {
        throw new UnsupportedOperationException();
    }

    public Object put(Object key, Object value, int priority, int timeToLive, int inactivityTime, int sharingPolicy, Object[] dependencyIds) {
        throw new UnsupportedOperationException();
    }

    public void invalidate(Object key) {
        throw new UnsupportedOperationException();
    }

    public void invalidate(Object key, boolean wait) {
        throw new UnsupportedOperationException();
    }

    public boolean enableListener(boolean enable) {
        throw new UnsupportedOperationException();
    }

    public boolean addInvalidationListener(InvalidationListener listener) {
        throw new UnsupportedOperationException();
    }

    public boolean removeInvalidationListener(InvalidationListener listener) {
        throw new UnsupportedOperationException();
    }

    public boolean addChangeListener(ChangeListener listener) {
        throw new UnsupportedOperationException();
    }

    public boolean removeChangeListener(ChangeListener listener) {
        throw new UnsupportedOperationException();
    }

    public void addAlias(Object key, Object[] aliasArray) {
        throw new UnsupportedOperationException();
    }

    public void removeAlias(Object alias) {
        throw new UnsupportedOperationException();
    }

    public int size(boolean includeDiskCache) {
        throw new UnsupportedOperationException();
    }

    public boolean isEmpty(boolean includeDiskCache) {
        throw new UnsupportedOperationException();
    }

    public boolean containsKey(Object key, boolean includeDiskCache) {
        throw new UnsupportedOperationException();
    }

    public Set keySet(boolean includeDiskCache) {
        throw new UnsupportedOperationException();
    }
}

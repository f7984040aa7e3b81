package com.obravel.portlet.shared.cache.internal;

import java.io.Serializable;

/**
 * Entry stored by DynaCache in the DistributedMap: the value's class name and its JSON. Serializable,
 * since the map may push it to other servers.
 */
public class CacheValueWrapper implements Serializable {

    private static final long serialVersionUID = 1L;

    private String className;
    private String json;

    public CacheValueWrapper(Class clazz, String json) {
        this.className = clazz.getName();
        this.json = json;
    }

    public String getClassName() {
        return className;
    }

    public String getJson() {
        return json;
    }
}

/*
 * Describes one named cache for the cache managers. It holds the JNDI name, which both locates the
 * cache and becomes its name, plus a type, a time to live and a sharing policy. Identity rests on
 * the JNDI name alone.
 */
package com.obravel.portlet.shared.cache;

/**
 * Cache definition used by the cache managers
 */
public class CacheDefinition {

    /**
     * Each constant carries the integer that the Dynacache manager passes to
     * DistributedMap.setSharingPolicy; the in-memory manager ignores it.
     */
    public enum SharingPolicy {
        NOT_SHARED(1),
        SHARED_PUSH(2),
        SHARED_PUSH_PULL(4);

        private int policy;

        private SharingPolicy(int policy) {
            this.policy = policy;
        }

        public int getPolicy() {
            return policy;
        }
    }

    private String jndiName;
	private Class type;
    /** Time to live (in seconds) */
    private Integer timeToLive = 84600;
    private SharingPolicy sharingPolicy = SharingPolicy.NOT_SHARED;

    public String getJndiName() {
        return jndiName;
    }

    public void setJndiName(String jndiName) {
        this.jndiName = jndiName;
    }

    public Integer getTimeToLive() {
        return timeToLive;
    }

    public void setTimeToLive(Integer timeToLive) {
        this.timeToLive = timeToLive;
    }

    public SharingPolicy getSharingPolicy() {
        return sharingPolicy;
    }

    public void setSharingPolicy(SharingPolicy sharingPolicy) {
        this.sharingPolicy = sharingPolicy;
    }

	public Class getType() {
		return type;
	}

	public void setType(Class type) {
		this.type = type;
	}

	@Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CacheDefinition that = (CacheDefinition) o;

        // Two definitions with the same JNDI name are equal even if type, time to live or sharing
        // policy differ, and two null names are also equal.
        return !(jndiName != null ? !jndiName.equals(that.jndiName) : that.jndiName != null);
    }

    @Override
    public int hashCode() {
        // Matches equals, with a null name hashing to 0.
        return jndiName != null ? jndiName.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "CacheDefinition{" +
                "jndiName='" + jndiName + '\'' +
                ", timeToLive=" + timeToLive +
                ", sharingPolicy=" + sharingPolicy +
                '}';
    }
}

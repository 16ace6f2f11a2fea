// Stand-in for Minecraft's SynchedEntityData: an entity's data values by accessor.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();

    public <T> void define(EntityDataAccessor<T> key, T value) { values.put(key, value); }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) { return (T) values.get(key); }

    /**
     * No dirty flag or entity update callback, unlike Minecraft's setter.
     */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) { values.put(key, value); }
}

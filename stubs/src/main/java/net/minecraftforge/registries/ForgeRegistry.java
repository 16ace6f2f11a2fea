// Stand-in for Forge's ForgeRegistry: a map-backed registry, keys in registration order.
package net.minecraftforge.registries;

import java.util.*;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    /**
     * Accepts registration at any time, a repeated key replacing its value, while Forge refuses
     * registration once its registries are frozen.
     */
    @Override public synchronized void register(ResourceLocation key, V value) {
        V old = values.put(key, value);
        if (old != null) keys.remove(old);
        keys.put(value, key);
    }
    @Override public synchronized V getValue(ResourceLocation key) { return values.get(key); }
    @Override public synchronized ResourceLocation getKey(V value) { return keys.get(value); }
    @Override public synchronized boolean containsKey(ResourceLocation key) { return values.containsKey(key); }
    @Override public synchronized V remove(ResourceLocation key) {
        V old = values.remove(key);
        if (old != null) keys.remove(old);
        return old;
    }
    @Override public synchronized Set<ResourceLocation> getKeys() { return new LinkedHashSet<>(values.keySet()); }
}

// Stand-in for Forge's RegistryObject: an id resolved lazily from its registry.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private final IForgeRegistry<?> registry;

    private RegistryObject(ResourceLocation id, IForgeRegistry<?> registry) { this.id = id; this.registry = registry; }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation id, IForgeRegistry<T> registry) {
        return new RegistryObject<>(id, registry);
    }

    /**
     * Looks the id up on every call, while Forge's returns the value bound at registry refresh.
     */
    @SuppressWarnings("unchecked")
    @Override public T get() {
        T v = (T) registry.getValue(id);
        if (v == null) throw new NullPointerException("Registry Object not present: " + id);
        return v;
    }
    public ResourceLocation getId() { return id; }
    public boolean isPresent() { return registry.containsKey(id); }
}

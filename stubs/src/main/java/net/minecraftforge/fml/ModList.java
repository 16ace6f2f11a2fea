// Stand-in for Forge's ModList: the ids of loaded mods and their containers, filled by the host.
package net.minecraftforge.fml;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    public final Set<String> mods = ConcurrentHashMap.newKeySet();
    public final Map<String, ModContainer> containers = new ConcurrentHashMap<>();

    public static ModList get() { return INSTANCE; }
    public boolean isLoaded(String modId) { return mods.contains(modId); }
    public Optional<? extends ModContainer> getModContainerById(String modId) { return Optional.ofNullable(containers.get(modId)); }
}

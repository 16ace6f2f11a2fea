// Stand-in for Epic Fight's WeaponTypeReloadListener: weapon data compounds per item, streamed for syncing.
package yesman.epicfight.world.capabilities.item;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class WeaponTypeReloadListener {
    private static Map<ResourceLocation, CompoundTag> CAPABILITY_COMPOUNDS = new HashMap<>();

    public static void register(ResourceLocation id, CompoundTag compound) {
        CAPABILITY_COMPOUNDS.put(id, compound);
    }

    public static void remove(ResourceLocation id) {
        CAPABILITY_COMPOUNDS.remove(id);
    }

    public static CompoundTag get(ResourceLocation id) {
        return CAPABILITY_COMPOUNDS.get(id);
    }

    public static int getTagCount() {
        return CAPABILITY_COMPOUNDS.size();
    }

    public static Stream<CompoundTag> getWeaponTypeDataStream() {
        return CAPABILITY_COMPOUNDS.entrySet().stream().map(entry -> {
            entry.getValue().m_128359_("registry_name", entry.getKey().toString());
            return entry.getValue();
        });
    }
}

// Stand-in for Epic Fight's MobPatchReloadListener: keeps the mob patch data of the last reload.
package yesman.epicfight.api.data.reloader;

import com.google.gson.JsonElement;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

public class MobPatchReloadListener {
    public static final Map<ResourceLocation, JsonElement> PATCHES = new HashMap<>();

    public void apply(Map<ResourceLocation, JsonElement> objectIn, ResourceManager resourceManager, ProfilerFiller profilerIn) {
        PATCHES.clear();
        PATCHES.putAll(objectIn);
    }
}

// Stand-in for GeckoLib's GeckoLibCache: the baked models by resource location.
package software.bernie.geckolib.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;

public final class GeckoLibCache {
    private static final Map<ResourceLocation, BakedGeoModel> BAKED = new ConcurrentHashMap<>();

    public static Map<ResourceLocation, BakedGeoModel> getBakedModels() {
        return BAKED;
    }
}

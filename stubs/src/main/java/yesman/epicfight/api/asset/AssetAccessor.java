// Stand-in for Epic Fight's AssetAccessor: a named handle to an asset.
package yesman.epicfight.api.asset;

import net.minecraft.resources.ResourceLocation;

public interface AssetAccessor<A> {
    ResourceLocation registryName();

    A get();
}

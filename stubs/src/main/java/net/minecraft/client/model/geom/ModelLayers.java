// Stand-in for Minecraft's ModelLayers: the player layers the mod bakes.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    /**
     * Only these three player layers exist in this stub. The real class declares locations for
     * many entities.
     */
    public static final ModelLayerLocation f_171162_ = player("main");
    public static final ModelLayerLocation f_171164_ = player("inner_armor");
    public static final ModelLayerLocation f_171165_ = player("outer_armor");

    private static ModelLayerLocation player(String layer) {
        return new ModelLayerLocation(new ResourceLocation("minecraft", "player"), layer);
    }
}

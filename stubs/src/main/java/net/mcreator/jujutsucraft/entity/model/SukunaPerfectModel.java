// Stand-in for Jujutsucraft's SukunaPerfectModel: GeckoLib resources of the Sukuna Perfect mob.
package net.mcreator.jujutsucraft.entity.model;

import net.mcreator.jujutsucraft.entity.SukunaPerfectEntity;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.model.GeoModel;

public class SukunaPerfectModel extends GeoModel<SukunaPerfectEntity> {
    @Override
    public ResourceLocation getModelResource(SukunaPerfectEntity entity) {
        return new ResourceLocation("jujutsucraft", "geo/sukuna_perfect_model.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SukunaPerfectEntity entity) {
        return new ResourceLocation("jujutsucraft", "textures/entities/sukuna_perfect.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SukunaPerfectEntity entity) {
        return new ResourceLocation("jujutsucraft", "animations/sukuna_perfect.animation.json");
    }
}

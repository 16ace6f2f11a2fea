// Stand-in for Jujutsucraft Addon's MasakadoCursedSpiritRenderer: a GeckoLib mob renderer with a Geo armour layer.
package net.mcreator.jujutsucrafts.client.renderer;

import net.mcreator.jujutsucraft.entity.JujutsuMobEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.ItemArmorGeoLayer;

public class MasakadoCursedSpiritRenderer extends GeoEntityRenderer<JujutsuMobEntity> {
    public MasakadoCursedSpiritRenderer(EntityRendererProvider.Context context) {
        super(context, new GeoModel<>() {
            public ResourceLocation getModelResource(JujutsuMobEntity e) { return new ResourceLocation("jujutsucrafts", "geo/masakado_cursed_spirit.geo.json"); }
            public ResourceLocation getTextureResource(JujutsuMobEntity e) { return new ResourceLocation("jujutsucrafts", "textures/entities/masakado_cursed_spirit.png"); }
            public ResourceLocation getAnimationResource(JujutsuMobEntity e) { return new ResourceLocation("jujutsucrafts", "animations/masakado_cursed_spirit.animation.json"); }
        });
        addRenderLayer(new ItemArmorGeoLayer<>(this));
    }
}

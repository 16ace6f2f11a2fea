// Stand-in for Jujutsucraft's ClothesKusakabeArmorRenderer: the GeckoLib armour renderer of Kusakabe's clothes.
package net.mcreator.jujutsucraft.client.renderer;

import net.mcreator.jujutsucraft.item.ClothesKusakabeItem;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class ClothesKusakabeArmorRenderer extends GeoArmorRenderer<ClothesKusakabeItem> {
    public ClothesKusakabeArmorRenderer() {
        super(new GeoModel<>() {
            public ResourceLocation getModelResource(ClothesKusakabeItem item) { return new ResourceLocation("jujutsucraft", "geo/clothes_kusakabe.geo.json"); }
            public ResourceLocation getTextureResource(ClothesKusakabeItem item) { return new ResourceLocation("jujutsucraft", "textures/item/clothes_kusakabe.png"); }
            public ResourceLocation getAnimationResource(ClothesKusakabeItem item) { return new ResourceLocation("jujutsucraft", "animations/clothes_kusakabe.animation.json"); }
        });
    }
}

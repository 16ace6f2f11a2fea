/*
 * Renders a mob with BorecProPersanaModel, the fixed jujutsucraft sukuna_perfect texture and a 0.6
 * shadow radius. The constructor adds held items, humanoid armor with separate inner and outer
 * models, and SukunaExtraArmsLayer on top of the base model, in that order.
 */
package com.obsavio.jjkxepicfight.client.renderer;

import com.obsavio.jjkxepicfight.client.model.BorecProPersanaModel;
import com.obsavio.jjkxepicfight.client.renderer.layers.SukunaExtraArmsLayer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

public class SukunaPerfectVanillaRenderer<T extends Mob> extends MobRenderer<T, BorecProPersanaModel<T>> {

    public SukunaPerfectVanillaRenderer(EntityRendererProvider.Context context) {
        // The model is baked from BorecProPersanaModel.LAYER_LOCATION, so that layer must be
        // registered before this renderer is built.
        super(context, new BorecProPersanaModel<>(context.m_174023_(BorecProPersanaModel.LAYER_LOCATION)), 0.6F);
        // Add armors and items
        this.m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
        this.m_115326_(new HumanoidArmorLayer<>(this, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171164_)), new HumanoidModel<>(context.m_174023_(ModelLayers.f_171165_)), context.m_266367_()));
        // Add Sukuna extra arms layer
        this.m_115326_(new SukunaExtraArmsLayer<>(this));
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return new ResourceLocation("jujutsucraft", "textures/entities/sukuna_perfect.png");
    }

    /**
     * Defers to the parent unchanged, so scaling is whatever MobRenderer applies.
     */
    @Override
    protected void m_7546_(T entity, PoseStack poseStack, float partialTickTime) {
        super.m_7546_(entity, poseStack, partialTickTime);
    }
}

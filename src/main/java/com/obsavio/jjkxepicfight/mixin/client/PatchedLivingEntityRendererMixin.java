/*
 * Hooks the end of Epic Fight's mulPoseStack in PatchedLivingEntityRenderer. After that method's
 * own pose transforms, it looks up the entity type's registry id and gives jujutsucraft:hanami an
 * extra uniform scale.
 */
package com.obsavio.jjkxepicfight.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yesman.epicfight.api.model.Armature;
import yesman.epicfight.client.renderer.patched.entity.PatchedLivingEntityRenderer;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

@Mixin(value = PatchedLivingEntityRenderer.class, remap = false)
public class PatchedLivingEntityRendererMixin {

    @Inject(method = "mulPoseStack", at = @At("TAIL"))
    private void jjkxepicfight$scaleBosses(PoseStack poseStack, Armature armature, LivingEntity entity, LivingEntityPatch<?> entitypatch, float partialTicks, CallbackInfo ci) {
        // Running at TAIL means the scale multiplies onto transforms already applied, e.g. a model
        // drawn 2 blocks tall becomes 2.5.
        if (entity != null) {
            ResourceLocation rl = EntityType.m_20613_(entity.m_6095_());
            // jujutsucraft:hanami 渲染时放大 1.25 倍
            if (rl != null && rl.m_135827_().equals("jujutsucraft") && rl.m_135815_().equals("hanami")) {
                poseStack.m_85841_(1.25F, 1.25F, 1.25F);
            }
        }
    }
}

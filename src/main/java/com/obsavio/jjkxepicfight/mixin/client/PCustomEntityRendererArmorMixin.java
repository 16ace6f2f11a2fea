/*
 * Hooks the end of Epic Fight's render for custom patched entities, so wearables are drawn after
 * the mesh is already in the buffers. Every render argument is handed unchanged to the shared
 * armour draw helper. Because remap is off, the method name render must match the target exactly
 * as written.
 */
package com.obsavio.jjkxepicfight.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.obsavio.jjkxepicfight.compat.JujutsucraftEpicArmorDraw;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yesman.epicfight.client.renderer.patched.entity.PCustomEntityRenderer;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Draws the armour of custom patched mobs after Epic Fight has drawn their mesh.
 */
@Mixin(value = PCustomEntityRenderer.class, remap = false)
public class PCustomEntityRendererArmorMixin {
    @Inject(method = "render", at = @At("TAIL"))
    @SuppressWarnings("unchecked")
    private void jjkxepicfight$renderWearables(LivingEntity entity, LivingEntityPatch<?> entitypatch, EntityRenderer<?> renderer,
            MultiBufferSource buffer, PoseStack poseStack, int packedLight, float partialTicks, CallbackInfo ci) {
        // The patch arrives with a wildcard type. The unchecked cast only narrows the generic
        // parameter to fit the helper's signature and does no check at run time.
        JujutsucraftEpicArmorDraw.renderWearables(entity, (LivingEntityPatch<LivingEntity>) entitypatch, renderer, buffer, poseStack, packedLight, partialTicks);
    }
}

/*
 * Injects at the head of the Sukuna body model's m_7695_ and cancels every call unconditionally,
 * so no part of that method's original body runs for any instance.
 */
package com.obsavio.jjkxepicfight.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Prevents the JJK Sukuna body model from rendering at all.
 */
@Mixin(targets = "net.mcreator.jujutsucraft.client.model.Modelsukuna_body", remap = false)
public abstract class Modelsukuna_bodyMixin<T extends Entity> {

    /**
     * With remap off, the name m_7695_ is matched exactly as written and is not translated through
     * mappings.
     */
    @Inject(method = "m_7695_", at = @At("HEAD"), cancellable = true, remap = false)
    private void jjkxepicfight$cancelRender(PoseStack poseStack, VertexConsumer vertexConsumer,
            int packedLight, int packedOverlay,
            float red, float green, float blue, float alpha,
            CallbackInfo ci) {
        ci.cancel();
    }
}

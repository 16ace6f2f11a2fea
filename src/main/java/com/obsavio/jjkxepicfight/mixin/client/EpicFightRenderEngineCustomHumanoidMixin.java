/*
 * Runs at the head of RenderEngine.registerCustomEntityRenderer and, for entity types accepted by
 * JjcEpicfightBipedRendererRegistration.epicFightPromoteHumanoidMobpatch, sets both humanoid flags
 * in the compound before the original method reads it; @Pseudo lets the target be named by string.
 */
package com.obsavio.jjkxepicfight.mixin.client;

import com.obsavio.jjkxepicfight.client.JjcEpicfightBipedRendererRegistration;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 对需要提升为人形 mobpatch 的实体类型，在 registerCustomEntityRenderer 前把 {@code humanoid} / {@code isHumanoid} 打开。
 */
@Pseudo
@Mixin(targets = "yesman.epicfight.client.events.engine.RenderEngine", remap = false)
public class EpicFightRenderEngineCustomHumanoidMixin {

    @Inject(method = "registerCustomEntityRenderer", at = @At("HEAD"))
    private void jujutsuepic$preRegister(EntityType<?> entityType, String rendererName, CompoundTag compound, CallbackInfo ci) {
        // A null type, or one not selected for promotion, leaves the compound untouched.
        if (entityType == null || !JjcEpicfightBipedRendererRegistration.epicFightPromoteHumanoidMobpatch(entityType)) {
            return;
        }
        // The compound is changed in place at HEAD, so the original method body sees these flags.
        compound.m_128379_("humanoid", true);
        compound.m_128379_("isHumanoid", true);
    }
}

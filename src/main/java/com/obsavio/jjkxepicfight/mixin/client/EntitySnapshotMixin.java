/*
 * Redirects the renderer lookup inside the EntitySnapshot constructor that takes a
 * LivingEntityPatch, so the constructor receives a wrapped renderer whenever the dispatcher
 * returns one that is not a LivingEntityRenderer; null results and living renderers pass through
 * unchanged.
 */
package com.obsavio.jjkxepicfight.mixin.client;

import com.obsavio.jjkxepicfight.client.ClientCompatWrapper;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import yesman.epicfight.api.utils.EntitySnapshot;

/**
 * {@link EntitySnapshot} 构造时在 EntityRenderDispatcher.getRenderer 处包装非 LivingEntityRenderer 的渲染器。
 */
@Mixin(value = EntitySnapshot.class, remap = false)
public class EntitySnapshotMixin {
    @Redirect(
            method = "<init>(Lyesman/epicfight/world/capabilities/entitypatch/LivingEntityPatch;)V",
            at = @At(value = "INVOKE",
                     target = "Lnet/minecraft/client/renderer/entity/EntityRenderDispatcher;m_114382_(Lnet/minecraft/world/entity/Entity;)Lnet/minecraft/client/renderer/entity/EntityRenderer;",
                     remap = false)
    )
    private EntityRenderer<?> redirectGetRenderer(EntityRenderDispatcher dispatcher, Entity entity) {
        // The original dispatcher call still runs here, so the dispatcher alone picks the renderer
        // and the redirect only changes what the constructor receives.
        EntityRenderer<?> renderer = dispatcher.m_114382_(entity);
        // A null renderer skips wrapping and reaches the constructor as null; only non-living
        // renderers go to ClientCompatWrapper.getOrCreateWrapper.
        if (renderer != null && !(renderer instanceof LivingEntityRenderer)) {
            return ClientCompatWrapper.getOrCreateWrapper(renderer);
        }
        return renderer;
    }
}

/*
 * At the end of jujutsucraft's renderer registration, registers SukunaPerfectVanillaRenderer again
 * for SUKUNA_PERFECT. This puts this entry after the mod's own one for the same entity type.
 */
package com.obsavio.jjkxepicfight.mixin;

import com.obsavio.jjkxepicfight.client.renderer.SukunaPerfectVanillaRenderer;

import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.minecraftforge.client.event.EntityRenderersEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 在所有实体渲染器注册完成后，强制覆盖 SukunaPerfectEntity 的渲染器
 * 确保使用自定义的原版渲染器
 */
@Mixin(targets = "net.mcreator.jujutsucraft.init.JujutsucraftModEntityRenderers", remap = false)
public abstract class JujutsucraftModEntityRenderersMixin {

    /**
     * TAIL places this call after every registration in the method body. Moving it to HEAD would
     * put the mod's own registration after this one.
     */
    @Inject(method = "registerEntityRenderers", at = @At("TAIL"))
    private static void jjkxepicfight$overrideSukunaRenderer(EntityRenderersEvent.RegisterRenderers event, CallbackInfo ci) {
        // 用自定义的原版渲染器覆盖
        event.registerEntityRenderer(
                JujutsucraftModEntities.SUKUNA_PERFECT.get(),
                SukunaPerfectVanillaRenderer::new
        );
    }
}

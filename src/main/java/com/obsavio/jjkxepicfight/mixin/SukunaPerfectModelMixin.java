package com.obsavio.jjkxepicfight.mixin;

import net.mcreator.jujutsucraft.entity.SukunaPerfectEntity;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import software.bernie.geckolib.model.GeoModel;

/**
 * Makes the Perfect Sukuna GeckoLib model always use
 * geo/sukuna_perfect.geo.json from the jujutsucraft namespace.
 *
 * Only the returned ResourceLocation is replaced, not the rendering pipeline.
 */
@Mixin(targets = "net.mcreator.jujutsucraft.entity.model.SukunaPerfectModel", remap = false)
public abstract class SukunaPerfectModelMixin extends GeoModel<SukunaPerfectEntity> {

    /**
     * The full descriptor selects this entity-typed overload, not a bridge method GeoModel might
     * declare.
     */
    @Inject(method = "getModelResource(Lnet/mcreator/jujutsucraft/entity/SukunaPerfectEntity;)Lnet/minecraft/resources/ResourceLocation;",
            at = @At("HEAD"), cancellable = true)
    private void jjkxepicfight$customModel(SukunaPerfectEntity entity,
            CallbackInfoReturnable<ResourceLocation> cir) {
        // Cancels at the head, so the original method never runs and every entity gets this one
        // geometry regardless of its state.
        cir.setReturnValue(new ResourceLocation("jujutsucraft", "geo/sukuna_perfect.geo.json"));
    }
}

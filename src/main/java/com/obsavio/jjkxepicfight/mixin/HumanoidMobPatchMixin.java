/*
 * Stops Epic Fight's humanoid mob patch from running initAI for entities whose registry id yields
 * jujutsucraft from m_135827_. Patches with no original entity or a null id go on to the normal
 * initAI.
 */
package com.obsavio.jjkxepicfight.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yesman.epicfight.world.capabilities.entitypatch.HumanoidMobPatch;

@Mixin(value = HumanoidMobPatch.class, remap = false)
public abstract class HumanoidMobPatchMixin {

    @Inject(method = "initAI", at = @At("HEAD"), cancellable = true)
    private void jjkxepicfight$cancelHumanoidInitAI(CallbackInfo ci) {
        // The cast goes through Object because the mixin class is not a HumanoidMobPatch at
        // compile time.
        HumanoidMobPatch<?> self = (HumanoidMobPatch<?>)(Object)this;
        if (self.getOriginal() != null) {
            net.minecraft.resources.ResourceLocation rl = net.minecraft.world.entity.EntityType.m_20613_(self.getOriginal().m_6095_());
            if (rl != null && rl.m_135827_().equals("jujutsucraft")) {
                ci.cancel();
            }
        }
    }
}

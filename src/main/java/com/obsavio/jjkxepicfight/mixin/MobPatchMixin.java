package com.obsavio.jjkxepicfight.mixin;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

/**
 * Cancels Epic Fight's AI initialization for every entity from the
 * jujutsucraft namespace.
 */
@Mixin(value = MobPatch.class, remap = false)
public abstract class MobPatchMixin {
    
    @Inject(method = "initAI", at = @At("HEAD"), cancellable = true)
    private void jjkxepicfight$cancelInitAI(CallbackInfo ci) {
        MobPatch self = (MobPatch) (Object) this;
        // Without an original entity there is no type to check, so Epic Fight's AI setup runs as
        // usual.
        if (self.getOriginal() != null) {
            // A null registry key is tolerated here; only a key whose namespace is exactly
            // "jujutsucraft" stops initAI.
            ResourceLocation rl = EntityType.m_20613_(self.getOriginal().m_6095_());
            if (rl != null && rl.m_135827_().equals("jujutsucraft")) {
                // Completely cancel Epic Fight's base AI initialization for JJK entities
                ci.cancel();
            }
        }
    }
}

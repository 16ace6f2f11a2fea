package com.obsavio.jjkxepicfight.mixin;

import com.obsavio.jjkxepicfight.config.BipedManifest;

import net.mcreator.jujutsucraft.entity.GojoSatoruSchoolDaysEntity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Adjusts Epic Fight animation speed per entity type and animation:
 * - base multiplier from BipedManifest for the entity type
 * - kick / sky_dive animations: 1.4x
 * - auto / combo / slash animations: 1.15x
 * - knockdown / landing / neutralized animations: 15x
 * - Gojo (school days) while awakening: additional 2.5x
 */
@Mixin(value = StaticAnimation.class, remap = false)
public class PlaySpeedMixin {

    @Inject(method = "getPlaySpeed", at = @At("RETURN"), cancellable = true)
    private void jjkxepicfight$modifyPlaySpeed(LivingEntityPatch<?> entitypatch, DynamicAnimation animation,
                                        CallbackInfoReturnable<Float> cir) {
        if (entitypatch == null) return;
        Entity original = entitypatch.getOriginal();
        if (original == null) return;

        ResourceLocation id = EntityType.m_20613_(original.m_6095_());
        float multiplier = BipedManifest.getAnimationSpeedMultiplier(id);

        // Registry name of this animation, used to pick a speed boost
        String animName = "";
        // Any failure while reading the registry name leaves animName empty, and then only the
        // entity and Gojo multipliers apply.
        try {
            StaticAnimation self = (StaticAnimation) (Object) this;
            ResourceLocation regName = self.getRegistryName();
            if (regName != null) {
                animName = regName.toString().toLowerCase();
            }
        } catch (Throwable ignored) {}

        // Boost kick, sky_dive speed by 1.4x
        if (animName.contains("kick") || animName.contains("sky_dive")) {
            multiplier *= 1.4f;
        }
        // Slightly speed up combo slashes by 1.15x
        else if (animName.contains("auto") || animName.contains("combo") || animName.contains("slash")) {
            multiplier *= 1.15f;
        }
        // Play knockdown / landing / neutralized animations 15x faster
        else if (animName.contains("knockdown") || animName.contains("landing") || animName.contains("neutralized")) {
            // With a base of 1, these play at 15 times the speed Epic Fight computed.
            multiplier *= 15.0f;
        }

        // Boost Gojo while awakening (2.5x)
        if (original instanceof GojoSatoruSchoolDaysEntity gojo) {
            try {
                // Stacks with the name boost; an awakening Gojo kick gets 1.4 × 2.5 = 3.5 times
                // the base multiplier.
                if (gojo.m_20088_().m_135370_(GojoSatoruSchoolDaysEntity.DATA_awaking)) {
                    multiplier *= 2.5f;
                }
            } catch (Throwable ignored) {}
        }

        // When the product is exactly 1, Epic Fight's value is returned unchanged.
        if (multiplier != 1.0f) {
            cir.setReturnValue(cir.getReturnValue() * multiplier);
        }
    }
}

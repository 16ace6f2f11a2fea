/*
 * Runs before jujutsucraft's LogicAttackProcedure.execute and can set its result. An entity
 * carrying all three of the listed effects has skill reset to 0 and loses SIMPLE_DOMAIN and
 * REVERSE_CURSED_TECHNIQUE, and the procedure returns false. Non-player mobs whose type is
 * accepted by epicFightPromoteHumanoidMobpatch get false for a missing, distant or allied target.
 * Otherwise they may start an Epic Fight auto-attack chosen by weapon category, after which the
 * original procedure still runs.
 */
package com.obsavio.jjkxepicfight.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "net.mcreator.jujutsucraft.procedures.LogicAttackProcedure", remap = false)
public class LogicAttackProcedureMixin {

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void jjkxepicfight$playLogicAttackAnimation(net.minecraft.world.level.LevelAccessor world, net.minecraft.world.entity.Entity entity, net.minecraft.world.entity.Entity target, CallbackInfoReturnable<Boolean> cir) {
        if (entity instanceof net.minecraft.world.entity.LivingEntity living) {
            // All three effects must be present together. If any one is missing, this branch is
            // skipped.
            if (living.m_21023_(net.minecraft.world.effect.MobEffects.f_19597_) && living.m_21023_(net.minecraft.world.effect.MobEffects.f_19610_) && living.m_21023_(net.minecraft.world.effect.MobEffects.f_19613_)) {
                entity.getPersistentData().m_128347_("skill", 0.0);
                living.m_21195_(net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects.SIMPLE_DOMAIN.get());
                living.m_21195_(net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects.REVERSE_CURSED_TECHNIQUE.get());
                // On a cancellable inject, setReturnValue(false) returns at once without running
                // the procedure body.
                cir.setReturnValue(false);
                return;
            }

            if (!(living instanceof net.minecraft.world.entity.player.Player) && com.obsavio.jjkxepicfight.client.JjcEpicfightBipedRendererRegistration.epicFightPromoteHumanoidMobpatch(living.m_6095_())) {
                // Returns false with no animation when there is no target, when m_20280_ to the
                // target is above 25.0, or when CombatModeHandler treats the pair as allies.
                if (target == null || living.m_20280_(target) > 25.0 || com.obsavio.jjkxepicfight.handler.CombatModeHandler.isAlly(living, target)) {
                    cir.setReturnValue(false);
                    return;
                }

                yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch<?> patch = yesman.epicfight.world.capabilities.EpicFightCapabilities.getEntityPatch(living, yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch.class);
                if (patch != null) {
                    // A patch that is already attacking or in an action starts no new swing. The
                    // procedure still runs either way.
                    if (!patch.getEntityState().attacking() && !patch.getEntityState().inaction()) {
                        yesman.epicfight.world.capabilities.item.CapabilityItem cap = patch.getHoldingItemCapability(net.minecraft.world.InteractionHand.MAIN_HAND);
                        // The weapon category is matched by lowercase substring. A missing
                        // capability or category gives an empty string, which selects the fist
                        // set.
                        String category = cap != null && cap.getWeaponCategory() != null ? cap.getWeaponCategory().toString().toLowerCase() : "";

                        // f_19797_ modulo 3 picks one of three attacks. A value of 10 gives 1, the
                        // second animation of the chosen set.
                        int animIndex = living.f_19797_ % 3;
                        yesman.epicfight.api.animation.AnimationManager.AnimationAccessor<? extends yesman.epicfight.api.animation.types.StaticAnimation> anim;
                        
                        // Tested in this order, so a category containing both spear and trident
                        // uses the spear set. Anything not matched falls back to the sword set.
                        if (category.contains("spear") || category.contains("agony")) {
                            anim = animIndex == 0 ? yesman.epicfight.gameasset.Animations.SPEAR_TWOHAND_AUTO1 : animIndex == 1 ? yesman.epicfight.gameasset.Animations.SPEAR_TWOHAND_AUTO2 : yesman.epicfight.gameasset.Animations.SPEAR_ONEHAND_AUTO;
                        } else if (category.contains("trident")) {
                            anim = animIndex == 0 ? yesman.epicfight.gameasset.Animations.TRIDENT_AUTO1 : animIndex == 1 ? yesman.epicfight.gameasset.Animations.TRIDENT_AUTO2 : yesman.epicfight.gameasset.Animations.TRIDENT_AUTO3;
                        } else if (category.contains("fist") || category.isEmpty()) {
                            anim = animIndex == 0 ? yesman.epicfight.gameasset.Animations.FIST_AUTO1 : animIndex == 1 ? yesman.epicfight.gameasset.Animations.FIST_AUTO2 : yesman.epicfight.gameasset.Animations.FIST_AUTO3;
                        } else {
                            anim = animIndex == 0 ? yesman.epicfight.gameasset.Animations.SWORD_AUTO1 : animIndex == 1 ? yesman.epicfight.gameasset.Animations.SWORD_AUTO2 : yesman.epicfight.gameasset.Animations.SWORD_AUTO3;
                        }
                        
                        patch.playAnimationSynchronized(anim, 0.0F);
                    }
                }
            }
        }
    }
}

/*
 * Runs before Jujutsu Craft's weak weapon procedure and plays a matching Epic Fight auto-attack
 * combo. Non-player living entities get cnt1 set to 1. The procedure is cancelled for non-mobs and
 * for mobs with no target, a target beyond the range check, or an allied target. Mobs that pass
 * keep the procedure and get an animation unless they are already busy. Players are never
 * cancelled and get an animation only when their stored cnt1 is exactly 1.0. Both paths choose a
 * combo step from a counter modulo 3 and a family from the main-hand weapon category name.
 */
package com.obsavio.jjkxepicfight.mixin;

import com.obsavio.jjkxepicfight.handler.CombatModeHandler;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

/**
 * 武器普通攻击 Mixin
 * 在 JJC 弱武器攻击时按主手武器类别 (矛/三叉戟/剑) 播放对应的 Epic Fight 连招动画。
 */
@Pseudo
@Mixin(targets = "net.mcreator.jujutsucraft.procedures.AttackWeakSwordProcedure", remap = false)
public class AttackWeakSwordProcedureMixin {

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false)
    private static void jjkxepicfight$playWeakSwordAnimation(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
         if (!(entity instanceof Player)) {
            if (entity instanceof LivingEntity le) {
                // Set before the guards, so the value holds even when the procedure is cancelled
                // below.
                entity.getPersistentData().m_128347_("cnt1", 1);

                // Living entities that are not mobs have no target to check and always have the
                // procedure cancelled.
                if (!(le instanceof Mob mob)) {
                    ci.cancel();
                    return;
                }

                // 无目标、距离超过 5 格或目标为友方时取消
                LivingEntity target = mob.m_5448_();
                if (target == null || mob.m_20280_(target) > 25.0 || CombatModeHandler.isAlly(mob, target)) {
                    ci.cancel();
                    return;
                }

                LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(le, LivingEntityPatch.class);
                if (patch != null) {
                    // Returning without cancelling leaves the current attack or action animation
                    // alone while still letting the procedure run.
                    if (patch.getEntityState().attacking() || patch.getEntityState().inaction()) return;
                    CapabilityItem cap = patch.getHoldingItemCapability(InteractionHand.MAIN_HAND);
                    // The category's string form is lowercased and matched by substring, so any
                    // category whose name contains "spear" or "agony" uses the spear set. A null
                    // capability or category yields "", which falls through to the sword set.
                    String category = (cap != null && cap.getWeaponCategory() != null ? cap.getWeaponCategory().toString().toLowerCase() : "");
                    
                    int animIndex = le.f_19797_ % 3;
                    AnimationManager.AnimationAccessor animation;
                    // Example: a spear category with counter value 5 gives index 2 and
                    // SPEAR_ONEHAND_AUTO, the only one-handed step in that set.
                    if (category.contains("spear") || category.contains("agony")) {
                        animation = animIndex == 0 ? Animations.SPEAR_TWOHAND_AUTO1
                                    : animIndex == 1 ? Animations.SPEAR_TWOHAND_AUTO2
                                    : Animations.SPEAR_ONEHAND_AUTO;
                    } else if (category.contains("trident")) {
                        animation = animIndex == 0 ? Animations.TRIDENT_AUTO1
                                    : animIndex == 1 ? Animations.TRIDENT_AUTO2
                                    : Animations.TRIDENT_AUTO3;
                    } else {
                        animation = animIndex == 0 ? Animations.SWORD_AUTO1
                                    : animIndex == 1 ? Animations.SWORD_AUTO2
                                    : Animations.SWORD_AUTO3;
                    }
                    patch.playAnimationSynchronized(animation, 0);
                }
            }
            return;
         }

        if (entity instanceof Player player) {
            double cnt1 = player.getPersistentData().m_128459_("cnt1") + 1.0;
            // cnt1 is only read: the animation plays when the stored value is 1.0, giving 2.0.
            // Players get no attacking or inaction check, so a new animation can start mid-action.
            if (cnt1 == 2.0) {
                LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(player, LivingEntityPatch.class);
                if (patch != null) {
                    CapabilityItem cap = patch.getHoldingItemCapability(InteractionHand.MAIN_HAND);
                    String category = cap != null && cap.getWeaponCategory() != null ? cap.getWeaponCategory().toString().toLowerCase() : "";
                    
                    int animIndex = player.f_19797_ % 3;
                    AnimationManager.AnimationAccessor animation;
                    // Same category-to-animation mapping as the mob path, using the player's own
                    // counter for the step.
                    if (category.contains("spear") || category.contains("agony")) {
                        animation = animIndex == 0 ? Animations.SPEAR_TWOHAND_AUTO1
                                    : animIndex == 1 ? Animations.SPEAR_TWOHAND_AUTO2
                                    : Animations.SPEAR_ONEHAND_AUTO;
                    } else if (category.contains("trident")) {
                        animation = animIndex == 0 ? Animations.TRIDENT_AUTO1
                                    : animIndex == 1 ? Animations.TRIDENT_AUTO2
                                    : Animations.TRIDENT_AUTO3;
                    } else {
                        animation = animIndex == 0 ? Animations.SWORD_AUTO1
                                    : animIndex == 1 ? Animations.SWORD_AUTO2
                                    : Animations.SWORD_AUTO3;
                    }
                    patch.playAnimationSynchronized(animation, 0);
                }
            }
        }
    }
}

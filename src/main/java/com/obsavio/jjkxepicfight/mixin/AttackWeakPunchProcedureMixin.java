/*
 * Runs before Jujutsu Craft's weak punch procedure and adds an Epic Fight fist combo animation.
 * Non-player living entities get cnt1 set to 1. The procedure is cancelled for non-mobs and for
 * mobs without a usable target; otherwise one of three fist animations plays and the procedure
 * continues. Players are never cancelled, and their animation plays only when the stored cnt1 is
 * exactly 1.0.
 */
package com.obsavio.jjkxepicfight.mixin;

import com.obsavio.jjkxepicfight.handler.CombatModeHandler;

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

/**
 * 普通攻击 (拳) Mixin
 * 在 JJC 弱拳攻击时播放 Epic Fight 拳击连招动画。
 */
@Pseudo
@Mixin(targets = "net.mcreator.jujutsucraft.procedures.AttackWeakPunchProcedure", remap = false)
public class AttackWeakPunchProcedureMixin {

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false)
    private static void jjkxepicfight$playWeakPunchAnimation(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        if (!(entity instanceof Player)) {
            if (entity instanceof LivingEntity le) {
                // Written before the checks, so the value holds even when the procedure is
                // cancelled below.
                entity.getPersistentData().m_128347_("cnt1", 1);
                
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
                    // A mob already attacking or in an action keeps its current animation, but the
                    // procedure still runs because nothing cancels it.
                    if (patch.getEntityState().attacking() || patch.getEntityState().inaction()) return;
                    // The counter modulo 3 picks the combo step: a value of 7 gives index 1 and
                    // FIST_AUTO2.
                    int animIndex = le.f_19797_ % 3;
                    AnimationManager.AnimationAccessor animation = animIndex == 0 ? Animations.FIST_AUTO1 : 
                                       animIndex == 1 ? Animations.FIST_AUTO2 : 
                                       Animations.FIST_AUTO3;
                    patch.playAnimationSynchronized(animation, 0);
                }
            }
            return;
        }
        
        if (entity instanceof Player player) {
            // cnt1 is only read here, never written. A stored 1.0 gives 1.0 + 1.0 = 2.0 and plays
            // the animation, while a stored 0 or 2 skips it.
            double cnt1 = player.getPersistentData().m_128459_("cnt1") + 1.0;
            if (cnt1 == 2.0) {
                LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(player, LivingEntityPatch.class);
                if (patch != null) {
                    int animIndex = player.f_19797_ % 3;
                    AnimationManager.AnimationAccessor animation = animIndex == 0 ? Animations.FIST_AUTO1 : 
                                       animIndex == 1 ? Animations.FIST_AUTO2 : 
                                       Animations.FIST_AUTO3;
                    patch.playAnimationSynchronized(animation, 0);
                }
            }
        }
    }
}

/*
 * Overrides which Epic Fight living-motion animation the Animator returns, at the head of
 * getLivingAnimation and before the default lookup. Two cases replace the result. The first is any
 * entity carrying the Jujutsu Craft GUARD effect during idle, walk, run, chase or sneak. The
 * second is a sneaking player whose patch is in Epic Fight mode. Both map the main-hand weapon
 * category to a guard pose through the same chain and fall back to the plain sword guard. Setting
 * the return value cancels the original method; in all other cases it runs unchanged.
 */
package com.obsavio.jjkxepicfight.mixin;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.WeaponCategory;

/**
 * 动画控制器 Mixin
 * 拦截 Epic Fight 动画获取逻辑，处理格挡 (Guard) 和潜行 (Sneak) 状态的动画播放
 */
@Mixin(value = Animator.class, remap = false)
public abstract class AnimatorMixin {

    /**
     * Shadow of the patch that owns this Animator; when it is null or has no original entity, the
     * injection does nothing.
     */
    @Shadow protected LivingEntityPatch<?> entitypatch;

    @Inject(method = "getLivingAnimation", at = @At("HEAD"), cancellable = true, remap = false)
    private void jjkxef$getLivingAnimation(LivingMotion motion, AssetAccessor<? extends StaticAnimation> def, CallbackInfoReturnable<AssetAccessor<? extends StaticAnimation>> cir) {
        if (this.entitypatch == null || this.entitypatch.getOriginal() == null) return;

        // --- 逻辑 1: 处理咒术回战 GUARD (格挡) 状态动画 (拦截所有基础动作) ---
        if (this.entitypatch.getOriginal().m_21023_(JujutsucraftModMobEffects.GUARD.get()) && (motion == LivingMotions.IDLE || motion == LivingMotions.WALK || motion == LivingMotions.RUN || motion == LivingMotions.CHASE || motion == LivingMotions.SNEAK)) {
            net.minecraft.world.item.ItemStack mainHandStack = this.entitypatch.getOriginal().m_21205_();
            CapabilityItem cap = EpicFightCapabilities.getItemStackCapability(mainHandStack);
            
            // An item with no capability or an empty one, such as a bare hand, falls through to
            // SWORD_GUARD.
            if (cap != null && !cap.isEmpty()) {
                // 按主手武器类别选择格挡动画
                WeaponCategory category = cap.getWeaponCategory();
                if (category == CapabilityItem.WeaponCategories.GREATSWORD) {
                    cir.setReturnValue(Animations.GREATSWORD_GUARD);
                } else if (category == CapabilityItem.WeaponCategories.LONGSWORD) {
                    cir.setReturnValue(Animations.LONGSWORD_GUARD);
                } else if (category == CapabilityItem.WeaponCategories.UCHIGATANA || category == CapabilityItem.WeaponCategories.TACHI) {
                    cir.setReturnValue(Animations.UCHIGATANA_GUARD);
                } else if (category == CapabilityItem.WeaponCategories.SPEAR) {
                    cir.setReturnValue(Animations.SPEAR_GUARD);
                } else if (category == CapabilityItem.WeaponCategories.DAGGER) {
                    cir.setReturnValue(Animations.SWORD_DUAL_GUARD);
                } else {
                    cir.setReturnValue(Animations.SWORD_GUARD);
                }
            } else {
                cir.setReturnValue(Animations.SWORD_GUARD);
            }
            // Needed so the sneak branch below cannot overwrite the value just chosen.
            return;
        }

        // --- 逻辑 2: 潜行时播放格挡动画 (仅在 Epic Fight 模式下) ---
        if (motion == LivingMotions.SNEAK && this.entitypatch.getOriginal() instanceof Player player) {
            
            // 仅处理 Epic Fight 战斗模式 (史诗战斗) 下的潜行逻辑
            boolean isEpicFightMode = false;
            // A player whose patch is not a PlayerPatch keeps isEpicFightMode false, so no
            // override happens for it.
            if (this.entitypatch instanceof PlayerPatch<?> playerPatch) {
                isEpicFightMode = playerPatch.isEpicFightMode();
            }
            
            if (isEpicFightMode) {
                // Same category-to-guard mapping as the GUARD branch, read from the player
                // directly. For example, a sneaking player in Epic Fight mode holding a longsword
                // gets LONGSWORD_GUARD in place of the sneak animation.
                CapabilityItem cap = EpicFightCapabilities.getItemStackCapability(player.m_21205_());
                if (cap != null && !cap.isEmpty()) {
                    WeaponCategory category = cap.getWeaponCategory();
                    if (category == CapabilityItem.WeaponCategories.GREATSWORD) {
                        cir.setReturnValue(Animations.GREATSWORD_GUARD);
                    } else if (category == CapabilityItem.WeaponCategories.LONGSWORD) {
                        cir.setReturnValue(Animations.LONGSWORD_GUARD);
                    } else if (category == CapabilityItem.WeaponCategories.UCHIGATANA || category == CapabilityItem.WeaponCategories.TACHI) {
                        cir.setReturnValue(Animations.UCHIGATANA_GUARD);
                    } else if (category == CapabilityItem.WeaponCategories.SPEAR) {
                        cir.setReturnValue(Animations.SPEAR_GUARD);
                    } else if (category == CapabilityItem.WeaponCategories.DAGGER) {
                        cir.setReturnValue(Animations.SWORD_DUAL_GUARD);
                    } else {
                        cir.setReturnValue(Animations.SWORD_GUARD);
                    }
                } else {
                    cir.setReturnValue(Animations.SWORD_GUARD);
                }
            }
            // 普通模式下不拦截，执行原逻辑
        }
    }
}

/*
 * Scales the play speed Epic Fight computes for every attack animation, after the original
 * getPlaySpeed has returned. The result is the product of three factors: a per-entity-type factor
 * from BipedManifest, a bonus chosen from the animation's registry name, and a factor for
 * school-days Gojo while its awaking flag is set. That product multiplies the original result.
 * Example: factor 1.0, a name containing "combo" and awaking give 1.0 × 1.15 × 2.5 = 2.875, so a
 * returned 1.0 becomes 2.875.
 */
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

import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * 史诗战斗 [核心配置]
 * 动画播速调整: 拦截 <code>AttackAnimation</code> 的播放速度，
 * 根据实体配置倍率、动画类型 (踢技/普攻连招) 与校服五条的觉醒状态调整播放速度乘数。
 */
@Mixin(value = AttackAnimation.class, remap = false)
public class AttackPlaySpeedMixin {

    @Inject(method = "getPlaySpeed", at = @At("RETURN"), cancellable = true, remap = false)
    private void jjkxepicfight$modifyAttackPlaySpeed(LivingEntityPatch<?> entitypatch, DynamicAnimation animation, CallbackInfoReturnable<Float> cir) {
        if (entitypatch != null && entitypatch.getOriginal() != null) {
            Entity original = entitypatch.getOriginal();
            
            // 1. 按实体类型 ID 从配置读取全局倍率
            ResourceLocation id = EntityType.m_20613_(original.m_6095_());
            float multiplier = BipedManifest.getAnimationSpeedMultiplier(id);
            
            // 2. 读取动画注册名，用于区分动画类型
            String animName = "";
            // Any failure while reading the name leaves animName empty. That gets no name bonus
            // but keeps the config and awakening factors.
            try {
                AttackAnimation self = (AttackAnimation) (Object) this;
                ResourceLocation regName = self.getRegistryName();
                if (regName != null) animName = regName.toString().toLowerCase();
            } catch (Throwable t) {}

            // 3. 对不同的动画分类进行播速加成
            if (animName.contains("kick") || animName.contains("sky_dive")) {
                multiplier *= 1.4f; // 踢技加速 40%
            } else if (animName.contains("auto") || animName.contains("combo") || animName.contains("slash")) {
                multiplier *= 1.15f; // 普攻连招加快 15%
            }

            // 4. 觉醒状态加成
            if (original instanceof GojoSatoruSchoolDaysEntity gojo) {
                // A failure while reading the flag just skips the awakening bonus.
                try {
                    boolean awaking = gojo.m_20088_().m_135370_(GojoSatoruSchoolDaysEntity.DATA_awaking);
                    if (awaking) {
                        // 觉醒期间全局加速 2.5 倍
                        multiplier *= 2.5f;
                    }
                } catch(Throwable ignored) {}
            }

            // 5. 倍率不为 1 时修改返回值
            if (multiplier != 1.0f) {
                cir.setReturnValue(cir.getReturnValue() * multiplier);
            }
        }
    }
}

/*
 * Runs at the start of the Jujutsu Craft school-days Gojo AI procedure and never cancels it, so
 * anything written here is visible to the original body in the same call. It resets the ghost data
 * flag on GojoSatoruEntity instances. Once the mob has a target, it also turns a one-shot
 * GojoNoUseInfinity marker into a queued skill 215 and two effects.
 */
package com.obsavio.jjkxepicfight.mixin;

import net.mcreator.jujutsucraft.entity.GojoSatoruEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 校服五条 AI 执行 Mixin
 * 主要处理：
 * 1. 清除五条实体的 ghost 状态
 * 2. 带有 GojoNoUseInfinity 标记且存在目标时：清除标记、设置技能 215，并赋予术式与冷却效果
 */
@Pseudo
@Mixin(targets = "net.mcreator.jujutsucraft.procedures.AIGojoSchoolDaysProcedure", remap = false)
public class AIGojoSchoolDaysProcedureMixin {

    @Inject(method = "execute", at = @At("HEAD"), remap = false)
    private static void jjkxepicfight$onGojoExecute(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        // Skips null entities and stops when the chained check on the entity's world is true, so
        // the writes below only run past this guard.
        if (entity == null || entity.m_9236_().m_5776_()) return;

        // --- 1. 清除 ghost 状态 ---
        if (entity instanceof GojoSatoruEntity gojo && gojo.m_20088_().m_135370_(GojoSatoruEntity.DATA_ghost)) {
            // The write happens only when the flag was read as true.
            gojo.m_20088_().m_135381_(GojoSatoruEntity.DATA_ghost, false);
        }
        
        // --- 2. GojoNoUseInfinity 标记处理 ---
        if (entity.getPersistentData().m_128471_("GojoNoUseInfinity")) {
            // Non-Mob entities keep a null target, so for them the marker stays set and nothing
            // else in this branch runs.
            LivingEntity target = null;
            if (entity instanceof Mob mob) {
                target = mob.m_5448_();
            }

            // 仅在存在攻击目标时触发
            if (target != null) {
                // Clearing the marker first makes this branch one-shot until something sets the
                // marker again. With no target the marker is left in place and retried on the next
                // call.
                entity.getPersistentData().m_128379_("GojoNoUseInfinity", false);
                
                // 设置技能编号 (skill: 215)
                entity.getPersistentData().m_128347_("skill", 215.0);

                // 赋予术式效果
                if (entity instanceof LivingEntity livingEntity) {
                    // Arguments are effect, duration, amplifier, ambient and visible.
                    // Integer.MAX_VALUE ticks is the longest duration an int allows, amplifier 0
                    // is the lowest level, and visible false means no particles.
                    livingEntity.m_7292_(new MobEffectInstance(
                        JujutsucraftModMobEffects.CURSED_TECHNIQUE.get(),
                        Integer.MAX_VALUE, 0, false, false));
                    
                    // 额外赋予一个 25 秒 (500 tick) 的冷却
                    livingEntity.m_7292_(new MobEffectInstance(
                        JujutsucraftModMobEffects.COOLDOWN_TIME.get(),
                        500, 0, false, false));
                }
            }
        }
    }
}

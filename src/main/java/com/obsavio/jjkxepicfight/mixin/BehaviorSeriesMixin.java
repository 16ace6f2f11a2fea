/*
 * Guards Epic Fight's canBeSelected for a behavior series before its own check runs. An empty or
 * null behavior list makes the series unselectable. A mob with a non-zero persistent "skill" value
 * cannot pick the series while alive; once the checks below report it dead, Epic Fight's own logic
 * decides.
 */
package com.obsavio.jjkxepicfight.mixin;

import java.util.List;


import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

/**
 * 战斗行为序列 (BehaviorSeries) 的 Mixin
 * 行为列表为空时不可选；生物正在执行 JJC 技能 (skill 不为 0) 且仍存活时，阻止 Epic Fight 选择该行为序列
 */
@Mixin(targets = "yesman.epicfight.world.entity.ai.goal.CombatBehaviors$BehaviorSeries", remap = false)
public class BehaviorSeriesMixin {

    @Shadow @SuppressWarnings("rawtypes")
    private List behaviors;

    @Inject(method = "canBeSelected", at = @At("HEAD"), cancellable = true, remap = false)
    private void jjkxepicfight$canBeSelectedGuard(MobPatch<?> mobpatch, CallbackInfoReturnable<Boolean> cir) {
        // Returning false here keeps an empty list from ever being chosen.
        if (this.behaviors == null || this.behaviors.isEmpty()) {
            cir.setReturnValue(false);
            return;
        }
        if (mobpatch == null || mobpatch.getOriginal() == null) return;

        double skill = mobpatch.getOriginal().getPersistentData().m_128459_("skill");
        // Any non-zero value blocks selection, for example the 215 written by the school-days Gojo
        // AI mixin.
        if (skill != 0) {
            if (mobpatch.getOriginal().m_21223_() <= 0 || mobpatch.getOriginal().m_21224_()) {
                return;
            }
            cir.setReturnValue(false);
            return;
        }
    }
}

/*
 * Forces Epic Fight's client player patch to answer false from overrideRender while
 * JujutsuAnimCheck reports the player active, unless JujutsucraftsArmorEpicfightCompat finds addon
 * armor on them, in which case the original answer stands. The handler runs after the target
 * method returns, reads the owning player from the patch and checks animation first, armor second.
 * Two static counters exist only to throttle logging.
 */
package com.obsavio.jjkxepicfight.mixin.client;

import com.obsavio.jjkxepicfight.client.JujutsuAnimCheck;
import com.obsavio.jjkxepicfight.jjsk.JujutsucraftsArmorEpicfightCompat;
import com.mojang.logging.LogUtils;

import net.minecraft.world.entity.player.Player;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/**
 * 直接 mixin 进 epicfight-vanilla 的 AbstractClientPlayerPatch。
 *
 * <p>@Pseudo 让即使目标类在某些环境下不可见（异常版本/未装 EF vanilla）也不会因找不到类而崩溃。
 *
 * <p>在 overrideRender RETURN inject：若 player 正在播 JJC 动画且没有额外穿戴 addon 护甲，把返回值改为 false。
 */
@Pseudo
@Mixin(targets = "yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch", remap = false)
public class AbstractClientPlayerPatchMixin {

    @Unique
    private static final Logger jujutsuepic$LOGGER = LogUtils.getLogger();

    /**
     * Counts every entry into the handler across all instances; it is used only so the first
     * firing is logged as proof that the mixin was applied.
     */
    @Unique
    private static long jujutsuepic$invocationCount = 0;

    /**
     * Counts forced-false results and drives the log throttle below.
     */
    @Unique
    private static long jujutsuepic$forcedFalseCount = 0;

    /**
     * At RETURN the original result is already computed, so getReturnValue reads it and
     * setReturnValue replaces it.
     */
    @Inject(method = "overrideRender", at = @At("RETURN"), cancellable = true, remap = false)
    private void jujutsuepic$forceYieldWhenJJCActive(CallbackInfoReturnable<Boolean> cir) {
        jujutsuepic$invocationCount++;
        if (jujutsuepic$invocationCount == 1) {
            jujutsuepic$LOGGER.info("[jjkxepicfight] AbstractClientPlayerPatchMixin: overrideRender inject FIRED for the first time (mixin successfully applied)");
        }

        try {
            // The mixin is merged into the target, so at runtime this is the patch; casting
            // through Object gets past the compiler, which only sees the mixin type.
            PlayerPatch<?> patch = (PlayerPatch<?>) (Object) this;
            Object orig = patch.getOriginal();
            // A non-player original leaves the return value untouched.
            if (!(orig instanceof Player player)) return;

            if (JujutsuAnimCheck.isActive(player)) {
                // 二选一逻辑：穿了 addon 护甲时交给 epicfight 渲染，否则让 JJC 动画接管
                if (JujutsucraftsArmorEpicfightCompat.playerWearsJjskAddonArmor(player)) {
                    // 不 setReturnValue → 保留 overrideRender 原本的返回值
                    return;
                }
                // Captured before overwriting so the log can show what the original method
                // returned.
                Boolean before = cir.getReturnValue();
                cir.setReturnValue(false);
                jujutsuepic$forcedFalseCount++;
                // 每 50 次输出一次，避免日志刷屏
                if (jujutsuepic$forcedFalseCount == 1 || jujutsuepic$forcedFalseCount % 50 == 0) {
                    // Logs only at counts 1, 50, 100 and so on; for example, counts 2 through 49
                    // are silent.
                    jujutsuepic$LOGGER.info("[jjkxepicfight] >>> MIXIN FORCED overrideRender=false (count={}) for {}: was={}",
                            jujutsuepic$forcedFalseCount, player.m_7755_().getString(), before);
                }
            }
        } catch (Throwable t) {
            // A failure is logged at debug level only, and whatever return value is already set
            // stays in place.
            jujutsuepic$LOGGER.debug("[jjkxepicfight] mixin inject threw", t);
        }
    }
}

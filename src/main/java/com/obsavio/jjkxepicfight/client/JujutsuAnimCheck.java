/*
 * Tracks, per player, whether the PlayerAnimator layer named jujutsucraft:player_animation is
 * playing, with a sticky window counted in render frames. isActive checks the client side, caches
 * whether playeranimator is loaded, and reads the layer through the nested AnimImpl. It then
 * stores the frame of the last raw true per UUID and keeps reporting active for the following 19
 * frames. Callers must advance tickRenderFrame once per frame; if it never advances, currentFrame
 * minus the stored frame stays 0 and the window never ends.
 */
package com.obsavio.jjkxepicfight.client;

import com.mojang.logging.LogUtils;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

/**
 * 只读检查 JJC 的 PlayerAnimator 动画层（{@code jujutsucraft:player_animation}）当前是否处于活动状态。
 *
 * <p>{@link #STICKY_FRAMES} 提供瞬态 sticky 窗口：最近一次 raw 判定为 {@code true} 之后的若干帧内，
 * 即使 raw 判定为 {@code false}，也视作本帧仍属 JJC 动画期间。</p>
 */
public final class JujutsuAnimCheck {

    private static final Logger LOGGER = LogUtils.getLogger();

    private static final ResourceLocation JJC_ANIM_LAYER =
            ResourceLocation.fromNamespaceAndPath("jujutsucraft", "player_animation");

    /**
     * Null means not yet checked. It is also forced to FALSE after a LinkageError, so every later
     * call returns early.
     */
    private static volatile Boolean PLAYER_ANIMATOR_PRESENT = null;
    /**
     * Holds the last frame with a raw true for each player and only drives the ACTIVE and ended
     * log lines.
     */
    private static final ConcurrentHashMap<UUID, Long> lastActiveFrame = new ConcurrentHashMap<>();

    /**
     * raw 判定为 {@code false} 后仍续写 JJC 状态判定的最大帧数。
     */
    private static final long STICKY_FRAMES = 20L;
    /**
     * Holds the frame used for the sticky window. An entry is removed as soon as the effective
     * result turns false.
     */
    private static final ConcurrentHashMap<UUID, Long> lastRawTrueFrame = new ConcurrentHashMap<>();
    /**
     * Changed only by tickRenderFrame. Both maps store values of this counter.
     */
    private static volatile long currentFrame = 0L;

    private JujutsuAnimCheck() {
    }

    /**
     * 推进渲染帧计数，让 sticky 判定能区分「瞬态空洞」与「真正退出」。
     */
    public static void tickRenderFrame() {
        ++currentFrame;
    }

    /**
     * 返回 {@code true} 表示本帧 JJC 的 PlayerAnimator 动画层处于活动状态（含 sticky 窗口）。
     */
    public static boolean isActive(Player player) {
        if (player == null) {
            return false;
        }
        // On a non-client dist, or for players that are not AbstractClientPlayer, the layer is
        // never queried.
        if (FMLEnvironment.dist != Dist.CLIENT || !(player instanceof AbstractClientPlayer)) {
            return false;
        }
        if (!isPlayerAnimatorLoaded()) {
            return false;
        }
        boolean rawActive = false;
        // Any other Throwable is logged at debug and counts as a raw false for this call, which
        // still allows the sticky window to apply.
        try {
            rawActive = AnimImpl.isActive((AbstractClientPlayer) player);
        } catch (LinkageError e) {
            PLAYER_ANIMATOR_PRESENT = Boolean.FALSE;
            LOGGER.warn("[jjkxepicfight] PlayerAnimator linkage failure, disabling JJC anim check", e);
        } catch (Throwable t) {
            LOGGER.debug("[jjkxepicfight] AnimImpl.isActive threw", t);
        }
        UUID id = player.m_20148_();
        if (rawActive) {
            lastRawTrueFrame.put(id, currentFrame);
        }
        Long lastT = lastRawTrueFrame.get(id);
        // Example: with raw true at frame 100, a raw false at frame 119 gives a gap of 19, which
        // is below 20, so it is sticky. At frame 120 the gap is 20, so it is not sticky and the
        // entry is dropped.
        boolean sticky = !rawActive && lastT != null && (currentFrame - lastT) < STICKY_FRAMES;
        boolean effective = rawActive || sticky;
        if (!effective) {
            // Once the entry is dropped, later raw falses cannot revive the window; the next raw
            // true starts a new one.
            lastRawTrueFrame.remove(id);
        }

        if (rawActive) {
            Long prev = lastActiveFrame.put(id, currentFrame);
            // Continuous activity logs ACTIVE once. It logs again only after a gap of more than 5
            // frames since the last raw true.
            if (prev == null || (currentFrame - prev) > 5L) {
                LOGGER.info("[jjkxepicfight] JJC layer became ACTIVE for {} at frame {}",
                        player.m_7755_().getString(), currentFrame);
            }
        } else {
            // During the sticky window the active-frame entry is kept. Otherwise it is removed,
            // and ended is logged only if that entry was at most 5 frames old.
            Long prev = sticky ? null : lastActiveFrame.remove(id);
            if (prev != null && (currentFrame - prev) <= 5L) {
                LOGGER.info("[jjkxepicfight] JJC layer ended for {} at frame {} (yielding to EF immediately)",
                        player.m_7755_().getString(), currentFrame);
            }
        }
        return effective;
    }

    private static boolean isPlayerAnimatorLoaded() {
        Boolean cached = PLAYER_ANIMATOR_PRESENT;
        if (cached != null) {
            return cached;
        }
        boolean loaded;
        try {
            // If ModList is null or throws, the result counts as not loaded, and that answer is
            // cached like any other.
            loaded = ModList.get() != null && ModList.get().isLoaded("playeranimator");
        } catch (Throwable t) {
            loaded = false;
        }
        PLAYER_ANIMATOR_PRESENT = loaded;
        return loaded;
    }

    /**
     * 在只存在 JJC（无 PlayerAnimator）时 JVM 可能不 link {@code dev.kosmx.*}，勿在 {@link #isActive} 外层 import 后直接调用。
     */
    @OnlyIn(Dist.CLIENT)
    private static final class AnimImpl {
        static boolean isActive(AbstractClientPlayer player) {
            IAnimation anim = PlayerAnimationAccess.getPlayerAssociatedData(player).get(JJC_ANIM_LAYER);
            // A missing layer, or one that is not a ModifierLayer, counts as inactive.
            if (!(anim instanceof ModifierLayer<?> layer)) {
                return false;
            }
            return layer.isActive();
        }
    }
}

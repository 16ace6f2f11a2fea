/*
 * Hooks two Epic Fight client render events, but only after confirming that Epic Fight is loaded.
 * The Epic Fight-typed listeners sit in a nested class, so those types are resolved only at that
 * point. For players, the render listener turns off Epic Fight rendering while JujutsuAnimCheck
 * reports activity, unless the player wears recognized addon armor. It also logs throttled
 * counters. The armor-texture listener recomputes texture paths for recognized armor items through
 * Forge's armor texture hook and a compat remapping, for entities the biped renderer registration
 * approves.
 */
package com.obsavio.jjkxepicfight.client;

import com.obsavio.jjkxepicfight.jjsk.JujutsucraftsArmorEpicfightCompat;
import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

import yesman.epicfight.api.client.forgeevent.AnimatedArmorTextureEvent;
import yesman.epicfight.api.client.forgeevent.RenderEpicFightPlayerEvent;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/**
 * 在 Epic Fight 存在时注册 EF 渲染相关的 Forge 事件监听。
 * 监听方法放在内部类 {@link Subscriber} 中,仅在确认 EF 已加载后才被加载。
 */
public final class EpicFightRenderHook {

    private static final Logger LOGGER = LogUtils.getLogger();

    private EpicFightRenderHook() {
    }

    /**
     * EF 未加载时跳过；否则注册 {@link Subscriber},注册失败时只记录日志。
     */
    public static void register() {
        boolean efLoaded;
        try {
            // A null ModList counts as not loaded, so no hook is registered.
            efLoaded = ModList.get() != null && ModList.get().isLoaded("epicfight");
        } catch (Throwable t) {
            // ModList 检查异常时跳过注册。
            LOGGER.warn("[jjkxepicfight] ModList check threw, skipping EF hook register", t);
            return;
        }
        if (!efLoaded) {
            LOGGER.info("[jjkxepicfight] Epic Fight not loaded, skipping render override hook");
            return;
        }
        try {
            // Subscriber is first touched here, so a missing Epic Fight class surfaces as a
            // LinkageError caught below instead of escaping register.
            Subscriber.register();
            LOGGER.info("================================================================");
            LOGGER.info("[jjkxepicfight] EpicFightRenderHook registered: will yield EF render to JJC PlayerAnimator");
            LOGGER.info("================================================================");
        } catch (LinkageError e) {
            LOGGER.warn("[jjkxepicfight] Failed to register EpicFightRenderHook (LinkageError)", e);
        } catch (Throwable t) {
            LOGGER.warn("[jjkxepicfight] Failed to register EpicFightRenderHook", t);
        }
    }

    /**
     * 真正持有 {@code @SubscribeEvent} 方法并向 Forge bus 注册的内部类。
     * 仅当 {@link #register()} 调用 {@code Subscriber.register()} 时才被加载。
     */
    private static final class Subscriber {
        /**
         * Plain static counters, changed only by the render listener and used only to throttle
         * logging.
         */
        private static long eventCount = 0;
        private static long overrideCount = 0;

        static void register() {
            // Registering the class rather than an instance binds its static @SubscribeEvent
            // methods.
            MinecraftForge.EVENT_BUS.register(Subscriber.class);
        }

        /**
         * LOWEST priority runs this after higher-priority listeners, so they cannot overwrite the
         * false it sets.
         */
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public static void onRenderEpicFightPlayer(RenderEpicFightPlayerEvent event) {
            if (event == null) {
                return;
            }
            PlayerPatch<?> patch = event.getPlayerPatch();
            if (patch == null) {
                return;
            }
            LivingEntity living = patch.getOriginal();
            if (!(living instanceof Player player)) {
                return;
            }
            // Counts player renders only, since non-player patches returned above.
            eventCount++;

            // JJC 动画激活时让出 EF 渲染；但穿着 jujutsucrafts 附加盔甲时不覆盖 EF 渲染。
            boolean jjcActive = JujutsuAnimCheck.isActive(player);
            boolean jjskAddonArmor = JujutsucraftsArmorEpicfightCompat.playerWearsJjskAddonArmor(player);
            boolean shouldRenderBefore = event.getShouldRender();
            // Only ever sets false, never true: with no active animation, or with addon armor
            // worn, the incoming value is kept.
            if (jjcActive && !jjskAddonArmor) {
                event.setShouldRender(false);
                overrideCount++;
                // Logs the first override and then every 50th, e.g. counts 1, 50, 100, 150.
                if (overrideCount == 1 || (overrideCount % 50) == 0) {
                    LOGGER.info("[jjkxepicfight] >>> OVERRIDING EF render (count={}) for {}: shouldRender {}->{}",
                            overrideCount, player.m_7755_().getString(),
                            shouldRenderBefore, event.getShouldRender());
                }
            }
            // Summary every 200 player events, whether or not this particular event was
            // overridden.
            if ((eventCount % 200) == 0) {
                LOGGER.info("[jjkxepicfight] Render hook: events={} overrides={} (last event: player={} jjcActive={} jjskArmor={} shouldRenderInitial={} shouldRenderFinal={})",
                        eventCount, overrideCount, player.m_7755_().getString(), jjcActive,
                        jjskAddonArmor, shouldRenderBefore, event.getShouldRender());
            }
        }

        @SubscribeEvent(priority = EventPriority.LOWEST)
        public static void onAnimatedArmorTexture(AnimatedArmorTextureEvent event) {
            if (event == null) {
                return;
            }
            Item item = event.getItemstack().m_41720_();
            if (!(item instanceof ArmorItem armorItem)) {
                return;
            }
            ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(armorItem);
            // Non-armor items, items with no registry key, and armor outside the recognized mods
            // leave the event's result untouched.
            if (itemId == null || !JujutsucraftsArmorEpicfightCompat.isJjkArmorModItem(itemId)) {
                return;
            }
            LivingEntity living = event.getLivingEntity();
            if (living == null) {
                return;
            }
            // 仅在需要重定向 JJK 盔甲贴图时才修改 ResultLocation
            if (!shouldFixJjkArmorTextureForEvent(living)) {
                return;
            }
            String defaultVanillaPath = JujutsucraftsArmorEpicfightCompat.vanillaArmorTexturePathBeforeForgeHook(
                    armorItem, event.getEquipmentSlot(), null);
            String forgePath = ForgeHooksClient.getArmorTexture(
                    living,
                    event.getItemstack(),
                    defaultVanillaPath,
                    event.getEquipmentSlot(),
                    null);
            // A null path from the hook leaves the event's result as it was.
            if (forgePath == null) {
                return;
            }
            String fixed = JujutsucraftsArmorEpicfightCompat.resolveArmorTextureForForgeHook(itemId, forgePath);
            // When the compat remap has no answer for this item and path, the Forge path is used
            // unchanged.
            String chosen = fixed != null ? fixed : forgePath;
            event.setResultLocation(ResourceLocation.m_135820_(chosen));
        }

        /**
         * Delegates to the biped renderer registration, which decides per entity whether the
         * redirect applies.
         */
        private static boolean shouldFixJjkArmorTextureForEvent(LivingEntity living) {
            return JjcEpicfightBipedRendererRegistration.shouldApplyJjkArmorTextureRedirect(living);
        }
    }
}

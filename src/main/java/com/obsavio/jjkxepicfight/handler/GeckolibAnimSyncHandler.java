/*
 * Mirrors the animations of non-player jujutsucraft humanoids into Epic Fight on the server, on
 * each living tick. The tick handler filters by registry namespace and a keyword list on the type
 * path. It reads the current animation name through a reflected getSyncedAnimation method, cached
 * per class, and maps it through a fixed table to an Epic Fight key. A per-entity record of the
 * last handled name makes each change play at most once, and it is cleared when the entity reports
 * no animation.
 */
package com.obsavio.jjkxepicfight.handler;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * 同步 GeckoLib 动画到 EpicFight 动画播放（仅处理 jujutsucraft 人形实体）。
 */
public class GeckolibAnimSyncHandler {

    // 映射表：Geckolib 动画id → EpicFight 动画key
    private static final Map<String, String> ANIM_MAP = Map.ofEntries(
            Map.entry("right_arm_front",     "wom:biped/combat/enderblaster_twohand_tishnaw"),
            Map.entry("both_arm_front",      "wom:biped/combat/torment_charged_attack_2"),
            Map.entry("both_arm_up",         "wom:biped/combat/torment_charged_attack_3"),
            Map.entry("combo1",              "wom:biped/combat/agony_auto_1"),
            Map.entry("combo2",              "wom:biped/combat/agony_auto_2"),
            Map.entry("combo3",              "wom:biped/combat/agony_auto_3"),
            Map.entry("kick_left",           "wom:biped/combat/agony_auto_2"),
            Map.entry("kick_right",          "wom:biped/combat/agony_auto_2"),
            Map.entry("kick_flying",         "wom:biped/skill/agony_sky_dive"),
            Map.entry("kashimo_kick",        "wom:biped/combat/agony_auto_2"),
            Map.entry("kick_rotate4",        "wom:biped/combat/agony_auto_2"),
            Map.entry("guard",               "epicfight:biped/skill/step_backward"),
            Map.entry("sword_overhead",      "epicfight:biped/combat/longsword_auto1"),
            Map.entry("sword_overhead2",     "epicfight:biped/combat/longsword_auto3"),
            Map.entry("sword_to_left",       "epicfight:biped/combat/sword_auto1"),
            Map.entry("sword_to_right",      "epicfight:biped/combat/sword_auto2"),
            Map.entry("punch_left",          "epicfight:biped/combat/fist_auto1"),
            Map.entry("punch_right",         "epicfight:biped/combat/fist_auto2"),
            Map.entry("punch_overhead",      "epicfight:biped/combat/fist_auto3"),
            Map.entry("punch_overhead2",     "epicfight:biped/combat/fist_airslash"),
            Map.entry("step_back",           "epicfight:biped/skill/step_backward"),
            Map.entry("step_front",          "epicfight:biped/skill/step_forward"),
            Map.entry("step_left",           "epicfight:biped/skill/step_left"),
            Map.entry("step_right",          "epicfight:biped/skill/step_right"),
            Map.entry("backstep",            "epicfight:biped/skill/step_backward")
    );

    // 缓存每个实体上一次同步的 GeckoLib 动画，避免重复播放
    private static final ConcurrentHashMap<Integer, String> lastSyncedAnim = new ConcurrentHashMap<>();

    // 按类缓存 getSyncedAnimation 方法
    private static final ConcurrentHashMap<Class<?>, Optional<Method>> METHOD_CACHE = new ConcurrentHashMap<>();

    @SubscribeEvent
    public void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // Client-side ticks return at once, so lookup and playback happen only on the logical
        // server.
        if (entity == null || entity.m_9236_().m_5776_()) return;

        // 跳过玩家
        if (entity instanceof Player) return;

        ResourceLocation rl = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        // Only entity types registered under the jujutsucraft namespace are considered.
        if (rl == null || !rl.m_135827_().equals("jujutsucraft")) return;

        String path = rl.m_135815_();
        // 检测是否为可动画人形
        if (!isAnimatableHumanoid(path)) return;

        // 尝试获取 Geckolib 当前动画名
        String currentGeckolibAnim = getGeckolibAnimation(entity);
        // Null, empty, "undefined" or "empty" names clear the entity's record, so the next real
        // animation plays even if it equals the one before the gap.
        if (currentGeckolibAnim == null || currentGeckolibAnim.isEmpty() ||
                currentGeckolibAnim.equals("undefined") || currentGeckolibAnim.equals("empty")) {
            lastSyncedAnim.remove(entity.m_19879_());
            return;
        }

        // 避免重复同步
        String previous = lastSyncedAnim.get(entity.m_19879_());
        // Records are keyed by the entity's numeric id, so a name repeated tick after tick plays
        // only the first time.
        if (currentGeckolibAnim.equals(previous)) return;

        String epicFightKey = ANIM_MAP.get(currentGeckolibAnim);
        // Names without a mapping are still recorded, so the table is not consulted again until
        // the name changes.
        if (epicFightKey == null) {
            lastSyncedAnim.put(entity.m_19879_(), currentGeckolibAnim);
            return;
        }

        // The record is only updated after a successful play; if the entity has no Epic Fight
        // patch or the key resolves to nothing, the same name is tried again next tick.
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(entity, LivingEntityPatch.class);
        if (patch != null) {
            // Several Geckolib names share one target, e.g. "guard", "step_back" and "backstep"
            // all play the same step-backward animation.
            AssetAccessor<StaticAnimation> anim = (AssetAccessor<StaticAnimation>) AnimationManager.byKey(epicFightKey);
            if (anim != null) {
                // 使用 playAnimationSynchronized 确保服务端/客户端同步，normalTime=0.0F
                patch.playAnimationSynchronized(anim, 0.0F);
                lastSyncedAnim.put(entity.m_19879_(), currentGeckolibAnim);
            }
        }
    }

    /** 检测是否为有动画的人形实体（根据实体名关键字列表） */
    private static boolean isAnimatableHumanoid(String path) {
        // Substring tests on the type path, so any path containing a keyword anywhere passes; only
        // "q" must match the whole path.
        return path.contains("gojo") || path.contains("sukuna") || path.contains("okkotsu")
                || path.contains("fushiguro") || path.contains("itadori") || path.contains("kashimo")
                || path.contains("nanami") || path.contains("maki") || path.contains("toji")
                || path.contains("geto") || path.contains("mahito") || path.contains("choso")
                || path.contains("hakari") || path.contains("higuruma") || path.contains("yuta")
                || path.contains("kenjaku") || path.contains("todo") || path.contains("inumaki")
                || path.contains("miwa") || path.contains("mei_mei") || path.contains("naobito")
                || path.contains("naoya") || path.contains("yorozu") || path.contains("uraume")
                || path.contains("tsukumo") || path.contains("kurusu") || path.contains("ryu")
                || path.contains("zenin") || path.contains("bayer") || path.equals("q")
                || path.contains("kusakabe") || path.contains("hanami") || path.contains("nobara")
                || path.contains("kamo") || path.contains("yaga") || path.contains("awasaka")
                || path.contains("shigemo") || path.contains("reggie") || path.contains("charles")
                || path.contains("miguel") || path.contains("eso") || path.contains("yoshino")
                || path.contains("daido") || path.contains("miyo")
                || path.contains("curse_user") || path.contains("jujutsu_sorcerer");
    }

    /**
     * 获取 Geckolib 动画名。
     * 使用按类缓存的反射方法。
     */
    public static String getGeckolibAnimation(Entity entity) {
        if (entity == null) return null;
        Class<?> clazz = entity.getClass();
        // getMethod finds only public methods, inherited ones included; classes without one cache
        // an empty Optional, so the reflective lookup runs once per class.
        Optional<Method> opt = METHOD_CACHE.computeIfAbsent(clazz, c -> {
            try {
                return Optional.of(c.getMethod("getSyncedAnimation"));
            } catch (NoSuchMethodException e) {
                return Optional.empty();
            }
        });
        if (opt.isPresent()) {
            try {
                Object result = opt.get().invoke(entity);
                // Any invocation failure or a non-String result yields null, which the tick
                // handler treats as no animation.
                return result instanceof String s ? s : null;
            } catch (Exception e) {
                return null; // 调用失败时返回 null，不记录日志
            }
        }
        return null;
    }
}

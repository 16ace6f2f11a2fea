/*
 * On each Forge mob spawn position check, this looks up the mob's registry id and ignores types
 * that are not listed. For listed types it denies the check only when the spawn reason is natural
 * or chunk generation. The decision rests on the entity type and spawn reason alone.
 */
package com.obsavio.jjkxepicfight.jjsk;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 阻止部分实体在<strong>自然刷怪</strong>下出现在世界中（{@code NATURAL} / {@code CHUNK_GENERATION}）。
 * <p>
 * 其他刷怪原因不受影响，仍可正常出现。
 * 不区分维度，所有维度的自然刷怪同样被阻止。
 */
@Mod.EventBusSubscriber(modid = "jjkxepicfight", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class JjskNaturalSpawnBlocker {

    /**
     * Ids are compared by their full namespace:path, and entries for types that are not registered
     * never match.
     */
    private static final Set<ResourceLocation> BLOCK_WORLD_SPAWN = Set.of(
            rl("jujutsucrafts", "yorozu_tsumaki"),
            rl("jujutsucrafts", "kuroi"),
            rl("jujutsucrafts", "rindo_saki"),
            rl("jujutsucrafts", "cursed_spirit_sugawara_michizane")
    );

    private JjskNaturalSpawnBlocker() {}

    private static ResourceLocation rl(String ns, String path) {
        return ResourceLocation.fromNamespaceAndPath(ns, path);
    }

    @SubscribeEvent
    public static void onPositionCheck(MobSpawnEvent.PositionCheck event) {
        Mob mob = event.getEntity();
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
        // Returning here leaves the event result as it was, so other handlers or the default rules
        // decide.
        if (id == null || !BLOCK_WORLD_SPAWN.contains(id)) {
            return;
        }
        MobSpawnType reason = event.getSpawnType();
        if (isNaturalWorldSpawnReason(reason)) {
            // DENY makes the position check fail, so this spawn attempt does not go ahead.
            event.setResult(Event.Result.DENY);
        }
    }

    private static boolean isNaturalWorldSpawnReason(MobSpawnType reason) {
        return reason == MobSpawnType.NATURAL || reason == MobSpawnType.CHUNK_GENERATION;
    }
}

/*
 * On the END phase of a player tick, if the player has the jujutsucraft cursed_technique effect
 * and a persistent "skill" value of exactly -97, this hands an animation command to
 * GradeUpHandler.queueTask. A per-player cooldown in this instance's map allows that at most once
 * per 45 ticks.
 */
package com.obsavio.jjkxepicfight.handler;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class JumpAttackHandler {

    private static final ResourceLocation CURSED_TECHNIQUE_RL = new ResourceLocation("jujutsucraft", "cursed_technique");
    /**
     * Maps each player UUID to the tick count from which the trigger may fire again, and lives as
     * long as this handler instance.
     */
    private final Map<UUID, Integer> cooldowns = new HashMap<>();

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().m_5776_()) {
            Player player = event.player;
            MobEffect cursedTechnique = ForgeRegistries.MOB_EFFECTS.getValue(CURSED_TECHNIQUE_RL);
            if (cursedTechnique == null) return;

            if (player.m_21023_(cursedTechnique)) {
                double skill = player.getPersistentData().m_128459_("skill");
                if (skill == -97.0) {
                    UUID uuid = player.m_20148_();
                    int currentTick = player.f_19797_;
                    int nextAllowedTick = cooldowns.getOrDefault(uuid, 0);
                    // tick count restarts for a new player entity (respawn, rejoin); a stale entry must not block
                    if (currentTick >= nextAllowedTick || nextAllowedTick - currentTick > 45) {
                        // The cooldown is stored before the task is queued, so later ticks in the
                        // same window don't queue it again. For example, firing at tick 100 stores
                        // 145, and tick 120 is then blocked. A fresh entity at tick 10 still
                        // passes, because 145 - 10 = 135 exceeds 45.
                        cooldowns.put(uuid, currentTick + 45);
                        GradeUpHandler.queueTask(5, () -> {
                            executeAnimationCommand(player);
                        });
                    }
                }
            }
        }
    }

    private void executeAnimationCommand(Player player) {
        if(player instanceof ServerPlayer serverPlayer) {
            String command = "indestructible @s play \"wom:biped/combat/enderblaster_twohand_tishnaw\" 0 1";
            // The command runs through f_8924_.m_129892_() with the source from m_20203_, adjusted
            // by m_81325_(4) and m_81324_, and @s resolves to that source's entity.
            serverPlayer.f_8924_.m_129892_().m_230957_(
                serverPlayer.m_20203_().m_81325_(4).m_81324_(), command);
        }
    }
}

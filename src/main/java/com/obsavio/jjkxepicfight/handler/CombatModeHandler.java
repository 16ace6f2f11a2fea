/*
 * Runs on every living tick and does three things in order. It drops a mob's current target when
 * that target is an ally or a jujutsucraft entity that is not a Mob. It then sends players to
 * attack-speed and guard handling, and every other entity to boss step animations and humanoid
 * combat AI. Last, it turns changes of the ANIMATION_1 attribute during an active skill into Epic
 * Fight animations. State carries between ticks only through each entity's persistent data: the
 * "skill" value is read and sometimes cleared, and jjkxef_-prefixed keys hold the last animation
 * value, cooldown timestamps and combat pause windows. isAlly is public and static, so other code
 * can call it without an instance.
 */
package com.obsavio.jjkxepicfight.handler;

import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class CombatModeHandler {

    /**
     * Used only as a gate in handlePlayerTick: if no mob effect is registered under this key, the
     * guard animation step is skipped for players.
     */
    private static final ResourceLocation CURSED_TECHNIQUE_RL = new ResourceLocation("jujutsucraft", "cursed_technique");
    private static final java.util.Set<Double> COMBAT_SKILLS = java.util.Set.of(
            2306.0, 2308.0, 2304.0, 2305.0, 1016.0, 407.0, 409.0, 1510.0, 406.0, 1505.0, 1507.0,
            1405.0, 1410.0, 807.0, 810.0, 2408.0, 2409.0, 2815.0, 2406.0, 710.0, 715.0, 1206.0,
            705.0, 3706.0, 1205.0, 2720.0, 2719.0, 1810.0, 1816.0, 910.0, 1812.0,
            2614.0, 2619.0, 2605.0, 2612.0, 306.0, 307.0, 308.0, 309.0,
            105.0, 106.0, 305.0, 1105.0, 206.0, 617.0, 3406.0, 1607.0, 506.0,
            510.0, 515.0, 2906.0, 3605.0, 1905.0, 2208.0, 3205.0, -97.0);

    /**
     * Steps run in a fixed order: target cleanup first, then the player or mob handler, then the
     * ANIMATION_1 sync. An early return inside handleMobTick still lets the ANIMATION_1 sync run
     * on the same tick, because that sync sits outside the handler.
     */
    @SubscribeEvent
    public void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // A null entity, or a true result from the level check, ends the tick before any target,
        // attribute or animation work.
        if (entity == null || entity.m_9236_().m_5776_())
            return;

        // Targeting guards: drop allied targets
        if (entity instanceof Mob mob) {
            // Target cleanup only applies to Mobs that currently hold a target.
            LivingEntity target = mob.m_5448_();
            if (target != null) {
                if (isAlly(mob, target)) {
                    // isAlly checks team, identity and ownership in both directions, so a mob
                    // never keeps targeting its owner, its summoner's other summons, or its
                    // teammates.
                    mob.m_6710_(null);
                } else {
                    // An entity type with no registry key gives null, and the target is then kept.
                    ResourceLocation targetRl = ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_());
                    if (targetRl != null) {
                        // The full "namespace:path" id is tested, so a target with an id like
                        // "jujutsucraft:foo" matches on its namespace whatever its path is.
                        String targetId = targetRl.toString().toLowerCase();
                        // Jujutsucraft entities that are not mobs are never targeted
                        if (targetId.contains("jujutsucraft:") && !(target instanceof Mob)) {
                            mob.m_6710_(null);
                        }
                    }
                }
            }
        }

        // Players and other living entities are handled separately
        if (entity instanceof Player player) {
            // Players and non-players take exclusive branches; a player never runs the dodge or
            // guard AI.
            handlePlayerTick(player);
        } else {
            handleMobTick(entity);
        }

        // Play an Epic Fight animation whenever animation_1 changes during an active skill
        if (entity.m_21204_().m_22171_(JujutsucraftModAttributes.ANIMATION_1.get())) {
            double anim1 = entity.m_21133_(JujutsucraftModAttributes.ANIMATION_1.get());
            // A skill value of 0 is treated as no active skill, both here and in the mob combat
            // AI.
            double skill = entity.getPersistentData().m_128459_("skill");

            // Reset tracking if skill ended
            if (skill == 0) {
                // Clearing the last value when the skill ends lets the same value replay in the
                // next skill. For example, if a skill ends on 2 and the next one sets 2 again, the
                // animation still plays because last is 0.
                entity.getPersistentData().m_128347_("jjkxef_LastAnim1", 0.0);
            }

            // Only process animations while a skill is active
            if (anim1 != 0 && skill != 0) {
                var lastAnim1 = entity.getPersistentData().m_128459_("jjkxef_LastAnim1");
                // Animations fire only on a change, not every tick. If anim1 stays 1 for ten
                // ticks, fist_auto1 plays once.
                if (anim1 != lastAnim1) {
                    // The new value is stored before the key lookup, so values with no mapped
                    // animation are also recorded and are not retried each tick.
                    entity.getPersistentData().m_128347_("jjkxef_LastAnim1", anim1);

                    // Only values 1, 2, 3, 4 and 306 map to an animation, and 2 and 306 share the
                    // same one. Any other value leaves animKey null and plays nothing.
                    String animKey = null;
                    if (anim1 == 1)
                        animKey = "epicfight:biped/combat/fist_auto1";
                    else if (anim1 == 2)
                        animKey = "epicfight:biped/combat/fist_auto3";
                    else if (anim1 == 3)
                        animKey = "wom:biped/combat/torment_charged_attack_2";
                    else if (anim1 == 4)
                        animKey = "epicfight:biped/skill/relentless_combo";
                    else if (anim1 == 306)
                        animKey = "epicfight:biped/combat/fist_auto3";

                    if (animKey != null) {
                        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(entity,
                                LivingEntityPatch.class);
                        if (patch != null) {
                            // For players the animation plays only when their patch reports Epic
                            // Fight mode.
                            boolean inBattleMode = true; // Non-players are always in battle mode
                            if (patch instanceof yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch<?> pp) {
                                inBattleMode = pp.isEpicFightMode();
                            }
                            if (inBattleMode) {
                                // A key whose animation is not registered gives null here and is
                                // silently skipped. This covers the "wom:" keys when those
                                // animations are absent.
                                var anim = yesman.epicfight.api.animation.AnimationManager.byKey(animKey);
                                if (anim != null) {
                                    patch.playAnimationSynchronized(anim, 0.0f);
                                }
                            }
                        }
                    }
                }
            } else if (anim1 == 0) {
                entity.getPersistentData().m_128347_("jjkxef_LastAnim1", 0.0);
            }
        }
    }

    /**
     * Movement steps for boss mobs and combat behaviour for humanoid-promoted mobs.
     */
    private void handleMobTick(LivingEntity entity) {
        // With no registry key or no Epic Fight patch, none of the mob logic runs this tick.
        ResourceLocation rl = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (rl == null) return;
        String entityId = rl.toString();

        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(entity, LivingEntityPatch.class);
        if (patch == null) return;

        // Squared displacement since the previous tick
        double dx = entity.m_20185_() - entity.f_19854_;
        double dy = entity.m_20186_() - entity.f_19855_;
        double dz = entity.m_20189_() - entity.f_19856_;
        double distSq = dx * dx + dy * dy + dz * dz;

        // --- Boss mobs: step animation while moving, unless performing a special move ---
        if (entityId.contains("gojo_satoru") || entityId.contains("sukuna") || 
            entityId.contains("toji") || entityId.contains("zenin_maki") ||
            entityId.contains("kashimo") || entityId.contains("okkotsu_yuta") ||
            entityId.contains("naobito") || entityId.contains("naoya")) {
            // A null animation name leaves isPerformingSpecial false. Names are matched
            // case-insensitively by substring, so any name containing one of these fragments
            // counts as a special move.
            var currentAnim = GeckolibAnimSyncHandler.getGeckolibAnimation(entity);
            boolean isPerformingSpecial = false;

            if (currentAnim != null) {
                String lower = currentAnim.toLowerCase();
                if (lower.contains("domain") || lower.contains("charge") || lower.contains("red") ||
                    lower.contains("both_arm") || lower.contains("right_arm") ||
                    lower.contains("summon") || lower.contains("ten_shadows") || 
                    lower.contains("mahoraga") || lower.contains("open") || 
                    lower.contains("purple") || lower.contains("clap")) {
                    isPerformingSpecial = true;
                }
            }

            // Any nonzero skill value also suppresses the step animation.
            if (entity.getPersistentData().m_128459_("skill") != 0) {
                isPerformingSpecial = true;
            }

            // These three effects held together are the same condition the combat AI below treats
            // as stunned.
            if (entity.m_21023_(net.minecraft.world.effect.MobEffects.f_19597_) &&
                entity.m_21023_(net.minecraft.world.effect.MobEffects.f_19610_) &&
                entity.m_21023_(net.minecraft.world.effect.MobEffects.f_19613_)) {
                isPerformingSpecial = true;
            }

            // Moving fast but not teleporting: play an ender step
            if (!isPerformingSpecial && distSq > 0.8 && distSq < 1600.0) {
                var anim = yesman.epicfight.api.animation.AnimationManager.byKey(
                        "wom:biped/skill/enderstep_forward");
                if (anim != null) {
                    patch.playAnimationSynchronized(anim, 0.0f);
                    // Returning after a played step skips the humanoid combat AI for this mob on
                    // this tick.
                    return;
                }
            }
        }

        // --- Mobs promoted to a humanoid Epic Fight patch ---
        if (entity instanceof Mob mob && com.obsavio.jjkxepicfight.config.BipedManifest
                .epicFightPromoteHumanoidMobpatch(mob.m_6095_())) {
            var mobPatch = EpicFightCapabilities.getEntityPatch(mob, yesman.epicfight.world.capabilities.entitypatch.MobPatch.class);

            // Gojo: fall back to idle while skill 101 or 807 runs during an attack or action
            boolean isGojo = false;
            var entityKey = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
            // The path excludes the namespace, so this matches any entity path containing "gojo".
            if (entityKey != null && entityKey.m_135815_().contains("gojo")) isGojo = true;

            if (isGojo && mobPatch != null) {
                double skill = mob.getPersistentData().m_128459_("skill");
                // Only these two skill values force idle, and only while the patch is attacking or
                // in an action.
                if (skill == 101 || skill == 807) {
                    if (mobPatch.getEntityState().attacking() || mobPatch.getEntityState().inaction()) {
                        var idleAnim = yesman.epicfight.api.animation.AnimationManager.byKey("epicfight:biped/living/idle");
                        if (idleAnim != null) {
                            mobPatch.playAnimationSynchronized(idleAnim, 0.0F);
                        }
                    }
                }
            }

            // --- Perfect Sukuna: clear skills in the 400 range while Simple Domain is active ---
            boolean isSukunaPerfect = entityKey != null && entityKey.m_135815_().equals("sukuna_perfect");
            if (isSukunaPerfect) {
                double skill = mob.getPersistentData().m_128459_("skill");
                boolean isHWBActive = mob.m_21023_(net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects.SIMPLE_DOMAIN.get());

                // The range covers 400 up to but not including 500. For example, 407 is cleared to
                // 0 and 500 is kept. Clearing skill also lets the combat AI below run on this
                // tick.
                if (isHWBActive && skill >= 400 && skill < 500) {
                    mob.getPersistentData().m_128347_("skill", 0);
                }
            }

            // --- Combat AI: Dodging & Guarding ---
            {
                // All timers compare against this value in ticks. They are read once at the start,
                // so writes made later in the block do not affect checks in this same tick.
                long currentTime = mob.m_9236_().m_46467_();
                long lastDodgeTime = mob.getPersistentData().m_128454_("jjkxef_LastDodgeTime");
                long lastGuardTime = mob.getPersistentData().m_128454_("jjkxef_LastGuardTime");
                long combatPauseTime = mob.getPersistentData().m_128454_("jjkxef_CombatPauseTime");
                long combatPauseDuration = mob.getPersistentData().m_128454_("jjkxef_CombatPauseDuration");

                var target = mob.m_5448_();
                // These three effects together mark a stunned mob
                boolean isStunned = mob.m_21023_(net.minecraft.world.effect.MobEffects.f_19597_) &&
                                   mob.m_21023_(net.minecraft.world.effect.MobEffects.f_19610_) &&
                                   mob.m_21023_(net.minecraft.world.effect.MobEffects.f_19613_);

                // The AI only runs with a target, while not stunned, and while no skill is active.
                if (target != null && !isStunned && mob.getPersistentData().m_128459_("skill") == 0) {
                    // The thresholds below are squared blocks: 64 is 8 blocks, 25 is 5, 9 is 3, 4
                    // is 2 and 100 is 10.
                    double distToTargetSq = mob.m_20280_(target);
                    boolean isTargetAttacking = false;
                    var targetPatch = EpicFightCapabilities.getEntityPatch(target, LivingEntityPatch.class);
                    if (targetPatch != null && targetPatch.getEntityState().attacking()) {
                        isTargetAttacking = true;
                    }

                    // Tier Scaling Logic
                    boolean isTierS = entityKey != null && (entityKey.m_135815_().contains("gojo_satoru") || entityKey.m_135815_().contains("sukuna") || entityKey.m_135815_().contains("toji"));
                    boolean isTierA = entityKey != null && (entityKey.m_135815_().contains("zenin_maki") || entityKey.m_135815_().contains("kashimo") || entityKey.m_135815_().contains("okkotsu_yuta") || entityKey.m_135815_().contains("naobito") || entityKey.m_135815_().contains("naoya") || entityKey.m_135815_().contains("itadori_yuji"));
                    int dodgeCooldown = isTierS ? 30 : (isTierA ? 45 : 60);

                    // Dodging Logic
                    if (isTargetAttacking && distToTargetSq < 64.0 && currentTime - lastDodgeTime > dodgeCooldown && mob.m_217043_().m_188501_() < 0.35f) {
                        String direction;
                        // Within 3 blocks, r in 0..9 gives backward for 0-6 (70%), left for 7
                        // (10%) and right for 8-9 (20%). Farther out, the split is left 0-4 (50%),
                        // right 5-7 (30%), forward 8 (10%) and backward 9 (10%).
                        if (distToTargetSq < 9.0) {
                            int r = mob.m_217043_().m_188503_(10);
                            direction = r < 7 ? "backward" : (r < 8 ? "left" : "right");
                        } else {
                            int r = mob.m_217043_().m_188503_(10);
                            direction = r < 5 ? "left" : (r < 8 ? "right" : (r < 9 ? "forward" : "backward"));
                        }
                        String chosenStep = "epicfight:biped/skill/step_" + direction;
                        // Tier S and A mobs reroll the step type: below 0.4 gives enderstep, below
                        // 0.8 gives shadow_step, and the remaining 20% keep the plain Epic Fight
                        // step.
                        if (isTierS || isTierA) {
                            float roll = mob.m_217043_().m_188501_();
                            if (roll < 0.4f) chosenStep = "wom:biped/skill/enderstep_" + direction;
                            else if (roll < 0.8f) chosenStep = "wom:biped/skill/shadow_step_" + direction;
                        }
                        var anim = yesman.epicfight.api.animation.AnimationManager.byKey(chosenStep);
                        if (anim != null) {
                            mobPatch.playAnimationSynchronized(anim, 0.0f);
                            // The cooldown starts only if the animation was found and played. A
                            // missing key lets the mob try again on the next tick.
                            mob.getPersistentData().m_128356_("jjkxef_LastDodgeTime", currentTime);
                        }
                    }

                    // Guarding Logic - 25% chance against a close attacking target, with a cooldown
                    if (isTargetAttacking && distToTargetSq < 25.0 && !mobPatch.getEntityState().attacking() && currentTime - lastGuardTime > 80) {
                        var currentEntityKey = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
                        // Mobs whose path contains "cursed_spirit" never guard. Others guard on a
                        // 25% roll.
                        boolean isCursedSpirit = currentEntityKey != null && currentEntityKey.m_135815_().contains("cursed_spirit");
                        if (!isCursedSpirit && mob.m_217043_().m_188501_() < 0.25f) {
                            var mainHand = mob.m_21205_();
                            // A SwordItem in the main hand selects the sword guard; anything else,
                            // including an empty hand, uses the plain guard.
                            String guardAnim = mainHand.m_41720_() instanceof net.minecraft.world.item.SwordItem ? "epicfight:biped/skill/guard_sword" : "epicfight:biped/skill/guard";
                            var anim = yesman.epicfight.api.animation.AnimationManager.byKey(guardAnim);
                            if (anim != null) {
                                mobPatch.playAnimationSynchronized(anim, 0.0f);
                                mob.getPersistentData().m_128356_("jjkxef_LastGuardTime", currentTime);
                                // Setting the pause start to 0 ends any running pause from the
                                // next tick on. On this tick the locals read earlier still hold
                                // the old window.
                                mob.getPersistentData().m_128356_("jjkxef_CombatPauseTime", 0L);
                            }
                        }
                    }

                    // Combat pause: occasional strafe steps while paused, otherwise a small chance to start a pause
                    if (mobPatch.getEntityState().inaction() && !mobPatch.getEntityState().attacking()) {
                        // During a pause window, a side step happens only on ticks divisible by
                        // 10, with a 10% roll, and only when the target is between 2 and 10 blocks
                        // away.
                        if (currentTime < combatPauseTime + combatPauseDuration) {
                            if (mob.m_217043_().m_188501_() < 0.1f && distToTargetSq > 4.0 && distToTargetSq < 100.0 && (currentTime % 10 == 0)) {
                                String side = mob.m_217043_().m_188499_() ? "left" : "right";
                                var strafe = yesman.epicfight.api.animation.AnimationManager.byKey("epicfight:biped/skill/step_" + side);
                                if (strafe != null) mobPatch.playAnimationSynchronized(strafe, 0.0f);
                            }
                        } else {
                            // Outside a window, each qualifying tick has a 2% chance to open a new
                            // 40-tick pause starting now.
                            if (mob.m_217043_().m_188501_() < 0.02f) {
                                mob.getPersistentData().m_128356_("jjkxef_CombatPauseTime", currentTime);
                                mob.getPersistentData().m_128356_("jjkxef_CombatPauseDuration", 40L);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks if two entities are allies (team alliance, same entity, or shared
     * ownership).
     */
    public static boolean isAlly(Entity entity, Entity target) {
        // A null on either side is never an ally.
        if (entity == null || target == null)
            return false;

        // 1. Team alliance
        if (entity.m_7307_(target) || target.m_7307_(entity))
            return true;

        // 2. Same entity
        if (entity.m_20148_().equals(target.m_20148_()))
            return true;

        // 3. Ownership tags in persistent data
        String entityUUID = entity.m_20148_().toString();
        String targetUUID = target.m_20148_().toString();

        // Direct Cross-Entity Data Comparison
        String[] ownerKeys = { "OWNER_UUID", "OWNER_UUID_keep", "owner_uuid", "aOwnerUUID", "iOwnerUUID", "tOwnerUUID",
                "owner_entity", "entity_owner", "attacker_owner", "target_owner" };
        // For each owner key, three rules are checked. The entity's value equal to the target's
        // UUID means the target owns it. The entity's value matching any owner value on the target
        // means they share an owner, whichever keys each side uses. The target's value under the
        // same key equal to the entity's UUID means the entity owns the target.
        for (String key : ownerKeys) {
            String val1 = entity.getPersistentData().m_128461_(key);
            // Only non-empty owner values are compared, so two entities that both lack a key are
            // not matched on it.
            if (!val1.isEmpty()) {
                if (val1.equals(targetUUID)) return true;
                for (String key2 : ownerKeys) {
                    String val2 = target.getPersistentData().m_128461_(key2);
                    if (val1.equals(val2)) return true;
                }
            }
            // Check reverse mapping: Is Entity the owner of Target?
            String val2 = target.getPersistentData().m_128461_(key);
            if (!val2.isEmpty() && val2.equals(entityUUID)) return true;
        }

        // Check Minecraft Vanilla Ownership (Tame, etc.)
        if (target instanceof net.minecraft.world.entity.OwnableEntity ownable) {
            // A null owner UUID never equals the entity's UUID, so unowned ownables fall through.
            if (entity.m_20148_().equals(ownable.m_21805_()))
                return true;
            if (ownable.m_21805_() != null) {
                String ownerStr = ownable.m_21805_().toString();
                for (String k : ownerKeys) {
                    if (ownerStr.equals(entity.getPersistentData().m_128461_(k))) return true;
                }
            }
        }
        if (entity instanceof net.minecraft.world.entity.OwnableEntity ownable) {
            if (target.m_20148_().equals(ownable.m_21805_()))
                return true;
            if (ownable.m_21805_() != null) {
                String ownerStr = ownable.m_21805_().toString();
                for (String k : ownerKeys) {
                    if (ownerStr.equals(target.getPersistentData().m_128461_(k))) return true;
                }
            }
        }

        // No rule matched, so the pair is treated as hostile.
        return false;
    }

    /**
     * Adjusts player attack speed and plays the guard animation while the guard effect is active.
     */
    private void handlePlayerTick(Player player) {
        // Player animation toggle, enabled when not set
        boolean playerAnimation = !player.getPersistentData().m_128441_("jjkxef_PlayerAnimation") ||
                player.getPersistentData().m_128471_("jjkxef_PlayerAnimation");

        // A stored false disables everything here, including the attack-speed change; a missing
        // key counts as enabled.
        if (!playerAnimation)
            return;

        // Attack speed scales with max curse power
        double maxPower = player.getPersistentData().m_128459_("PlayerCursePowerMax");
        if (maxPower > 0) {
            var attackSpeed = player.m_21051_(Attributes.f_22283_);
            if (attackSpeed != null) {
                // The bonus is capped at 2.0. For example, max 750 gives 1.5 and a base of 5.5,
                // while 1000 or more gives 6.0.
                double bonusSpeed = Math.min(2.0, (maxPower / 500.0));
                // Writing only when the base differs by more than 0.01 avoids setting the same
                // value again every tick.
                if (Math.abs(attackSpeed.m_22115_() - (4.0 + bonusSpeed)) > 0.01) {
                    attackSpeed.m_22100_(4.0 + bonusSpeed);
                }
            }
        }

        // If the cursed_technique effect is not registered, the guard handling below is skipped
        // for all players.
        var cursedTechnique = ForgeRegistries.MOB_EFFECTS.getValue(CURSED_TECHNIQUE_RL);
        if (cursedTechnique == null)
            return;

        var guardEffect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("jujutsucraft", "guard"));
        if (guardEffect != null && player.m_21023_(guardEffect)) {
            yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch<?> playerPatch = EpicFightCapabilities
                    .getEntityPatch(player, yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch.class);
            // Skipping while the player is already in an action keeps the guard from restarting
            // over a running animation every tick.
            if (playerPatch == null || !playerPatch.isEpicFightMode() || playerPatch.getEntityState().inaction()) {
                return;
            }
            // The guard animation is requested on every tick that the guard effect lasts and the
            // patch is free.
            var anim = yesman.epicfight.api.animation.AnimationManager.byKey("epicfight:biped/skill/guard");
            if (anim != null) {
                playerPatch.playAnimationSynchronized(anim, 0.0f);
            }
        }
    }
}

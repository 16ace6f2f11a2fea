/*
 * Drives the server-side combat handlers through the shared Host: dropping targets between allied
 * mobs, animation_1-triggered attacks, boss ender steps, dodge cooldowns by mob tier, attack speed
 * from curse power, advancement rewards and the jump-attack command. Tests set persistent data,
 * attributes and effects, call host.tick(), then read back targets, each patch's played animations
 * or the commands the server recorded. register and addonAnimations push an Undo for every change;
 * restore() runs them and clears the level, while clear() first empties both levels and the
 * command log.
 */
package com.obsavio.jjkxepicfight.handler;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.mcreator.jujutsucraft.entity.JujutsuMobEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.host.Host;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

class ServerCombatJobsTest {
    static final Host host = Host.get();
    /**
     * EF prefixes Epic Fight animation keys. ENDER names a wom: animation that exists only after
     * addonAnimations registers it.
     */
    static final String EF = "epicfight:biped/", ENDER = "wom:biped/skill/enderstep_forward";
    /**
     * Played on a target so it counts as attacking across the hundreds of ticks that dodges() and
     * the Gojo case run.
     */
    static final AttackAnimation LONG = new AttackAnimation("test:long_attack", 1F, 1_000_000);
    /**
     * Its run may throw, because removing an animation goes through reflection.
     */
    interface Undo { void run() throws Exception; }
    /**
     * Filled by register and addonAnimations, and emptied only by a fresh instance for the next
     * test.
     */
    final List<Undo> undo = new ArrayList<>();

    @BeforeEach
    void clear() {
        host.level.entities.clear();
        host.clientLevel.entities.clear();
        host.server.m_129892_().performed.clear();
    }

    @AfterEach
    void restore() throws Exception {
        // Runs in registration order. If one undo throws, the remaining undos and the entity clear
        // are skipped.
        for (Undo u : undo) u.run();
        host.level.entities.clear();
    }

    @SuppressWarnings("unchecked")
    static Map<Object, Object> animations() throws ReflectiveOperationException {
        // Reaches the private static ANIMATIONS map so that addonAnimations' undo can remove the
        // keys it added.
        Field f = AnimationManager.class.getDeclaredField("ANIMATIONS");
        f.setAccessible(true);
        return (Map<Object, Object>) f.get(null);
    }

    <V> V register(IForgeRegistry<V> reg, String id, V value) {
        ResourceLocation rl = new ResourceLocation(id);
        reg.register(rl, value);
        // Without this removal, ids such as jujutsucraft:test_thing would stay registered for
        // later tests.
        undo.add(() -> reg.remove(rl));
        return value;
    }

    void addonAnimations(String... keys) {
        for (String k : keys) {
            // Registers each key as a DODGE-state StaticAnimation so handlers can find it. j3's
            // value 3 shows that an unregistered wom: key plays nothing.
            AnimationManager.register(new StaticAnimation(k, 1F, 10, EntityState.DODGE));
            undo.add(() -> animations().remove(k));
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Entity> T spawn(String id, double x) {
        return (T) host.spawn(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id)).m_20615_(host.level), x, 64, 0);
    }

    static ServerPlayer player() { return host.spawn(new ServerPlayer(host.level, "P"), 0, 64, 0); }

    static LivingEntityPatch<?> patch(Entity e) { return EpicFightCapabilities.getEntityPatch(e, LivingEntityPatch.class); }

    /**
     * Keys come back in play order, including repeats, so tests can count how often an animation
     * was played.
     */
    static List<String> played(Entity e) { return patch(e).played.stream().map(a -> a.registryName().toString()).toList(); }

    static void set(LivingEntity e, String key, double v) {
        // "anim1" goes to the ANIMATION_1 attribute; every other key is stored as a double in
        // persistent data.
        if (key.equals("anim1")) e.m_21051_(JujutsucraftModAttributes.ANIMATION_1.get()).m_22100_(v);
        else e.getPersistentData().m_128347_(key, v);
    }

    static MobEffect effect(MobEffect e, LivingEntity... on) {
        // Gives each entity a 1000-tick instance at amplifier 0, which outlasts every test below.
        for (LivingEntity l : on) l.m_7292_(new MobEffectInstance(e, 1000, 0));
        return e;
    }

    @Test
    void j2MobDropsTargetSharingItsOwnerAndKeepsStranger() {
        Mob mob = spawn("minecraft:zombie", 0), summon = spawn("minecraft:zombie", 2), stranger = spawn("minecraft:zombie", 4);
        String owner = UUID.randomUUID().toString();
        mob.getPersistentData().m_128359_("OWNER_UUID", owner);
        summon.getPersistentData().m_128359_("OWNER_UUID", owner);
        // The summon shares the mob's OWNER_UUID, so one tick drops the target. The stranger that
        // follows is kept.
        mob.m_6710_(summon);
        host.tick();
        assertNull(mob.m_5448_());
        mob.m_6710_(stranger);
        host.tick();
        assertSame(stranger, mob.m_5448_());
    }

    @Test
    void j2TeamOwnershipBothWaysAndNonMobJujutsuTargetsAreDropped() {
        EntityType<LivingEntity> thing = new EntityType<>(LivingEntity::new, 1, 1);
        register(ForgeRegistries.ENTITY_TYPES, "jujutsucraft:test_thing", thing);
        for (int i = 0; i < 4; i++) {
            Mob mob = spawn("minecraft:zombie", 0);
            // Case 3 aims at a non-Mob LivingEntity of a jujutsucraft entity type, which is also
            // dropped.
            LivingEntity target = i == 3 ? host.spawn(thing.m_20615_(host.level), 3, 64, 0) : spawn("minecraft:zombie", 3);
            // Case 0 is a shared team "red", case 1 has the target owned by the mob via
            // tOwnerUUID, and case 2 has the mob owned by the target via owner_entity.
            if (i == 0) mob.team = target.team = "red";
            if (i == 1) target.getPersistentData().m_128359_("tOwnerUUID", mob.m_20148_().toString());
            if (i == 2) mob.getPersistentData().m_128359_("owner_entity", target.m_20148_().toString());
            mob.m_6710_(target);
            host.tick();
            assertNull(mob.m_5448_(), "case " + i);
        }
    }

    @Test
    void j3Animation1ChangesDuringSkillPlayEachAnimationOnce() {
        JujutsuMobEntity mob = spawn("jujutsucraft:nobara_kugisaki", 0);
        set(mob, "skill", 105);
        for (double v : new double[] {1, 1, 2}) {
            set(mob, "anim1", v);
            host.tick();
        }
        // Two ticks at value 1 play fist_auto1 only once. The change to 2 then plays fist_auto3.
        assertEquals(List.of(EF + "combat/fist_auto1", EF + "combat/fist_auto3"), played(mob));
    }

    @Test
    void j3PlayerNeedsEpicFightModeAndTrackingResetsOnSkillEndOrZero() {
        ServerPlayer p = player();
        PlayerPatch<?> pp = (PlayerPatch<?>) patch(p);
        // 1 outside Epic Fight mode, 4 in it, skill end, 4, animation_1 zero, 4, 3 (an absent wom: animation)
        double[][] steps = {{1, 1}, {1, 4}, {1, 4}, {0, 4}, {1, 4}, {1, 0}, {1, 4}, {1, 3}};
        for (int i = 0; i < steps.length; i++) {
            // Mode is switched on just before step 1, so step 0 shows that nothing plays outside
            // Epic Fight mode.
            if (i == 1) pp.toggleMode();
            set(p, "skill", steps[i][0]);
            set(p, "anim1", steps[i][1]);
            host.tick();
        }
        String combo = EF + "skill/relentless_combo";
        // The three plays come from steps 1, 4 and 6. Step 2 repeats the tracked value, and step
        // 7's value 3 names an unregistered wom: animation.
        assertEquals(List.of(combo, combo, combo), played(p));
    }

    @Test
    void j4MovingBossPlaysEnderStep() {
        addonAnimations(ENDER);
        Mob boss = spawn("jujutsucraft:sukuna_fushiguro", 0), still = spawn("jujutsucraft:zenin_maki_culling_game", 5);
        // Moving one block in a tick triggers the step. The Zenin boss at x 5 never moves, so it
        // plays nothing.
        boss.setPos(1, 64, 0);
        host.tick();
        assertEquals(List.of(ENDER), played(boss));
        assertEquals(List.of(), played(still));
    }

    @Test
    void j4NoStepDuringSpecialsStunTeleportSlowMoveOrForOtherMobs() {
        addonAnimations(ENDER);
        for (int i = 0; i < 6; i++) {
            JujutsuMobEntity boss = spawn(i == 5 ? "jujutsucraft:nobara_kugisaki" : "jujutsucraft:zenin_maki_culling_game", 0);
            // Cases 0–4 use a boss that would otherwise step: 0 has a skill, 1 plays "purple", 2
            // carries three effects, 3 jumps 40 blocks and 4 moves only 0.8. Case 5 is Nobara, a
            // non-boss mob.
            if (i == 0) set(boss, "skill", 1);
            if (i == 1) boss.setAnimation("purple");
            if (i == 2) for (MobEffect e : List.of(MobEffects.f_19597_, MobEffects.f_19610_, MobEffects.f_19613_)) effect(e, boss);
            boss.setPos(i == 3 ? 40 : i == 4 ? 0.8 : 1, 64, 0);
            host.tick();
            assertFalse(played(boss).contains(ENDER), "case " + i);
            // Clears entities per case so each boss is judged in an otherwise empty level.
            host.level.entities.clear();
        }
    }

    /** Game times at which the mob's dodge cooldown was (re)started, over the given ticks. */
    List<Long> dodges(Mob mob, double distance, boolean attacking, int ticks) {
        // A fixed seed makes the choice of step animation repeatable between runs.
        mob.random = RandomSource.create(7);
        // Rounds up to the next multiple of 1000, so each call starts at a fresh aligned time:
        // 2345 becomes 3000, and 3000 becomes 4000.
        host.level.gameTime = (host.level.gameTime / 1000 + 1) * 1000;
        Mob target = spawn("minecraft:zombie", distance);
        if (attacking) patch(target).playAnimationSynchronized(new AnimationManager.AnimationAccessor<>(LONG.getRegistryName(), LONG), 0);
        mob.m_6710_(target);
        List<Long> times = new ArrayList<>();
        for (int i = 0; i < ticks; i++) {
            host.tick();
            // 0 means no dodge yet. Only new values are kept, so each entry marks one cooldown
            // restart.
            long t = mob.getPersistentData().m_128454_("jjkxef_LastDodgeTime");
            if (t != 0 && (times.isEmpty() || times.get(times.size() - 1) != t)) times.add(t);
        }
        host.level.entities.clear();
        return times;
    }

    static long minGap(List<Long> times) {
        long min = Long.MAX_VALUE;
        // A list with fewer than two times yields Long.MAX_VALUE. For [100, 131, 170] the result
        // is 31.
        for (int i = 1; i < times.size(); i++) min = Math.min(min, times.get(i) - times.get(i - 1));
        return min;
    }

    void womSteps() {
        // Registers eight keys, enderstep and shadow_step in each of four directions, so the wom
        // variants can be chosen.
        for (String d : List.of("forward", "backward", "left", "right")) addonAnimations("wom:biped/skill/enderstep_" + d, "wom:biped/skill/shadow_step_" + d);
    }

    @Test
    void j5TierSMobDodgesAttackingTargetWithin8BlocksThenWaits30Ticks() {
        womSteps();
        Mob mob = spawn("jujutsucraft:sukuna_fushiguro", 0);
        List<Long> times = dodges(mob, 6, true, 400);
        assertTrue(times.size() >= 5, times::toString);
        // A gap of 31 means the 30-tick wait passes and the next dodge follows on the tick after.
        assertEquals(31, minGap(times));
        List<String> steps = played(mob).stream().filter(k -> k.contains("step_")).toList();
        // At least one step animation is played per cooldown restart, and all three step families
        // appear.
        assertTrue(steps.size() >= times.size());
        for (String kind : List.of(EF + "skill/step_", "wom:biped/skill/enderstep_", "wom:biped/skill/shadow_step_"))
            assertTrue(steps.stream().anyMatch(k -> k.startsWith(kind)), kind + " in " + steps);
    }

    @Test
    void j5CooldownByTierNoDodgeFarIdleOrInSkillAndGojoIdleFallback() {
        womSteps();
        // Zenin Maki waits 45 ticks and Nobara 60, each seen as gap plus one. Nobara only ever
        // uses Epic Fight steps.
        assertEquals(46, minGap(dodges(spawn("jujutsucraft:zenin_maki_culling_game", 0), 6, true, 500)));
        Mob plain = spawn("jujutsucraft:nobara_kugisaki", 0);
        assertEquals(61, minGap(dodges(plain, 6, true, 700)));
        assertTrue(played(plain).stream().filter(k -> k.contains("step_")).allMatch(k -> k.startsWith(EF + "skill/step_")));
        // No dodges occur at 8.5 blocks (beyond 8), against an idle target, or while the mob has a
        // skill.
        assertEquals(List.of(), dodges(spawn("jujutsucraft:sukuna_fushiguro", 0), 8.5, true, 100));
        assertEquals(List.of(), dodges(spawn("jujutsucraft:sukuna_fushiguro", 0), 6, false, 100));
        Mob busy = spawn("jujutsucraft:sukuna_fushiguro", 0);
        set(busy, "skill", 1);
        assertEquals(List.of(), dodges(busy, 6, true, 100));
        Mob gojo = spawn("jujutsucraft:gojo_satoru_school_days", 0);
        set(gojo, "skill", 807);
        patch(gojo).playAnimationSynchronized(new AnimationManager.AnimationAccessor<>(LONG.getRegistryName(), LONG), 0);
        host.tick();
        // With skill 807, Gojo ends up on idle even though the long attack was just started on
        // him.
        assertEquals(EF + "living/idle", played(gojo).get(played(gojo).size() - 1));
    }

    @Test
    void j5SwordMobGuardsWithSwordGuardOthersPlainCursedSpiritsNever() {
        Item sword = new SwordItem(new Item.Properties());
        // Each row holds the mob, whether it is given a sword, and the one guard animation
        // expected, where null means none.
        String[][] cases = {{"jujutsucraft:nobara_kugisaki", "sword", EF + "skill/guard_sword"},
                {"jujutsucraft:nobara_kugisaki", "", EF + "skill/guard"}, {"jujutsucraft:cursed_spirit_grade_01", "", null}};
        for (String[] c : cases) {
            Mob mob = spawn(c[0], 0);
            if (!c[1].isEmpty()) mob.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(sword));
            dodges(mob, 2, true, 200);
            // distinct() collapses repeated guards, so only the kind of guard is compared.
            List<String> guards = played(mob).stream().filter(k -> k.startsWith(EF + "skill/guard")).distinct().toList();
            assertEquals(c[2] == null ? List.of() : List.of(c[2]), guards, c[0]);
        }
    }

    @Test
    void j6CursePower750GivesAttackSpeed5point5() {
        ServerPlayer p = player();
        set(p, "PlayerCursePowerMax", 750);
        host.tick();
        // A PlayerCursePowerMax of 750 gives m_22115_ on f_22283_ a value of 5.5.
        assertEquals(5.5, p.m_21051_(Attributes.f_22283_).m_22115_(), 1e-9);
    }

    @Test
    void j6SpeedCapAndToggleAndGuardOnlyInEpicFightModeOutsideActions() {
        ServerPlayer capped = player(), off = player(), guard = player();
        set(capped, "PlayerCursePowerMax", 1500);
        set(off, "PlayerCursePowerMax", 750);
        off.getPersistentData().m_128379_("jjkxef_PlayerAnimation", false);
        effect(JujutsucraftModMobEffects.GUARD.get(), guard);
        PlayerPatch<?> pp = (PlayerPatch<?>) patch(guard);
        host.tick();
        // 1500 curse power stops at 6.0. With jjkxef_PlayerAnimation false, 750 gives 4.0 instead
        // of 5.5.
        assertEquals(6.0, capped.m_21051_(Attributes.f_22283_).m_22115_(), 1e-9);
        assertEquals(4.0, off.m_21051_(Attributes.f_22283_).m_22115_(), 1e-9);
        // A guarding player plays nothing until Epic Fight mode is toggled on.
        assertEquals(List.of(), played(guard));
        pp.toggleMode();
        host.tick();
        assertEquals(List.of(EF + "skill/guard"), played(guard));
        pp.playAnimationSynchronized(AnimationManager.byKey(EF + "skill/step_left"), 0);
        host.tick();
        // While step_left is playing, guard is not played again.
        assertEquals(List.of(EF + "skill/guard", EF + "skill/step_left"), played(guard));
    }

    /**
     * The server's cumulative command log; clear() empties it before each test.
     */
    List<String> commands() { return host.server.m_129892_().performed; }

    @Test
    void j7SorcererGrade1RewardsRun60ServerTicksLaterAsThePlayer() {
        // Registering effs:hand_combat lets the give command place a real item in the first
        // inventory slot.
        Item hand = register(ForgeRegistries.ITEMS, "effs:hand_combat", new Item(new Item.Properties()));
        ServerPlayer p = player();
        host.award(p, "jujutsucraft:sorcerer_grade_1");
        host.tick(59);
        assertEquals(List.of(), commands());
        // Nothing runs during the first 59 ticks; both commands run on tick 60.
        host.tick();
        assertEquals(List.of("give @s effs:hand_combat 1", "playsound ui.toast.challenge_complete master @s"), commands());
        assertSame(hand, p.getInventory().items.get(0).m_41720_());
    }

    @Test
    void j7FingerRewardAtOnceSpecialGradeLaterClientAndOtherAdvancementsNothing() {
        ServerPlayer p = player();
        // A client-level Player and the grade 2 advancement trigger nothing. The finger
        // advancement runs its two commands at once.
        host.award(new Player(host.clientLevel, "C"), "jujutsucraft:sukuna_finger_15");
        host.award(p, "jujutsucraft:sorcerer_grade_2");
        host.award(p, "jujutsucraft:sukuna_finger_15");
        assertEquals(List.of("give @s effs:hand_combat 1", "playsound jujutsucraft:piano_horror master @s"), commands());
        commands().clear();
        // The special-grade reward is delayed 60 ticks, like grade 1, but plays the explode sound.
        host.award(p, "jujutsucraft:sorcerer_grade_special");
        host.tick(59);
        assertEquals(List.of(), commands());
        host.tick();
        assertEquals(List.of("give @s effs:hand_combat 1", "playsound entity.generic.explode master @s"), commands());
    }

    static final String JUMP = "indestructible @s play \"wom:biped/combat/enderblaster_twohand_tishnaw\" 0 1";

    void expect(int ticks, int count) {
        host.tick(ticks);
        // The count is cumulative because commands() is never cleared here.
        assertEquals(count, commands().size(), commands()::toString);
    }

    @Test
    void j8JumpAttackCommandRuns5TicksLaterOncePer45Ticks() {
        ServerPlayer p = player();
        effect(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get(), p);
        set(p, "skill", -97);
        // The first command runs on tick 5 and the next on tick 50, 45 ticks apart.
        expect(4, 0);
        expect(1, 1);
        expect(44, 1);
        expect(1, 2);
        assertEquals(List.of(JUMP, JUMP), commands());
    }

    @Test
    void j8StaleCooldownAfterTickRestartAndMissingEffectOrSkill() {
        // noEffect lacks CURSED_TECHNIQUE and otherSkill has -96, so only p ever issues commands.
        ServerPlayer p = player(), noEffect = player(), otherSkill = player();
        effect(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get(), p, otherSkill);
        set(p, "skill", -97);
        set(noEffect, "skill", -97);
        set(otherSkill, "skill", -96);
        p.f_19797_ = 1000;
        // Starting from f_19797_ = 1000 gives one command in 20 ticks.
        expect(20, 1);
        p.f_19797_ = 0;
        // After f_19797_ drops back to 0, the earlier cooldown does not block, and a second
        // command runs within 10 ticks.
        expect(10, 2);
    }
}

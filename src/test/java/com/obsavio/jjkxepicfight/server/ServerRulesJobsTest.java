/*
 * Checks server-side rules against the shared Host: which Jujutsucraft mobs keep an Epic Fight
 * patch and how synced GeckoLib animations and sneaking become Epic Fight animations. It also
 * covers how Gojo, Infinity, Simple Domain and some items change damage, what equipment a newly
 * spawned Gojo receives and which spawns are refused. Tests spawn entities, set effects,
 * equipment, persistent data or flags, then tick the Host or apply a mob_attack hit. They assert
 * health, effects, particles and how often each patch recorded an animation. Registry and mod-list
 * changes are undone in finally blocks.
 */
package com.obsavio.jjkxepicfight.server;

import static org.junit.jupiter.api.Assertions.*;

import net.mcreator.jujutsucraft.entity.GojoSatoruSchoolDaysEntity;
import net.mcreator.jujutsucraft.entity.JujutsuMobEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.host.Host;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.item.WeaponTypeReloadListener;

class ServerRulesJobsTest {
    Host host = Host.get();

    @BeforeEach
    void clear() {
        host.level.entities.clear();
        host.clientLevel.entities.clear();
        // Particles are counted by the Simple Domain test, so they must start empty.
        host.level.particles.clear();
    }

    /**
     * Creates the entity without spawning it; whether it is server or client side depends on the
     * level passed.
     */
    @SuppressWarnings("unchecked")
    <T extends Entity> T make(String id, Level level) {
        return (T) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id)).m_20615_(level);
    }

    <T extends Entity> T spawn(T entity, double x) { return host.spawn(entity, x, 64, 0); }

    <T extends Entity> T spawn(String id, double x) { return spawn(make(id, host.level), x); }

    Player player(double x) { return spawn(new Player(host.level, "Steve"), x); }

    /**
     * Builds a mob_attack damage source with the attacker as both direct and causing entity and
     * applies it; the tests read the returned boolean as whether the hit went through.
     */
    static boolean hit(LivingEntity target, Entity attacker, float amount) {
        return target.m_6469_(new DamageSource(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("mob_attack")), attacker, attacker), amount);
    }

    static LivingEntityPatch<?> patch(Entity e) { return EpicFightCapabilities.getEntityPatch(e, LivingEntityPatch.class); }

    /**
     * Counts each time the patch recorded the animation registered under the key, so repeated
     * plays are counted separately.
     */
    static long plays(Entity e, String key) { return patch(e).played.stream().filter(a -> a == AnimationManager.byKey(key)).count(); }

    /**
     * Applies the effect for 200 ticks at amplifier 0.
     */
    static void effect(LivingEntity e, RegistryObject<?> effect) {
        e.m_7292_(new MobEffectInstance((net.minecraft.world.effect.MobEffect) effect.get(), 200, 0));
    }

    static ItemStack item(String id) { return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id))); }

    /**
     * Spawns school-days Gojo at x = 1 with maximum health 100 and the given current health, so
     * health also reads as a percentage.
     */
    GojoSatoruSchoolDaysEntity gojo(float health) {
        GojoSatoruSchoolDaysEntity gojo = spawn("jujutsucraft:gojo_satoru_school_days", 1);
        gojo.maxHealth = 100;
        gojo.m_21153_(health);
        return gojo;
    }

    /**
     * A spawned sukuna has no Epic Fight patch, while hanami keeps one.
     */
    @Test
    void j9UnpromotedJujutsuMobsLoseTheEpicFightPatchOnAttach() {
        assertNull(EpicFightCapabilities.getEntityPatch(spawn("jujutsucraft:sukuna", 0), EntityPatch.class));
        assertNotNull(EpicFightCapabilities.getEntityPatch(spawn("jujutsucraft:hanami", 0), EntityPatch.class));
    }

    @Test
    void j9GatingFollowsNamespaceManifestExclusionsAndLoadedMods() {
        assertNull(patch(spawn("jujutsucraft:zenin_naoya_cursed_spirit", 0)));
        assertNotNull(patch(spawn("minecraft:zombie", 0)));
        // With jujutsucraft missing from the mod list, hanami no longer gets a patch; the finally
        // block puts the mod back even if the assertion fails, so later tests still see it loaded.
        ModList.get().mods.remove("jujutsucraft");
        try {
            assertNull(patch(spawn("jujutsucraft:hanami", 0)));
        } finally {
            ModList.get().mods.add("jujutsucraft");
        }
    }

    /**
     * The mapped animation plays once while the synced animation stays the same over several
     * ticks; switching to undefined and back counts as a new change, so the count reaches 2.
     */
    @Test
    void j10SyncedGeckoLibAnimationPlaysTheMappedEpicFightAnimationOncePerChange() {
        JujutsuMobEntity gojo = spawn("jujutsucraft:gojo_satoru_school_days", 0);
        gojo.setAnimation("punch_left");
        host.tick(3);
        assertEquals(1, plays(gojo, "epicfight:biped/combat/fist_auto1"));
        gojo.setAnimation("undefined");
        host.tick();
        gojo.setAnimation("punch_left");
        host.tick(2);
        assertEquals(2, plays(gojo, "epicfight:biped/combat/fist_auto1"));
        gojo.setAnimation("punch_overhead2");
        host.tick();
        assertEquals(1, plays(gojo, "epicfight:biped/combat/fist_airslash"));
    }

    /**
     * kukuru is not a humanoid and the second Gojo lives in the client level, so neither records
     * the fist animation.
     */
    @Test
    void j10OnlyServerSideJujutsuHumanoidsSync() {
        JujutsuMobEntity notHumanoid = spawn("jujutsucraft:kukuru", 3), client = spawn(make("jujutsucraft:gojo_satoru_school_days", host.clientLevel), 6);
        notHumanoid.setAnimation("punch_left");
        client.setAnimation("punch_left");
        host.tick(2);
        assertEquals(0, plays(notHumanoid, "epicfight:biped/combat/fist_auto1"));
        assertEquals(0, plays(client, "epicfight:biped/combat/fist_auto1"));
    }

    /**
     * Registers a plain item and an Epic Fight weapon type of the given category under the id;
     * callers remove both afterwards in finally blocks.
     */
    static ItemStack weapon(ResourceLocation id, String category) {
        ForgeRegistries.ITEMS.register(id, new Item(new Item.Properties()));
        CompoundTag data = new CompoundTag();
        data.m_128359_("category", category);
        WeaponTypeReloadListener.register(id, data);
        return new ItemStack(ForgeRegistries.ITEMS.getValue(id));
    }

    /**
     * Sneaking for three ticks plays the greatsword guard once; releasing and sneaking again plays
     * it a second time.
     */
    @Test
    void j11SneakingPlaysTheGuardForTheMainHandWeaponOncePerSneak() {
        ResourceLocation id = new ResourceLocation("jjkxtest", "h5_greatsword");
        ItemStack greatsword = weapon(id, "greatsword");
        try {
            Player player = player(0);
            player.m_8061_(EquipmentSlot.MAINHAND, greatsword);
            player.shiftKeyDown = true;
            host.tick(3);
            assertEquals(1, plays(player, "epicfight:biped/skill/guard_greatsword"));
            player.shiftKeyDown = false;
            host.tick();
            player.shiftKeyDown = true;
            host.tick();
            assertEquals(2, plays(player, "epicfight:biped/skill/guard_greatsword"));
        } finally {
            WeaponTypeReloadListener.remove(id);
            ForgeRegistries.ITEMS.remove(id);
        }
    }

    /**
     * A vanilla sword and an uchigatana-category weapon both use the sword guard, an empty hand
     * uses the plain guard, and the player with skill 5 set plays no guard.
     */
    @Test
    void j11GuardFollowsCategoryAndSkill() {
        Player swordsman = player(0), fist = player(2), casting = player(4), samurai = player(6);
        swordsman.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(new SwordItem(new Item.Properties())));
        ResourceLocation uchigatana = new ResourceLocation("jjkxtest", "h5_uchigatana");
        samurai.m_8061_(EquipmentSlot.MAINHAND, weapon(uchigatana, "uchigatana"));
        casting.getPersistentData().m_128347_("skill", 5);
        for (Player p : new Player[] {swordsman, fist, casting, samurai}) p.shiftKeyDown = true;
        try {
            host.tick(2);
        } finally {
            WeaponTypeReloadListener.remove(uchigatana);
            ForgeRegistries.ITEMS.remove(uchigatana);
        }
        assertEquals(1, plays(swordsman, "epicfight:biped/skill/guard_sword"));
        assertEquals(1, plays(samurai, "epicfight:biped/skill/guard_sword"));
        assertEquals(1, plays(fist, "epicfight:biped/skill/guard"));
        assertEquals(0, plays(casting, "epicfight:biped/skill/guard"));
    }

    /**
     * Gojo at 30 of 100 health takes 20 × 30 / 100 = 6 damage, leaving 24.
     */
    @Test
    void j12SchoolDaysGojoTakesDamageScaledByHisHealthShare() {
        GojoSatoruSchoolDaysEntity gojo = gojo(30);
        assertTrue(hit(gojo, player(0), 20));
        assertEquals(24, gojo.m_21223_(), 1e-4);
    }

    /**
     * The sukuna target starts at 20 health; a plain 4-point hit is refused, a Domain
     * Amplification attacker lands 4 while Infinity stays, and the inverted spear lands 4, removes
     * Infinity and applies Cancel Cursed Technique and Unstable.
     */
    @Test
    void j12InfinityIsPiercedOnlyByDomainAmplificationOrTheInvertedSpear() {
        JujutsuMobEntity target = spawn("jujutsucraft:sukuna", 0);
        effect(target, JujutsucraftModMobEffects.INFINITY_EFFECT);
        Player plain = player(1), amplified = player(2), spear = player(3);
        effect(amplified, JujutsucraftModMobEffects.DOMAIN_AMPLIFICATION);
        spear.m_8061_(EquipmentSlot.MAINHAND, item("jujutsucraft:inverted_spear_of_heaven"));
        assertFalse(hit(target, plain, 4));
        assertEquals(20, target.m_21223_());
        assertTrue(hit(target, amplified, 4));
        assertEquals(16, target.m_21223_());
        assertTrue(target.m_21023_(JujutsucraftModMobEffects.INFINITY_EFFECT.get()));
        assertTrue(hit(target, spear, 4));
        assertEquals(12, target.m_21223_());
        assertFalse(target.m_21023_(JujutsucraftModMobEffects.INFINITY_EFFECT.get()));
        assertTrue(target.m_21023_(JujutsucraftModMobEffects.CANCEL_CURSED_TECHNIQUE.get()));
        assertTrue(target.m_21023_(JujutsucraftModMobEffects.UNSTABLE.get()));
    }

    /**
     * A lethal 100 on Gojo at 5 health leaves him at 1 with skill set to 1.0; with DATA_awaking
     * true the same hit kills him and skill stays 0.0; a Jackpot attacker's 60 still leaves 1.
     */
    @Test
    void j12GojoSurvivesLethalHitsUnlessAwakeAndAttackerMultipliersStack() {
        GojoSatoruSchoolDaysEntity gojo = gojo(5);
        hit(gojo, player(0), 100);
        assertEquals(1, gojo.m_21223_());
        assertEquals(1.0, gojo.getPersistentData().m_128459_("skill"));
        GojoSatoruSchoolDaysEntity awake = gojo(5);
        awake.m_20088_().m_135381_(GojoSatoruSchoolDaysEntity.DATA_awaking, true);
        hit(awake, player(0), 100);
        assertEquals(0, awake.m_21223_());
        assertEquals(0.0, awake.getPersistentData().m_128459_("skill"));
        GojoSatoruSchoolDaysEntity struck = gojo(5);
        Player lucky = player(1);
        effect(lucky, JujutsucraftModMobEffects.JACKPOT);
        hit(struck, lucky, 60);
        assertEquals(1, struck.m_21223_());

        // On a 100-health player, sukuna's 20 removes 13, awake Gojo's 10 removes 13 and the
        // Jackpot holder's 5 removes 10, giving 87, then 74, then 64.
        Player target = player(0);
        target.maxHealth = 100;
        target.m_21153_(100);
        hit(target, spawn("jujutsucraft:sukuna", 1), 20);
        assertEquals(87, target.m_21223_(), 1e-4);
        hit(target, awake, 10);
        assertEquals(74, target.m_21223_(), 1e-4);
        hit(target, lucky, 5);
        assertEquals(64, target.m_21223_(), 1e-4);
    }

    /**
     * One point from the executioner's sword kills the sukuna mob, but the player with the ability
     * flag set loses only that point, going from 20 to 19.
     */
    @Test
    void j12ExecutionersSwordKillsExceptInvulnerablePlayers() {
        Player executioner = player(0), god = player(1);
        executioner.m_8061_(EquipmentSlot.MAINHAND, item("jujutsucraft:executioners_sword"));
        JujutsuMobEntity mob = spawn("jujutsucraft:sukuna", 2);
        hit(mob, executioner, 1);
        assertTrue(mob.m_21224_());
        god.m_150110_().f_35934_ = true;
        hit(god, executioner, 1);
        assertEquals(19, god.m_21223_());
    }

    /**
     * The samurai holds a sword, has technique value 31 and Simple Domain, so hits from the zombie
     * 3 blocks away and the one 10 away are both refused, each with a sheath dash and a particle;
     * only the near zombie is staggered.
     */
    @Test
    void j12SimpleDomainBattoWithASwordCancelsTheHitAndStaggersNearAttackers() {
        Player samurai = player(0), unarmed = player(20);
        samurai.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(new SwordItem(new Item.Properties())));
        samurai.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null).PlayerCurseTechnique2 = 31;
        effect(samurai, JujutsucraftModMobEffects.SIMPLE_DOMAIN);
        effect(unarmed, JujutsucraftModMobEffects.SIMPLE_DOMAIN);
        unarmed.getPersistentData().m_128347_("skill", 3105);
        Mob near = spawn("minecraft:zombie", 3), far = spawn("minecraft:zombie", 10);
        assertFalse(hit(samurai, near, 5));
        assertFalse(hit(samurai, far, 5));
        assertEquals(20, samurai.m_21223_());
        assertEquals(2, plays(samurai, "epicfight:biped/combat/uchigatana_sheath_dash"));
        assertEquals(2, host.level.particles.size());
        assertEquals(1, plays(near, "epicfight:biped/combat/hit_short"));
        assertEquals(0, plays(far, "epicfight:biped/combat/hit_short"));
        // The unarmed player with Simple Domain and skill 3105 takes the full 5, going from 20 to
        // 15.
        assertTrue(hit(unarmed, near, 5));
        assertEquals(15, unarmed.m_21223_());
    }

    /**
     * An empty-handed Gojo spawned into the server level gets all four listed armour items; one
     * spawned with a hat keeps that exact stack and still gets boots; a Gojo in the client level
     * gets nothing.
     */
    @Test
    void j13SchoolDaysGojoJoiningEmptyHandedGetsTheFourItemsFilledSlotsStay() {
        GojoSatoruSchoolDaysEntity bare = spawn("jujutsucraft:gojo_satoru_school_days", 0);
        assertEquals(ForgeRegistries.ITEMS.getValue(new ResourceLocation("jujutsucraft:sunglasses_helmet")), bare.m_6844_(EquipmentSlot.HEAD).m_41720_());
        assertEquals(ForgeRegistries.ITEMS.getValue(new ResourceLocation("jujutsucraft:uniform_normal_chestplate")), bare.m_6844_(EquipmentSlot.CHEST).m_41720_());
        assertEquals(ForgeRegistries.ITEMS.getValue(new ResourceLocation("jujutsucraft:uniform_normal_leggings")), bare.m_6844_(EquipmentSlot.LEGS).m_41720_());
        assertEquals(ForgeRegistries.ITEMS.getValue(new ResourceLocation("jujutsucraft:uniform_gojo_boots")), bare.m_6844_(EquipmentSlot.FEET).m_41720_());
        GojoSatoruSchoolDaysEntity dressed = make("jujutsucraft:gojo_satoru_school_days", host.level);
        ItemStack hat = item("jujutsucraft:uniform_gojo_helmet");
        dressed.m_8061_(EquipmentSlot.HEAD, hat);
        spawn(dressed, 0);
        assertSame(hat, dressed.m_6844_(EquipmentSlot.HEAD));
        assertFalse(dressed.m_6844_(EquipmentSlot.FEET).m_41619_());
        GojoSatoruSchoolDaysEntity client = spawn(make("jujutsucraft:gojo_satoru_school_days", host.clientLevel), 0);
        assertTrue(client.m_6844_(EquipmentSlot.HEAD).m_41619_());
    }

    /**
     * kuroi is registered only if absent and removed only in that case; its NATURAL and
     * CHUNK_GENERATION spawns are refused and add nothing, while a spawn egg and a natural sukuna
     * both succeed, leaving two entities.
     */
    @Test
    void j14ListedJujutsucraftsMobsAreDeniedOnlyForNaturalWorldSpawns() {
        ResourceLocation kuroi = new ResourceLocation("jujutsucrafts:kuroi");
        boolean added = !ForgeRegistries.ENTITY_TYPES.containsKey(kuroi);
        if (added) ForgeRegistries.ENTITY_TYPES.register(kuroi, new EntityType<>(JujutsuMobEntity::new, 0.6F, 1.8F));
        try {
            assertFalse(host.trySpawn(make("jujutsucrafts:kuroi", host.level), MobSpawnType.NATURAL, 0, 64, 0));
            assertFalse(host.trySpawn(make("jujutsucrafts:kuroi", host.level), MobSpawnType.CHUNK_GENERATION, 0, 64, 0));
            assertTrue(host.level.entities.isEmpty());
            assertTrue(host.trySpawn(make("jujutsucrafts:kuroi", host.level), MobSpawnType.SPAWN_EGG, 0, 64, 0));
            assertTrue(host.trySpawn(make("jujutsucraft:sukuna", host.level), MobSpawnType.NATURAL, 0, 64, 0));
            assertEquals(2, host.level.entities.size());
        } finally {
            if (added) ForgeRegistries.ENTITY_TYPES.remove(kuroi);
        }
    }
}

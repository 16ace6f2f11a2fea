/*
 * Exercises the Epic Fight hooks through a shared Host: reloading mob-patch JSON, weapon-type
 * registration and streaming, per-entity animation play speed, the goals given to joining mobs,
 * behavior-series selection, and attributes from an offhand item. Each test spawns into
 * host.level, which clear() empties first. restore() puts MobPatchReloadListener.PATCHES back to
 * the copy taken when the test instance was built and removes the "jujutsucrafts" mod id, so
 * reloads and mod-list changes don't leak into later tests. The reload, spawn, patch and block
 * helpers turn inline JSON and entity ids into patched entities and combat_behavior entries for
 * the assertions.
 */
package com.obsavio.jjkxepicfight.epicfight;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.mcreator.jujutsucraft.entity.GojoSatoruSchoolDaysEntity;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.host.Host;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.data.reloader.MobPatchReloadListener;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.HumanoidMobPatch;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;
import yesman.epicfight.world.capabilities.item.WeaponTypeReloadListener;
import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;
import yesman.epicfight.world.entity.ai.goal.CombatBehaviors.BehaviorSeries;

class EpicFightMixinJobsTest {
    private final Host host = Host.get();
    /**
     * Copied when the instance is built, which under JUnit's default per-method lifecycle happens
     * before every test, so restore() always rolls back to the state seen just before that test.
     */
    private final Map<ResourceLocation, JsonElement> savedPatches = new HashMap<>(MobPatchReloadListener.PATCHES);

    @BeforeEach
    void clear() {
        // Without this, entities spawned by earlier tests would still be in the level and be
        // ticked alongside the ones under test.
        host.level.entities.clear();
    }

    @AfterEach
    void restore() {
        // PATCHES is static and reload() writes into it, so it is cleared and refilled rather than
        // replaced.
        MobPatchReloadListener.PATCHES.clear();
        MobPatchReloadListener.PATCHES.putAll(savedPatches);
        // Undoes the ModList.get().mods.add call in the gating test so later reloads drop the
        // jujutsucrafts entries again.
        ModList.get().mods.remove("jujutsucrafts");
    }

    private Map<ResourceLocation, JsonElement> reload(String json) {
        Map<ResourceLocation, JsonElement> map = new LinkedHashMap<>();
        // Every apostrophe becomes a double quote so JSON can be written inline without escaping,
        // which also means no value may contain a real apostrophe. The LinkedHashMap keeps the
        // entries in source order for the listener.
        JsonParser.parseString(json.replace('\'', '"')).getAsJsonObject().entrySet().forEach(e -> map.put(new ResourceLocation(e.getKey()), e.getValue()));
        // Returns the static PATCHES map rather than the input map, so assertions see what the
        // listener stored. An empty ProfilerFiller is passed because profiling output is never
        // checked.
        new MobPatchReloadListener().apply(map, host.minecraft.m_91098_(), new ProfilerFiller() {});
        return MobPatchReloadListener.PATCHES;
    }

    @SuppressWarnings("unchecked")
    private <T extends LivingEntity> T spawn(String id) {
        // Unchecked cast to whatever type the caller assigns to. A mismatch only surfaces as a
        // ClassCastException at the call site.
        return (T) host.spawn(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id)).m_20615_(host.level), 0, 64, 0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private PathfinderMob humanoidZombie() {
        // The raw cast lets a generic PathfinderMob be built with type f_20529_. The tests rely on
        // it getting a HumanoidMobPatch, as humanoidPatchesSkipAiOnlyForJujutsucraftMobs asserts.
        return host.spawn(new PathfinderMob((EntityType) EntityType.f_20529_, host.level), 0, 64, 0);
    }

    private static MobPatch<?> patch(LivingEntity entity) {
        return EpicFightCapabilities.getEntityPatch(entity, MobPatch.class);
    }

    private static JsonObject block(Map<ResourceLocation, JsonElement> patches, String id, int index) {
        // Walks id, then the combat_behavior array, then the given index. A missing id or array
        // fails with an exception rather than returning null.
        return patches.get(new ResourceLocation(id)).getAsJsonObject().getAsJsonArray("combat_behavior").get(index).getAsJsonObject();
    }

    @Test
    void mobPatchReloadGivesHumanoidFistBlockThePresetFromTheDataFile() {
        // The first fist-only block of a humanoid patch gets its style overwritten ("mine" becomes
        // "one_hand") and gains a fist_auto1 behavior_series. The sword block keeps "two_hand",
        // and the second fist block at index 2 gets nothing.
        Map<ResourceLocation, JsonElement> patches = reload("{'jujutsucraft:mei_mei': {'isHumanoid': true, 'combat_behavior': ["
                + "{'weapon_categories': ['sword'], 'style': 'two_hand'}, {'weapon_categories': ['fist'], 'style': 'mine'}, {'weapon_categories': ['fist']}]}}");
        JsonObject fist = block(patches, "jujutsucraft:mei_mei", 1);
        assertEquals("one_hand", fist.get("style").getAsString());
        assertEquals("epicfight:biped/combat/fist_auto1", fist.getAsJsonArray("behavior_series").get(0).getAsJsonObject()
                .getAsJsonArray("behaviors").get(0).getAsJsonObject().get("animation").getAsString());
        assertEquals("two_hand", block(patches, "jujutsucraft:mei_mei", 0).get("style").getAsString());
        assertFalse(block(patches, "jujutsucraft:mei_mei", 2).has("behavior_series"));
    }

    @Test
    void mobPatchReloadKeepsOtherBlocksAndGatesJujutsucraftsPatches() {
        String data = "{'jujutsucraft:q': {'isHumanoid': false, 'combat_behavior': [{'weapon_categories': ['fist']}]},"
                + "'jujutsucraft:hanami': {'isHumanoid': true, 'combat_behavior': [{'weapon_categories': ['fist', 'sword']}]},"
                + "'jujutsucrafts:zenin_mai': {}, 'jujutsucrafts:kuroi': {}, 'jujutsucrafts:yorozu_tsumaki': {}, 'jujutsucrafts:rindo_saki': {}}";
        Map<ResourceLocation, JsonElement> patches = reload(data);
        // Non-humanoid patches are left alone: q's block still holds only weapon_categories.
        assertEquals(1, block(patches, "jujutsucraft:q", 0).size());
        // hanami is humanoid, but its block mixes fist and sword, so it also stays at a single
        // key.
        assertEquals(1, block(patches, "jujutsucraft:hanami", 0).size());
        // Only q and hanami remain: all four jujutsucrafts ids are dropped while that mod is
        // absent from ModList.
        assertEquals(2, patches.size());
        ModList.get().mods.add("jujutsucrafts");
        // With the mod present, the same data keeps only zenin_mai from the jujutsucrafts
        // namespace; the other three are still filtered out.
        assertEquals(List.of("jujutsucrafts:zenin_mai"), reload(data).keySet().stream()
                .filter(id -> id.m_135827_().equals("jujutsucrafts")).map(ResourceLocation::toString).toList());
    }

    @Test
    void weaponTypeSyncSkipsNullCompoundsAndNamesStreamedTags() {
        ResourceLocation a = new ResourceLocation("jjkxepicfight_test", "a"), b = new ResourceLocation("jjkxepicfight_test", "b");
        // The registry is shared, so counts are checked relative to this starting value rather
        // than as absolutes.
        int before = WeaponTypeReloadListener.getTagCount();
        CompoundTag tag = new CompoundTag();
        try {
            WeaponTypeReloadListener.register(a, tag);
            WeaponTypeReloadListener.register(b, null);
            // The null compound for b is not counted: registering two ids raises the count by one.
            assertEquals(before + 1, WeaponTypeReloadListener.getTagCount());
            List<CompoundTag> streamed = WeaponTypeReloadListener.getWeaponTypeDataStream().toList();
            assertEquals(before + 1, streamed.size());
            assertTrue(streamed.contains(tag) && !streamed.contains(null));
            // register writes registry_name into the very tag instance it was given, which is why
            // the local tag can be read back here.
            assertEquals("jjkxepicfight_test:a", tag.m_128461_("registry_name"));
        } finally {
            // Runs even when an assertion fails, so later tests see the original tag count.
            WeaponTypeReloadListener.remove(a);
            WeaponTypeReloadListener.remove(b);
        }
    }

    @Test
    void sukunaPlaysItsAnimationAtItsManifestSpeed() {
        Mob sukuna = spawn("jujutsucraft:sukuna_fushiguro");
        patch(sukuna).playAnimation(AnimationManager.byKey("epicfight:biped/living/idle"), 0.0F);
        host.tick();
        // The idle animation starts at 0, and one tick advances it by 1.70, Sukuna's speed factor.
        assertEquals(1.70F, patch(sukuna).elapsedTicks, 1e-4);
    }

    @Test
    void playSpeedStacksNameBonusesAttackSpeedAndAwakening() {
        Mob sukuna = spawn("jujutsucraft:sukuna_fushiguro"), zombie = spawn("minecraft:zombie");
        GojoSatoruSchoolDaysEntity gojo = spawn("jujutsucraft:gojo_satoru_school_days");
        StaticAnimation kick = new StaticAnimation("epicfight:biped/skill/kick", 1.0F, 10, EntityState.ACTION),
                knockdown = new StaticAnimation("epicfight:biped/combat/knockdown", 2.0F, 10, EntityState.KNOCKDOWN),
                idle = AnimationManager.byKey("epicfight:biped/living/idle").get();
        AttackAnimation attackKick = new AttackAnimation("epicfight:biped/combat/kick", 1.0F, 10),
                attackKnockdown = new AttackAnimation("epicfight:biped/combat/knockdown", 1.0F, 10);
        // Expected speeds multiply the mob factor by name and state bonuses. For a key containing
        // "kick", Sukuna gives 1.70 × 1.4 = 2.38.
        assertEquals(1.70F * 1.4F, kick.getPlaySpeed(patch(sukuna), kick), 1e-4);
        // The static knockdown's first constructor argument 2.0 is part of the product together
        // with a 15 bonus: 2.0 × 1.70 × 15 = 51.0.
        assertEquals(2.0F * 1.70F * 15.0F, knockdown.getPlaySpeed(patch(sukuna), knockdown), 1e-4);
        // The attack-animation knockdown, built with 1.0 and no 15 bonus, comes out at just the
        // mob factor.
        assertEquals(1.70F, attackKnockdown.getPlaySpeed(patch(sukuna), attackKnockdown), 1e-4);
        sukuna.m_21204_().add(Attributes.f_22283_).m_22100_(6.0);
        // After m_22100_(6.0) on the attribute f_22283_, a 1.5 factor joins the kick product: 1.5
        // × 1.70 × 1.4 = 3.57.
        assertEquals(1.5F * 1.70F * 1.4F, attackKick.getPlaySpeed(patch(sukuna), attackKick), 1e-4);
        assertEquals(1.55F, idle.getPlaySpeed(patch(gojo), idle), 1e-4);
        gojo.m_20088_().m_135381_(GojoSatoruSchoolDaysEntity.DATA_awaking, true);
        // Turning DATA_awaking on multiplies Gojo's 1.55 by 2.5, giving 3.875. With the kick bonus
        // it becomes 5.425.
        assertEquals(1.55F * 2.5F, idle.getPlaySpeed(patch(gojo), idle), 1e-4);
        assertEquals(1.55F * 2.5F * 1.4F, attackKick.getPlaySpeed(patch(gojo), attackKick), 1e-4);
        // A zombie has no name bonus or mob factor, so idle plays at exactly 1.0.
        assertEquals(1.0F, idle.getPlaySpeed(patch(zombie), idle));
    }

    @Test
    void joiningMobsGetEpicFightGoalsExceptJujutsucraftOnes() {
        assertEquals(List.of("epicfight:target_chasing"), patch(spawn("minecraft:zombie")).goals);
        // Jujutsucraft mobs get no Epic Fight goals at all, while the zombie above gets target
        // chasing only.
        assertEquals(List.of(), patch(spawn("jujutsucraft:sukuna_fushiguro")).goals);
    }

    @Test
    void humanoidPatchesSkipAiOnlyForJujutsucraftMobs() {
        // Marking Sukuna humanoid is what makes its patch a HumanoidMobPatch. Even so, its goal
        // list stays empty.
        reload("{'jujutsucraft:sukuna_fushiguro': {'isHumanoid': true}}");
        MobPatch<?> sukuna = patch(spawn("jujutsucraft:sukuna_fushiguro")), zombie = patch(humanoidZombie());
        assertTrue(sukuna instanceof HumanoidMobPatch && zombie instanceof HumanoidMobPatch);
        assertEquals(List.of(), sukuna.goals);
        // A humanoid non-Jujutsucraft mob gets both goals, in this order.
        assertEquals(List.of("epicfight:target_chasing", "epicfight:combat_behaviors"), zombie.goals);
    }

    @Test
    void behaviorSeriesIsBlockedWhenEmptyOrWhileALiveMobUsesASkill() {
        Mob zombie = spawn("minecraft:zombie");
        BehaviorSeries empty = new BehaviorSeries(List.of()), series = new BehaviorSeries(List.of(p -> true));
        // A series with no behaviors is never selectable, whatever state the mob is in.
        assertFalse(empty.canBeSelected(patch(zombie)));
        assertTrue(series.canBeSelected(patch(zombie)));
        zombie.getPersistentData().m_128347_("skill", 3.0);
        // A nonzero persistent "skill" value blocks the series while the mob is alive.
        assertFalse(series.canBeSelected(patch(zombie)));
        zombie.m_21153_(0.0F);
        // Once m_21153_(0.0F) has been applied, the skill value no longer blocks selection; the
        // empty series stays unselectable.
        assertTrue(series.canBeSelected(patch(zombie)));
        assertFalse(empty.canBeSelected(patch(zombie)));
    }

    @Test
    void offhandItemWritesArmorNegationAndAttackSpeed() {
        PathfinderMob zombie = humanoidZombie();
        ResourceLocation sword = new ResourceLocation("jujutsucraft", "executioners_sword");
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("category", "dagger");
        tag.m_128347_("attack_speed", 1.6);
        tag.m_128347_("armor_negation", 20.0);
        // The tag declares dagger with attack_speed 1.6 and armor_negation 20.0. Those exact
        // numbers are expected on the offhand attributes below.
        WeaponTypeReloadListener.register(sword, tag);
        try {
            zombie.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(ForgeRegistries.ITEMS.getValue(sword)));
            ((HumanoidMobPatch<?>) patch(zombie)).updateHeldItem(zombie.m_21206_());
            assertEquals(1.6, zombie.m_21133_(EpicFightAttributes.OFFHAND_ATTACK_SPEED.get()));
            assertEquals(20.0, zombie.m_21133_(EpicFightAttributes.OFFHAND_ARMOR_NEGATION.get()));
        } finally {
            // Removes the registration even when an assertion fails, so later tests don't see this
            // weapon type.
            WeaponTypeReloadListener.remove(sword);
        }
    }
}

/*
 * Server-side tests of the combat changes. They cover Epic Fight attacks running the weak attack
 * procedures, promoted mobs animating through LogicAttackProcedure, the school-days Gojo AI,
 * offhand validity, tick and animation filters for jujutsu entities, guard animations, and damage
 * and death rules. Each test starts with an empty server level. weapon registers a temporary item
 * with a category and records its id in added, and restore removes every recorded id after each
 * test. Assertions compare played animation lists, persistent data and health.
 */
package com.obsavio.jjkxepicfight.combat;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import net.mcreator.jujutsucraft.entity.GojoSatoruEntity;
import net.mcreator.jujutsucraft.entity.GojoSatoruSchoolDaysEntity;
import net.mcreator.jujutsucraft.entity.JujutsuMobEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.AIGojoSchoolDaysProcedure;
import net.mcreator.jujutsucraft.procedures.AttackWeakPunchProcedure;
import net.mcreator.jujutsucraft.procedures.AttackWeakSwordProcedure;
import net.mcreator.jujutsucraft.procedures.LogicAttackProcedure;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.host.Host;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.WeaponTypeReloadListener;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;

class CombatMixinJobsTest {
    private static final String ITADORI = "jujutsucraft:itadori_yuji_shinjuku";
    private final Host host = Host.get();
    /**
     * Ids registered during one test. restore calls remove for each of them on the weapon
     * listener, the item registry and the entity-type registry.
     */
    private final List<ResourceLocation> added = new ArrayList<>();

    @BeforeEach
    void clear() {
        host.level.entities.clear();
    }

    @AfterEach
    void restore() {
        for (ResourceLocation id : added) {
            WeaponTypeReloadListener.remove(id);
            ForgeRegistries.ITEMS.remove(id);
            ForgeRegistries.ENTITY_TYPES.remove(id);
        }
    }

    private ItemStack weapon(String category) {
        // The item id is the category under a test namespace. The tag tells the weapon type
        // listener which category the item belongs to.
        ResourceLocation id = new ResourceLocation("jjkxepicfight_h7", category);
        CompoundTag data = new CompoundTag();
        data.m_128359_("category", category);
        Item item = new Item(new Item.Properties());
        ForgeRegistries.ITEMS.register(id, item);
        WeaponTypeReloadListener.register(id, data);
        added.add(id);
        return new ItemStack(item);
    }

    @SuppressWarnings("unchecked")
    private <T extends LivingEntity> T spawn(String id, double x) {
        // Every entity spawns at y 0 and z 0, so x alone sets the distance between attacker and
        // target.
        return (T) host.spawn(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id)).m_20615_(host.level), x, 0, 0);
    }

    private Mob zombie(double x) {
        return spawn("minecraft:zombie", x);
    }

    private ServerPlayer player(double x) {
        return host.spawn(new ServerPlayer(host.level, "h7"), x, 0, 0);
    }

    private static LivingEntityPatch<?> patch(Entity entity) {
        return EpicFightCapabilities.getEntityPatch(entity, LivingEntityPatch.class);
    }

    private static List<?> played(Entity entity) {
        return patch(entity).played;
    }

    private static double data(Entity entity, String key) {
        return entity.getPersistentData().m_128459_(key);
    }

    private static DamageSource source(String type, Entity attacker) {
        return new DamageSource(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(type)), attacker, attacker);
    }

    private static AssetAccessor<? extends StaticAnimation> anim(String path) {
        return AnimationManager.byKey("epicfight:biped/" + path);
    }

    private static void effects(LivingEntity entity, MobEffect... effects) {
        // Each effect lasts 100 ticks at amplifier 0.
        for (MobEffect effect : effects) entity.m_7292_(new MobEffectInstance(effect, 100, 0));
    }

    @Test
    void j20EpicFightPlayerAttackRunsTheWeakSwordOrPunchProcedure() {
        ServerPlayer p = player(0);
        PlayerPatch<?> pp = (PlayerPatch<?>) patch(p);
        // Epic Fight mode must be on for the player's attack to reach the mixin.
        pp.toggleMode();
        Mob target = zombie(1);
        List<Float> health = new ArrayList<>();
        // The first round holds a sword and the second holds nothing. cnt1 is set to 5 before each
        // attack and must read 1 afterwards.
        for (ItemStack held : List.of(new ItemStack(new SwordItem(new Item.Properties())), ItemStack.f_41583_)) {
            p.m_8061_(EquipmentSlot.MAINHAND, held);
            p.getPersistentData().m_128347_("cnt1", 5);
            // Health is set back to 20 each round, so the two readings can be compared directly.
            target.m_21153_(20);
            pp.playAnimationSynchronized(Animations.SWORD_AUTO1, 0);
            pp.attack(new EpicFightDamageSource(source("minecraft:player_attack", p), 4), target, InteractionHand.MAIN_HAND);
            assertEquals(1.0, data(p, "cnt1"));
            health.add(target.m_21223_());
        }
        // sword procedure 5 + Epic Fight's 4; punch procedure 3 + 4
        assertEquals(List.of(11F, 13F), health);
    }

    @Test
    void j20WeakProceduresCancelMobsWithoutAFoeInReachAndPlayersAnimateOnTheSecondStep() {
        // The mob and its ally share team t.
        Mob mob = zombie(0), ally = zombie(1);
        mob.team = ally.team = "t";
        // Three cases are expected to cancel: no target, a zombie 6 blocks away, and an ally 1
        // block away. In each case cnt1 still resets to 1, and no damage or animation follows.
        for (LivingEntity target : new LivingEntity[] {null, zombie(6), ally}) {
            mob.m_6710_(target);
            mob.getPersistentData().m_128347_("cnt1", 5);
            AttackWeakPunchProcedure.execute(host.level, 0, 0, 0, mob);
            assertEquals(1.0, data(mob, "cnt1"));
        }
        assertEquals(20F, ally.m_21223_());
        assertEquals(List.of(), played(mob));
        Mob foe = zombie(2), lancer = zombie(0);
        mob.m_6710_(foe);
        lancer.m_6710_(foe);
        lancer.m_8061_(EquipmentSlot.MAINHAND, weapon("spear"));
        // With these tick values, the mob ends with a single FIST_AUTO2 and cnt1 at 2. The spear
        // holder plays SPEAR_ONEHAND_AUTO.
        mob.f_19797_ = 1;
        lancer.f_19797_ = 2;
        AttackWeakPunchProcedure.execute(host.level, 0, 0, 0, mob);
        AttackWeakSwordProcedure.execute(host.level, 0, 0, 0, mob);
        AttackWeakSwordProcedure.execute(host.level, 0, 0, 0, lancer);
        assertEquals(List.of(Animations.FIST_AUTO2), played(mob));
        assertEquals(List.of(Animations.SPEAR_ONEHAND_AUTO), played(lancer));
        assertEquals(2.0, data(mob, "cnt1"));
        // The foe takes 3 from the punch and 5 from each sword call: 20 - 13 = 7.
        assertEquals(20F - 3 - 5 - 5, foe.m_21223_());
        ServerPlayer p = player(50);
        // For a player, three punch calls in a row give exactly one FIST_AUTO1 and leave cnt1 at
        // 3.
        for (int i = 0; i < 3; i++) AttackWeakPunchProcedure.execute(host.level, 50, 0, 0, p);
        assertEquals(List.of(Animations.FIST_AUTO1), played(p));
        assertEquals(3.0, data(p, "cnt1"));
    }

    @Test
    void j21LogicAttackStopsAStunnedEntityAndAnimatesAPromotedMobInReach() {
        Mob mob = spawn(ITADORI, 0), foe = zombie(2);
        // A foe 2 blocks away with this tick value is expected to produce FIST_AUTO3.
        mob.f_19797_ = 2;
        assertTrue(LogicAttackProcedure.execute(host.level, mob, foe));
        assertEquals(List.of(Animations.FIST_AUTO3), played(mob));
        mob.getPersistentData().m_128347_("skill", 7);
        // With skill 7 and these five effects, the procedure returns false, sets skill to 0 and
        // removes the two mod effects.
        effects(mob, MobEffects.f_19597_, MobEffects.f_19610_, MobEffects.f_19613_,
                JujutsucraftModMobEffects.SIMPLE_DOMAIN.get(), JujutsucraftModMobEffects.REVERSE_CURSED_TECHNIQUE.get());
        assertFalse(LogicAttackProcedure.execute(host.level, mob, foe));
        assertEquals(0.0, data(mob, "skill"));
        assertFalse(mob.m_21023_(JujutsucraftModMobEffects.SIMPLE_DOMAIN.get()));
        assertFalse(mob.m_21023_(JujutsucraftModMobEffects.REVERSE_CURSED_TECHNIQUE.get()));
    }

    @Test
    void j21PromotedMobsRefuseMissingFarOrAlliedTargetsAndSwingTheirWeapon() {
        Mob mob = spawn(ITADORI, 0), zombie = zombie(0), ally = zombie(2);
        mob.team = zombie.team = ally.team = "t";
        // A null target, an ally and a zombie 6 blocks away are all refused by the promoted mob.
        assertEquals(List.of(false, false, false), Stream.of(null, ally, zombie(6))
                .map(target -> LogicAttackProcedure.execute(host.level, mob, target)).toList());
        // A plain zombie attacking an ally still proceeds, so the refusals only apply to the
        // promoted mob.
        assertTrue(LogicAttackProcedure.execute(host.level, zombie, ally));
        Mob lancer = spawn(ITADORI, 0);
        lancer.m_8061_(EquipmentSlot.MAINHAND, weapon("spear"));
        // A spear holder 3 blocks away plays SPEAR_TWOHAND_AUTO1. The unarmed mob's refused calls
        // played nothing.
        assertTrue(LogicAttackProcedure.execute(host.level, lancer, zombie(3)));
        assertEquals(List.of(Animations.SPEAR_TWOHAND_AUTO1), played(lancer));
        assertEquals(List.of(), played(mob));
    }

    @Test
    void j22SchoolDaysGojoAiClearsGhostAndStartsInfinityOnceWithATarget() {
        GojoSatoruEntity gojo = spawn("jujutsucraft:gojo_satoru", 0);
        // A ghost flag set to true must be cleared by a single AI call.
        gojo.m_20088_().m_135381_(GojoSatoruEntity.DATA_ghost, true);
        AIGojoSchoolDaysProcedure.execute(host.level, 0, 0, 0, gojo);
        assertFalse(gojo.m_20088_().m_135370_(GojoSatoruEntity.DATA_ghost));
        GojoSatoruSchoolDaysEntity young = spawn("jujutsucraft:gojo_satoru_school_days", 10);
        MobEffect technique = JujutsucraftModMobEffects.CURSED_TECHNIQUE.get(), cooldown = JujutsucraftModMobEffects.COOLDOWN_TIME.get();
        // Without a target, the AI leaves GojoNoUseInfinity true and adds no technique effect.
        young.getPersistentData().m_128379_("GojoNoUseInfinity", true);
        AIGojoSchoolDaysProcedure.execute(host.level, 10, 0, 0, young);
        assertTrue(young.getPersistentData().m_128471_("GojoNoUseInfinity"));
        assertFalse(young.m_21023_(technique));
        young.m_6710_(zombie(11));
        // With a target, the flag is cleared, skill is set to 215, the technique lasts
        // Integer.MAX_VALUE ticks and the cooldown lasts 500.
        AIGojoSchoolDaysProcedure.execute(host.level, 10, 0, 0, young);
        assertFalse(young.getPersistentData().m_128471_("GojoNoUseInfinity"));
        assertEquals(215.0, data(young, "skill"));
        assertEquals(Integer.MAX_VALUE, young.m_21124_(technique).duration);
        assertEquals(500, young.m_21124_(cooldown).duration);
        young.m_21195_(technique);
        young.m_21195_(cooldown);
        // Because the flag stays false, a later call does not restart the technique even after
        // both effects are removed.
        AIGojoSchoolDaysProcedure.execute(host.level, 10, 0, 0, young);
        assertFalse(young.m_21023_(technique) || young.m_21023_(cooldown));
    }

    @Test
    void j23SukunaOffhandIsValidWhateverItsMainHand() {
        ItemStack spear = weapon("spear");
        List<LivingEntity> holders = List.of(spawn("jujutsucraft:sukuna_fushiguro", 0), spawn(ITADORI, 2), zombie(4));
        // All three hold the same spear, and only sukuna_fushiguro reports its offhand as valid.
        holders.forEach(e -> e.m_8061_(EquipmentSlot.MAINHAND, spear));
        assertEquals(List.of(true, false, false), holders.stream().map(e -> patch(e).isOffhandItemValid()).toList());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void j23TickSkipsDeadOrDyingJujutsuEntitiesAndWakesAKnockedDownHumanoid() {
        LivingEntity dead = spawn(ITADORI, 0), deadZombie = zombie(3);
        GojoSatoruSchoolDaysEntity dying = spawn("jujutsucraft:gojo_satoru_school_days", 6);
        dead.m_21153_(0);
        deadZombie.m_21153_(0);
        // Dying is signalled through the entity's data flag, while dead means health 0.
        dying.m_20088_().m_135381_(GojoSatoruSchoolDaysEntity.DATA_dying, true);
        Stream.of(dead, deadZombie, dying).forEach(e -> patch(e).playAnimation(anim("living/idle"), 0));
        // A raw cast lets a PathfinderMob be built with a vanilla type.
        PathfinderMob humanoid = host.spawn(new PathfinderMob((EntityType) EntityType.f_20529_, host.level), 9, 0, 0);
        patch(humanoid).playAnimationSynchronized(anim("combat/knockdown"), 0);
        host.tick();
        // After one tick, the dead and dying jujutsu entities have not advanced, the dead zombie
        // has, and the humanoid has played only the knockdown. The second tick adds the left
        // wake-up.
        assertEquals(List.of(0F, 0F), Stream.of(dead, dying).map(e -> patch(e).elapsedTicks).toList());
        assertTrue(patch(deadZombie).elapsedTicks > 0);
        assertEquals(1, played(humanoid).size());
        host.tick();
        assertEquals(List.of(anim("combat/knockdown"), anim("skill/knockdown_wakeup_left")), played(humanoid));
    }

    @Test
    void j23JujutsuEntitiesRefuseMeditationAndDeathAnimationsInEveryPlayMethod() {
        // Meditation and death are refused in all three play methods for the jujutsu entity. Other
        // animations still play, and the zombie is unaffected.
        LivingEntityPatch<?> jujutsu = patch(spawn(ITADORI, 0)), zombie = patch(zombie(2));
        jujutsu.playAnimation(anim("skill/meditation"), 0);
        jujutsu.playAnimationSynchronized(anim("skill/meditation"), 0);
        jujutsu.playAnimationInstantly(anim("living/death"));
        jujutsu.playAnimation(Animations.FIST_AUTO1, 0);
        zombie.playAnimationInstantly(anim("skill/meditation"));
        assertEquals(List.of(Animations.FIST_AUTO1), jujutsu.played);
        assertEquals(List.of(anim("skill/meditation")), zombie.played);
    }

    @Test
    void j24GuardEffectWithAGreatswordGivesTheGreatswordGuardWhileIdle() {
        Mob mob = zombie(0);
        effects(mob, JujutsucraftModMobEffects.GUARD.get());
        mob.m_8061_(EquipmentSlot.MAINHAND, weapon("greatsword"));
        // A guard effect plus a greatsword turns the idle animation into GREATSWORD_GUARD.
        assertSame(Animations.GREATSWORD_GUARD, patch(mob).getAnimator().getLivingAnimation(LivingMotions.IDLE, anim("living/idle")));
    }

    @Test
    void j24SneakGuardNeedsEpicFightModeAndGuardFollowsTheWeapon() {
        AssetAccessor<? extends StaticAnimation> idle = anim("living/idle");
        ServerPlayer p = player(0);
        PlayerPatch<?> pp = (PlayerPatch<?>) patch(p);
        // Sneak falls back to the given default until Epic Fight mode is on. Then only sneak gives
        // SWORD_GUARD.
        assertSame(idle, pp.getAnimator().getLivingAnimation(LivingMotions.SNEAK, idle));
        pp.toggleMode();
        assertSame(Animations.SWORD_GUARD, pp.getAnimator().getLivingAnimation(LivingMotions.SNEAK, idle));
        assertSame(idle, pp.getAnimator().getLivingAnimation(LivingMotions.WALK, idle));
        Mob mob = zombie(2);
        // A mob needs the guard effect, after which any motion gives a guard animation that
        // follows the held weapon.
        assertSame(idle, patch(mob).getAnimator().getLivingAnimation(LivingMotions.SNEAK, idle));
        effects(mob, JujutsucraftModMobEffects.GUARD.get());
        assertSame(Animations.SWORD_GUARD, patch(mob).getAnimator().getLivingAnimation(LivingMotions.RUN, idle));
        mob.m_8061_(EquipmentSlot.MAINHAND, weapon("spear"));
        assertSame(Animations.SPEAR_GUARD, patch(mob).getAnimator().getLivingAnimation(LivingMotions.WALK, idle));
    }

    @Test
    void j25EpicFightKeepsTheStartAnimationHitOfAnEpicFightModePlayer() {
        ServerPlayer p = player(0);
        ((PlayerPatch<?>) patch(p)).toggleMode();
        Mob mob = zombie(1);
        // Start-animation damage lands while the mob is idle, and player_attack from an Epic
        // Fight-mode player is rejected. After step_left the start-animation hit is rejected too,
        // so only 2 damage lands, leaving 18.
        assertTrue(mob.m_6469_(source("jujutsucraft:start_animation", p), 2));
        assertFalse(mob.m_6469_(source("minecraft:player_attack", p), 2));
        patch(mob).playAnimationSynchronized(anim("skill/step_left"), 0);
        assertFalse(mob.m_6469_(source("jujutsucraft:start_animation", p), 2));
        assertEquals(18F, mob.m_21223_());
    }

    @Test
    void j25EpicFightDeathHandlingSkipsJujutsuEntities() {
        ResourceLocation maiId = new ResourceLocation("jujutsucrafts", "zenin_mai");
        if (!ForgeRegistries.ENTITY_TYPES.containsKey(maiId)) {
            // The type is registered and recorded only when absent, so restore never removes a
            // type that already existed.
            ForgeRegistries.ENTITY_TYPES.register(maiId, new EntityType<>(JujutsuMobEntity::new, 0.6F, 1.8F));
            added.add(maiId);
        }
        List<LivingEntity> dying = List.of(zombie(0), spawn(maiId.toString(), 2), spawn(ITADORI, 4));
        // Each entity takes 100 generic damage, and only the zombie is expected to play the death
        // animation.
        dying.forEach(e -> e.m_6469_(source("minecraft:generic", null), 100));
        assertEquals(List.of(List.of(anim("living/death")), List.of(), List.of()), dying.stream().map(CombatMixinJobsTest::played).toList());
    }
}

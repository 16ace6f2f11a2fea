/*
 * Adjusts combat between living entities at lowest priority, and it also sees events that other
 * listeners have already cancelled. The attack listener and the first step of the hurt listener
 * both undo a cancellation when the target has the infinity effect and the attacker has domain
 * amplification or holds the inverted spear of heaven. The hurt listener then scales the amount
 * through a fixed chain of multipliers and clamps, and handles two held weapons. Last, a sword
 * holder in simple domain negates the hit and counters with Epic Fight animations.
 */
package com.obsavio.jjkxepicfight.handler;

import net.mcreator.jujutsucraft.entity.GojoSatoruSchoolDaysEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

@Mod.EventBusSubscriber
public class DamageEventHandler {

    // 无下限穿透
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onLivingAttackBypassInfinity(LivingAttackEvent event) {
        // Only acts on attacks another listener has already cancelled; an uncancelled attack
        // passes untouched.
        if (!event.isCanceled()) return;
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        LivingEntity target = event.getEntity();

        // Effects are looked up by registry name on each call, and if either one is not registered
        // the method stops.
        MobEffect infinity = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("jujutsucraft:infinity_effect"));
        MobEffect domainAmp = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("jujutsucraft:domain_amplification"));
        if (infinity == null || domainAmp == null) return;

        boolean hasDA = attacker.m_21023_(domainAmp);
        boolean hasISOH = false;
        ItemStack mainHand = attacker.m_21205_();
        ResourceLocation itemReg = ForgeRegistries.ITEMS.getKey(mainHand.m_41720_());
        if (itemReg != null && itemReg.toString().equals("jujutsucraft:inverted_spear_of_heaven")) {
            hasISOH = true;
        }

        // Bypass needs both sides: the target must carry infinity, and the attacker needs domain
        // amplification or the spear in its main hand.
        if (target.m_21023_(infinity) && (hasDA || hasISOH)) {
            event.setCanceled(false);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onLivingHurt(LivingHurtEvent event) {
        // Damage without a living causing entity skips every rule below.
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        LivingEntity target = event.getEntity();

        // 无下限穿透兜底
        if (event.isCanceled() || event.getAmount() <= 0) {
            // Repeats the attack-stage bypass for a hurt event that arrives cancelled or at zero;
            // a zero amount is raised to 1 so the hit still counts.
            MobEffect infinity = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("jujutsucraft:infinity_effect"));
            MobEffect domainAmp = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("jujutsucraft:domain_amplification"));
            if (infinity != null && domainAmp != null) {
                boolean hasDA = attacker.m_21023_(domainAmp);
                boolean hasISOH = false;
                ItemStack mainHand = attacker.m_21205_();
                ResourceLocation itemReg = ForgeRegistries.ITEMS.getKey(mainHand.m_41720_());
                if (itemReg != null && itemReg.toString().equals("jujutsucraft:inverted_spear_of_heaven")) {
                    hasISOH = true;
                }
                if (target.m_21023_(infinity) && (hasDA || hasISOH)) {
                    event.setCanceled(false);
                    if (event.getAmount() <= 0) {
                        event.setAmount(1.0f);
                    }
                }
            }
        }

        ItemStack mainHand = attacker.m_21205_();
        ResourceLocation itemReg = ForgeRegistries.ITEMS.getKey(mainHand.m_41720_());
        ResourceLocation targetReg = ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_());

        // 血量削减保护
        if (targetReg != null && targetReg.m_135815_().equals("gojo_satoru_school_days")) {
            // Damage to this target scales by its health fraction, floored at 0.1: at 50 of 200
            // health a 40 hit becomes 10, and at 10 of 200 the ratio 0.05 is raised to 0.1, so the
            // hit becomes 4.
            float healthRatio = target.m_21223_() / target.m_21233_();
            float reductionFactor = Math.max(0.1f, healthRatio);
            event.setAmount(event.getAmount() * reductionFactor);
        }

        // 觉醒五条伤害翻倍
        if (attacker instanceof GojoSatoruSchoolDaysEntity gojoAttacker) {
            boolean isAttackerAwaked = false;
            // The awakening flag is read from synced entity data; any failure leaves it false, so
            // no doubling happens.
            try { isAttackerAwaked = gojoAttacker.m_20088_().m_135370_(GojoSatoruSchoolDaysEntity.DATA_awaking); }
            catch (Throwable e) { /* 兼容无字段情况,忽略 */ }
            if (isAttackerAwaked) {
                // Multipliers compound in order: health scaling, this doubling, the 0.65 cut and
                // the jackpot doubling all act on the same running amount.
                event.setAmount(event.getAmount() * 2.0f);
            }
        }

        // jujutsucraft怪物伤害削弱
        if (!(attacker instanceof Player)) {
            ResourceLocation attackerReg = ForgeRegistries.ENTITY_TYPES.getKey(attacker.m_6095_());
            // Matches any non-player attacker whose entity type is registered under the
            // jujutsucraft namespace.
            if (attackerReg != null && attackerReg.m_135827_().equals("jujutsucraft")) {
                event.setAmount(event.getAmount() * 0.65f);
            }
        }

        // 中奖伤害加倍
        MobEffect jackpot = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("jujutsucraft:jackpot"));
        if (jackpot != null && attacker.m_21023_(jackpot)) {
            event.setAmount(event.getAmount() * 2.0f);
        }

        // 未觉醒时保留1点血量，血量低于25%时触发技能
        if (targetReg != null && targetReg.m_135815_().equals("gojo_satoru_school_days")) {
            boolean isAwaking = false;
            if (target instanceof GojoSatoruSchoolDaysEntity gojo) {
                try { isAwaking = gojo.m_20088_().m_135370_(GojoSatoruSchoolDaysEntity.DATA_awaking); }
                catch (Throwable e) { /* 兼容无字段情况,忽略 */ }
            }
            if (!isAwaking) {
                // Placed after all multipliers so the clamp sees the final amount: with 5 health
                // and a hit of 8 the amount becomes 4, leaving 1; below 1 health it becomes 0.
                if (target.m_21223_() - event.getAmount() <= 0 && target.m_21223_() > 0) {
                    event.setAmount(Math.max(0, target.m_21223_() - 1));
                }
                // Sets the target's skill value to 1 when the hit would leave it at or under a
                // quarter of max health, e.g. 50 or less of 200.
                if (target.m_21223_() - event.getAmount() <= (target.m_21233_() * 0.25f)) {
                    target.getPersistentData().m_128347_("skill", 1.0D);
                }
            }
        }

        // 处刑人之剑直接斩杀
        if (itemReg != null && itemReg.toString().equals("jujutsucraft:executioners_sword")) {
            // Creative-mode players are exempt, and the method returns with the amount as computed
            // so far, skipping the spear and simple-domain steps.
            if (event.getEntity() instanceof Player targetPlayer && targetPlayer.m_150110_().f_35934_) return;
            // Overrides every earlier scaling and the keep-alive clamp; returning here also skips
            // the simple-domain counter.
            event.setAmount(Float.MAX_VALUE);
            return;
        }

        // 天逆鉾效果
        if (itemReg != null && itemReg.toString().equals("jujutsucraft:inverted_spear_of_heaven")) {
            MobEffect cancelCurse = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("jujutsucraft:cancel_cursed_technique"));
            MobEffect unstable = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("jujutsucraft:unstable"));
            MobEffect infinity = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("jujutsucraft:infinity_effect"));
            // Gives the target a 1-tick cancel-technique effect and 10 ticks of unstable, and
            // strips infinity, each only if registered.
            if (cancelCurse != null) target.m_7292_(new MobEffectInstance(cancelCurse, 1, 0));
            if (unstable != null) target.m_7292_(new MobEffectInstance(unstable, 10, 0));
            if (infinity != null) target.m_21195_(infinity);
        }

        // 简易领域拔刀：持剑时抵挡伤害并反击
        boolean isBatto = false;
        if (target.m_21023_(JujutsucraftModMobEffects.SIMPLE_DOMAIN.get())) {
            double skill = target.getPersistentData().m_128459_("skill");
            // A stored skill value of exactly 3105 counts as the batto stance; so does a player's
            // first or second technique of 31 or 32.
            if (skill == 3105) {
                isBatto = true;
            } else if (target instanceof Player player) {
                JujutsucraftModVariables.PlayerVariables vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
                if (vars != null && (vars.PlayerCurseTechnique == 31.0 || vars.PlayerCurseTechnique2 == 31.0 || vars.PlayerCurseTechnique == 32.0 || vars.PlayerCurseTechnique2 == 32.0)) {
                    isBatto = true;
                }
            }
        }
        // The stance only blocks when the target's main-hand item is a SwordItem, and then the hit
        // is zeroed and cancelled.
        if (isBatto && target.m_21205_().m_41720_() instanceof SwordItem) {
            event.setAmount(0.0f);
            event.setCanceled(true);
            LivingEntityPatch<?> targetPatch = EpicFightCapabilities.getEntityPatch(target, LivingEntityPatch.class);
            if (targetPatch != null) {
                AssetAccessor<StaticAnimation> battoAnim = (AssetAccessor<StaticAnimation>) AnimationManager.byKey("epicfight:biped/combat/uchigatana_sheath_dash");
                if (battoAnim != null) targetPatch.playAnimationSynchronized(battoAnim, 0.0F);
            }
            // Particles and the counter run only on a server level; the particles spawn one
            // look-vector step in front of the target at half its height.
            if (target.m_9236_() instanceof ServerLevel serverLevel) {
                Vec3 look = target.m_20154_();
                serverLevel.m_8767_(ParticleTypes.f_123766_, target.m_20185_() + look.f_82479_, target.m_20186_() + target.m_20206_() / 2, target.m_20189_() + look.f_82481_, 3, 0.5, 0.5, 0.5, 0.0);
                // Attackers within 6 blocks get a short hit animation, unless Epic Fight already
                // reports them hurt.
                if (target.m_20270_(attacker) <= 6.0) {
                    LivingEntityPatch<?> attackerPatch = EpicFightCapabilities.getEntityPatch(attacker, LivingEntityPatch.class);
                    if (attackerPatch != null && !attackerPatch.getEntityState().hurt()) {
                        AssetAccessor<StaticAnimation> hurtAnim = (AssetAccessor<StaticAnimation>) AnimationManager.byKey("epicfight:biped/combat/hit_short");
                        if (hurtAnim != null) attackerPatch.playAnimationSynchronized(hurtAnim, 0.0F);
                    }
                }
            }
        }
    }
}

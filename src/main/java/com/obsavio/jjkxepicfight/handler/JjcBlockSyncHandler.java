/*
 * At the end of each player tick, starts an Epic Fight guard animation when the player crouches
 * while neither attacking nor using a skill, picking the guard from the main-hand weapon category.
 * A boolean in the player's persistent data marks that the guard has started, so it plays once per
 * crouch. The flag is cleared when any condition fails, which lets the next crouch play it again.
 */
package com.obsavio.jjkxepicfight.handler;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

/**
 * 玩家潜行时按手持武器类型播放 Epic Fight 格挡动画
 */
@Mod.EventBusSubscriber(modid = "jjkxepicfight")
public class JjcBlockSyncHandler {

    private static final String JJK_BLOCK_TAG = "JjkEpicFightBlocking";

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        PlayerPatch<?> patch = EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class);
        if (patch == null || patch.getAnimator() == null) return;

        boolean isBlockingInput = player.m_6047_();
        boolean isAttacking = patch.getEntityState().attacking();
        // Any nonzero skill value in persistent data counts as using a skill.
        boolean isUsingSkill = player.getPersistentData().m_128459_("skill") != 0.0D;
        boolean isCurrentlyBlocking = player.getPersistentData().m_128471_(JJK_BLOCK_TAG);

        if (isBlockingInput && !isAttacking && !isUsingSkill) {
            if (!isCurrentlyBlocking) {
                AssetAccessor<StaticAnimation> blockAnim = getGuardAnimation(patch);
                // If no guard animation resolves, the flag stays unset and the lookup repeats
                // every tick while the conditions hold.
                if (blockAnim != null) {
                    patch.playAnimationSynchronized(blockAnim, 0.0F);
                    player.getPersistentData().m_128379_(JJK_BLOCK_TAG, true);
                }
            }
        } else {
            if (isCurrentlyBlocking) {
                player.getPersistentData().m_128379_(JJK_BLOCK_TAG, false);
            }
        }
    }

    private static AssetAccessor<StaticAnimation> getGuardAnimation(PlayerPatch<?> patch) {
        CapabilityItem cap = patch.getHoldingItemCapability(InteractionHand.MAIN_HAND);
        // Without an item capability or weapon category, the lowercase name defaults to "fist".
        String category = (cap != null && cap.getWeaponCategory() != null)
                ? cap.getWeaponCategory().toString().toLowerCase() : "fist";

        // Branch order matters: "greatsword" also contains "sword", so it is excluded here and
        // caught by the next branch.
        if ((category.contains("sword") && !category.contains("greatsword")) || category.contains("uchigatana") || category.contains("tachi")) {
            return (AssetAccessor<StaticAnimation>) AnimationManager.byKey("epicfight:biped/skill/guard_sword");
        } else if (category.contains("greatsword") || category.contains("odachi")) {
            return (AssetAccessor<StaticAnimation>) AnimationManager.byKey("epicfight:biped/skill/guard_greatsword");
        } else if (category.contains("spear") || category.contains("glaive") || category.contains("lochaberaxe")) {
            return (AssetAccessor<StaticAnimation>) AnimationManager.byKey("epicfight:biped/skill/guard_spear");
        } else if (category.equals("fist")) {
            AssetAccessor<StaticAnimation> fistGuard = (AssetAccessor<StaticAnimation>) AnimationManager.byKey("indestructible:biped/combat/guard_unarmed");
            // Prefers the unarmed guard under the indestructible namespace and falls back to the
            // generic guard when that key resolves to null.
            return fistGuard != null ? fistGuard : (AssetAccessor<StaticAnimation>) AnimationManager.byKey("epicfight:biped/skill/guard");
        } else {
            return (AssetAccessor<StaticAnimation>) AnimationManager.byKey("epicfight:biped/skill/guard");
        }
    }
}

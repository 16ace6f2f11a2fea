package com.obsavio.jjkxepicfight.mixin;

import net.mcreator.jujutsucraft.procedures.AttackWeakPunchProcedure;
import net.mcreator.jujutsucraft.procedures.AttackWeakSwordProcedure;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;

/**
 * Hooks Epic Fight's PlayerPatch.attack() to run JJC's weak attack
 * procedures on the server when a player attacks in EF mode.
 *
 * A tiered or sword item in the attacking hand runs the sword procedure,
 * anything else runs the punch procedure.
 */
@Pseudo
@Mixin(targets = "yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch", remap = false)
public class PlayerPatchMixin {

    /**
     * Injected at the head without cancelling, so the JJC procedure runs before Epic Fight's own
     * attack logic, whatever that logic then returns.
     */
    @Inject(method = "attack",
            at = @At("HEAD"))
    private void jjkxepicfight$onPlayerAttack(EpicFightDamageSource damageSource, Entity target, InteractionHand hand, CallbackInfoReturnable<AttackResult> cir) {
        // Going through Object allows the pattern match, since the mixin class itself does not
        // extend the target.
        Object self = this;
        if (!(self instanceof EntityPatch<?> entityPatch)) return;

        Entity original = entityPatch.getOriginal();
        if (!(original instanceof Player player)) return;
        // Client-side levels return here, so the procedures and the counter reset run only on the
        // server.
        if (player.m_9236_().m_5776_()) return;

        // Reset the cnt1 counter
        player.getPersistentData().m_128347_("cnt1", 0.0);

        // Trigger JJC melee attack procedure
        ItemStack mainHand = player.m_21120_(hand);
        // TieredItem is tested first; since SwordItem extends TieredItem in vanilla, the second
        // test only adds meaning for unrelated classes.
        if (mainHand.m_41720_() instanceof TieredItem || mainHand.m_41720_() instanceof SwordItem) {
            AttackWeakSwordProcedure.execute(
                player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
        } else {
            AttackWeakPunchProcedure.execute(
                player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
        }
    }
}

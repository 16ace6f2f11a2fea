// Stand-in for Epic Fight's PlayerPatch: a player's patch with its Epic Fight mode and attacks.
package yesman.epicfight.world.capabilities.entitypatch.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;

public class PlayerPatch<T extends Player> extends LivingEntityPatch<T> {
    private boolean epicFightMode;
    public boolean epicFightAttacking;

    public boolean isEpicFightMode() {
        return epicFightMode;
    }

    public void toggleMode() {
        epicFightMode = !epicFightMode;
    }

    public AttackResult attack(EpicFightDamageSource damageSource, Entity target, InteractionHand hand) {
        epicFightAttacking = true;
        try {
            return target instanceof LivingEntity living && living.m_6469_(damageSource.source(), damageSource.damage())
                    ? new AttackResult(AttackResult.ResultType.SUCCESS, damageSource.damage()) : new AttackResult(AttackResult.ResultType.BLOCKED, 0.0F);
        } finally {
            epicFightAttacking = false;
        }
    }
}

// Stand-in for Epic Fight's EntityEvents: Epic Fight's listeners for living entity events (FORGE bus).
package yesman.epicfight.events;

import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class EntityEvents {
    @SubscribeEvent
    public static void joinEvent(EntityJoinLevelEvent event) {
        if (!event.getEntity().m_9236_().f_46443_ && EpicFightCapabilities.getEntityPatch(event.getEntity(), MobPatch.class) instanceof MobPatch<?> mobpatch) mobpatch.initAI();
    }

    @SubscribeEvent
    public static void updateEvent(LivingEvent.LivingTickEvent event) {
        LivingEntityPatch<?> entitypatch = EpicFightCapabilities.getEntityPatch(event.getEntity(), LivingEntityPatch.class);
        if (entitypatch != null) entitypatch.tick(event);
    }

    @SubscribeEvent
    public static void attackEvent(LivingAttackEvent event) {
        LivingEntityPatch<?> targetpatch = EpicFightCapabilities.getEntityPatch(event.getEntity(), LivingEntityPatch.class);
        if (targetpatch != null && targetpatch.getEntityState().invulnerable()) {
            event.setCanceled(true);
            return;
        }
        PlayerPatch<?> attackerpatch = EpicFightCapabilities.getEntityPatch(event.getSource().m_7639_(), PlayerPatch.class);
        if (attackerpatch != null && attackerpatch.isEpicFightMode() && !attackerpatch.epicFightAttacking
                && !attackerpatch.getEntityState().attacking()) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void deathEvent(LivingDeathEvent event) {
        LivingEntityPatch<?> entitypatch = EpicFightCapabilities.getEntityPatch(event.getEntity(), LivingEntityPatch.class);
        if (entitypatch != null) entitypatch.onDeath();
    }
}

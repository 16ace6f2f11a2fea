// Stand-in for Epic Fight's GeckolibCompat: cancels GeckoLib's own rendering of entities Epic Fight renders.
package yesman.epicfight.compat;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import software.bernie.geckolib.event.GeoRenderEvent;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class GeckolibCompat {
    @SubscribeEvent
    public void geoEntityRenderPreEvent(GeoRenderEvent.Entity.Pre event) {
        if (event.getEntity() instanceof LivingEntity entity) {
            LivingEntityPatch<?> entitypatch = EpicFightCapabilities.getEntityPatch(entity, LivingEntityPatch.class);
            if (entitypatch != null && entitypatch.overrideRender()) event.setCanceled(true);
        }
    }
}

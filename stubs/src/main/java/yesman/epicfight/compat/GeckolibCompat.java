// Stand-in for Epic Fight's GeckolibCompat: renders patched Geo entities through RenderEngine and cancels GeckoLib's own rendering.
package yesman.epicfight.compat;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import software.bernie.geckolib.event.GeoRenderEvent;
import yesman.epicfight.client.events.engine.RenderEngine;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class GeckolibCompat {
    @SubscribeEvent
    public void geoEntityRenderPreEvent(GeoRenderEvent.Entity.Pre event) {
        if (event.getEntity() instanceof LivingEntity entity) {
            LivingEntityPatch<?> entitypatch = EpicFightCapabilities.getEntityPatch(entity, LivingEntityPatch.class);
            if (entitypatch != null && RenderEngine.INSTANCE.renderEntity(entity, event.getPartialTick(), event.getPoseStack(), event.getBufferSource(), event.getPackedLight()))
                event.setCanceled(true);
        }
    }
}

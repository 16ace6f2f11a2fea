/*
 * Hooks the start of Epic Fight's GeckoLib pre-render handler and cancels it for entities whose
 * type string contains jujutsucraft while they are doing a technique or are dead or dying. For
 * every other entity, and for jujutsucraft entities in neither state, the handler runs as usual.
 */
package com.obsavio.jjkxepicfight.mixin;

import com.obsavio.jjkxepicfight.handler.GeckolibAnimSyncHandler;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import software.bernie.geckolib.event.GeoRenderEvent;

@Mixin(targets = "yesman.epicfight.compat.GeckolibCompat", remap = false)
public abstract class GeckolibCompatMixin {

    @Inject(method = "geoEntityRenderPreEvent", at = @At("HEAD"), cancellable = true)
    private void jjkxepicfight$allowNativeGeckolibRender(GeoRenderEvent.Entity.Pre event, CallbackInfo ci) {
        if (event.getEntity() instanceof LivingEntity livingEntity) {
            String entityId = livingEntity.m_6095_().m_20675_();
            if (entityId != null && entityId.contains("jujutsucraft")) {
                String anim = GeckolibAnimSyncHandler.getGeckolibAnimation(livingEntity);
                double skill = livingEntity.getPersistentData().m_128459_("skill");

                // Substring tests, not exact names: any lowercase animation name containing
                // purple, red, charge or arm_up counts. A skill of exactly 215, 207 or 220 also
                // counts. With anim null only the skill test applies, so null with 207.0 still
                // gives true.
                boolean isTechnique = (anim != null && (anim.toLowerCase().contains("purple") || anim.toLowerCase().contains("red") || anim.toLowerCase().contains("charge") || anim.toLowerCase().contains("arm_up"))) ||
                                      skill == 215.0 || skill == 207.0 || skill == 220.0;
                
                boolean isGojoDying = false;
                if (livingEntity instanceof net.mcreator.jujutsucraft.entity.GojoSatoruSchoolDaysEntity gojo) {
                    // A failed DATA_dying read is swallowed and leaves isGojoDying false, so
                    // rendering goes on.
                    try {
                        isGojoDying = gojo.m_20088_().m_135370_(net.mcreator.jujutsucraft.entity.GojoSatoruSchoolDaysEntity.DATA_dying);
                    } catch (Throwable ignored) {}
                }

                // Either the m_21224_ flag, an m_21223_ value at or below zero, an animation name
                // containing death in any case, or Gojo's DATA_dying marks the entity as dying.
                boolean isDeadOrDying = livingEntity.m_21224_() || livingEntity.m_21223_() <= 0.0f || "death".equals(anim) || (anim != null && anim.toLowerCase().contains("death")) || isGojoDying;
                
                // Cancelling at HEAD skips the whole Epic Fight handler for this render event.
                if (isTechnique || isDeadOrDying) {
                    ci.cancel();
                }
            }
        }
    }
}

/*
 * Strips Epic Fight's entity_cap from Jujutsu entities that the biped manifest does not promote.
 * The listener filters by namespace and manifest membership, then removes the key through the
 * event's internal map, found once by reflection.
 */
package com.obsavio.jjkxepicfight.handler;

import com.obsavio.jjkxepicfight.JujutsuEpicFightBridge;
import com.obsavio.jjkxepicfight.config.BipedManifest;

import java.lang.reflect.Field;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class CapabilityCompatHandler {

    private static Field capsField;
    private static boolean capsFieldResolved = false;

    /**
     * Lowest priority runs this after higher-priority listeners, so a capability they attached is
     * already in the map.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        Entity entity = event.getObject();
        if (entity == null) return;
        
        ResourceLocation registryName = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (registryName == null) return;

        if (("jujutsucraft".equals(registryName.m_135827_()) || "jujutsucrafts".equals(registryName.m_135827_()))) {
            // Promoted types keep the capability; only unlisted or excluded Jujutsu types lose it.
            if (BipedManifest.epicFightPromoteHumanoidMobpatch(entity.m_6095_())) {
                return;
            }
            ResourceLocation key = new ResourceLocation("epicfight", "entity_cap");
            if (event.getCapabilities().containsKey(key)) {
                removeCap(event, key);
                JujutsuEpicFightBridge.LOGGER.info("Removed Epic Fight entity_cap for non-player-sized Jujutsu entity: " + registryName);
            }
        }
    }

    private static synchronized void removeCap(AttachCapabilitiesEvent<?> event, ResourceLocation key) {
        try {
            // The flag is set before the lookup, so a failed lookup is never retried and later
            // calls do nothing. Without a field named caps, the first Map-typed field is used.
            if (!capsFieldResolved) {
                capsFieldResolved = true;
                try {
                    capsField = AttachCapabilitiesEvent.class.getDeclaredField("caps");
                    capsField.setAccessible(true);
                } catch (NoSuchFieldException e) {
                    for (Field f : AttachCapabilitiesEvent.class.getDeclaredFields()) {
                        if (Map.class.isAssignableFrom(f.getType())) {
                            capsField = f;
                            capsField.setAccessible(true);
                            break;
                        }
                    }
                }
            }
            
            if (capsField != null) {
                @SuppressWarnings("unchecked")
                Map<ResourceLocation, ?> mutableCaps = (Map<ResourceLocation, ?>) capsField.get(event);
                mutableCaps.remove(key);
            }
        } catch (Exception e) {
            JujutsuEpicFightBridge.LOGGER.error("Failed to remove capability via reflection", e);
        }
    }
}

/*
 * Client-only mod-bus listeners. During client setup they install the Epic Fight render hook. At
 * load completion they remove every entry whose class name contains AdvanceHealthBar from Epic
 * Fight's entity UI list.
 */
package com.obsavio.jjkxepicfight.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "jjkxepicfight", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        EpicFightRenderHook.register();
    }

    @SubscribeEvent
    public static void loadComplete(net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent event) {
        // enqueueWork defers the list edit to the main thread after parallel loading. Catching
        // Throwable keeps an absent class or a changed list from failing the load; it only logs.
        event.enqueueWork(() -> {
            try {
                // 移除不兼容的 AdvanceHealthBar
                boolean removed = yesman.epicfight.client.gui.EntityUI.ENTITY_UI_LIST.removeIf(
                        ui -> ui.getClass().getName().contains("AdvanceHealthBar")
                );
                // removeIf drops every matching entry and reports whether anything was removed;
                // nothing removed only logs a warning.
                if (removed) {
                    com.obsavio.jjkxepicfight.JujutsuEpicFightBridge.LOGGER.info("Successfully removed incompatible WoM AdvanceHealthBar from EntityUI list.");
                } else {
                    com.obsavio.jjkxepicfight.JujutsuEpicFightBridge.LOGGER.warn("Incompatible WoM AdvanceHealthBar was not found in EntityUI list.");
                }
            } catch (Throwable t) {
                com.obsavio.jjkxepicfight.JujutsuEpicFightBridge.LOGGER.error("Failed to remove incompatible WoM AdvanceHealthBar: ", t);
            }
        });
    }
}

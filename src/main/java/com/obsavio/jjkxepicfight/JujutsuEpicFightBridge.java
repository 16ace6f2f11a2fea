/*
 * Sets up the bridge mod. Its constructor registers five handler instances on the global Forge
 * event bus. Only when a mod with id epicfight is present, it also registers one compat class's
 * static listeners on that mod's own event bus. The nested client-only class listens on this mod's
 * mod bus during renderer setup: it replaces the renderer for one entity type and adds one model
 * layer definition.
 */
package com.obsavio.jjkxepicfight;

import com.obsavio.jjkxepicfight.handler.CapabilityCompatHandler;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Mod 入口 —— 负责把各 Forge Event 处理器注册到 Forge EventBus。
 */
@Mod("jjkxepicfight")
public class JujutsuEpicFightBridge {

    public static final String MODID = "jjkxepicfight";

    // Logger 单例,供其它类共用。
    public static final Logger LOGGER = LogManager.getLogger("JujutsuEpicFightBridge");

    public JujutsuEpicFightBridge() {
        LOGGER.info("Initializing Jujutsu Craft x Epic Fight Bridge...");

        // 事件处理器注册
        MinecraftForge.EVENT_BUS.register(new com.obsavio.jjkxepicfight.handler.CombatModeHandler());
        MinecraftForge.EVENT_BUS.register(new com.obsavio.jjkxepicfight.handler.GradeUpHandler());
        MinecraftForge.EVENT_BUS.register(new com.obsavio.jjkxepicfight.handler.JumpAttackHandler());
        MinecraftForge.EVENT_BUS.register(new CapabilityCompatHandler());
        MinecraftForge.EVENT_BUS.register(new com.obsavio.jjkxepicfight.handler.GeckolibAnimSyncHandler());
        // Forge posts Epic Fight's config events only on Epic Fight's own mod bus.
        ModList.get().getModContainerById("epicfight").ifPresent(c -> ((FMLModContainer) c).getEventBus()
                .register(com.obsavio.jjkxepicfight.compat.EpicFightTargetGuideAutoOff.class));
    }

    /**
     * Loaded only on the physical client, so the renderer and model classes it names are never
     * touched on a dedicated server.
     */
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {

        @SubscribeEvent(priority = net.minecraftforge.eventbus.api.EventPriority.LOWEST)
        public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
            // 以最低优先级注册,覆盖先前为 sukuna_perfect 注册的渲染器。
            event.registerEntityRenderer(
                    net.mcreator.jujutsucraft.init.JujutsucraftModEntities.SUKUNA_PERFECT.get(),
                    com.obsavio.jjkxepicfight.client.renderer.SukunaPerfectVanillaRenderer::new);
        }

        @SubscribeEvent
        public static void onRegisterLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
            // Binds the layer location to the factory that builds its mesh; without this
            // registration that layer cannot be baked when the model is created.
            event.registerLayerDefinition(
                com.obsavio.jjkxepicfight.client.model.BorecProPersanaModel.LAYER_LOCATION,
                com.obsavio.jjkxepicfight.client.model.BorecProPersanaModel::createBodyLayer
            );
        }
    }
}

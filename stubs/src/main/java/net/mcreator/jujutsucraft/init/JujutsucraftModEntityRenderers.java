// Stand-in for Jujutsucraft's JujutsucraftModEntityRenderers: registers its own entity renderers (MOD bus, client).
package net.mcreator.jujutsucraft.init;

import net.mcreator.jujutsucraft.client.renderer.SukunaPerfectRenderer;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class JujutsucraftModEntityRenderers {
    @SubscribeEvent
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(JujutsucraftModEntities.SUKUNA_PERFECT.get(), SukunaPerfectRenderer::new);
    }
}

/*
 * Client-side game-bus listeners. One suppresses name tags for entities in the two jujutsucraft
 * namespaces; the other advances the animation check once per rendered frame.
 */
package com.obsavio.jjkxepicfight.client;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client only Forge events.
 */
@Mod.EventBusSubscriber(modid = "jjkxepicfight", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientForgeEvents {

    // 隐藏 jujutsucraft / jujutsucrafts 实体的名称标签
    @SubscribeEvent
    public static void onRenderNameTag(RenderNameTagEvent event) {
        if (event.getEntity() != null) {
            ResourceLocation rl = EntityType.m_20613_(event.getEntity().m_6095_());
            if (rl != null && (rl.m_135827_().equals("jujutsucraft") || rl.m_135827_().equals("jujutsucrafts"))) {
                // DENY forces the tag off regardless of the normal visibility rules; entities from
                // other namespaces keep the default result.
                event.setResult(Event.Result.DENY);
            }
        }
    }

    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        // Only the START phase is handled, so each frame ticks the check once rather than twice.
        if (event.phase == TickEvent.Phase.START) JujutsuAnimCheck.tickRenderFrame();
    }
}

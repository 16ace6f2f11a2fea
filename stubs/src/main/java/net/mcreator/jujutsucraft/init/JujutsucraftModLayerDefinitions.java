// Stand-in for Jujutsucraft's JujutsucraftModLayerDefinitions: registers its armour model layers (MOD bus, client).
package net.mcreator.jujutsucraft.init;

import java.util.HashMap;
import java.util.Map;
import net.mcreator.jujutsucraft.client.model.*;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class JujutsucraftModLayerDefinitions {
    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(Modelsukuna_body.LAYER_LOCATION, Modelsukuna_body::createBodyLayer);
        event.registerLayerDefinition(Modelclothes_jogo.LAYER_LOCATION, Modelclothes_jogo::createBodyLayer);
        event.registerLayerDefinition(Modelclothes_kirara.LAYER_LOCATION, Modelclothes_kirara::createBodyLayer);
        event.registerLayerDefinition(Modelclothes_zenin.LAYER_LOCATION, Modelclothes_zenin::createBodyLayer);
        event.registerLayerDefinition(Modelclothes_fushiguro_toji.LAYER_LOCATION, Modelclothes_fushiguro_toji::createBodyLayer);
        event.registerLayerDefinition(Modelclothes_decisive_battle.LAYER_LOCATION, Modelclothes_decisive_battle::createBodyLayer);
        event.registerLayerDefinition(Modeluniform_normal.LAYER_LOCATION, Modeluniform_normal::createBodyLayer);
        event.registerLayerDefinition(Modeluniform_q.LAYER_LOCATION, Modeluniform_q::createBodyLayer);
        event.registerLayerDefinition(Modeluniform_itadori.LAYER_LOCATION, Modeluniform_itadori::createBodyLayer);
        event.registerLayerDefinition(Modeluniform_gojo_head.LAYER_LOCATION, Modeluniform_gojo_head::createBodyLayer);
        event.registerLayerDefinition(Modelblindfold.LAYER_LOCATION, Modelblindfold::createBodyLayer);
    }

    // One 8x8x8 box per part; "parent/child" names a child part.
    public static LayerDefinition layer(String... parts) {
        MeshDefinition mesh = new MeshDefinition();
        Map<String, PartDefinition> defs = new HashMap<>();
        for (String path : parts) {
            int slash = path.indexOf('/');
            PartDefinition parent = slash < 0 ? mesh.m_171576_() : defs.get(path.substring(0, slash));
            // Every part gets the same 8x8x8 cube at the default pose here, while the mod's model
            // layers give each part its own cubes and pose.
            defs.put(path, parent.m_171599_(path.substring(slash + 1), CubeListBuilder.m_171558_().m_171481_(-4, -4, -4, 8, 8, 8), PartPose.f_171404_));
        }
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }
}

// Stand-in for Jujutsucraft's Modeluniform_gojo_head: the armour model of Gojo's uniform head piece; parts read by the mod's armour mixins.
package net.mcreator.jujutsucraft.client.model;

import net.mcreator.jujutsucraft.init.JujutsucraftModLayerDefinitions;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;

public class Modeluniform_gojo_head {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("jujutsucraft", "modeluniform_gojo_head"), "main");
    public final ModelPart Head;

    public Modeluniform_gojo_head(ModelPart root) {
        Head = root.m_171324_("Head");
    }

    public static LayerDefinition createBodyLayer() {
        return JujutsucraftModLayerDefinitions.layer("Head");
    }
}

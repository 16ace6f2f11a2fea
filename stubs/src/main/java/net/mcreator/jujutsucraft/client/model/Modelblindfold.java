// Stand-in for Jujutsucraft's Modelblindfold: the armour model of the blindfold; parts read by the mod's armour mixins.
package net.mcreator.jujutsucraft.client.model;

import net.mcreator.jujutsucraft.init.JujutsucraftModLayerDefinitions;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;

public class Modelblindfold {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("jujutsucraft", "modelblindfold"), "main");
    public final ModelPart Head;

    public Modelblindfold(ModelPart root) {
        Head = root.m_171324_("Head");
    }

    public static LayerDefinition createBodyLayer() {
        return JujutsucraftModLayerDefinitions.layer("Head");
    }
}

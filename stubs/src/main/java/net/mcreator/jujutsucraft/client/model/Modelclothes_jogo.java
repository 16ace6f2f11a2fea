// Stand-in for Jujutsucraft's Modelclothes_jogo: the armour model of Jogo's clothes; parts read by the mod's armour mixins.
package net.mcreator.jujutsucraft.client.model;

import net.mcreator.jujutsucraft.init.JujutsucraftModLayerDefinitions;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * Unlike Jujutsucraft's model, which extends EntityModel, this stub only holds its looked-up
 * parts.
 */
public class Modelclothes_jogo {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("jujutsucraft", "modelclothes_jogo"), "main");
    public final ModelPart Body, LeftArm, RightArm;

    public Modelclothes_jogo(ModelPart root) {
        Body = root.m_171324_("Body");
        LeftArm = root.m_171324_("LeftArm");
        RightArm = root.m_171324_("RightArm");
    }

    public static LayerDefinition createBodyLayer() {
        return JujutsucraftModLayerDefinitions.layer("Body", "LeftArm", "RightArm");
    }
}

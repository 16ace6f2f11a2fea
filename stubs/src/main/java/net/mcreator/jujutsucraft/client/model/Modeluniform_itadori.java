// Stand-in for Jujutsucraft's Modeluniform_itadori: the armour model of Itadori's uniform; parts read by the mod's armour mixins.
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
public class Modeluniform_itadori {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("jujutsucraft", "modeluniform_itadori"), "main");
    public final ModelPart Body, RightArm, LeftArm, RightLeg, LeftLeg, RightLeg2, LeftLeg2;

    public Modeluniform_itadori(ModelPart root) {
        Body = root.m_171324_("Body");
        RightArm = root.m_171324_("RightArm");
        LeftArm = root.m_171324_("LeftArm");
        RightLeg = root.m_171324_("RightLeg");
        LeftLeg = root.m_171324_("LeftLeg");
        RightLeg2 = root.m_171324_("RightLeg2");
        LeftLeg2 = root.m_171324_("LeftLeg2");
    }

    public static LayerDefinition createBodyLayer() {
        return JujutsucraftModLayerDefinitions.layer("Body", "RightArm", "LeftArm", "RightLeg", "LeftLeg", "RightLeg2", "LeftLeg2");
    }
}

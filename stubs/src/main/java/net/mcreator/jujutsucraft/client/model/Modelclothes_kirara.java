// Stand-in for Jujutsucraft's Modelclothes_kirara: the armour model of Kirara's clothes; parts read by the mod's armour mixins.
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
public class Modelclothes_kirara {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("jujutsucraft", "modelclothes_kirara"), "main");
    public final ModelPart armorHead, armorBody, armorRightArm, armorLeftArm, armorRightLeg, armorLeftLeg, armorRightBoot, armorLeftBoot;

    public Modelclothes_kirara(ModelPart root) {
        armorHead = root.m_171324_("armorHead");
        armorBody = root.m_171324_("armorBody");
        armorRightArm = root.m_171324_("armorRightArm");
        armorLeftArm = root.m_171324_("armorLeftArm");
        armorRightLeg = root.m_171324_("armorRightLeg");
        armorLeftLeg = root.m_171324_("armorLeftLeg");
        armorRightBoot = root.m_171324_("armorRightBoot");
        armorLeftBoot = root.m_171324_("armorLeftBoot");
    }

    public static LayerDefinition createBodyLayer() {
        return JujutsucraftModLayerDefinitions.layer("armorHead", "armorBody", "armorRightArm", "armorLeftArm", "armorRightLeg", "armorLeftLeg", "armorRightBoot", "armorLeftBoot");
    }
}

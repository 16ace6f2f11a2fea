// Stand-in for Jujutsucraft's Modelclothes_decisive_battle: the armour model of the decisive-battle clothes; parts read by the mod's armour mixins.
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
public class Modelclothes_decisive_battle {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("jujutsucraft", "modelclothes_decisive_battle"), "main");
    public final ModelPart head, body, right_arm, left_arm;

    public Modelclothes_decisive_battle(ModelPart root) {
        head = root.m_171324_("head");
        body = root.m_171324_("body");
        right_arm = root.m_171324_("right_arm");
        left_arm = root.m_171324_("left_arm");
    }

    public static LayerDefinition createBodyLayer() {
        return JujutsucraftModLayerDefinitions.layer("head", "body", "right_arm", "left_arm");
    }
}

// Stand-in for Jujutsucraft's Modelclothes_fushiguro_toji: the armour model of Toji's clothes; parts read by the mod's armour mixins.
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
public class Modelclothes_fushiguro_toji {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("jujutsucraft", "modelclothes_fushiguro_toji"), "main");
    public final ModelPart body, right_arm, left_arm, right_leg, left_leg;

    public Modelclothes_fushiguro_toji(ModelPart root) {
        body = root.m_171324_("body");
        right_arm = root.m_171324_("right_arm");
        left_arm = root.m_171324_("left_arm");
        right_leg = root.m_171324_("right_leg");
        left_leg = root.m_171324_("left_leg");
    }

    public static LayerDefinition createBodyLayer() {
        return JujutsucraftModLayerDefinitions.layer("body", "right_arm", "left_arm", "right_leg", "left_leg");
    }
}

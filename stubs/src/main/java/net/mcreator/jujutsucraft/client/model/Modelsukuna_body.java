// Stand-in for Jujutsucraft's Modelsukuna_body: Sukuna's body armour model (second arm halves and a steve part).
package net.mcreator.jujutsucraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.mcreator.jujutsucraft.init.JujutsucraftModLayerDefinitions;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class Modelsukuna_body<T extends Entity> extends EntityModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("jujutsucraft", "modelsukuna_body"), "main");
    public final ModelPart armorHead, armorBody, armorRightArm, armorLeftArm, armorRightLeg, armorLeftLeg, steve;

    public Modelsukuna_body(ModelPart root) {
        armorHead = root.m_171324_("armorHead");
        armorBody = root.m_171324_("armorBody");
        armorRightArm = root.m_171324_("armorRightArm");
        armorLeftArm = root.m_171324_("armorLeftArm");
        armorRightLeg = root.m_171324_("armorRightLeg");
        armorLeftLeg = root.m_171324_("armorLeftLeg");
        steve = root.m_171324_("steve");
    }

    public static LayerDefinition createBodyLayer() {
        return JujutsucraftModLayerDefinitions.layer("armorHead", "armorBody", "armorRightArm", "armorRightArm/RightArm2_r1_r1",
                "armorLeftArm", "armorLeftArm/LeftArm2_r1_r1", "armorRightLeg", "armorLeftLeg", "steve");
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        for (ModelPart part : new ModelPart[] {armorHead, armorBody, armorRightArm, armorLeftArm, armorRightLeg, armorLeftLeg, steve})
            part.m_104306_(poseStack, consumer, light, overlay, r, g, b, a);
    }
}

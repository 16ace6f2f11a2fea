/*
 * Defines and holds a humanoid model with a second pair of arms. createBodyLayer builds the
 * vanilla humanoid mesh and adds parts named right_arm2 and left_arm2. The constructor looks those
 * same names up in the baked root, so the names in both places must match. The extra arm parts are
 * exposed through getters so a renderer can pose them separately from the main arms.
 */
package com.obsavio.jjkxepicfight.client.model;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * Humanoid model with a second pair of arms below the main ones.
 */
public class BorecProPersanaModel<T extends LivingEntity> extends HumanoidModel<T> {

    /**
     * Layer id in the jjkxepicfight namespace with the layer name main. Code that bakes this model
     * must use this location to get the mesh from createBodyLayer.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("jjkxepicfight", "borec_pro_persana"), "main");

    private final ModelPart rightArm2;
    private final ModelPart leftArm2;

    public BorecProPersanaModel(ModelPart root) {
        super(root);
        this.rightArm2 = root.m_171324_("right_arm2");
        this.leftArm2 = root.m_171324_("left_arm2");
    }

    /**
     * The vanilla humanoid mesh plus the two extra arms, hung 4 pixels below the main shoulders.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
        PartDefinition root = mesh.m_171576_();
        // Both extra arms take their texture from 40, 16 and use a 4 by 12 by 4 box. The right box
        // spans x -3 to 1, while the left box is mirrored and spans x -1 to 3. Their pivots sit at
        // x -5 and x 5, both at y 6.
        root.m_171599_("right_arm2", CubeListBuilder.m_171558_().m_171514_(40, 16)
                .m_171481_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F), PartPose.m_171419_(-5.0F, 6.0F, 0.0F));
        root.m_171599_("left_arm2", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171480_()
                .m_171481_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F), PartPose.m_171419_(5.0F, 6.0F, 0.0F));
        // Texture size is 64 by 32, the same size the vanilla humanoid layer uses.
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    public ModelPart getRightArm2() {
        return this.rightArm2;
    }

    public ModelPart getLeftArm2() {
        return this.leftArm2;
    }
}

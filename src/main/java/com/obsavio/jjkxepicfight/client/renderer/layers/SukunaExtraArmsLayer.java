/*
 * Draws a second pair of arms on the parent model each frame and poses them from the mob's
 * persistent "skill" number and from whether it has the simple-domain effect. The steps run in a
 * fixed order: push a pose, apply the body transform, write the arm rotations, render both arms,
 * then pop. A seal pose takes priority over the incomplete-domain pose, and any other state
 * mirrors the normal arms.
 */
package com.obsavio.jjkxepicfight.client.renderer.layers;

import com.obsavio.jjkxepicfight.client.model.BorecProPersanaModel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

/**
 * 스쿠나 모델의 추가 팔(getRightArm2/getLeftArm2)을 그리는 렌더러 레이어.
 */
public class SukunaExtraArmsLayer<T extends Mob> extends RenderLayer<T, BorecProPersanaModel<T>> {

    /**
     * The extra arms always use this one texture, whatever texture the parent renderer uses for
     * the rest of the mob.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("jujutsucraft", "textures/entities/sukuna_perfect.png");

    public SukunaExtraArmsLayer(RenderLayerParent<T, BorecProPersanaModel<T>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // This model object belongs to the parent renderer, so rotations written to its extra arms
        // here stay on it until the next frame writes them again.
        BorecProPersanaModel<T> model = this.m_117386_();

        // The push keeps the body transform below local to the extra arms; the pop at the end must
        // stay paired with it or later layers inherit the offset.
        poseStack.m_85836_();
        // 몸통 파트의 변환을 적용해 추가 팔이 몸통을 따라가도록 한다.
        model.f_102810_.m_104299_(poseStack);

        // A missing key reads as 0.0, which matches none of the cases below, so the extra arms
        // then copy the normal arms.
        double skill = entity.getPersistentData().m_128459_("skill");
        
        // 801: 영역전개 시전, 802/804/805: 불완전 영역전개, 400~500: WCS 준비, SIMPLE_DOMAIN 효과: HWB 활성화
        boolean isCastingDomain = skill == 801.0;
        boolean isIncompleteDomain = skill == 805.0 || skill == 802.0 || skill == 804.0;
        // Half-open range: 400.0 matches and 500.0 does not, and fractional values such as 450.5
        // also match because skill is a double.
        boolean isChargingWCS = skill >= 400.0 && skill < 500.0;
        boolean isHWBActive = entity.m_21023_(JujutsucraftModMobEffects.SIMPLE_DOMAIN.get());
        // Because this check runs before the incomplete-domain branch, a mob with skill 802 that
        // also has the simple-domain effect gets the seal pose.
        boolean isDoingSeal = isCastingDomain || isHWBActive || isChargingWCS;

        if (isDoingSeal) {
            // 양손 합장 (Seal) 포즈
            model.getRightArm2().f_104203_ = -0.8f;
            model.getRightArm2().f_104204_ = -0.6f;
            model.getRightArm2().f_104205_ = 0.0f;
            
            model.getLeftArm2().f_104203_ = -0.9f;
            model.getLeftArm2().f_104204_ = 0.6f;
            model.getLeftArm2().f_104205_ = 0.0f;
        }
        // 불완전 영역전개 포즈
        else if (isIncompleteDomain) {
            model.getRightArm2().f_104203_ = -1.5f;
            model.getRightArm2().f_104204_ = -0.2f;
            model.getRightArm2().f_104205_ = 0.1f;
            
            model.getLeftArm2().f_104203_ = 0.2f;
            model.getLeftArm2().f_104204_ = 0.1f;
            model.getLeftArm2().f_104205_ = -0.6f;
        }
        // 그 외에는 기본 팔의 회전을 추가 팔에 그대로 복사한다.
        else {
            // Every branch writes all three rotations of both arms, so no pose from an earlier
            // frame carries over once the skill changes.
            model.getRightArm2().f_104203_ = model.f_102811_.f_104203_;
            model.getRightArm2().f_104204_ = model.f_102811_.f_104204_;
            model.getRightArm2().f_104205_ = model.f_102811_.f_104205_;
            
            model.getLeftArm2().f_104203_ = model.f_102812_.f_104203_;
            model.getLeftArm2().f_104204_ = model.f_102812_.f_104204_;
            model.getLeftArm2().f_104205_ = model.f_102812_.f_104205_;
        }

        // The vertex consumer is requested for a render type built from the fixed texture,
        // separate from the buffer the parent model draws into.
        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110473_(TEXTURE));
        
        // Both arms are drawn with the incoming light value, the default overlay constant and full
        // white colour at alpha 1.0.
        model.getRightArm2().m_104306_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);
        model.getLeftArm2().m_104306_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);

        // Restores the stack to its state before the body transform was applied.
        poseStack.m_85849_();
    }
}

/*
 * Changes GeckoLib entity rendering at two points. Before actuallyRender it poses the extra arm
 * bones of SukunaPerfectEntity. It reads the persistent skill value and the SIMPLE_DOMAIN effect
 * to choose between a fixed seal pose and copying the main arms, and writes those rotations into
 * the model's bones just before they are drawn. After applyRotations it tips dying jujutsucraft
 * entities over with two turns and a lift scaled by death time.
 */
package com.obsavio.jjkxepicfight.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.jujutsucraft.entity.SukunaPerfectEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.model.GeoModel;

@Mixin(targets = "software.bernie.geckolib.renderer.GeoEntityRenderer", remap = false)
public abstract class GeoEntityRendererMixin<T extends Entity & GeoAnimatable> {
    /**
     * Shadowed so the mixin can reach the renderer's model, whose animation processor holds the
     * bones changed below.
     */
    @Shadow public abstract GeoModel<T> getGeoModel();

    @Inject(method = "actuallyRender", at = @At("HEAD"))
    private void jjkxepicfight$syncExtraArmsBeforeRender(PoseStack poseStack,
                                                         T animatable,
                                                         BakedGeoModel model,
                                                         RenderType renderType,
                                                         MultiBufferSource bufferSource,
                                                         VertexConsumer buffer,
                                                         boolean isReRender,
                                                         float partialTick,
                                                         int packedLight,
                                                         int packedOverlay,
                                                         float red,
                                                         float green,
                                                         float blue,
                                                         float alpha,
                                                         CallbackInfo ci) {
        if (animatable instanceof SukunaPerfectEntity) {
            double skill = animatable.getPersistentData().m_128459_("skill");
            
            // isCastingDomain needs skill exactly 801. isChargingWCS takes any value in [400,
            // 500), so 450.0 matches and 500.0 does not.
            boolean isCastingDomain = (skill == 801.0);
            boolean isChargingWCS = (skill >= 400.0 && skill < 500.0);
            // The cast assumes the SukunaPerfectEntity is a LivingEntity. m_21023_ is tested
            // against the SIMPLE_DOMAIN effect.
            boolean isHWBActive = ((LivingEntity) animatable).m_21023_(JujutsucraftModMobEffects.SIMPLE_DOMAIN.get());
            
            boolean isDoingSeal = isCastingDomain || isHWBActive || isChargingWCS;

            GeoModel<T> geoModel = this.getGeoModel();
            if (geoModel != null) {
                CoreGeoBone rightArm = geoModel.getAnimationProcessor().getBone("right_arm");
                CoreGeoBone leftArm = geoModel.getAnimationProcessor().getBone("left_arm");
                CoreGeoBone rightArm2 = geoModel.getAnimationProcessor().getBone("right_arm2");
                CoreGeoBone leftArm2 = geoModel.getAnimationProcessor().getBone("left_arm2");

                // All four bones must exist. If a model lacks any of them nothing is written, and
                // the second arms keep whatever the animation gave them.
                if (rightArm2 != null && leftArm2 != null && rightArm != null && leftArm != null) {
                    // Fixed seal pose: both extra arms get a negative X rotation, mirrored Y
                    // values of -0.6 and 0.6, and no Z rotation, whatever the main arms are doing.
                    if (isDoingSeal) {
                        rightArm2.setRotX(-0.8f); 
                        rightArm2.setRotY(-0.6f);
                        rightArm2.setRotZ(0.0f);

                        leftArm2.setRotX(-0.9f);  
                        leftArm2.setRotY(0.6f);
                        leftArm2.setRotZ(0.0f);
                    } else {
                        // Otherwise each extra arm follows its main arm at 40 percent pitch with a
                        // small mirrored offset. A right arm at X -1.0, Y 0.0, Z 0.0 gives
                        // right_arm2 -0.4, 0.1, 0.2. The left side subtracts the offsets instead.
                        rightArm2.setRotX(rightArm.getRotX() * 0.4f);
                        rightArm2.setRotY(rightArm.getRotY() + 0.1f);
                        rightArm2.setRotZ(rightArm.getRotZ() + 0.2f); 

                        leftArm2.setRotX(leftArm.getRotX() * 0.4f);
                        leftArm2.setRotY(leftArm.getRotY() - 0.1f);
                        leftArm2.setRotZ(leftArm.getRotZ() - 0.2f);
                    }
                }
            }
        }
    }

    /**
     * Runs at RETURN so these transforms stack on top of the rotations the renderer has already
     * applied.
     */
    @Inject(method = "applyRotations", at = @At("RETURN"), remap = false)
    protected void jjkxepicfight$reverseDeathRotation(T animatable, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick, CallbackInfo ci) {
        if (animatable instanceof LivingEntity livingEntity) {
            if (livingEntity.m_6095_().m_20675_().contains("jujutsucraft") && livingEntity.m_21224_()) {
                // Death time plus partialTick gives a value that moves smoothly between ticks.
                // Progress is (t - 1) / 20 * 1.6, passed through m_14116_ and then capped at 1.
                // For example, t = 6 gives 0.4 before the curve.
                float deathTime = livingEntity.f_20919_ + partialTick;
                float progress = (deathTime - 1.0F) / 20.0F * 1.6F;
                progress = net.minecraft.util.Mth.m_14116_(progress);
                // With the cap, each turn stops at 90 degrees once progress reaches 1.
                if (progress > 1.0F) progress = 1.0F;

                // Two turns about two different axes, each progress * 90 degrees, then an offset
                // of 0.45 * progress on the second component. Each call acts in the frame left by
                // the one before, so the order changes the result.
                poseStack.m_252781_(com.mojang.math.Axis.f_252393_.m_252977_(progress * 90.0F));
                
                poseStack.m_252781_(com.mojang.math.Axis.f_252529_.m_252977_(progress * 90.0F));
                poseStack.m_85837_(0.0D, 0.45D * progress, 0.0D);
            }
        }
    }
}

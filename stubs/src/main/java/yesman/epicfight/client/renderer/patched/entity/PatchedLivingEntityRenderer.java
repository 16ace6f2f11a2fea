// Stand-in for Epic Fight's PatchedLivingEntityRenderer: draws a patched entity's mesh posed by its armature.
package yesman.epicfight.client.renderer.patched.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class PatchedLivingEntityRenderer {
    protected final SkinnedMesh mesh;

    public PatchedLivingEntityRenderer(SkinnedMesh mesh) {
        this.mesh = mesh;
    }

    @SuppressWarnings("unchecked")
    public void render(LivingEntity entity, LivingEntityPatch<?> entitypatch, EntityRenderer<?> renderer, MultiBufferSource buffer, PoseStack poseStack, int packedLight, float partialTicks) {
        ResourceLocation texture = ((EntityRenderer<LivingEntity>) renderer).m_5478_(entity);
        draw(entity, entitypatch, buffer, poseStack, packedLight, partialTicks, texture, entity.m_20145_() ? 0.15F : 1.0F);
    }

    protected void draw(LivingEntity entity, LivingEntityPatch<?> entitypatch, MultiBufferSource buffer, PoseStack poseStack, int packedLight, float partialTicks, ResourceLocation texture, float alpha) {
        Armature armature = entitypatch.getArmature();
        poseStack.m_85836_();
        mulPoseStack(poseStack, armature, entity, entitypatch, partialTicks);
        mesh.draw(poseStack, buffer.m_6299_(RenderType.m_110488_(texture)), packedLight, alpha, armature.getPoseMatrices());
        poseStack.m_85849_();
    }

    /**
     * Only the body-yaw turn is applied in this stub; armature and entitypatch are ignored, unlike
     * Epic Fight, which builds the model matrix from the patch.
     */
    public void mulPoseStack(PoseStack poseStack, Armature armature, LivingEntity entity, LivingEntityPatch<?> entitypatch, float partialTicks) {
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - entity.f_20883_));
    }
}

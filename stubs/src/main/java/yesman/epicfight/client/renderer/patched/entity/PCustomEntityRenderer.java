// Stand-in for Epic Fight's PCustomEntityRenderer: a data-defined renderer with its own texture.
package yesman.epicfight.client.renderer.patched.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class PCustomEntityRenderer extends PatchedLivingEntityRenderer {
    private final ResourceLocation texture;

    public PCustomEntityRenderer(SkinnedMesh mesh, ResourceLocation texture) {
        super(mesh);
        this.texture = texture;
    }

    @Override
    public void render(LivingEntity entity, LivingEntityPatch<?> entitypatch, EntityRenderer<?> renderer, MultiBufferSource buffer, PoseStack poseStack, int packedLight, float partialTicks) {
        draw(entity, entitypatch, buffer, poseStack, packedLight, partialTicks, texture, entity.m_20145_() ? 0.15F : 1.0F);
    }
}

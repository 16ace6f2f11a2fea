// Stand-in for Epic Fight's PresetRenderer: a biped renderer wearing a preset entity's texture.
package yesman.epicfight.client.renderer.patched.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class PresetRenderer extends PatchedLivingEntityRenderer {
    private final ResourceLocation preset;

    public PresetRenderer(SkinnedMesh mesh, ResourceLocation preset) {
        super(mesh);
        this.preset = preset;
    }

    @Override
    public void render(LivingEntity entity, LivingEntityPatch<?> entitypatch, EntityRenderer<?> renderer, MultiBufferSource buffer, PoseStack poseStack, int packedLight, float partialTicks) {
        ResourceLocation texture = new ResourceLocation(preset.m_135827_(), "textures/entity/" + preset.m_135815_() + ".png");
        draw(entity, entitypatch, buffer, poseStack, packedLight, partialTicks, texture, entity.m_20145_() ? 0.15F : 1.0F);
    }
}

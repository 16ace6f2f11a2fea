// Stand-in for GeckoLib's ItemArmorGeoLayer: draws worn armour on the bones that carry an armour slot.
package software.bernie.geckolib.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Locale;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

public class ItemArmorGeoLayer<T extends LivingEntity & GeoAnimatable> extends GeoRenderLayer<T> {
    public ItemArmorGeoLayer(GeoRenderer<T> renderer) {
        super(renderer);
    }

    /**
     * This stub guesses the slot from the lower-cased bone name, where GeckoLib ties bones to
     * armour through overridable item lookups; leg is tested before arm, so leftLegArmor maps to
     * LEGS while leftArm maps to CHEST.
     */
    protected EquipmentSlot getEquipmentSlotForBone(GeoBone bone) {
        String n = bone.getName() == null ? "" : bone.getName().toLowerCase(Locale.ROOT);
        if (n.contains("head") || n.contains("hat")) return EquipmentSlot.HEAD;
        if (n.contains("boot") || n.contains("foot")) return EquipmentSlot.FEET;
        if (n.contains("leg")) return EquipmentSlot.LEGS;
        if (n.contains("body") || n.contains("chest") || n.contains("torso") || n.contains("arm")) return EquipmentSlot.CHEST;
        return null;
    }

    @Override
    public void render(PoseStack poseStack, T animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource,
            VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        each(poseStack, animatable, bakedModel.topLevelBones(), renderType, bufferSource, buffer, partialTick, packedLight, packedOverlay);
    }

    private void each(PoseStack poseStack, T animatable, List<GeoBone> bones, RenderType renderType, MultiBufferSource bufferSource,
            VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        for (GeoBone bone : bones) {
            renderForBone(poseStack, animatable, bone, renderType, bufferSource, buffer, partialTick, packedLight, packedOverlay);
            each(poseStack, animatable, bone.getChildBones(), renderType, bufferSource, buffer, partialTick, packedLight, packedOverlay);
        }
    }

    @Override
    public void renderForBone(PoseStack poseStack, T animatable, GeoBone bone, RenderType renderType, MultiBufferSource bufferSource,
            VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        EquipmentSlot slot = getEquipmentSlotForBone(bone);
        if (slot == null || animatable.m_6844_(slot).m_41619_()) return;
        poseStack.m_85836_();
        bone.applyPoseChain(poseStack);
        // The bone's own cubes are redrawn untinted instead of the worn item's armour model, so
        // what shows is the bone, not the armour.
        for (GeoCube cube : bone.getCubes()) cube.render(poseStack, buffer, packedLight, packedOverlay, 1, 1, 1, 1);
        poseStack.m_85849_();
    }
}

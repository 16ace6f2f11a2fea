// Stand-in for GeckoLib's GeoArmorRenderer: an armour item's Geo model; the bone getters pick the slot's bones by name.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.Arrays;
import java.util.List;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

public class GeoArmorRenderer<T extends Item & GeoItem> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected T animatable;
    protected EquipmentSlot currentSlot;

    public GeoArmorRenderer(GeoModel<T> model) {
        this.model = model;
    }

    public GeoModel<T> getGeoModel() { return model; }
    public T getAnimatable() { return animatable; }
    public EquipmentSlot getCurrentSlot() { return currentSlot; }

    @SuppressWarnings("unchecked")
    public void prepForRender(ItemStack stack, EquipmentSlot slot) {
        currentSlot = slot;
        animatable = (T) stack.m_41720_();
    }

    /**
     * Reads the bone from the baked model on each call, while GeckoLib's armour renderer caches
     * these bones on the renderer when it prepares a render.
     */
    private GeoBone bone(String name) {
        if (animatable == null) return null;
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(animatable));
        return baked == null ? null : baked.getBone(name).orElse(null);
    }

    public GeoBone getHeadBone() { return bone("armorHead"); }
    public GeoBone getBodyBone() { return bone("armorBody"); }
    public GeoBone getRightArmBone() { return bone("armorRightArm"); }
    public GeoBone getLeftArmBone() { return bone("armorLeftArm"); }
    public GeoBone getRightLegBone() { return bone("armorRightLeg"); }
    public GeoBone getLeftLegBone() { return bone("armorLeftLeg"); }
    public GeoBone getRightBootBone() { return bone("armorRightBoot"); }
    public GeoBone getLeftBootBone() { return bone("armorLeftBoot"); }

    /**
     * Draws only the slot's bones under their parents' rotations and does not copy the wearer's
     * limb poses onto them, which GeckoLib's armour renderer does.
     */
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        if (currentSlot == null) return;
        List<GeoBone> shown = switch (currentSlot) {
            case HEAD -> Arrays.asList(getHeadBone());
            case CHEST -> Arrays.asList(getBodyBone(), getRightArmBone(), getLeftArmBone());
            case LEGS -> Arrays.asList(getRightLegBone(), getLeftLegBone());
            case FEET -> Arrays.asList(getRightBootBone(), getLeftBootBone());
            default -> List.of();
        };
        for (GeoBone bone : shown) {
            if (bone == null) continue;
            poseStack.m_85836_();
            if (bone.getParent() != null) bone.getParent().applyPoseChain(poseStack);
            renderRecursively(poseStack, animatable, bone, null, null, buffer, false, 0, packedLight, packedOverlay, red, green, blue, alpha);
            poseStack.m_85849_();
        }
    }
}

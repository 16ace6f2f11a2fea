// Stand-in for Epic Fight's WearableItemLayer: draws worn armour as skinned meshes, cached per item.
package yesman.epicfight.client.renderer.patched.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;
import yesman.epicfight.api.client.forgeevent.AnimatedArmorTextureEvent;
import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.api.client.model.transformer.HumanoidModelBaker;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.mesh.HumanoidMesh;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class WearableItemLayer {
    private static final Map<ResourceLocation, SkinnedMesh> ARMOR_MODELS = new HashMap<>();
    private final HumanoidMesh mesh;

    /**
     * Only the mesh is kept: firstPersonModel and modelManager are ignored in this stub, unlike
     * Epic Fight's layer, which keeps them for its own drawing.
     */
    public WearableItemLayer(HumanoidMesh mesh, boolean firstPersonModel, ModelManager modelManager) {
        this.mesh = mesh;
    }

    public static void putModel(ResourceLocation registryName, SkinnedMesh mesh) {
        ARMOR_MODELS.put(registryName, mesh);
    }

    public SkinnedMesh getArmorModel(HumanoidArmorLayer<?, ?, ?> originalRenderer, HumanoidModel<?> originalModel, Model forgeHooksArmorModel,
            LivingEntity entityliving, ArmorItem armorItem, ItemStack itemstack, EquipmentSlot slot) {
        ResourceLocation registryName = ForgeRegistries.ITEMS.getKey(armorItem);
        if (ARMOR_MODELS.containsKey(registryName)) return ARMOR_MODELS.get(registryName);
        SkinnedMesh baked = HumanoidModelBaker.bakeArmor(entityliving, itemstack, armorItem, slot, originalModel, forgeHooksArmorModel, originalModel, mesh);
        putModel(registryName, baked);
        return baked;
    }

    public void renderLayer(LivingEntityPatch<?> entitypatch, LivingEntity entityliving, HumanoidArmorLayer<?, ?, ?> originalRenderer, PoseStack poseStack,
            MultiBufferSource buffer, int packedLight, OpenMatrix4f[] poses, float bob, float yRot, float xRot, float partialTicks) {
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ItemStack stack = entityliving.m_6844_(slot);
            if (!(stack.m_41720_() instanceof ArmorItem armorItem)) continue;
            HumanoidModel<?> originalModel = originalRenderer.m_117078_(slot);
            SkinnedMesh armorMesh = getArmorModel(originalRenderer, originalModel, ForgeHooksClient.getArmorModel(entityliving, stack, slot, originalModel),
                    entityliving, armorItem, stack, slot);
            if (armorMesh == null) continue;
            ResourceLocation material = new ResourceLocation(armorItem.m_40401_().m_6082_());
            String path = material.m_135827_() + ":textures/models/armor/" + material.m_135815_() + "_layer_" + (slot == EquipmentSlot.LEGS ? 2 : 1) + ".png";
            AnimatedArmorTextureEvent event = new AnimatedArmorTextureEvent(entityliving, stack, slot,
                    new ResourceLocation(ForgeHooksClient.getArmorTexture(entityliving, stack, path, slot, null)));
            MinecraftForge.EVENT_BUS.post(event);
            // Each piece is drawn once, fully opaque and untinted, with the event's texture; Epic
            // Fight's layer, like vanilla's armour layer, also draws dyed overlays, armour trims
            // and the enchantment glint.
            armorMesh.draw(poseStack, buffer.m_6299_(RenderType.m_110488_(event.getResultLocation())), packedLight, 1.0F, poses);
        }
    }
}

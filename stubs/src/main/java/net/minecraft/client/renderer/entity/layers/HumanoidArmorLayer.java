// Stand-in for Minecraft's HumanoidArmorLayer: draws each worn armour piece with Forge's armour model and texture hooks.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ForgeHooksClient;

public class HumanoidArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>, A extends HumanoidModel<T>> extends RenderLayer<T, M> {
    private final A innerModel, outerModel;

    public HumanoidArmorLayer(RenderLayerParent<T, M> parent, A innerModel, A outerModel, ModelManager modelManager) {
        super(parent);
        this.innerModel = innerModel;
        this.outerModel = outerModel;
    }

    public void m_6494_(PoseStack ps, MultiBufferSource buffer, int light, T entity, float limbSwing, float limbSwingAmount,
                        float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.HEAD}) {
            renderArmorPiece(ps, buffer, entity, slot, light, m_117078_(slot));
        }
    }

    public A m_117078_(EquipmentSlot slot) {
        return slot == EquipmentSlot.LEGS ? innerModel : outerModel;
    }

    private void renderArmorPiece(PoseStack ps, MultiBufferSource buffer, T entity, EquipmentSlot slot, int light, A model) {
        ItemStack stack = entity.m_6844_(slot);
        // Unlike Minecraft, the item's own equipment slot is not checked, so armour found in any
        // slot is drawn there; dye colour, the overlay texture, trims and enchantment glint are
        // also left out.
        if (!(stack.m_41720_() instanceof ArmorItem armor)) return;
        m_117386_().m_102872_(model);
        model.f_102808_.f_104207_ = model.f_102809_.f_104207_ = slot == EquipmentSlot.HEAD;
        model.f_102810_.f_104207_ = slot == EquipmentSlot.CHEST || slot == EquipmentSlot.LEGS;
        model.f_102811_.f_104207_ = model.f_102812_.f_104207_ = slot == EquipmentSlot.CHEST;
        model.f_102813_.f_104207_ = model.f_102814_.f_104207_ = slot == EquipmentSlot.LEGS || slot == EquipmentSlot.FEET;
        Model armorModel = ForgeHooksClient.getArmorModel(entity, stack, slot, model);
        String name = armor.m_40401_().m_6082_();
        String ns = "minecraft";
        int colon = name.indexOf(':');
        if (colon >= 0) {
            ns = name.substring(0, colon);
            name = name.substring(colon + 1);
        }
        String path = ns + ":textures/models/armor/" + name + "_layer_" + (slot == EquipmentSlot.LEGS ? 2 : 1) + ".png";
        ResourceLocation texture = new ResourceLocation(ForgeHooksClient.getArmorTexture(entity, stack, path, slot, null));
        armorModel.m_7695_(ps, buffer.m_6299_(RenderType.m_110473_(texture)), light, OverlayTexture.f_118083_, 1, 1, 1, 1);
    }
}

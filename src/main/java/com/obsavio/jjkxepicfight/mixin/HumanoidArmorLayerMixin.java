/*
 * Cancels drawing of the chest armour piece for two jujutsucraft items. SukunaBodyItem is hidden
 * on any wearer, and ClothesKusakabeItem only on a Player. Other slots, other items and Kusakabe
 * clothes on non-player entities go on to the normal armour render.
 */
package com.obsavio.jjkxepicfight.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.jujutsucraft.item.ClothesKusakabeItem;
import net.mcreator.jujutsucraft.item.SukunaBodyItem;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(HumanoidArmorLayer.class)
public abstract class HumanoidArmorLayerMixin {

    /**
     * Injected at HEAD and cancellable, so ci.cancel() ends renderArmorPiece before anything for
     * that slot is drawn.
     */
    @Inject(
        method = "renderArmorPiece",
        at = @At("HEAD"),
        cancellable = true
    )
    private void jjkxepicfight$hideSukunaChestplate(PoseStack poseStack,
                                                     MultiBufferSource bufferSource,
                                                     LivingEntity entity,
                                                     EquipmentSlot slot,
                                                     int packedLight,
                                                     HumanoidModel model,
                                                     CallbackInfo ci) {
        // 只在渲染胸甲槽位时检查
        if (slot != EquipmentSlot.CHEST) {
            return;
        }

        // 检查胸甲槽位装备的物品
        ItemStack stack = entity.m_6844_(EquipmentSlot.CHEST);

        // 斯库那身体在CHEST槽：始终隐藏
        if (stack.m_41720_() instanceof SukunaBodyItem) {
            ci.cancel();
            // Returning here keeps the Kusakabe test from running for a stack that is already
            // hidden.
            return;
        }

        // 草隐服穿在Player身上时隐藏
        if (stack.m_41720_() instanceof ClothesKusakabeItem) {
            if (entity instanceof Player) {
                ci.cancel();
            }
            // 非Player时不cancel，正常显示
            return;
        }
    }
}

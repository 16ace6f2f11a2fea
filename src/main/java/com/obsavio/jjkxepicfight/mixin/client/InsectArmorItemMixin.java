/*
 * Runs at the head of ForgeHooksClient.getArmorTexture and, when the stack's item is
 * jujutsucraft's InsectArmorItem and the wearer is a living entity accepted by
 * JjcEpicfightBipedRendererRegistration.shouldApplyJjkArmorTextureRedirect, returns a fixed
 * jujutsucraft texture path and skips the original method. In every other case the original
 * texture lookup runs untouched.
 */
package com.obsavio.jjkxepicfight.mixin.client;

import com.obsavio.jjkxepicfight.client.JjcEpicfightBipedRendererRegistration;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.ForgeHooksClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 对 InsectArmorItem 的盔甲贴图：在符合条件的生物实体上统一返回 jujutsucraft 自带的贴图。
 */
@OnlyIn(Dist.CLIENT)
@Mixin(value = ForgeHooksClient.class, remap = false)
public class InsectArmorItemMixin {

    private static boolean jjkxepicfight$shouldFixInsectArmorTexture(Entity entity) {
        // Null or non-living entities are rejected first, since the registration check takes a
        // LivingEntity.
        if (entity == null || !(entity instanceof LivingEntity living)) {
            return false;
        }
        return JjcEpicfightBipedRendererRegistration.shouldApplyJjkArmorTextureRedirect(living);
    }

    @Inject(method = "getArmorTexture", at = @At("HEAD"), cancellable = true, remap = false)
    private static void jjkxepicfight$insectArmorTexture(
            Entity entity,
            ItemStack armor,
            String defaultPath,
            EquipmentSlot slot,
            String type,
            CallbackInfoReturnable<String> cir
    ) {
        try {
            // The class is found by name at runtime; without jujutsucraft loaded the exception
            // path returns and the default texture resolution runs.
            Class<?> insectArmorClass = Class.forName("net.mcreator.jujutsucraft.item.InsectArmorItem");
            if (!insectArmorClass.isInstance(armor.m_41720_())) {
                return;
            }
        } catch (ClassNotFoundException ignored) {
            return;
        }
        if (!jjkxepicfight$shouldFixInsectArmorTexture(entity)) {
            return;
        }
        // 统一使用 jujutsucraft 的蠕虫盔甲贴图。
        cir.setReturnValue("jujutsucraft:textures/item/insect_armor.png");
    }
}

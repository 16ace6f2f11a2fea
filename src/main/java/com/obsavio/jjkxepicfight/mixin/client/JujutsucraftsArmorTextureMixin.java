/*
 * Post-processes the string returned by Forge's getArmorTexture hook. The path is handed to
 * resolveArmorTextureForForgeHook only for an ArmorItem worn by a living entity that the renderer
 * registration marks for redirect, and whose registry id the compat helper recognises as JJK
 * armor. The result replaces the original when it is non-null and different; in every other case
 * the original value is returned untouched.
 */
package com.obsavio.jjkxepicfight.mixin.client;

import com.obsavio.jjkxepicfight.client.JjcEpicfightBipedRendererRegistration;
import com.obsavio.jjkxepicfight.jjsk.JujutsucraftsArmorEpicfightCompat;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 在 Forge {@link ForgeHooksClient#getArmorTexture} 返回时，将 JJK 盔甲物品的贴图路径替换为
 * 对应的 Gecko 贴图。仅对 JJK 物品作用，避免影响其它模组。
 */
@OnlyIn(Dist.CLIENT)
@Mixin(value = ForgeHooksClient.class, remap = false)
public class JujutsucraftsArmorTextureMixin {

    /**
     * 仅当渲染注册判定该实体需要重定向 JJK 盔甲贴图时修复。
     */
    private static boolean jujutsuepic$shouldFixJjkArmorTextureReturn(Entity entity) {
        // The instanceof test alone already rejects null, and non-living entities never get the
        // redirect.
        if (entity == null || !(entity instanceof LivingEntity living)) {
            return false;
        }
        return JjcEpicfightBipedRendererRegistration
                .shouldApplyJjkArmorTextureRedirect(living);
    }

    @Inject(method = "getArmorTexture", at = @At("RETURN"), cancellable = true, remap = false)
    private static void jujutsuepic$jjskGeckoArmorTexture(Entity entity, ItemStack armor, String defaultPath, EquipmentSlot slot,
            String type, CallbackInfoReturnable<String> cir) {
        // The cheapest checks run first: item type, then the entity rule, then the registry
        // lookup.
        if (!(armor.m_41720_() instanceof ArmorItem)) {
            return;
        }
        if (!jujutsuepic$shouldFixJjkArmorTextureReturn(entity)) {
            return;
        }
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(armor.m_41720_());
        if (itemId == null || !JujutsucraftsArmorEpicfightCompat.isJjkArmorModItem(itemId)) {
            return;
        }
        String result = cir.getReturnValue();
        // A null texture from the hook is left as it is rather than resolved.
        if (result == null) {
            return;
        }
        String gecko = JujutsucraftsArmorEpicfightCompat.resolveArmorTextureForForgeHook(itemId, result);
        // The return value is overwritten only when the resolved path actually differs.
        if (gecko != null && !gecko.equals(result)) {
            cir.setReturnValue(gecko);
        }
    }
}

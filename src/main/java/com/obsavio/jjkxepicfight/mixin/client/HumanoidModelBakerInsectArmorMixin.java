/*
 * Intercepts HumanoidModelBaker.bakeArmor at its head with two cases. Items registered under the
 * jujutsucrafts namespace are never replaced; when JjcEpicfightBipedRendererRegistration's
 * texture-redirect check accepts the wearer, the item is removed from the baker's
 * EXCEPTIONAL_MODELS and BAKED_MODELS static caches, reached by reflection, and bakeArmor then
 * proceeds and bakes it again. Items that are instances of jujutsucraft's InsectArmorItem skip
 * baking and return the entity mesh's humanoid armor model for the slot. All other items fall
 * through to the original method.
 */
package com.obsavio.jjkxepicfight.mixin.client;

import com.obsavio.jjkxepicfight.client.JjcEpicfightBipedRendererRegistration;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.api.client.model.transformer.HumanoidModelBaker;
import yesman.epicfight.client.mesh.HumanoidMesh;

@OnlyIn(Dist.CLIENT)
@Mixin(value = HumanoidModelBaker.class, remap = false)
public class HumanoidModelBakerInsectArmorMixin {
    /**
     * Both Field handles are looked up on the first cache reset and reused by later calls.
     */
    private static Field exceptionalModelsField;
    private static Field bakedModelsField;

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static void jjkxepicfight$resetJjskAddonBakeCaches(ArmorItem armorItem, ResourceLocation itemId) {
        // If a field name is not found, the ReflectiveOperationException is swallowed and every
        // removal after that point is skipped.
        try {
            if (exceptionalModelsField == null) {
                exceptionalModelsField = HumanoidModelBaker.class.getDeclaredField("EXCEPTIONAL_MODELS");
                exceptionalModelsField.setAccessible(true);
            }
            if (bakedModelsField == null) {
                bakedModelsField = HumanoidModelBaker.class.getDeclaredField("BAKED_MODELS");
                bakedModelsField.setAccessible(true);
            }

            // get(null) reads the static fields; the raw Set and Map types let remove be called
            // without knowing the caches' generic types.
            Set exceptional = (Set) exceptionalModelsField.get(null);
            if (exceptional != null) {
                // EXCEPTIONAL_MODELS is cleared by the ArmorItem instance and BAKED_MODELS by the
                // registry id, so each cache is given its own key.
                exceptional.remove(armorItem);
            }

            Map baked = (Map) bakedModelsField.get(null);
            if (baked != null && itemId != null) {
                baked.remove(itemId);
            }
        } catch (ReflectiveOperationException ignored) {
        }
    }

    private static boolean jjkxepicfight$shouldResetJjskBakerCaches(LivingEntity entity) {
        return JjcEpicfightBipedRendererRegistration.shouldApplyJjkArmorTextureRedirect(entity);
    }

    /**
     * InsectArmorItem 不走 {@link HumanoidModelBaker#bakeArmor} 的烘焙，直接使用实体 Mesh 对应槽位的人形盔甲模型。
     * <p>
     * 附属模组 {@code jujutsucrafts} 命名空间的物品：不做上述替换，仅在条件满足时从
     * {@code EXCEPTIONAL_MODELS} / {@code BAKED_MODELS} 缓存中移除，使其重新烘焙。
     */
    @Inject(method = "bakeArmor", at = @At("HEAD"), cancellable = true, remap = false)
    private static void jjkxepicfight$armorUseEpicfightSlotMesh(
            LivingEntity entityLiving,
            ItemStack itemstack,
            ArmorItem armorItem,
            EquipmentSlot slot,
            HumanoidModel<?> originalModel,
            Model forgeModel,
            HumanoidModel<?> entityModel,
            HumanoidMesh entityMesh,
            CallbackInfoReturnable<SkinnedMesh> cir
    ) {
        var id = ForgeRegistries.ITEMS.getKey(armorItem);
        // Items in the jujutsucrafts namespace return without setting a return value, so the
        // original bakeArmor always runs for them, after the optional cache reset.
        if (id != null && "jujutsucrafts".equals(id.m_135827_())) {
            if (jjkxepicfight$shouldResetJjskBakerCaches(entityLiving)) {
                jjkxepicfight$resetJjskAddonBakeCaches(armorItem, id);
            }
            return;
        }

        try {
            // Looking the class up by name avoids a compile-time dependency on jujutsucraft; if it
            // is absent the exception is ignored and bakeArmor runs normally.
            Class<?> insectArmorClass = Class.forName("net.mcreator.jujutsucraft.item.InsectArmorItem");
            if (insectArmorClass.isInstance(armorItem)) {
                // Setting the return value cancels the bake, so the insect armor uses the entity
                // mesh's own armor model for that slot.
                cir.setReturnValue(entityMesh.getHumanoidArmorModel(slot).get());
            }
        } catch (ClassNotFoundException ignored) {
        }
    }
}

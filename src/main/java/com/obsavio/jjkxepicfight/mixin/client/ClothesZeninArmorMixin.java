/*
 * Rebuilds the armor model for six targeted anonymous classes across three Zenin clothing items,
 * all of which draw from the single Modelclothes_zenin model. The HEAD-injected handler loads that
 * class by name and gets a root ModelPart for its static LAYER_LOCATION. It constructs the model
 * and reads its eight armor fields reflectively, then fills a seven-child HumanoidModel with only
 * the parts for the requested slot. Leggings and boots both land under the leg child names.
 * Setting the return value cancels the upstream getHumanoidArmorModel; any exception leaves the
 * upstream model in use.
 */
package com.obsavio.jjkxepicfight.mixin.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

/**
 * Mixin the inner anonymous HumanoidModel overrides in ClothesZeninItem, ClothesZenin2Item and
 * ClothesZeninNaobitoItem (mirrors ClothesDecisiveBattleArmorMixin). Replaces the upstream model
 * with single-root Modelclothes_zenin.
 */
@OnlyIn(Dist.CLIENT)
@Pseudo
@Mixin(targets = {
        "net.mcreator.jujutsucraft.item.ClothesZeninItem$Chestplate$1",
        "net.mcreator.jujutsucraft.item.ClothesZeninItem$Leggings$1",
        "net.mcreator.jujutsucraft.item.ClothesZeninItem$Boots$1",
        "net.mcreator.jujutsucraft.item.ClothesZenin2Item$Chestplate$1",
        "net.mcreator.jujutsucraft.item.ClothesZenin2Item$Leggings$1",
        "net.mcreator.jujutsucraft.item.ClothesZeninNaobitoItem$Chestplate$1"
}, remap = false)
public class ClothesZeninArmorMixin {

    // HEAD plus cancellable lets the replacement skip the upstream body; the parameters match the
    // target's arguments followed by the callback info, as Mixin requires.
    @org.spongepowered.asm.mixin.injection.Inject(
            method = "getHumanoidArmorModel",
            at = @org.spongepowered.asm.mixin.injection.At("HEAD"),
            cancellable = true, remap = false)
    private void jjkxepicfight$singleRootZeninPieces(net.minecraft.world.entity.LivingEntity living,
                                                     net.minecraft.world.item.ItemStack stack,
                                                     net.minecraft.world.entity.EquipmentSlot slot,
                                                     net.minecraft.client.model.HumanoidModel<?> defaultModel,
                                                     org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable<net.minecraft.client.model.HumanoidModel<?>> cir) {
        // Any reflective failure below is dropped by the empty catch, and the upstream method then
        // returns its own model.
        try {
            // Modelclothes_zenin: 8 named fields. Pick by field name.
            Class<?> modelClass = Class.forName("net.mcreator.jujutsucraft.client.model.Modelclothes_zenin");
            java.lang.reflect.Field layerField = modelClass.getDeclaredField("LAYER_LOCATION");
            layerField.setAccessible(true);
            net.minecraft.client.model.geom.ModelLayerLocation layerLoc = (net.minecraft.client.model.geom.ModelLayerLocation) layerField.get(null);
            // The root is obtained by passing the static layer location to
            // m_91087_().m_167973_().m_171103_, and it is handed to the model constructor.
            net.minecraft.client.model.geom.ModelPart bakedRoot = net.minecraft.client.Minecraft.m_91087_().m_167973_().m_171103_(layerLoc);
            java.lang.reflect.Constructor<?> ctor = modelClass.getConstructor(net.minecraft.client.model.geom.ModelPart.class);
            // A new model instance is built on every call through its public single-ModelPart
            // constructor.
            Object model = ctor.newInstance(bakedRoot);
            
            // All eight fields are resolved before the slot check, so one missing name disables
            // the replacement for all six targeted classes and every slot.
            java.lang.reflect.Field headField = modelClass.getDeclaredField("armorHead");
            headField.setAccessible(true);
            java.lang.reflect.Field bodyField = modelClass.getDeclaredField("armorBody");
            bodyField.setAccessible(true);
            java.lang.reflect.Field rightArmField = modelClass.getDeclaredField("armorRightArm");
            rightArmField.setAccessible(true);
            java.lang.reflect.Field leftArmField = modelClass.getDeclaredField("armorLeftArm");
            leftArmField.setAccessible(true);
            java.lang.reflect.Field rightLegField = modelClass.getDeclaredField("armorRightLeg");
            rightLegField.setAccessible(true);
            java.lang.reflect.Field leftLegField = modelClass.getDeclaredField("armorLeftLeg");
            leftLegField.setAccessible(true);
            java.lang.reflect.Field rightBootField = modelClass.getDeclaredField("armorRightBoot");
            rightBootField.setAccessible(true);
            java.lang.reflect.Field leftBootField = modelClass.getDeclaredField("armorLeftBoot");
            leftBootField.setAccessible(true);
            
            // ModelPart field names differ between mappings: "children" or "f_104213_"
            java.lang.reflect.Field partChildrenField;
            try {
                partChildrenField = net.minecraft.client.model.geom.ModelPart.class.getDeclaredField("children");
            } catch (NoSuchFieldException e) {
                partChildrenField = net.minecraft.client.model.geom.ModelPart.class.getDeclaredField("f_104213_");
            }
            partChildrenField.setAccessible(true);
            java.lang.reflect.Field partCubesField;
            try {
                partCubesField = net.minecraft.client.model.geom.ModelPart.class.getDeclaredField("cubes");
            } catch (NoSuchFieldException e) {
                partCubesField = net.minecraft.client.model.geom.ModelPart.class.getDeclaredField("f_104212_");
            }
            partCubesField.setAccessible(true);
            
            // The four leg and boot parts are read up front for every slot, and the LEGS and FEET
            // branches below use these locals instead of reading the fields again.
            net.minecraft.client.model.geom.ModelPart rightLegPart = (net.minecraft.client.model.geom.ModelPart) rightLegField.get(model);
            net.minecraft.client.model.geom.ModelPart leftLegPart = (net.minecraft.client.model.geom.ModelPart) leftLegField.get(model);
            net.minecraft.client.model.geom.ModelPart rightBootPart = (net.minecraft.client.model.geom.ModelPart) rightBootField.get(model);
            net.minecraft.client.model.geom.ModelPart leftBootPart = (net.minecraft.client.model.geom.ModelPart) leftBootField.get(model);
            
            // Build the 7-part map with defaults (empty)
            net.minecraft.client.model.geom.ModelPart emptyPart = new net.minecraft.client.model.geom.ModelPart(
                    java.util.List.of(), java.util.Map.of());
            // All six children start as the one shared empty part; a slot outside HEAD, CHEST,
            // LEGS and FEET yields a model with nothing filled.
            net.minecraft.client.model.geom.ModelPart activeHead = emptyPart;
            net.minecraft.client.model.geom.ModelPart activeBody = emptyPart;
            net.minecraft.client.model.geom.ModelPart activeRightArm = emptyPart;
            net.minecraft.client.model.geom.ModelPart activeLeftArm = emptyPart;
            net.minecraft.client.model.geom.ModelPart activeRightLeg = emptyPart;
            net.minecraft.client.model.geom.ModelPart activeLeftLeg = emptyPart;
            // Override based on slot
            if (slot == net.minecraft.world.entity.EquipmentSlot.HEAD) {
                // Only the head child is filled for HEAD, and hat stays empty regardless.
                activeHead = (net.minecraft.client.model.geom.ModelPart) headField.get(model);
            } else if (slot == net.minecraft.world.entity.EquipmentSlot.CHEST) {
                // CHEST fills the body and both arms together.
                activeBody = (net.minecraft.client.model.geom.ModelPart) bodyField.get(model);
                activeRightArm = (net.minecraft.client.model.geom.ModelPart) rightArmField.get(model);
                activeLeftArm = (net.minecraft.client.model.geom.ModelPart) leftArmField.get(model);
            } else if (slot == net.minecraft.world.entity.EquipmentSlot.LEGS) {
                // Example: slot LEGS gives right_leg = armorRightLeg and left_leg = armorLeftLeg,
                // with head, body and arms empty.
                activeRightLeg = rightLegPart;
                activeLeftLeg = leftLegPart;
            } else if (slot == net.minecraft.world.entity.EquipmentSlot.FEET) {
                // HumanoidModel has no boot children, so the boot parts are placed under right_leg
                // and left_leg and follow the leg positions.
                activeRightLeg = rightBootPart;
                activeLeftLeg = leftBootPart;
            }
            
            // These seven keys are the exact names HumanoidModel's constructor looks up, so none
            // may be omitted even when it is empty.
            java.util.HashMap<String, net.minecraft.client.model.geom.ModelPart> children = new java.util.HashMap<>(7);
            children.put("head", activeHead);
            children.put("hat", emptyPart);
            children.put("body", activeBody);
            children.put("right_arm", activeRightArm);
            children.put("left_arm", activeLeftArm);
            children.put("right_leg", activeRightLeg);
            children.put("left_leg", activeLeftLeg);

            // The wrapping root has no cubes, so only the filled children draw anything.
            net.minecraft.client.model.HumanoidModel armorModel = new net.minecraft.client.model.HumanoidModel(
                    new net.minecraft.client.model.geom.ModelPart(java.util.List.of(), children));
            defaultModel.m_102872_(armorModel);
            // Assigned after the m_102872_ call, so f_102817_ ends up holding living.m_6144_().
            armorModel.f_102817_ = living.m_6144_();
            // Setting the return value cancels the upstream method, so its own anonymous model is
            // not used on this call.
            cir.setReturnValue(armorModel);
        } catch (Exception ignored) {
        }
    }
}

/*
 * Rebuilds the armor model for the three targeted Kirara clothing classes as a HumanoidModel with
 * seven named children, filling only those that belong to the requested equipment slot from
 * Modelclothes_kirara. The HEAD-injected handler loads that model class by name and gets a root
 * ModelPart for its static LAYER_LOCATION. It constructs the model, reads its eight armor fields
 * by reflection and picks parts by slot: head for HEAD, body and both arms for CHEST, legs for
 * LEGS, boots for FEET. The result replaces the upstream getHumanoidArmorModel and cancels it; if
 * any reflective step throws, the upstream model is used instead.
 */
package com.obsavio.jjkxepicfight.mixin.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

/**
 * Mixin the 3 inner anonymous HumanoidModel overrides in ClothesKiraraItem.
 *
 * <p>We replace with single-root → 7-part populated model with selective head/body/legs/boots/arms,
 * matching the pattern used for ClothesZeninItem and ClothesDecisiveBattleItem.
 */
@OnlyIn(Dist.CLIENT)
@Pseudo
@Mixin(targets = {
        "net.mcreator.jujutsucraft.item.ClothesKiraraItem$Chestplate$1",
        "net.mcreator.jujutsucraft.item.ClothesKiraraItem$Leggings$1",
        "net.mcreator.jujutsucraft.item.ClothesKiraraItem$Helmet$1"
}, remap = false)
public class ClothesKiraraArmorMixin {

    // HEAD plus cancellable means setReturnValue skips the upstream body; the handler's parameters
    // mirror the target method's arguments followed by the callback info.
    @org.spongepowered.asm.mixin.injection.Inject(
            method = "getHumanoidArmorModel",
            at = @org.spongepowered.asm.mixin.injection.At("HEAD"),
            cancellable = true, remap = false)
    private void jjkxepicfight$singleRootKiraraPieces(net.minecraft.world.entity.LivingEntity living,
                                                      net.minecraft.world.item.ItemStack stack,
                                                      net.minecraft.world.entity.EquipmentSlot slot,
                                                      net.minecraft.client.model.HumanoidModel<?> defaultModel,
                                                      org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable<net.minecraft.client.model.HumanoidModel<?>> cir) {
        // Everything up to setReturnValue is inside this try; any exception is dropped and the
        // upstream method runs as normal.
        try {
            // Modelclothes_kirara has 8 fields: armorHead, armorBody, armorRightArm, armorLeftArm,
            // armorRightLeg, armorLeftLeg, armorRightBoot, armorLeftBoot
            Class<?> modelClass = Class.forName("net.mcreator.jujutsucraft.client.model.Modelclothes_kirara");
            // LAYER_LOCATION is static, so it is read with get(null) once accessibility is forced.
            java.lang.reflect.Field layerField = modelClass.getDeclaredField("LAYER_LOCATION");
            layerField.setAccessible(true);
            net.minecraft.client.model.geom.ModelLayerLocation layerLoc = (net.minecraft.client.model.geom.ModelLayerLocation) layerField.get(null);
            // The root comes from m_91087_().m_167973_().m_171103_ applied to that layer location,
            // and it feeds the model constructor below.
            net.minecraft.client.model.geom.ModelPart bakedRoot = net.minecraft.client.Minecraft.m_91087_().m_167973_().m_171103_(layerLoc);
            java.lang.reflect.Constructor<?> ctor = modelClass.getConstructor(net.minecraft.client.model.geom.ModelPart.class);
            // A fresh Modelclothes_kirara is constructed on every call; getConstructor requires
            // the single-ModelPart constructor to be public.
            Object model = ctor.newInstance(bakedRoot);
            
            // All eight field lookups happen before the slot is examined, so one missing name
            // aborts the replacement for every slot, not just the one that uses it.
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
            
            net.minecraft.client.model.geom.ModelPart rightLegPart = (net.minecraft.client.model.geom.ModelPart) rightLegField.get(model);
            net.minecraft.client.model.geom.ModelPart leftLegPart = (net.minecraft.client.model.geom.ModelPart) leftLegField.get(model);
            net.minecraft.client.model.geom.ModelPart rightBootPart = (net.minecraft.client.model.geom.ModelPart) rightBootField.get(model);
            net.minecraft.client.model.geom.ModelPart leftBootPart = (net.minecraft.client.model.geom.ModelPart) leftBootField.get(model);
            
            // Build the 7-part map with defaults (empty)
            net.minecraft.client.model.geom.ModelPart emptyPart = new net.minecraft.client.model.geom.ModelPart(
                    java.util.List.of(), java.util.Map.of());
            // Every child defaults to the one shared empty part, so whatever the slot leaves unset
            // renders nothing; MAINHAND and OFFHAND end with all six empty.
            net.minecraft.client.model.geom.ModelPart activeHead = emptyPart;
            net.minecraft.client.model.geom.ModelPart activeBody = emptyPart;
            net.minecraft.client.model.geom.ModelPart activeRightArm = emptyPart;
            net.minecraft.client.model.geom.ModelPart activeLeftArm = emptyPart;
            net.minecraft.client.model.geom.ModelPart activeRightLeg = emptyPart;
            net.minecraft.client.model.geom.ModelPart activeLeftLeg = emptyPart;
            // Override based on slot
            if (slot == net.minecraft.world.entity.EquipmentSlot.HEAD) {
                // For HEAD only the head child carries geometry; hat stays empty in every case.
                activeHead = (net.minecraft.client.model.geom.ModelPart) headField.get(model);
            } else if (slot == net.minecraft.world.entity.EquipmentSlot.CHEST) {
                // The chest slot fills body and both arms at once.
                activeBody = (net.minecraft.client.model.geom.ModelPart) bodyField.get(model);
                activeRightArm = (net.minecraft.client.model.geom.ModelPart) rightArmField.get(model);
                activeLeftArm = (net.minecraft.client.model.geom.ModelPart) leftArmField.get(model);
            } else if (slot == net.minecraft.world.entity.EquipmentSlot.LEGS) {
                // Leggings occupy the vanilla leg children.
                activeRightLeg = (net.minecraft.client.model.geom.ModelPart) rightLegField.get(model);
                activeLeftLeg = (net.minecraft.client.model.geom.ModelPart) leftLegField.get(model);
            } else if (slot == net.minecraft.world.entity.EquipmentSlot.FEET) {
                // HumanoidModel has no boot children, so the boots sit under right_leg and
                // left_leg. For example, slot FEET gives right_leg = armorRightBoot and left_leg =
                // armorLeftBoot, with every other child empty.
                activeRightLeg = (net.minecraft.client.model.geom.ModelPart) rightBootField.get(model);
                activeLeftLeg = (net.minecraft.client.model.geom.ModelPart) leftBootField.get(model);
            }
            
            // HumanoidModel's constructor fetches its parts by exactly these seven names, so each
            // key must exist even when it holds the empty part.
            java.util.HashMap<String, net.minecraft.client.model.geom.ModelPart> children = new java.util.HashMap<>(7);
            children.put("head", activeHead);
            children.put("hat", emptyPart);
            children.put("body", activeBody);
            children.put("right_arm", activeRightArm);
            children.put("left_arm", activeLeftArm);
            children.put("right_leg", activeRightLeg);
            children.put("left_leg", activeLeftLeg);

            // The root has no cubes of its own and only groups the seven children.
            net.minecraft.client.model.HumanoidModel armorModel = new net.minecraft.client.model.HumanoidModel(
                    new net.minecraft.client.model.geom.ModelPart(java.util.List.of(), children));
            defaultModel.m_102872_(armorModel);
            // Because this assignment follows the m_102872_ call, the returned model keeps the
            // value of living.m_6144_() in f_102817_.
            armorModel.f_102817_ = living.m_6144_();
            // Setting the return value cancels the upstream method, so its anonymous model is not
            // returned on this call.
            cir.setReturnValue(armorModel);
        } catch (Exception ignored) {
        }
    }
}

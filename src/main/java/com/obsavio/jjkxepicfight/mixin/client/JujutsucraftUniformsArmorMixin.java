/*
 * Replaces the humanoid armor model of the listed Jujutsucraft armor renderers with a plain
 * HumanoidModel in which only the equipped slot's parts are filled. At the head of
 * getHumanoidArmorModel it picks a model class from the item's class name and reads that class's
 * static LAYER_LOCATION. It builds the model reflectively from the baked layer and pulls the
 * slot's parts through getFieldOrNull. The assembled model becomes the return value. An item that
 * matches no branch, or any exception, lets the original method run unchanged.
 */
package com.obsavio.jjkxepicfight.mixin.client;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@OnlyIn(Dist.CLIENT)
@Pseudo
@Mixin(targets = {
        "net.mcreator.jujutsucraft.item.UniformNormalItem$Helmet$1",
        "net.mcreator.jujutsucraft.item.UniformNormalItem$Chestplate$1",
        "net.mcreator.jujutsucraft.item.UniformNormalItem$Leggings$1",
        "net.mcreator.jujutsucraft.item.UniformNormalItem$Boots$1",
        "net.mcreator.jujutsucraft.item.UniformQItem$Helmet$1",
        "net.mcreator.jujutsucraft.item.UniformQItem$Chestplate$1",
        "net.mcreator.jujutsucraft.item.UniformQItem$Leggings$1",
        "net.mcreator.jujutsucraft.item.UniformItadoriItem$Chestplate$1",
        "net.mcreator.jujutsucraft.item.UniformItadoriItem$Leggings$1",
        "net.mcreator.jujutsucraft.item.UniformGojoItem$Helmet$1",
        "net.mcreator.jujutsucraft.item.UniformGojoItem$Chestplate$1",
        "net.mcreator.jujutsucraft.item.UniformGojoItem$Leggings$1",
        "net.mcreator.jujutsucraft.item.UniformGojoItem$Boots$1",
        "net.mcreator.jujutsucraft.item.BlindfoldBandageItem$Helmet$1",
        "net.mcreator.jujutsucraft.item.ClothesFushiguroTojiItem$Chestplate$1",
        "net.mcreator.jujutsucraft.item.ClothesFushiguroTojiItem$Leggings$1",
        "net.mcreator.jujutsucraft.item.SukunaBodyItem$Chestplate$1"
}, remap = false)
public class JujutsucraftUniformsArmorMixin {

    // Looks up a field declared directly on clazz by uppercaseName, then lowercaseName, then
    // armorName, using the first that exists, and reads it from instance. Inherited fields are not
    // searched. Returns null when none of the three names exist, when the value is not a ModelPart
    // and the cast throws, on any other reflective failure, or when the field itself holds null.
    private static ModelPart getFieldOrNull(Class<?> clazz, Object instance, String uppercaseName, String lowercaseName, String armorName) {
        try {
            Field field;
            try {
                field = clazz.getDeclaredField(uppercaseName);
            } catch (NoSuchFieldException e) {
                try {
                    field = clazz.getDeclaredField(lowercaseName);
                } catch (NoSuchFieldException e2) {
                    // If this last name is also missing, its NoSuchFieldException reaches the
                    // outer catch and the method returns null.
                    field = clazz.getDeclaredField(armorName);
                }
            }
            field.setAccessible(true);
            return (ModelPart) field.get(instance);
        } catch (Exception e) {
            return null;
        }
    }

    // Runs before the target's body; setting a return value cancels that body, while returning
    // without one keeps the original model.
    @Inject(method = "getHumanoidArmorModel", at = @At("HEAD"), cancellable = true, remap = false)
    private void jjkxepicfight$singleRootUniformPieces(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> defaultModel, CallbackInfoReturnable<HumanoidModel<?>> cir) {
        try {
            // Matching is by substring of the item's runtime class name, so the first branch in
            // this order that matches wins.
            String className = stack.m_41720_().getClass().getName();
            String modelClassName = null;
            // Marks models whose boots use separate RightLeg2/LeftLeg2 parts instead of the
            // regular leg parts.
            boolean hasLeg2 = false;

            if (className.contains("UniformNormalItem")) {
                modelClassName = "net.mcreator.jujutsucraft.client.model.Modeluniform_normal";
                hasLeg2 = true;
            } else if (className.contains("UniformQItem")) {
                modelClassName = "net.mcreator.jujutsucraft.client.model.Modeluniform_q";
                hasLeg2 = true;
            } else if (className.contains("UniformItadoriItem")) {
                modelClassName = "net.mcreator.jujutsucraft.client.model.Modeluniform_itadori";
                hasLeg2 = true;
            } else if (className.contains("UniformGojoItem")) {
                // Gojo pieces other than the helmet return here, so their own model is kept.
                if (slot != EquipmentSlot.HEAD) return; 
                modelClassName = "net.mcreator.jujutsucraft.client.model.Modeluniform_gojo_head";
            } else if (className.contains("BlindfoldBandageItem")) {
                modelClassName = "net.mcreator.jujutsucraft.client.model.Modelblindfold";
            } else if (className.contains("ClothesFushiguroTojiItem")) {
                modelClassName = "net.mcreator.jujutsucraft.client.model.Modelclothes_fushiguro_toji";
                hasLeg2 = false;
            } else if (className.contains("SukunaBodyItem")) {
                modelClassName = "net.mcreator.jujutsucraft.client.model.Modelsukuna_body";
                hasLeg2 = false;
            }

            if (modelClassName == null) return;

            Class<?> modelClass = Class.forName(modelClassName);
            Field layerField = modelClass.getDeclaredField("LAYER_LOCATION");
            layerField.setAccessible(true);
            ModelLayerLocation layerLoc = (ModelLayerLocation) layerField.get(null);
            // A new model instance is built from a freshly baked root on every call; nothing is
            // cached between calls.
            ModelPart bakedRoot = Minecraft.m_91087_().m_167973_().m_171103_(layerLoc);

            Constructor<?> ctor = modelClass.getConstructor(ModelPart.class);
            Object model = ctor.newInstance(bakedRoot);

            // One shared empty part stands in for every slot not being rendered, and for any part
            // field that could not be read, so only the equipped slot's pieces draw.
            ModelPart emptyPart = new ModelPart(List.of(), Map.of());
            ModelPart activeHead = emptyPart, activeBody = emptyPart, activeRightArm = emptyPart, activeLeftArm = emptyPart, activeRightLeg = emptyPart, activeLeftLeg = emptyPart;

            if (slot == EquipmentSlot.HEAD) {
                activeHead = getFieldOrNull(modelClass, model, "Head", "head", "armorHead");
                if (activeHead == null) activeHead = emptyPart;
            } else if (slot == EquipmentSlot.CHEST) {
                activeBody = getFieldOrNull(modelClass, model, "Body", "body", "armorBody");
                if (activeBody == null) activeBody = emptyPart;
                activeRightArm = getFieldOrNull(modelClass, model, "RightArm", "right_arm", "armorRightArm");
                if (activeRightArm == null) activeRightArm = emptyPart;
                activeLeftArm = getFieldOrNull(modelClass, model, "LeftArm", "left_arm", "armorLeftArm");
                if (activeLeftArm == null) activeLeftArm = emptyPart;
            } else if (slot == EquipmentSlot.LEGS) {
                activeRightLeg = getFieldOrNull(modelClass, model, "RightLeg", "right_leg", "armorRightLeg");
                if (activeRightLeg == null) activeRightLeg = emptyPart;
                activeLeftLeg = getFieldOrNull(modelClass, model, "LeftLeg", "left_leg", "armorLeftLeg");
                if (activeLeftLeg == null) activeLeftLeg = emptyPart;
            } else if (slot == EquipmentSlot.FEET) {
                if (hasLeg2) {
                    activeRightLeg = getFieldOrNull(modelClass, model, "RightLeg2", "right_leg2", "armorRightLeg2");
                    activeLeftLeg = getFieldOrNull(modelClass, model, "LeftLeg2", "left_leg2", "armorLeftLeg2");
                }
                // Example: Modeluniform_normal on FEET first tries the RightLeg2 names; if all
                // three are absent, the regular leg names are tried. Models without leg2 still
                // hold emptyPart here, so they take the regular legs directly.
                if (activeRightLeg == null || activeRightLeg == emptyPart) activeRightLeg = getFieldOrNull(modelClass, model, "RightLeg", "right_leg", "armorRightLeg");
                if (activeLeftLeg == null || activeLeftLeg == emptyPart) activeLeftLeg = getFieldOrNull(modelClass, model, "LeftLeg", "left_leg", "armorLeftLeg");
                if (activeRightLeg == null) activeRightLeg = emptyPart;
                if (activeLeftLeg == null) activeLeftLeg = emptyPart;
            }

            // These seven keys are the child names HumanoidModel's constructor looks up, so every
            // one must be present; hat is always left empty.
            HashMap<String, ModelPart> children = new HashMap<>(7);
            children.put("head", activeHead);
            children.put("hat", emptyPart); 
            children.put("body", activeBody);
            children.put("right_arm", activeRightArm);
            children.put("left_arm", activeLeftArm);
            children.put("right_leg", activeRightLeg);
            children.put("left_leg", activeLeftLeg);

            // The parts sit under a new root that has no cubes of its own; the raw HumanoidModel
            // type is used because the generic parameter is not known here.
            HumanoidModel armorModel = new HumanoidModel(new ModelPart(List.of(), children));
            defaultModel.m_102872_(armorModel); 
            armorModel.f_102817_ = living.m_6144_();
            cir.setReturnValue(armorModel);

        } catch (Exception ignored) {}
    }
}

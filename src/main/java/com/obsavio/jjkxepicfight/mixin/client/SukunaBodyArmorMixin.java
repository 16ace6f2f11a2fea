/*
 * Replaces the armor model of the SukunaBodyItem chestplate renderer with a HumanoidModel that
 * carries only the armorBody, armorRightArm and armorLeftArm parts of Modelsukuna_body. It bakes
 * the layer named by that class's LAYER_LOCATION and constructs the model reflectively. The three
 * parts are read out and placed under a fresh root, with empty parts for the head, hat and legs.
 * Any exception lets the original method run and return its own model.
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
@Mixin(targets = "net.mcreator.jujutsucraft.item.SukunaBodyItem$Chestplate$1", remap = false)
public class SukunaBodyArmorMixin {

    /**
     * Injected at HEAD and cancellable, so setReturnValue skips the original body.
     */
    @Inject(method = "getHumanoidArmorModel", at = @At("HEAD"), cancellable = true, remap = false)
    private void jjkxepicfight$singleRootSukunaBodyPieces(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> defaultModel, CallbackInfoReturnable<HumanoidModel<?>> cir) {
        try {
            Class<?> modelClass = Class.forName("net.mcreator.jujutsucraft.client.model.Modelsukuna_body");
            Field layerField = modelClass.getDeclaredField("LAYER_LOCATION");
            layerField.setAccessible(true);
            ModelLayerLocation layerLoc = (ModelLayerLocation) layerField.get(null);
            ModelPart bakedRoot = Minecraft.m_91087_().m_167973_().m_171103_(layerLoc);

            Constructor<?> ctor = modelClass.getConstructor(ModelPart.class);
            Object model = ctor.newInstance(bakedRoot);

            // getDeclaredField throws NoSuchFieldException for an absent name. So all seven of
            // these fields must exist, or the catch keeps the original model.
            Field headField = modelClass.getDeclaredField("armorHead");
            headField.setAccessible(true);
            Field bodyField = modelClass.getDeclaredField("armorBody");
            bodyField.setAccessible(true);
            Field rightArmField = modelClass.getDeclaredField("armorRightArm");
            rightArmField.setAccessible(true);
            Field leftArmField = modelClass.getDeclaredField("armorLeftArm");
            leftArmField.setAccessible(true);
            Field rightLegField = modelClass.getDeclaredField("armorRightLeg");
            rightLegField.setAccessible(true);
            Field leftLegField = modelClass.getDeclaredField("armorLeftLeg");
            leftLegField.setAccessible(true);
            Field steveField = modelClass.getDeclaredField("steve");
            steveField.setAccessible(true);

            // Tries the readable field name first and the alternate name second; if neither
            // exists, the method aborts like the lookups above.
            Field partChildrenField;
            try {
                partChildrenField = ModelPart.class.getDeclaredField("children");
            } catch (NoSuchFieldException e) {
                partChildrenField = ModelPart.class.getDeclaredField("f_104213_");
            }
            partChildrenField.setAccessible(true);

            Field partCubesField;
            try {
                partCubesField = ModelPart.class.getDeclaredField("cubes");
            } catch (NoSuchFieldException e) {
                partCubesField = ModelPart.class.getDeclaredField("f_104212_");
            }
            partCubesField.setAccessible(true);

            // 只保留身体和双臂部件，其余部位用空部件
            ModelPart bodyPart = (ModelPart) bodyField.get(model);
            ModelPart emptyPart = new ModelPart(List.of(), Map.of());
            // The seven keys match the child names that HumanoidModel's constructor requires, so
            // none may be left out.
            HashMap<String, ModelPart> children = new HashMap<>(7);
            
            children.put("head", emptyPart); 
            children.put("hat", emptyPart);
            
            children.put("body", bodyPart);
            // The arms are read from the same model instance as the body, so all three come from
            // one bake.
            children.put("right_arm", (ModelPart) rightArmField.get(model));
            children.put("left_arm", (ModelPart) leftArmField.get(model));
            
            children.put("right_leg", emptyPart);
            children.put("left_leg", emptyPart);

            // The raw HumanoidModel is built under an empty root and handed to m_102872_ on
            // defaultModel. f_102817_ is then set from the wearer's m_6144_ before the model is
            // returned.
            HumanoidModel armorModel = new HumanoidModel(new ModelPart(List.of(), children));
            defaultModel.m_102872_(armorModel);
            armorModel.f_102817_ = living.m_6144_();
            cir.setReturnValue(armorModel);
        } catch (Exception ignored) {
        }
    }
}

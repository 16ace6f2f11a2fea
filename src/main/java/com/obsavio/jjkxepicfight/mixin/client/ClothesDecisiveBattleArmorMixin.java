/*
 * Replaces the armor model for the three targeted Decisive Battle classes with a HumanoidModel
 * whose root holds exactly seven named children, and only the children for the requested slot
 * carry geometry. The HEAD-injected handler loads a jujutsucraft model class by name. It passes
 * that class's static LAYER_LOCATION to m_91087_().m_167973_().m_171103_ to get a root ModelPart,
 * constructs the model from it and reads part fields by reflection. Legs and feet come from
 * Modelclothes_fushiguro_toji; head, body and arms come from Modelclothes_decisive_battle. Setting
 * the return value cancels the upstream method, and any exception leaves the upstream model in
 * use.
 */
package com.obsavio.jjkxepicfight.mixin.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

/**
 * Mixin the 3 inner anonymous HumanoidModel overrides in ClothesDecisiveBattleItem.
 * We replace with single-root → 7-part populated model per slot, matching the pattern we used
 * for ClothesKiraraItem and ClothesZeninItem.
 */
@OnlyIn(Dist.CLIENT)
@Pseudo
@Mixin(targets = {
        "net.mcreator.jujutsucraft.item.ClothesDecisiveBattleItem$Chestplate$1",
        "net.mcreator.jujutsucraft.item.ClothesDecisiveBattleItem$Leggings$1",
        "net.mcreator.jujutsucraft.item.ClothesDecisiveBattleItem$Helmet$1"
}, remap = false)
public class ClothesDecisiveBattleArmorMixin {

    // HEAD plus cancellable lets setReturnValue skip the whole upstream body. The parameters
    // mirror getHumanoidArmorModel's arguments followed by the callback info, as Mixin requires.
    @org.spongepowered.asm.mixin.injection.Inject(
            method = "getHumanoidArmorModel",
            at = @org.spongepowered.asm.mixin.injection.At("HEAD"),
            cancellable = true, remap = false)
    private void jjkxepicfight$singleRootDecisiveBattlePieces(net.minecraft.world.entity.LivingEntity living,
                                                              net.minecraft.world.item.ItemStack stack,
                                                              net.minecraft.world.entity.EquipmentSlot slot,
                                                              net.minecraft.client.model.HumanoidModel<?> defaultModel,
                                                              org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable<net.minecraft.client.model.HumanoidModel<?>> cir) {
        // Every reflective step below can throw; the empty catch then lets the upstream method run
        // and return its own model.
        try {
            // Modelclothes_decisive_battle exposes: head, body, right_arm, left_arm only.
            // Legs/boots are taken from Modelclothes_fushiguro_toji instead.
            net.minecraft.client.model.geom.ModelPart emptyPart = new net.minecraft.client.model.geom.ModelPart(
                    java.util.List.of(), java.util.Map.of());
            // All six parts start as the one shared empty part, so anything the slot does not fill
            // renders nothing; slots other than HEAD, CHEST, LEGS and FEET end with every child
            // empty.
            net.minecraft.client.model.geom.ModelPart activeHead = emptyPart;
            net.minecraft.client.model.geom.ModelPart activeBody = emptyPart;
            net.minecraft.client.model.geom.ModelPart activeRightArm = emptyPart;
            net.minecraft.client.model.geom.ModelPart activeLeftArm = emptyPart;
            net.minecraft.client.model.geom.ModelPart activeRightLeg = emptyPart;
            net.minecraft.client.model.geom.ModelPart activeLeftLeg = emptyPart;

            // LEGS and FEET take the same pair of legs, so the leggings and the boots show
            // identical geometry.
            if (slot == net.minecraft.world.entity.EquipmentSlot.LEGS || slot == net.minecraft.world.entity.EquipmentSlot.FEET) {
                // Use Fushiguro Toji's legs as fallback
                Class<?> modelClass = Class.forName("net.mcreator.jujutsucraft.client.model.Modelclothes_fushiguro_toji");
                // LAYER_LOCATION is static, hence get(null); setAccessible allows the read
                // whatever its declared visibility.
                java.lang.reflect.Field layerField = modelClass.getDeclaredField("LAYER_LOCATION");
                layerField.setAccessible(true);
                net.minecraft.client.model.geom.ModelLayerLocation layerLoc = (net.minecraft.client.model.geom.ModelLayerLocation) layerField.get(null);
                net.minecraft.client.model.geom.ModelPart bakedRoot = net.minecraft.client.Minecraft.m_91087_().m_167973_().m_171103_(layerLoc);
                java.lang.reflect.Constructor<?> ctor = modelClass.getConstructor(net.minecraft.client.model.geom.ModelPart.class);
                // getConstructor finds only public constructors, so the model class must expose
                // one taking a single ModelPart. A new model instance is built on every call.
                Object model = ctor.newInstance(bakedRoot);
                
                java.lang.reflect.Field rightLegField = modelClass.getDeclaredField("right_leg");
                rightLegField.setAccessible(true);
                java.lang.reflect.Field leftLegField = modelClass.getDeclaredField("left_leg");
                leftLegField.setAccessible(true);
                
                // Only the two leg parts are kept from this model instance.
                activeRightLeg = (net.minecraft.client.model.geom.ModelPart) rightLegField.get(model);
                activeLeftLeg = (net.minecraft.client.model.geom.ModelPart) leftLegField.get(model);
            } else {
                Class<?> modelClass = Class.forName("net.mcreator.jujutsucraft.client.model.Modelclothes_decisive_battle");
                java.lang.reflect.Field layerField = modelClass.getDeclaredField("LAYER_LOCATION");
                layerField.setAccessible(true);
                net.minecraft.client.model.geom.ModelLayerLocation layerLoc = (net.minecraft.client.model.geom.ModelLayerLocation) layerField.get(null);
                net.minecraft.client.model.geom.ModelPart bakedRoot = net.minecraft.client.Minecraft.m_91087_().m_167973_().m_171103_(layerLoc);
                java.lang.reflect.Constructor<?> ctor = modelClass.getConstructor(net.minecraft.client.model.geom.ModelPart.class);
                Object model = ctor.newInstance(bakedRoot);
                
                // All four fields are resolved before the slot check, so one missing name aborts
                // the replacement even for a slot that would not use it.
                java.lang.reflect.Field headField = modelClass.getDeclaredField("head");
                headField.setAccessible(true);
                java.lang.reflect.Field bodyField = modelClass.getDeclaredField("body");
                bodyField.setAccessible(true);
                java.lang.reflect.Field rightArmField = modelClass.getDeclaredField("right_arm");
                rightArmField.setAccessible(true);
                java.lang.reflect.Field leftArmField = modelClass.getDeclaredField("left_arm");
                leftArmField.setAccessible(true);
                
                if (slot == net.minecraft.world.entity.EquipmentSlot.HEAD) {
                    activeHead = (net.minecraft.client.model.geom.ModelPart) headField.get(model);
                } else if (slot == net.minecraft.world.entity.EquipmentSlot.CHEST) {
                    // The chest slot carries the body and both arms together.
                    activeBody = (net.minecraft.client.model.geom.ModelPart) bodyField.get(model);
                    activeRightArm = (net.minecraft.client.model.geom.ModelPart) rightArmField.get(model);
                    activeLeftArm = (net.minecraft.client.model.geom.ModelPart) leftArmField.get(model);
                }
            }

            // HumanoidModel's constructor looks up its parts by these exact names, so all seven
            // keys must be present, including hat, which is always empty here.
            java.util.HashMap<String, net.minecraft.client.model.geom.ModelPart> children = new java.util.HashMap<>(7);
            children.put("head", activeHead);
            children.put("hat", emptyPart);
            children.put("body", activeBody);
            children.put("right_arm", activeRightArm);
            children.put("left_arm", activeLeftArm);
            children.put("right_leg", activeRightLeg);
            children.put("left_leg", activeLeftLeg);

            // The new root has no cubes of its own; it only groups the chosen children under the
            // names HumanoidModel expects.
            net.minecraft.client.model.HumanoidModel armorModel = new net.minecraft.client.model.HumanoidModel(
                    new net.minecraft.client.model.geom.ModelPart(java.util.List.of(), children));
            defaultModel.m_102872_(armorModel);
            armorModel.f_102817_ = living.m_6144_();
            // Setting the return value cancels upstream getHumanoidArmorModel, so its own
            // anonymous model is not used on this call.
            cir.setReturnValue(armorModel);
        } catch (Exception ignored) {
        }
    }
}

/*
 * Swaps the model returned by the Jogo chestplate's anonymous class for a HumanoidModel. Its body
 * and arms come from Modelclothes_jogo, and its head, hat and legs are empty parts. The
 * HEAD-injected handler builds that model reflectively from the ModelPart obtained for its static
 * LAYER_LOCATION and copies three fields into a seven-entry child map. It then returns the wrapped
 * model, which cancels the upstream method. The slot argument is not consulted, so the same chest
 * parts come back for any slot; any exception leaves the upstream model in use.
 */
package com.obsavio.jjkxepicfight.mixin.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

/**
 * Mixin the single inner anonymous HumanoidModel override of the Chestplate in ClothesJogoItem.
 * Replaces the upstream model with single-root Modelclothes_jogo.
 */
@OnlyIn(Dist.CLIENT)
@Pseudo
@Mixin(targets = {
        "net.mcreator.jujutsucraft.item.ClothesJogoItem$Chestplate$1"
}, remap = false)
public class ClothesJogoChestplateArmorMixin {

    // HEAD plus cancellable lets setReturnValue replace the upstream result before its body runs;
    // the parameters must match the target's argument list.
    @org.spongepowered.asm.mixin.injection.Inject(
            method = "getHumanoidArmorModel",
            at = @org.spongepowered.asm.mixin.injection.At("HEAD"),
            cancellable = true, remap = false)
    private void jjkxepicfight$singleRootJogoPieces(net.minecraft.world.entity.LivingEntity living,
                                                    net.minecraft.world.item.ItemStack stack,
                                                    net.minecraft.world.entity.EquipmentSlot slot,
                                                    net.minecraft.client.model.HumanoidModel<?> defaultModel,
                                                    org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable<net.minecraft.client.model.HumanoidModel<?>> cir) {
        // If any reflective lookup below throws, the empty catch lets the upstream model through
        // unchanged.
        try {
            // Modelclothes_jogo: Body, LeftArm, RightArm (no left_leg/right_leg)
            // Only the Chestplate is targeted
            Class<?> modelClass = Class.forName("net.mcreator.jujutsucraft.client.model.Modelclothes_jogo");
            // The field is static, so it is read with get(null) after setAccessible.
            java.lang.reflect.Field layerField = modelClass.getDeclaredField("LAYER_LOCATION");
            layerField.setAccessible(true);
            net.minecraft.client.model.geom.ModelLayerLocation layerLoc = (net.minecraft.client.model.geom.ModelLayerLocation) layerField.get(null);
            net.minecraft.client.model.geom.ModelPart bakedRoot = net.minecraft.client.Minecraft.m_91087_().m_167973_().m_171103_(layerLoc);
            java.lang.reflect.Constructor<?> ctor = modelClass.getConstructor(net.minecraft.client.model.geom.ModelPart.class);
            // The model class needs a public single-ModelPart constructor, and a new instance is
            // built on every call.
            Object model = ctor.newInstance(bakedRoot);
            
            // These field names are capitalised, so the strings must match Modelclothes_jogo
            // exactly; a mismatch throws NoSuchFieldException and the replacement is skipped.
            java.lang.reflect.Field bodyField = modelClass.getDeclaredField("Body");
            bodyField.setAccessible(true);
            java.lang.reflect.Field leftArmField = modelClass.getDeclaredField("LeftArm");
            leftArmField.setAccessible(true);
            java.lang.reflect.Field rightArmField = modelClass.getDeclaredField("RightArm");
            rightArmField.setAccessible(true);

            java.util.HashMap<String, net.minecraft.client.model.geom.ModelPart> children = new java.util.HashMap<>(7);
            // The three real parts go under the vanilla child names body, left_arm and right_arm
            // that HumanoidModel reads.
            children.put("body", (net.minecraft.client.model.geom.ModelPart) bodyField.get(model));
            children.put("left_arm", (net.minecraft.client.model.geom.ModelPart) leftArmField.get(model));
            children.put("right_arm", (net.minecraft.client.model.geom.ModelPart) rightArmField.get(model));
            // Other parts missing in upstream Modelclothes_jogo — fill with empty
            children.put("head", new net.minecraft.client.model.geom.ModelPart(java.util.List.of(), java.util.Map.of()));
            children.put("hat", new net.minecraft.client.model.geom.ModelPart(java.util.List.of(), java.util.Map.of()));
            children.put("right_leg", new net.minecraft.client.model.geom.ModelPart(java.util.List.of(), java.util.Map.of()));
            children.put("left_leg", new net.minecraft.client.model.geom.ModelPart(java.util.List.of(), java.util.Map.of()));

            // The wrapping root has no cubes, so only the three filled children draw anything.
            net.minecraft.client.model.HumanoidModel armorModel = new net.minecraft.client.model.HumanoidModel(
                    new net.minecraft.client.model.geom.ModelPart(java.util.List.of(), children));
            defaultModel.m_102872_(armorModel);
            armorModel.f_102817_ = living.m_6144_();
            // Setting the return value also cancels the upstream getHumanoidArmorModel call.
            cir.setReturnValue(armorModel);
        } catch (Exception ignored) {
        }
    }
}

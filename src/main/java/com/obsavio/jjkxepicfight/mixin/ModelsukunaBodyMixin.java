package com.obsavio.jjkxepicfight.mixin;

import net.mcreator.jujutsucraft.client.model.Modelsukuna_body;
import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin for Modelsukuna_body that hides the extra arm parts and the steve part
 * once the model has been built.
 */
@Mixin(value = Modelsukuna_body.class)
public class ModelsukunaBodyMixin {

    @Inject(method = "<init>", at = @At("RETURN"))
    private void jjkxepicfight$hideExtraArms(ModelPart root, CallbackInfo ci) {
        Modelsukuna_body<?> model = (Modelsukuna_body<?>) (Object) this;

        // Each lookup sits in its own try, so a missing arm child stops neither the other arm nor
        // the steve part from being hidden.
        try {
            // 1. Hide Right Arm 2nd half
            ModelPart rightArm2 = model.armorRightArm.m_171324_("RightArm2_r1_r1");
            if (rightArm2 != null) {
                // Only visibility is turned off; the part stays in the tree, so lookups by name
                // elsewhere still find it.
                rightArm2.f_104207_ = false;
            }
        } catch (Exception ignored) {}

        try {
            // 2. Hide Left Arm 2nd half
            ModelPart leftArm2 = model.armorLeftArm.m_171324_("LeftArm2_r1_r1");
            if (leftArm2 != null) {
                leftArm2.f_104207_ = false;
            }
        } catch (Exception ignored) {}

        // 3. Hide the steve part
        if (model.steve != null) {
            // The steve field is checked for null instead of being wrapped in a try like the arm
            // lookups.
            model.steve.f_104207_ = false;
        }
    }
}

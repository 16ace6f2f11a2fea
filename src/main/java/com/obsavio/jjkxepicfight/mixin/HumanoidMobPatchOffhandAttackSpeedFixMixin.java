package com.obsavio.jjkxepicfight.mixin;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.RegistryObject;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import yesman.epicfight.world.capabilities.entitypatch.HumanoidMobPatch;
import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

/**
 * Redirects the second read of OFFHAND_ARMOR_NEGATION in updateHeldItem to OFFHAND_ATTACK_SPEED,
 * so the offhand attack-speed modifiers are applied to the attack-speed attribute.
 * @Pseudo makes the mod loadable when the target is absent.
 */
@Pseudo
@Mixin(value = HumanoidMobPatch.class, remap = false)
public class HumanoidMobPatchOffhandAttackSpeedFixMixin {

    /**
     * ordinal = 1 picks the second GETSTATIC of OFFHAND_ARMOR_NEGATION in updateHeldItem; a change
     * in the order of reads in that method shifts which access is replaced.
     */
    @Redirect(
        method = "updateHeldItem",
        at = @At(value = "FIELD", opcode = Opcodes.GETSTATIC,
            target = "Lyesman/epicfight/world/entity/ai/attribute/EpicFightAttributes;OFFHAND_ARMOR_NEGATION:Lnet/minecraftforge/registries/RegistryObject;",
            ordinal = 1),
        remap = false
    )
    private RegistryObject<Attribute> jjkxepicfight$useOffhandAttackSpeedForAttackSpeedModifiers() {
        // Only that one field read is swapped; every other read in the method is left as it was.
        return EpicFightAttributes.OFFHAND_ATTACK_SPEED;
    }
}

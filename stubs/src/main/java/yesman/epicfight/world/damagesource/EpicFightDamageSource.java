// Stand-in for Epic Fight's EpicFightDamageSource: a damage source with the damage of an Epic Fight attack.
package yesman.epicfight.world.damagesource;

import net.minecraft.world.damagesource.DamageSource;

public record EpicFightDamageSource(DamageSource source, float damage) {
}

// Stand-in for Minecraft's DamageType: a kind of damage (named by a ResourceKey).
package net.minecraft.world.damagesource;

public class DamageType {
}

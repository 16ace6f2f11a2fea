// Stand-in for Minecraft's ParticleOptions: what a particle call names.
package net.minecraft.core.particles;

public interface ParticleOptions {
}

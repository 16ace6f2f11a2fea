// Stand-in for Minecraft's SimpleParticleType: a named particle without options.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
    public final String name;

    public SimpleParticleType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}

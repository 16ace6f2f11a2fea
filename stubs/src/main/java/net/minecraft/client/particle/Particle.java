// Stand-in for Minecraft's Particle: position, size, alpha and removal of a client particle.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class Particle {
    protected final ClientLevel f_107208_;
    protected double f_107212_, f_107213_, f_107214_;
    protected float f_107230_ = 1.0F;
    protected float size = 1.0F;
    protected boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107208_ = level;
        this.f_107212_ = x;
        this.f_107213_ = y;
        this.f_107214_ = z;
    }

    public void m_107274_() {
        removed = true;
    }

    /**
     * Multiplies one size field. In the real base class, scaling instead sets the collision box to
     * 0.2 times the scale, and quad particles also multiply their drawn quad size.
     */
    public Particle m_6569_(float scale) {
        size *= scale;
        return this;
    }

    public boolean m_107276_() {
        return !removed;
    }
}

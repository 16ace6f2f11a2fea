// Stand-in for Jujutsucraft's ParticleHollowWickerBasketParticle: the flat Hollow Wicker Basket particle.
package net.mcreator.jujutsucraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;

public class ParticleHollowWickerBasketParticle extends Particle {
    public ParticleHollowWickerBasketParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        m_6569_(2.0F);
    }
}

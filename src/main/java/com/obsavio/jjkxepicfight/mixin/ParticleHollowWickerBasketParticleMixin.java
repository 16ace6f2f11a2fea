package com.obsavio.jjkxepicfight.mixin;

import com.obsavio.jjkxepicfight.client.renderer.HWB3DRenderer;

import java.util.List;

import net.mcreator.jujutsucraft.client.particle.ParticleHollowWickerBasketParticle;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hollow Wicker Basket — replaces the original 2D particle with the 3D effect
 * drawn by HWB3DRenderer.
 *
 * When the particle spawns, the nearest suitable living entity is marked as
 * active in HWB3DRenderer, and the original particle is removed and made
 * invisible.
 */
@Mixin(ParticleHollowWickerBasketParticle.class)
public abstract class ParticleHollowWickerBasketParticleMixin extends Particle {

    protected ParticleHollowWickerBasketParticleMixin(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    @Inject(method = "<init>", at = @At("RETURN"))
    private void jjkxepicfight$hideOld2DParticle(CallbackInfo ci) {
        if (this.f_107208_ != null) {
            // Find the nearest suitable entity within 2 blocks
            List<LivingEntity> entities =
                    this.f_107208_.m_45976_(LivingEntity.class,
                            new AABB(this.f_107212_ - 2.0, this.f_107213_ - 2.0, this.f_107214_ - 2.0,
                                    this.f_107212_ + 2.0, this.f_107213_ + 2.0, this.f_107214_ + 2.0));

            // Stays null when no candidate is left, and then no entity is marked.
            LivingEntity closest = null;
            double minDist = Double.MAX_VALUE;
            for (LivingEntity e : entities) {
                String name = e.m_6095_().m_20675_().toLowerCase();
                // Names are lowercased before matching, so any type id containing one of these
                // words is skipped, even a substring such as "red" inside a longer name.
                if (name.contains("dummy") || name.contains("domain") || name.contains("slash") || 
                    name.contains("cleave") || name.contains("dismantle") || name.contains("attack") ||
                    name.contains("projectile") || name.contains("effect") || name.contains("purple") ||
                    name.contains("red") || name.contains("blue") || name.contains("meteor")) {
                    // Skip non-player-like entities (dummies, etc.) to avoid picking the wrong one
                    continue;
                }

                // Squared distance is enough to compare candidates and avoids a square root; the
                // query box reaches 2 blocks on each axis, so corners reach about 3.46.
                double dist = e.m_20275_(this.f_107212_, this.f_107213_, this.f_107214_);
                if (dist < minDist) {
                    minDist = dist;
                    closest = e;
                }
            }
            // A later particle near the same entity overwrites the count, so it restarts at 60
            // rather than adding to what is left.
            if (closest != null) {
                // Mark the entity active for 60 ticks (~3 seconds)
                HWB3DRenderer.hwbActiveEntities.put(closest.m_19879_(), 60);
            }
        }
        // Removal, a near-zero size and zero alpha happen whether or not an entity was found, so
        // the 2D particle is hidden in every case.
        this.m_107274_();
        this.m_6569_(0.0001F);
        this.f_107230_ = 0.0F;
    }
}

// Stand-in for Jujutsucraft's GeckoLib mobs (shared base): a walking mob with animation_1 and a synced GeckoLib animation name.
package net.mcreator.jujutsucraft.entity;

import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class JujutsuMobEntity extends PathfinderMob implements GeoAnimatable {
    /**
     * Lacks the id and serializer that Minecraft's SynchedEntityData.defineId would give an
     * accessor.
     */
    public static final EntityDataAccessor<String> ANIMATION = new EntityDataAccessor<>();

    public JujutsuMobEntity(EntityType<? extends JujutsuMobEntity> type, Level level) {
        super(type, level);
        m_20088_().define(ANIMATION, "undefined");
        m_21204_().add(JujutsucraftModAttributes.ANIMATION_1.get());
    }

    public String getSyncedAnimation() { return m_20088_().m_135370_(ANIMATION); }

    public void setAnimation(String animation) { m_20088_().m_135381_(ANIMATION, animation); }
}

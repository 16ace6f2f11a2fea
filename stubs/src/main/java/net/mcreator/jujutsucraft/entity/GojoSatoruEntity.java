// Stand-in for Jujutsucraft's GojoSatoruEntity: Gojo, with his synced ghost flag.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class GojoSatoruEntity extends JujutsuMobEntity {
    /**
     * Lacks the id and serializer Minecraft's defineId would give.
     */
    public static final EntityDataAccessor<Boolean> DATA_ghost = new EntityDataAccessor<>();

    public GojoSatoruEntity(EntityType<? extends GojoSatoruEntity> type, Level level) {
        super(type, level);
        m_20088_().define(DATA_ghost, false);
    }
}

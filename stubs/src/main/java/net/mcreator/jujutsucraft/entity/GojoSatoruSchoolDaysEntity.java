// Stand-in for Jujutsucraft's GojoSatoruSchoolDaysEntity: school-days Gojo, with synced awaking and dying flags.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class GojoSatoruSchoolDaysEntity extends JujutsuMobEntity {
    /**
     * Both lack the id and serializer Minecraft's defineId would give.
     */
    public static final EntityDataAccessor<Boolean> DATA_awaking = new EntityDataAccessor<>(), DATA_dying = new EntityDataAccessor<>();

    public GojoSatoruSchoolDaysEntity(EntityType<? extends GojoSatoruSchoolDaysEntity> type, Level level) {
        super(type, level);
        m_20088_().define(DATA_awaking, false);
        m_20088_().define(DATA_dying, false);
    }
}

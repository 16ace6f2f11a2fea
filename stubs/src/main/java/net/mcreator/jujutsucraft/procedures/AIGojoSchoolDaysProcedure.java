// Stand-in for Jujutsucraft's AIGojoSchoolDaysProcedure: school-days Gojo's AI tick; punches a target it may attack.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;

public class AIGojoSchoolDaysProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity instanceof Mob mob && LogicAttackProcedure.execute(world, entity, mob.m_5448_()))
            AttackWeakPunchProcedure.execute(world, x, y, z, entity);
    }
}

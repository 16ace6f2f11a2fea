// Stand-in for Jujutsucraft's LogicAttackProcedure: whether an entity may attack a target (a live one within 4 blocks).
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

public class LogicAttackProcedure {
    public static boolean execute(LevelAccessor world, Entity entity, Entity target) {
        return entity != null && target != entity && target instanceof LivingEntity living && !living.m_21224_() && entity.m_20280_(target) <= 16.0;
    }
}

// Stand-in for Jujutsucraft's AttackWeakSwordProcedure: one weak weapon swing step; advances cnt1 and hits what is in reach.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class AttackWeakSwordProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity != null) AttackWeakPunchProcedure.hit(entity, x, y, z, 3.0, 5.0F);
    }
}

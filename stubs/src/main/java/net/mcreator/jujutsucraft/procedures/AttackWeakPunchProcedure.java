// Stand-in for Jujutsucraft's AttackWeakPunchProcedure: one weak punch step; advances cnt1 and hits what is in reach.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;

public class AttackWeakPunchProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity != null) hit(entity, x, y, z, 2.5, 3.0F);
    }

    static void hit(Entity entity, double x, double y, double z, double reach, float damage) {
        CompoundTag data = entity.getPersistentData();
        data.m_128347_("cnt1", data.m_128459_("cnt1") + 1);
        DamageSource source = new DamageSource(ResourceKey.m_135785_(Registries.f_268580_,
                new ResourceLocation(entity instanceof Player ? "minecraft:player_attack" : "minecraft:mob_attack")), entity, entity);
        for (LivingEntity target : entity.m_9236_().m_45976_(LivingEntity.class, new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach)))
            if (target != entity) target.m_6469_(source, damage);
    }
}

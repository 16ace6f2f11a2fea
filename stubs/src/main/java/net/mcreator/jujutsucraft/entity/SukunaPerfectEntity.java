// Stand-in for Jujutsucraft's SukunaPerfectEntity: the four-armed Sukuna mob drawn by GeckoLib.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class SukunaPerfectEntity extends JujutsuMobEntity {
    public SukunaPerfectEntity(EntityType<? extends SukunaPerfectEntity> type, Level level) { super(type, level); }
}

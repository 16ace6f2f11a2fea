// Stand-in for Forge's MobSpawnEvent: spawn checks of a mob; PositionCheck's DENY result blocks the spawn.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.HasResult;

public class MobSpawnEvent extends EntityEvent {
    private final Mob mob;

    public MobSpawnEvent(Mob mob) { super(mob); this.mob = mob; }
    @Override public Mob getEntity() { return mob; }

    @HasResult
    public static class PositionCheck extends MobSpawnEvent {
        private final MobSpawnType spawnType;

        public PositionCheck(Mob mob, MobSpawnType spawnType) { super(mob); this.spawnType = spawnType; }
        public MobSpawnType getSpawnType() { return spawnType; }
    }
}

// Stand-in for Minecraft's Level: side, game time, entities and the particles asked for.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public class Level implements LevelAccessor {
    public record ParticleCall(ParticleOptions type, double x, double y, double z, int count) {}

    public final boolean f_46443_;
    public long gameTime;
    public final List<Entity> entities = new ArrayList<>();
    public final List<ParticleCall> particles = new ArrayList<>();

    public Level(boolean clientSide) { f_46443_ = clientSide; }

    @Override
    public boolean m_5776_() { return f_46443_; }

    public long m_46467_() { return gameTime; }

    /**
     * This is always null here; in Minecraft a server-side level returns its server.
     */
    public MinecraftServer m_7654_() { return null; }

    public boolean addFreshEntity(Entity entity) {
        return !entities.contains(entity) && entities.add(entity);
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities)
            if (type.isInstance(e) && e.getBoundingBox().intersects(box)) found.add(type.cast(e));
        return found;
    }

    public void m_7106_(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new ParticleCall(type, x, y, z, 1));
    }
}

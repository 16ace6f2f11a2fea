// Stand-in for Minecraft's Entity: plain host stand-in with the members the mod uses.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public class Entity extends CapabilityProvider<Entity> {
    private static int nextId;
    private final int id = ++nextId;
    private final UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private final Level level;
    private final SynchedEntityData entityData = new SynchedEntityData();
    private final CompoundTag persistentData = new CompoundTag();
    private double x, y, z;
    public double f_19854_, f_19855_, f_19856_;
    public float xRot, yRot;
    public int f_19797_;
    public String team;
    public boolean shiftKeyDown, removed, invisible;
    public RandomSource random = RandomSource.create(ThreadLocalRandom.current().nextLong());

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level m_9236_() { return level; }

    public EntityType<?> m_6095_() { return type; }

    public int m_19879_() { return id; }

    public UUID m_20148_() { return uuid; }

    public CompoundTag getPersistentData() { return persistentData; }

    public SynchedEntityData m_20088_() { return entityData; }

    public RandomSource m_217043_() { return random; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public float m_20205_() { return type.width; }

    public float m_20206_() { return type.height; }

    public AABB getBoundingBox() {
        double w = m_20205_() / 2;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    public double m_20275_(double px, double py, double pz) {
        return (x - px) * (x - px) + (y - py) * (y - py) + (z - pz) * (z - pz);
    }

    public double m_20280_(Entity other) { return m_20275_(other.x, other.y, other.z); }

    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    /**
     * partialTick is ignored here and the current pitch comes back as is; Minecraft blends the
     * previous and current pitch by partialTick unless it is 1.
     */
    public float m_5686_(float partialTick) { return xRot; }

    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(yRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public boolean m_20145_() { return invisible; }

    public boolean m_6047_() { return shiftKeyDown; }

    public boolean m_6144_() { return shiftKeyDown; }

    public boolean m_7307_(Entity other) { return team != null && team.equals(other.team); }

    /**
     * The name here is a literal holding the type's description key; Minecraft gives the custom
     * name if one is set, else a translatable component for that key.
     */
    public Component m_7755_() { return Component.literal(type.m_20675_()); }

    public MinecraftServer m_20194_() { return level.m_7654_(); }

    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, this instanceof Player p ? p.permissionLevel : 0, false);
    }

    public void m_146870_() {
        removed = true;
        level.entities.remove(this);
    }
}

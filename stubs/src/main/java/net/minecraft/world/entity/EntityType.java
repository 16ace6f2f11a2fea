// Stand-in for Minecraft's EntityType: a factory with a size (its id lives in ForgeRegistries.ENTITY_TYPES).
package net.minecraft.world.entity;

import java.util.function.BiFunction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = new EntityType<>((type, level) -> null, 0.6F, 1.8F);
    public static final EntityType<Mob> f_20529_ = new EntityType<>(Mob::new, 0.6F, 1.95F);
    private final BiFunction<EntityType<T>, Level, T> factory;
    public final float width, height;

    public EntityType(BiFunction<EntityType<T>, Level, T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    public static ResourceLocation m_20613_(EntityType<?> type) {
        return ForgeRegistries.ENTITY_TYPES.getKey(type);
    }

    public T m_20615_(Level level) { return factory.apply(this, level); }

    public String m_20675_() {
        ResourceLocation id = m_20613_(this);
        // An unregistered type gives entity.unregistered here, where Minecraft's id helper gives
        // entity.unregistered_sadface.
        return id == null ? "entity.unregistered" : "entity." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    @Override
    public String toString() { return String.valueOf(m_20613_(this)); }
}

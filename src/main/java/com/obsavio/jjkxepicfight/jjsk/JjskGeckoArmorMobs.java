/*
 * Decides whether an entity or entity type is in a fixed id set that skips Epic Fight's
 * skinned-mesh armor. The Entity overload passes m_6095_ on to the type overload.
 */
package com.obsavio.jjkxepicfight.jjsk;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 列入的实体类型跳过 Epic Fight 的盔甲 Skinned Mesh。
 */
public final class JjskGeckoArmorMobs {

    private static final Set<ResourceLocation> P_CUSTOM_GECKO_ARMOR_ONLY = Set.of(
            ResourceLocation.fromNamespaceAndPath("jujutsucrafts", "masakado_cursed_spirit")
    );

    private JjskGeckoArmorMobs() {}

    public static boolean skipEpicWearableSkinnedMesh(Entity entity) {
        if (entity == null) return false;
        return skipEpicWearableSkinnedMesh(entity.m_6095_());
    }

    public static boolean skipEpicWearableSkinnedMesh(EntityType<?> type) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        // An unregistered type gives a null key and returns false, as a null entity does in the
        // other overload.
        return id != null && P_CUSTOM_GECKO_ARMOR_ONLY.contains(id);
    }
}

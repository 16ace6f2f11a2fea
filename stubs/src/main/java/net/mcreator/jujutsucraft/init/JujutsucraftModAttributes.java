// Stand-in for Jujutsucraft's JujutsucraftModAttributes: its attributes, looked up in ForgeRegistries.ATTRIBUTES.
package net.mcreator.jujutsucraft.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class JujutsucraftModAttributes {
    public static final RegistryObject<Attribute> ANIMATION_1 =
            RegistryObject.create(new ResourceLocation("jujutsucraft", "animation_1"), ForgeRegistries.ATTRIBUTES);

    public static void register() {
        ForgeRegistries.ATTRIBUTES.register(ANIMATION_1.getId(), new Attribute("attribute.jujutsucraft.animation_1", 0));
        LivingEntity.MODDED_ATTRIBUTES.computeIfAbsent(EntityType.PLAYER, t -> new java.util.ArrayList<>()).add(ANIMATION_1.get());
    }
}

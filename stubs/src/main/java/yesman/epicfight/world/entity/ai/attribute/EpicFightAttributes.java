// Stand-in for Epic Fight's EpicFightAttributes: Epic Fight's attributes, registered in ForgeRegistries.ATTRIBUTES.
package yesman.epicfight.world.entity.ai.attribute;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class EpicFightAttributes {
    public static final RegistryObject<Attribute> OFFHAND_ATTACK_SPEED = register("offhand_attack_speed", 4.0);
    public static final RegistryObject<Attribute> OFFHAND_ARMOR_NEGATION = register("offhand_armor_negation", 0.0);

    private static RegistryObject<Attribute> register(String name, double defaultValue) {
        ResourceLocation id = new ResourceLocation("epicfight", name);
        if (!ForgeRegistries.ATTRIBUTES.containsKey(id)) ForgeRegistries.ATTRIBUTES.register(id, new Attribute("attribute.name.epicfight." + name, defaultValue));
        return RegistryObject.create(id, ForgeRegistries.ATTRIBUTES);
    }
}

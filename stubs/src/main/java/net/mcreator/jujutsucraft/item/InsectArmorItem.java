// Stand-in for Jujutsucraft's InsectArmorItem: the insect armour (texture from its material name).
package net.mcreator.jujutsucraft.item;

import net.minecraft.world.item.ArmorItem;

public class InsectArmorItem extends ArmorItem {
    public InsectArmorItem(Type type) { super(() -> "jujutsucraft:insect_armor", type, new Properties()); }
}

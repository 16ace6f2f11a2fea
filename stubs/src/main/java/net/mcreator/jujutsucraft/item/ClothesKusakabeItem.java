// Stand-in for Jujutsucraft's ClothesKusakabeItem: Kusakabe's clothes, a GeckoLib armour item.
package net.mcreator.jujutsucraft.item;

import net.minecraft.world.item.ArmorItem;
import software.bernie.geckolib.animatable.GeoItem;

public class ClothesKusakabeItem extends ArmorItem implements GeoItem {
    public ClothesKusakabeItem(Type type) { super(() -> "jujutsucraft:clothes_kusakabe", type, new Properties()); }
}

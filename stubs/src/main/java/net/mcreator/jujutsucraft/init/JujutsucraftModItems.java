// Stand-in for Jujutsucraft's JujutsucraftModItems: registers its items into ForgeRegistries.ITEMS.
package net.mcreator.jujutsucraft.init;

import net.mcreator.jujutsucraft.item.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.registries.ForgeRegistries;

public class JujutsucraftModItems {
    // Armour slot classes register as <item>_<slot>, e.g. uniform_normal_chestplate.
    public static void register() {
        for (Class<?> c : new Class<?>[] {ClothesKiraraItem.class, ClothesZeninItem.class, ClothesZenin2Item.class, ClothesZeninNaobitoItem.class,
                ClothesDecisiveBattleItem.class, ClothesJogoItem.class, SukunaBodyItem.class, UniformNormalItem.class, UniformQItem.class,
                UniformItadoriItem.class, UniformGojoItem.class, BlindfoldBandageItem.class, ClothesFushiguroTojiItem.class}) {
            String base = c.getSimpleName().replace("Item", "").replaceAll("(?<=.)([A-Z])", "_$1").toLowerCase();
            for (Class<?> slot : c.getDeclaredClasses()) {
                try {
                    reg(base + "_" + slot.getSimpleName().toLowerCase(), (Item) slot.getConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        reg("insect_armor_chestplate", new InsectArmorItem(ArmorItem.Type.CHESTPLATE));
        reg("clothes_kusakabe_chestplate", new ClothesKusakabeItem(ArmorItem.Type.CHESTPLATE));
        reg("sunglasses_helmet", new ArmorItem(() -> "jujutsucraft:sunglasses", ArmorItem.Type.HELMET, new Item.Properties()));
        reg("executioners_sword", new SwordItem(new Item.Properties()));
        reg("inverted_spear_of_heaven", new SwordItem(new Item.Properties()));
    }

    private static void reg(String id, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("jujutsucraft", id), item);
    }
}

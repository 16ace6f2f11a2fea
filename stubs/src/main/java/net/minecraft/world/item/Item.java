// Stand-in for Minecraft's Item: an item kind (its id lives in ForgeRegistries.ITEMS).
package net.minecraft.world.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import java.util.function.Consumer;

public class Item {
    public static class Properties {
    }

    public Item(Properties properties) {
    }

    public IClientItemExtensions clientExtensions;

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
    }

    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) { return null; }
}

// Stand-in for Jujutsucraft's ClothesZenin2Item: the second Zenin clothes armour; each slot class gives Forge its client armour model.
package net.mcreator.jujutsucraft.item;

import java.util.function.Consumer;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public abstract class ClothesZenin2Item extends ArmorItem {
    public ClothesZenin2Item(Type type) { super(() -> "jujutsucraft:clothes_zenin2", type, new Properties()); }

    public static class Chestplate extends ClothesZenin2Item {
        public Chestplate() { super(Type.CHESTPLATE); }

        public void initializeClient(Consumer<IClientItemExtensions> consumer) {
            consumer.accept(new IClientItemExtensions() {
                // Returns the given default model as is, while the mod's item returns a model
                // built for these clothes.
                public HumanoidModel<?> getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> model) { return model; }
            });
        }
    }

    public static class Leggings extends ClothesZenin2Item {
        public Leggings() { super(Type.LEGGINGS); }

        public void initializeClient(Consumer<IClientItemExtensions> consumer) {
            consumer.accept(new IClientItemExtensions() {
                public HumanoidModel<?> getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> model) { return model; }
            });
        }
    }
}

// Stand-in for Jujutsucraft's ClothesDecisiveBattleItem: the decisive-battle clothes armour; each slot class gives Forge its client armour model.
package net.mcreator.jujutsucraft.item;

import java.util.function.Consumer;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public abstract class ClothesDecisiveBattleItem extends ArmorItem {
    public ClothesDecisiveBattleItem(Type type) { super(() -> "jujutsucraft:clothes_decisive_battle", type, new Properties()); }

    public static class Helmet extends ClothesDecisiveBattleItem {
        public Helmet() { super(Type.HELMET); }

        public void initializeClient(Consumer<IClientItemExtensions> consumer) {
            consumer.accept(new IClientItemExtensions() {
                // Forge's default armour model comes back unchanged in this stub, so plain armour
                // shapes are drawn, while the mod's item hands back a model built for these
                // clothes.
                public HumanoidModel<?> getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> model) { return model; }
            });
        }
    }

    public static class Chestplate extends ClothesDecisiveBattleItem {
        public Chestplate() { super(Type.CHESTPLATE); }

        public void initializeClient(Consumer<IClientItemExtensions> consumer) {
            consumer.accept(new IClientItemExtensions() {
                public HumanoidModel<?> getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> model) { return model; }
            });
        }
    }

    public static class Leggings extends ClothesDecisiveBattleItem {
        public Leggings() { super(Type.LEGGINGS); }

        public void initializeClient(Consumer<IClientItemExtensions> consumer) {
            consumer.accept(new IClientItemExtensions() {
                public HumanoidModel<?> getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> model) { return model; }
            });
        }
    }
}

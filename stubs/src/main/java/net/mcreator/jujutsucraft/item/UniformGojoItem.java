// Stand-in for Jujutsucraft's UniformGojoItem: Gojo's uniform armour; each slot class gives Forge its client armour model.
package net.mcreator.jujutsucraft.item;

import java.util.function.Consumer;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public abstract class UniformGojoItem extends ArmorItem {
    public UniformGojoItem(Type type) { super(() -> "jujutsucraft:uniform_gojo", type, new Properties()); }

    public static class Helmet extends UniformGojoItem {
        public Helmet() { super(Type.HELMET); }

        public void initializeClient(Consumer<IClientItemExtensions> consumer) {
            consumer.accept(new IClientItemExtensions() {
                // Forge's default armour model comes back unchanged in this stub, so plain armour
                // shapes are drawn, while the mod's item hands back a model built for this
                // uniform.
                public HumanoidModel<?> getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> model) { return model; }
            });
        }
    }

    public static class Chestplate extends UniformGojoItem {
        public Chestplate() { super(Type.CHESTPLATE); }

        public void initializeClient(Consumer<IClientItemExtensions> consumer) {
            consumer.accept(new IClientItemExtensions() {
                public HumanoidModel<?> getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> model) { return model; }
            });
        }
    }

    public static class Leggings extends UniformGojoItem {
        public Leggings() { super(Type.LEGGINGS); }

        public void initializeClient(Consumer<IClientItemExtensions> consumer) {
            consumer.accept(new IClientItemExtensions() {
                public HumanoidModel<?> getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> model) { return model; }
            });
        }
    }

    public static class Boots extends UniformGojoItem {
        public Boots() { super(Type.BOOTS); }

        public void initializeClient(Consumer<IClientItemExtensions> consumer) {
            consumer.accept(new IClientItemExtensions() {
                public HumanoidModel<?> getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> model) { return model; }
            });
        }
    }
}

// Stand-in for Jujutsucraft's BlindfoldBandageItem: the blindfold bandage armour; each slot class gives Forge its client armour model.
package net.mcreator.jujutsucraft.item;

import java.util.function.Consumer;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public abstract class BlindfoldBandageItem extends ArmorItem {
    public BlindfoldBandageItem(Type type) { super(() -> "jujutsucraft:blindfold_bandage", type, new Properties()); }

    public static class Helmet extends BlindfoldBandageItem {
        public Helmet() { super(Type.HELMET); }

        public void initializeClient(Consumer<IClientItemExtensions> consumer) {
            consumer.accept(new IClientItemExtensions() {
                // Returns the default model it is given, unchanged, while the mod's item returns
                // its own blindfold model.
                public HumanoidModel<?> getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> model) { return model; }
            });
        }
    }
}

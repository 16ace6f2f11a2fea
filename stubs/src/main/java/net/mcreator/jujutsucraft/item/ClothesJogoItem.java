// Stand-in for Jujutsucraft's ClothesJogoItem: Jogo's clothes armour; each slot class gives Forge its client armour model.
package net.mcreator.jujutsucraft.item;

import java.util.function.Consumer;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public abstract class ClothesJogoItem extends ArmorItem {
    public ClothesJogoItem(Type type) { super(() -> "jujutsucraft:clothes_jogo", type, new Properties()); }

    public static class Chestplate extends ClothesJogoItem {
        public Chestplate() { super(Type.CHESTPLATE); }

        public void initializeClient(Consumer<IClientItemExtensions> consumer) {
            consumer.accept(new IClientItemExtensions() {
                // Returns the given default model as is, while the mod's item returns its own
                // clothes model.
                public HumanoidModel<?> getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> model) { return model; }
            });
        }
    }
}

// Stand-in for Epic Fight's AnimatedArmorTextureEvent: lets listeners choose an armour texture.
package yesman.epicfight.api.client.forgeevent;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class AnimatedArmorTextureEvent extends Event {
    private final LivingEntity entity;
    private final ItemStack itemstack;
    private final EquipmentSlot slot;
    private ResourceLocation resultLocation;

    public AnimatedArmorTextureEvent(LivingEntity entity, ItemStack itemstack, EquipmentSlot slot, ResourceLocation resultLocation) {
        this.entity = entity;
        this.itemstack = itemstack;
        this.slot = slot;
        this.resultLocation = resultLocation;
    }

    public LivingEntity getLivingEntity() {
        return entity;
    }

    public ItemStack getItemstack() {
        return itemstack;
    }

    public EquipmentSlot getEquipmentSlot() {
        return slot;
    }

    public ResourceLocation getResultLocation() {
        return resultLocation;
    }

    public void setResultLocation(ResourceLocation resultLocation) {
        this.resultLocation = resultLocation;
    }
}

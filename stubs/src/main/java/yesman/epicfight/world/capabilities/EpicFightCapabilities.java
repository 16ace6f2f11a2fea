// Stand-in for Epic Fight's EpicFightCapabilities: the entity patch capability and item capabilities.
package yesman.epicfight.world.capabilities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.registries.ForgeRegistries;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.WeaponTypeReloadListener;

@SuppressWarnings("rawtypes")
public class EpicFightCapabilities {
    public static final Capability<EntityPatch> ENTITY_CAP = new Capability<>("epicfight:entity_cap");

    public static <T extends EntityPatch> T getEntityPatch(Entity entity, Class<T> type) {
        if (entity == null) return null;
        EntityPatch patch = entity.getCapability(ENTITY_CAP, null).orElse(null);
        return type.isInstance(patch) ? type.cast(patch) : null;
    }

    public static CapabilityItem getItemStackCapability(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return CapabilityItem.EMPTY;
        CompoundTag tag = WeaponTypeReloadListener.get(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
        if (tag != null) return new CapabilityItem(CapabilityItem.WeaponCategories.valueOf(tag.m_128461_("category").toUpperCase()),
                tag.m_128459_("attack_speed"), tag.m_128459_("armor_negation"));
        return stack.m_41720_() instanceof SwordItem ? new CapabilityItem(CapabilityItem.WeaponCategories.SWORD, 0.0, 0.0) : CapabilityItem.EMPTY;
    }
}

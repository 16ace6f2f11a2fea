// Stand-in for Epic Fight's HumanoidMobPatch: a humanoid mob's patch with combat goals and offhand attributes.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

public class HumanoidMobPatch<T extends PathfinderMob> extends MobPatch<T> {
    @Override
    public void onConstructed(T entity) {
        super.onConstructed(entity);
        entity.m_21204_().add(EpicFightAttributes.OFFHAND_ATTACK_SPEED.get());
        entity.m_21204_().add(EpicFightAttributes.OFFHAND_ARMOR_NEGATION.get());
    }

    @Override
    public void initAI() {
        super.initAI();
        goals.add("epicfight:combat_behaviors");
    }

    public void updateHeldItem(ItemStack offhand) {
        CapabilityItem capability = EpicFightCapabilities.getItemStackCapability(offhand);
        setBaseValue(EpicFightAttributes.OFFHAND_ARMOR_NEGATION, capability.armorNegation);
        setBaseValue(EpicFightAttributes.OFFHAND_ARMOR_NEGATION, capability.attackSpeed);
    }

    private void setBaseValue(RegistryObject<Attribute> attribute, double value) {
        AttributeInstance instance = original.m_21051_(attribute.get());
        if (instance != null) instance.m_22100_(value);
    }
}

/*
 * Gives the jujutsucraft school-days Gojo entity a default outfit. A static table maps each armor
 * slot to an item id, and each empty slot gets one new stack of the matching registered item.
 * Slots that are already filled are skipped, as are ids the item lookup returns null for, so the
 * call can be repeated without replacing existing gear.
 */
package com.obsavio.jjkxepicfight.compat;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * jujutsucraft {@code gojo_satoru_school_days} 엔티티의 빈 방어구 슬롯에 기본 장비를 채운다.
 */
public final class GojoSchoolDaysEquipment {

	/** {@link ForgeRegistries#ENTITY_TYPES} 키 {@code jujutsucraft:gojo_satoru_school_days} */
	static final ResourceLocation ENTITY_TYPE_ID = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "gojo_satoru_school_days");

	/**
	 * EnumMap iterates in EquipmentSlot declaration order, so slots are filled in a fixed order;
	 * only the four armor slots are listed, so the hand slots are never touched.
	 */
	private static final Map<EquipmentSlot, ResourceLocation> SLOT_ITEMS = new EnumMap<>(EquipmentSlot.class);

	static {
		SLOT_ITEMS.put(EquipmentSlot.HEAD, ResourceLocation.fromNamespaceAndPath("jujutsucraft", "sunglasses_helmet"));
		SLOT_ITEMS.put(EquipmentSlot.CHEST, ResourceLocation.fromNamespaceAndPath("jujutsucraft", "uniform_normal_chestplate"));
		SLOT_ITEMS.put(EquipmentSlot.LEGS, ResourceLocation.fromNamespaceAndPath("jujutsucraft", "uniform_normal_leggings"));
		SLOT_ITEMS.put(EquipmentSlot.FEET, ResourceLocation.fromNamespaceAndPath("jujutsucraft", "uniform_gojo_boots"));
	}

	private GojoSchoolDaysEquipment() {
	}

	/**
	 * 해당 엔티티가 학창시절 고죠일 때만, 각 방어 슬롯이 비어 있으면 기본 갑옷을 넣는다.
	 * 이미 채워진 슬롯은 건드리지 않는다.
	 */
	public static void fillEmptyArmorSlots(LivingEntity mob) {
		// If jujutsucraft has not registered this entity type, no mob can match, so the method
		// returns before doing any lookups.
		if (!ForgeRegistries.ENTITY_TYPES.containsKey(ENTITY_TYPE_ID)) {
			return;
		}
		// Matches on the registry key of the mob's type, so any other entity is left unchanged.
		if (!ENTITY_TYPE_ID.equals(ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_()))) {
			return;
		}
		for (Map.Entry<EquipmentSlot, ResourceLocation> e : SLOT_ITEMS.entrySet()) {
			EquipmentSlot slot = e.getKey();
			ResourceLocation itemId = e.getValue();
			// Only an empty stack gets replaced; a slot holding any item, even one different from
			// the default, is kept.
			if (!mob.m_6844_(slot).m_41619_()) {
				continue;
			}
			// The null check skips an id the item lookup cannot resolve, and the remaining slots
			// are still processed.
			Item item = ForgeRegistries.ITEMS.getValue(itemId);
			if (item != null) {
				mob.m_8061_(slot, new ItemStack(item));
			}
		}
	}
}

/*
 * Listens to the Forge entity-join event so that every school-days Gojo entering a server-side
 * level gets its empty armor slots filled.
 */
package com.obsavio.jjkxepicfight.compat;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 학창시절 고죠 엔티티가 서버 월드에 들어올 때({@link EntityJoinLevelEvent}) 빈 방어구 슬롯을 채운다.
 */
@Mod.EventBusSubscriber(modid = "jjkxepicfight", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GojoSchoolDaysEquipmentEvents {

	private GojoSchoolDaysEquipmentEvents() {
	}

	@SubscribeEvent
	public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
		// Client-side levels are skipped, so equipment is set only on the server copy of the
		// entity.
		if (event.getLevel().m_5776_()) {
			return;
		}
		// This type check avoids the cast for other entities; if the same mob joins again, only
		// slots that are still empty get filled.
		if (!GojoSchoolDaysEquipment.ENTITY_TYPE_ID.equals(ForgeRegistries.ENTITY_TYPES.getKey(event.getEntity().m_6095_()))) {
			return;
		}
		Entity e = event.getEntity();
		if (!(e instanceof LivingEntity living)) {
			return;
		}
		GojoSchoolDaysEquipment.fillEmptyArmorSlots(living);
	}
}

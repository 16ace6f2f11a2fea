package com.obsavio.jjkxepicfight.compat;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

import org.slf4j.Logger;

/**
 * Epic Fight 클라이언트 설정에서 타겟 엔티티 유도선(빨간색)을 끈다.
 * {@code yesman.epicfight.config.ClientConfig#enableTargetEntityGuide} 를 리플렉션으로 false 로 설정한다.
 */
@Mod.EventBusSubscriber(modid = "jjkxepicfight", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class EpicFightTargetGuideAutoOff {

	private static final Logger LOGGER = LogUtils.getLogger();
	private static final String EPICFIGHT_CLIENT_CONFIG_CLASS = "yesman.epicfight.config.ClientConfig";
	private static final String ENABLE_TARGET_ENTITY_GUIDE_FIELD = "enableTargetEntityGuide";

	private static boolean loggedOnce;

	private EpicFightTargetGuideAutoOff() {
	}

	/** Epic Fight 클라이언트 설정 로드/리로드 이후 가장 낮은 우선순위로 실행된다. */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void afterEpicFightClientConfig(ModConfigEvent event) {
		// Fires for each config load or reload on the mod buses this is on (Epic Fight's and
		// this mod's), so configs of other types or mods are filtered out first.
		ModConfig cfg = event.getConfig();
		if (cfg.getType() != ModConfig.Type.CLIENT)
			return;
		if (!"epicfight".equals(cfg.getModId()))
			return;
		// Runs on each reload of the Epic Fight client config, so a value reloaded from file is
		// turned off again every time.
		try {
			// Looked up by name so this class still loads when Epic Fight is absent.
			Class<?> clientConfig = Class.forName(EPICFIGHT_CLIENT_CONFIG_CLASS);
			Field f = clientConfig.getField(ENABLE_TARGET_ENTITY_GUIDE_FIELD);
			// A null receiver works only because the field is static and public, as getField
			// requires; anything else ends in the warning branch.
			f.setBoolean(null, false);
			// Logs only on the first success so repeated reloads do not spam the log.
			if (!loggedOnce) {
				loggedOnce = true;
				LOGGER.info("[jjkxepicfight] Disabled Epic Fight target entity guide (red outline) for compatibility.");
			}
		} catch (ClassNotFoundException ignored) {
		} catch (Throwable t) {
			LOGGER.warn("[jjkxepicfight] Failed to disable Epic Fight target guide", t);
		}
	}
}

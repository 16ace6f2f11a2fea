/*
 * Rewrites the mob patch map's JSON in place from an optional override resource. For each humanoid
 * patch it chooses a fist preset name, taking the per-entity entry first and the defaults entry
 * otherwise. It then copies that preset's style and behavior_series into the first combat_behavior
 * block whose weapon_categories is exactly ["fist"]. A read or parse failure aborts the whole pass
 * with a warning, while an unknown or malformed preset skips only that entity.
 */
package com.obsavio.jjkxepicfight.compat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.slf4j.Logger;

/**
 * Applies fist presets from {@code epicfight_attack_style_overrides.json} onto the fist-only
 * {@code combat_behavior} block of each humanoid mob patch.
 */
public final class JjcEpicfightAttackStyleApplicator {

	private static final Logger LOGGER = LogUtils.getLogger();
	private static final ResourceLocation OVERRIDE_JSON = ResourceLocation.fromNamespaceAndPath("jjkxepicfight", "epicfight_attack_style_overrides.json");

	private JjcEpicfightAttackStyleApplicator() {
	}

	public static void apply(Map<ResourceLocation, JsonElement> mobPatches, ResourceManager resourceManager) {
		// If the resource is absent, the patches stay as they are and nothing is logged.
		Optional<Resource> resourceOpt = resourceManager.m_213713_(OVERRIDE_JSON);
		if (resourceOpt.isEmpty()) {
			return;
		}
		JsonObject root;
		// The try-with-resources closes the stream; catching RuntimeException also covers
		// malformed JSON and a root that is not an object.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(resourceOpt.get().m_215507_(), StandardCharsets.UTF_8))) {
			root = JsonParser.parseReader(reader).getAsJsonObject();
		} catch (IOException | RuntimeException e) {
			LOGGER.warn("[{}] Failed to read {}: {}", "jjkxepicfight", OVERRIDE_JSON, e.getMessage());
			return;
		}
		// A missing "enabled" key counts as enabled; only an explicit false stops the pass.
		if (root.has("enabled") && !root.get("enabled").getAsBoolean()) {
			return;
		}
		JsonObject defaults = root.getAsJsonObject("defaults");
		JsonObject presets = root.getAsJsonObject("presets");
		// "entities" is optional, and its empty fallback makes the per-entity lookups below miss.
		JsonObject entities = root.has("entities") ? root.getAsJsonObject("entities") : new JsonObject();
		// A null default means only entities with their own fist_preset entry get a preset.
		String defaultFistPreset = defaults.has("fist_preset") ? defaults.get("fist_preset").getAsString() : null;

		for (Map.Entry<ResourceLocation, JsonElement> entry : mobPatches.entrySet()) {
			if (!entry.getValue().isJsonObject()) {
				continue;
			}
			JsonObject patchRoot = entry.getValue().getAsJsonObject();
			if (!patchRoot.has("isHumanoid") || !patchRoot.get("isHumanoid").getAsBoolean()) {
				continue;
			}
			if (!patchRoot.has("combat_behavior") || !patchRoot.get("combat_behavior").isJsonArray()) {
				continue;
			}
			String entityKey = entry.getKey().toString();
			String presetName = defaultFistPreset;
			// The per-entity entry overrides the default; for example, an entity entry of "heavy"
			// wins over a default of "light".
			if (entities.has(entityKey) && entities.getAsJsonObject(entityKey).has("fist_preset")) {
				presetName = entities.getAsJsonObject(entityKey).get("fist_preset").getAsString();
			}
			// An empty preset name lets one entity opt out of the default.
			if (presetName == null || presetName.isEmpty()) {
				continue;
			}
			if (!presets.has(presetName)) {
				LOGGER.warn("[{}] Unknown fist_preset '{}' for mobpatch {}", "jjkxepicfight", presetName, entityKey);
				continue;
			}
			JsonObject preset = presets.getAsJsonObject(presetName);
			if (!preset.has("behavior_series") || !preset.get("behavior_series").isJsonArray()) {
				LOGGER.warn("[{}] Preset '{}' missing behavior_series array", "jjkxepicfight", presetName);
				continue;
			}
			JsonArray combatBehavior = patchRoot.getAsJsonArray("combat_behavior");
			boolean applied = false;
			for (JsonElement blockEl : combatBehavior) {
				if (!blockEl.isJsonObject()) {
					continue;
				}
				JsonObject block = blockEl.getAsJsonObject();
				if (!block.has("weapon_categories") || !block.get("weapon_categories").isJsonArray()) {
					continue;
				}
				JsonArray wc = block.getAsJsonArray("weapon_categories");
				// A block such as ["fist","sword"] is skipped, so only a block that applies to
				// fists alone is rewritten.
				if (wc.size() != 1) {
					continue;
				}
				if (!"fist".equals(wc.get(0).getAsString())) {
					continue;
				}
				if (preset.has("style")) {
					// Deep copies keep patches that share a preset from sharing mutable JSON, so a
					// later edit to one patch does not leak into another.
					block.add("style", preset.get("style").deepCopy());
				}
				block.add("behavior_series", preset.getAsJsonArray("behavior_series").deepCopy());
				applied = true;
				// Only the first fist-only block is rewritten; any later ones keep their original
				// series.
				break;
			}
			if (!applied) {
				// Logged at debug level, so this case does not appear in normal logs.
				LOGGER.debug("[{}] No fist-only combat_behavior block for {}, preset '{}' skipped", "jjkxepicfight", entityKey, presetName);
			}
		}
	}
}

package com.obsavio.jjkxepicfight.compat;

import com.google.gson.JsonElement;

import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;

/**
 * Filters mob patches depending on whether {@code jujutsucrafts} is loaded.
 */
public final class JjcEpicfightMobpatchGate {

	/** jujutsucrafts mobs whose mob patches are removed. */
	private static final Set<ResourceLocation> EPIC_EXCLUDED_JJSK_MOBS = Set.of(
			rl("jujutsucrafts", "kuroi"),
			rl("jujutsucrafts", "yorozu_tsumaki"),
			rl("jujutsucrafts", "rindo_saki"));

	private JjcEpicfightMobpatchGate() {
	}

	private static ResourceLocation rl(String ns, String path) {
		return ResourceLocation.fromNamespaceAndPath(ns, path);
	}

	/** Removes all {@code jujutsucrafts} mob patches when that mod is not loaded. */
	public static void dropOrphanJujutsucraftsMobPatches(Map<ResourceLocation, JsonElement> mobPatches) {
		if (ModList.get().isLoaded("jujutsucrafts"))
			return;
		// Without jujutsucrafts these patches would refer to entities that do not exist, so every
		// key in that namespace is removed.
		mobPatches.entrySet().removeIf(e -> "jujutsucrafts".equals(e.getKey().m_135827_()));
	}

	/** Removes the mob patches of the excluded jujutsucrafts mobs when that mod is loaded. */
	public static void dropEpicExcludedJjskMobPatches(Map<ResourceLocation, JsonElement> mobPatches) {
		// Runs only with jujutsucrafts present; otherwise the orphan filter has already removed
		// these entries.
		if (!ModList.get().isLoaded("jujutsucrafts"))
			return;
		for (ResourceLocation id : EPIC_EXCLUDED_JJSK_MOBS) {
			// Removing an id that is not present does nothing.
			mobPatches.remove(id);
		}
	}
}

/*
 * Decides which Jujutsu mod entity types get a humanoid Epic Fight mobpatch, and picks a
 * per-entity animation speed multiplier. Promotion works as an allow-list. A type qualifies only
 * if one of the two Jujutsu mods is loaded, the type is registered, it is not hard-coded as
 * excluded, and its id appears in the bundled JSON array. That array is parsed once into a cached
 * set. The speed multiplier is independent and uses only substring tests on the id path.
 */
package com.obsavio.jjkxepicfight.config;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

/**
 * Curated humanoid targets + Jujutsu animation speed multipliers.
 * Detection: only manifest entries promote; no heuristic fallback.
 */
public final class BipedManifest {

    private static final Logger LOGGER = LogUtils.getLogger();

    private static final String MANIFEST_PATH = "/data/jjkxepicfight/jjc_epicfight_biped_render_targets.json";

    private static final ResourceLocation MIWA_KASUMI = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "miwa_kasumi");
    private static final ResourceLocation HANAMI = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "hanami");
    /** Never promoted, even if listed in the manifest. */
    private static final ResourceLocation ZENIN_NAOYA_CURSED_SPIRIT = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "zenin_naoya_cursed_spirit");

    /** Never promoted, even if listed in the manifest. */
    private static final ResourceLocation OGAMI = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "ogami");

    /** Never promoted, even if listed in the manifest. */
    private static final ResourceLocation ENTITY_LIGHT_SPEED = ResourceLocation.fromNamespaceAndPath("jujutsucrafts", "entity_light_speed");

    /**
     * Written once under the class lock and read without it. Volatile makes the fully built set
     * visible to threads that skip the lock. Null means not loaded yet.
     */
    private static volatile Set<ResourceLocation> cachedManifestEntityIds;

    private BipedManifest() {}

    public static boolean epicFightPromoteHumanoidMobpatch(EntityType<?> entityType) {
        if (!ModList.get().isLoaded("jujutsucraft") && !ModList.get().isLoaded("jujutsucrafts")) {
            return false;
        }
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entityType);
        if (id == null) {
            return false;
        }
        if (ZENIN_NAOYA_CURSED_SPIRIT.equals(id) || OGAMI.equals(id) || ENTITY_LIGHT_SPEED.equals(id)) {
            return false;
        }
        return getManifestEntityIds().contains(id);
    }

    public static Set<ResourceLocation> getManifestEntityIds() {
        // The unlocked read serves the common case, and the second check inside the lock stops two
        // threads from both parsing the file.
        Set<ResourceLocation> cached = cachedManifestEntityIds;
        if (cached != null) return cached;
        synchronized (BipedManifest.class) {
            if (cachedManifestEntityIds != null) return cachedManifestEntityIds;
            JsonArray arr = loadManifestArray();
            // A missing, unreadable, non-array or empty manifest is cached as an empty set, so the
            // file is never retried and nothing is promoted.
            if (arr == null || arr.isEmpty()) {
                cachedManifestEntityIds = Set.of();
                return cachedManifestEntityIds;
            }
            HashSet<ResourceLocation> ids = new HashSet<>();
            for (JsonElement el : arr) {
                // Non-string elements such as numbers or objects are skipped silently, and
                // duplicate ids collapse in the set.
                if (!el.isJsonPrimitive() || !el.getAsJsonPrimitive().isString()) continue;
                ResourceLocation key = parseManifestEntityId(el.getAsString());
                if (key != null) ids.add(key);
            }
            cachedManifestEntityIds = Collections.unmodifiableSet(ids);
            return cachedManifestEntityIds;
        }
    }

    /**
     * Splits at the first colon, so "jujutsucraft:hanami" gives namespace jujutsucraft and path
     * hanami, while a bare "zombie" falls back to the minecraft namespace. Ids that fail to build
     * are logged and yield null, which the caller drops.
     */
    private static ResourceLocation parseManifestEntityId(String raw) {
        try {
            int colon = raw.indexOf(':');
            if (colon >= 0) {
                return ResourceLocation.fromNamespaceAndPath(raw.substring(0, colon), raw.substring(colon + 1));
            }
            return ResourceLocation.fromNamespaceAndPath("minecraft", raw);
        } catch (RuntimeException ex) {
            LOGGER.warn("[jjkxepicfight] invalid entity id in biped manifest: {}", raw);
            return null;
        }
    }

    private static JsonArray loadManifestArray() {
        // The leading slash makes the path absolute on the classpath, so it resolves from the jar
        // root rather than this class's package. A null stream means the resource is absent.
        InputStream in = BipedManifest.class.getResourceAsStream(MANIFEST_PATH);
        if (in == null) return null;
        // Closing the reader also closes the wrapped stream. Parse and I/O failures are logged and
        // mapped to null, the same as a non-array root.
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            JsonElement root = JsonParser.parseReader(r);
            if (root.isJsonArray()) return root.getAsJsonArray();
            LOGGER.warn("[jjkxepicfight] biped manifest must be a JSON array");
            return null;
        } catch (JsonParseException | IOException e) {
            LOGGER.warn("[jjkxepicfight] failed to read biped manifest {}", MANIFEST_PATH, e);
            return null;
        }
    }

    /**
     * Returns 1.0 for null and for any id whose namespace is not "jujutsucraft", including
     * "jujutsucrafts". Otherwise the first substring match wins, so a path containing both
     * "sukuna" and "hanami" gets 1.70. Any other jujutsucraft path gets 1.25.
     */
    public static float getAnimationSpeedMultiplier(ResourceLocation id) {
        if (id == null) return 1.0f;
        String path = id.m_135815_();
        if (!id.m_135827_().equals("jujutsucraft")) return 1.0f;

        // Branch order matters because paths can hold several keys. "sukuna_perfect" returns 1.80
        // here, and "zenin_naoya_cursed_spirit" stops at the zenin_naoya test with 1.60.
        if (path.contains("sukuna")) {
            if (path.contains("perfect")) return 1.80f;
            return 1.70f;
        }
        if (path.contains("gojo_satoru")) {
            if (path.contains("school_days")) return 1.55f;
            return 1.60f;
        }
        if (path.contains("zenin_naobito") || path.contains("zenin_naoya")) return 1.60f;
        if (path.contains("zenin_maki_culling_game") || path.contains("toji")) return 1.65f;
        if (path.contains("kashimo")) return 1.75f;
        if (path.contains("hakari")) return 1.55f;
        // "okkotsu_yuta_culling_game" gives 1.55 and plain "okkotsu_yuta" gives 1.50. Paths
        // matching no key fall through to the 1.25 default.
        if (path.contains("okkotsu_yuta")) {
            if (path.contains("culling_game")) return 1.55f;
            return 1.50f;
        }
        if (path.contains("kenjaku") || path.contains("yorozu") || path.contains("uraume")) return 1.45f;
        if (path.contains("geto_suguru") || path.contains("mahito") || path.contains("choso")
                || path.contains("hazenoki") || path.contains("ishigori_ryu")
                || path.contains("higuruma") || path.contains("hoshi_kirara")) return 1.40f;
        if (path.contains("hanami")) return 1.65f;
        return 1.25f;
    }
}

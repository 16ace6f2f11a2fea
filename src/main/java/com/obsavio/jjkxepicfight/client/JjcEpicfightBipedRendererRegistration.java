/*
 * On the client mod bus, and only when jujutsucraft or jujutsucrafts is loaded, this looks up each
 * id from BipedManifest in the Forge entity registry. For each id found it binds a
 * JujutsucraftVanillaBipedRenderer whose texture comes from JjcBipedSkinTextures, keyed by that
 * id. Ids not yet registered are counted and skipped, and one info line reports both counts. Two
 * static predicates reuse the same manifest check to decide which living entities get the JJK
 * armor texture redirect.
 */
package com.obsavio.jjkxepicfight.client;

import com.obsavio.jjkxepicfight.config.BipedManifest;
import com.mojang.logging.LogUtils;

import java.util.Set;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Registers a vanilla‑biped renderer for every entity id listed in {@link BipedManifest}
 * when JJC / JJCs is loaded.
 */
@Mod.EventBusSubscriber(modid = "jjkxepicfight", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class JjcEpicfightBipedRendererRegistration {

    private static final Logger LOGGER = LogUtils.getLogger();

    private JjcEpicfightBipedRendererRegistration() {
    }

    /**
     * Defer to {@link BipedManifest}.
     */
    public static boolean epicFightPromoteHumanoidMobpatch(EntityType<?> entityType) {
        return BipedManifest.epicFightPromoteHumanoidMobpatch(entityType);
    }

    /**
     * Whether the JJK armor texture redirect applies to this entity: players, manifest bipeds,
     * or entities whose Epic Fight patch overrides rendering.
     */
    public static boolean shouldApplyJjkArmorTextureRedirect(LivingEntity living) {
        if (living == null) {
            return false;
        }
        if (living instanceof Player) {
            return true;
        }
        // Players return before this check. The value from m_6095_ goes through the same manifest
        // test that the renderer registration is built on.
        if (BipedManifest.epicFightPromoteHumanoidMobpatch(living.m_6095_())) {
            return true;
        }
        // Reached only for non-players outside the manifest. A null patch gives false, as does a
        // patch that does not override rendering.
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
        return patch != null && patch.overrideRender();
    }

    /**
     * LOWEST priority makes this handler run after any higher-priority subscribers to the same
     * renderer event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void register(EntityRenderersEvent.RegisterRenderers event) {
        // Either mod id is enough. With neither loaded, no renderer is registered and nothing is
        // logged.
        if (!ModList.get().isLoaded("jujutsucraft") && !ModList.get().isLoaded("jujutsucrafts")) {
            return;
        }

        Set<ResourceLocation> ids = BipedManifest.getManifestEntityIds();
        // An empty manifest logs one warning and returns, so no renderer is bound.
        if (ids.isEmpty()) {
            LOGGER.warn("[jjkxepicfight] biped render manifest missing or empty in BipedManifest");
            return;
        }

        int ok = 0;
        int missingType = 0;
        for (ResourceLocation key : ids) {
            // Checking containsKey first means an unknown id is counted and skipped rather than
            // passed to getValue.
            if (!ForgeRegistries.ENTITY_TYPES.containsKey(key)) {
                ++missingType;
                LOGGER.debug("[jjkxepicfight] biped manifest: entity type not registered (skipped): {}", key);
                continue;
            }
            // Because of erasure the cast checks nothing at runtime, so the manifest is relied on
            // to list living entity types.
            @SuppressWarnings("unchecked")
            EntityType<? extends LivingEntity> type = (EntityType<? extends LivingEntity>) ForgeRegistries.ENTITY_TYPES.getValue(key);
            // The lambda ignores its entity and uses the captured registry key. All instances of
            // one type therefore share the texture chosen for that id.
            registerLivingBiped(event, type, e -> JjcBipedSkinTextures.textureForEntity(key));
            ++ok;
        }
        // For example, 10 manifest ids with 2 not registered log 8 registered and 2 unknown.
        LOGGER.info("[jjkxepicfight] Registered vanilla biped renderers for {} JJC mobpatch entities ({} ids unknown at register time)", ok, missingType);
    }

    @SuppressWarnings("unchecked")
    private static <T extends LivingEntity> void registerLivingBiped(
            EntityRenderersEvent.RegisterRenderers event,
            EntityType<?> type,
            Function<LivingEntity, ResourceLocation> textureGetter
    ) {
        // The factory lambda receives the renderer context when renderers are built. Each call
        // creates a new renderer that shares the same textureGetter.
        event.registerEntityRenderer(
                (EntityType<? extends LivingEntity>) type,
                (ctx) -> new JujutsucraftVanillaBipedRenderer<>(ctx, textureGetter)
        );
    }
}

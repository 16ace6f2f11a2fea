package com.obsavio.jjkxepicfight.mixin;

import com.google.gson.JsonElement;
import com.obsavio.jjkxepicfight.compat.JjcEpicfightAttackStyleApplicator;
import com.obsavio.jjkxepicfight.compat.JjcEpicfightMobpatchGate;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Before Epic Fight's {@code MobPatchReloadListener} applies the loaded mob
 * patch JSON, drops unwanted jujutsucraft / jjsk mob patches from the map and
 * applies the attack style overrides, using the passed {@link ResourceManager}.
 */
@Pseudo
@Mixin(targets = "yesman.epicfight.api.data.reloader.MobPatchReloadListener", remap = false)
public class MobPatchReloadListenerMixin {

    /**
     * Runs at the head of apply and does not cancel, so Epic Fight still processes whatever is
     * left in the map.
     */
    @Inject(method = "apply", at = @At("HEAD"))
    private void jujutsuepic$applyAttackStyleOverrides(
            Map<ResourceLocation, JsonElement> objectIn,
            ResourceManager resourceManager,
            ProfilerFiller profilerIn,
            CallbackInfo ci) {
        // Both gate calls remove entries from the map in place, before Epic Fight reads it, so the
        // dropped patches never reach the loader.
        JjcEpicfightMobpatchGate.dropOrphanJujutsucraftsMobPatches(objectIn);
        JjcEpicfightMobpatchGate.dropEpicExcludedJjskMobPatches(objectIn);
        // Attack style overrides run after the drops, so they only see patch entries that survived
        // both gates.
        JjcEpicfightAttackStyleApplicator.apply(objectIn, resourceManager);
    }
}

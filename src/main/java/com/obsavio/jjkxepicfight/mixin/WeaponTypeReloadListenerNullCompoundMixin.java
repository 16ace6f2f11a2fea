/*
 * Replaces two static queries on Epic Fight's weapon type reload listener with versions that skip
 * null values in its shared CAPABILITY_COMPOUNDS map. Both hooks inject at the head and set their
 * own return value, so the original bodies never run, and the count and the stream agree on which
 * entries exist.
 */
package com.obsavio.jjkxepicfight.mixin;

import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import yesman.epicfight.world.capabilities.item.WeaponTypeReloadListener;

/**
 * Skips capability entries whose compound is null.
 *
 * <p>Replaces Epic Fight's {@code WeaponTypeReloadListener} tag count and
 * weapon type data stream so that entries with a null {@link CompoundTag}
 * are neither counted nor streamed.</p>
 */
@Pseudo
@Mixin(value = WeaponTypeReloadListener.class, remap = false)
public class WeaponTypeReloadListenerNullCompoundMixin {

    @Shadow
    private static Map<ResourceLocation, CompoundTag> CAPABILITY_COMPOUNDS;

    @Inject(method = "getTagCount", at = @At("HEAD"), cancellable = true)
    private static void jjkxepicfight$nonNullTagCountOnly(CallbackInfoReturnable<Integer> cir) {
        int count = 0;
        // For example, a map with three entries where one value is null gives a count of 2,
        // matching the two tags the stream yields.
        for (CompoundTag tag : CAPABILITY_COMPOUNDS.values()) {
            if (tag != null) {
                count++;
            }
        }
        cir.setReturnValue(count);
    }

    @Inject(method = "getWeaponTypeDataStream", at = @At("HEAD"), cancellable = true)
    private static void jjkxepicfight$filterNullCompoundTags(CallbackInfoReturnable<Stream<CompoundTag>> cir) {
        Stream<CompoundTag> tagStream = CAPABILITY_COMPOUNDS.entrySet().stream()
                .filter(e -> e.getValue() != null)
                .map(entry -> {
            // The stream is lazy, so each entry's key string is written under registry_name only
            // when the caller consumes that element, and the write changes the tag stored in the
            // map itself.
            entry.getValue().m_128359_("registry_name", entry.getKey().toString());
            return entry.getValue();
        });
        cir.setReturnValue(tagStream);
    }
}

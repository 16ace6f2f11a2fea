/*
 * Hooks the return of each of GeoArmorRenderer's eight bone getters and, only for renderer classes
 * McreatorJjkGeoArmorBoneResolver recognizes as MCreator jujutsu armor renderers, replaces bones
 * the resolver flags as needing replacement. Each getter hook passes its getter kind, its primary
 * bone ID list and, for legs and boots, a torso fallback list to one shared helper. The helper
 * checks the renderer's current slot: if that slot should not draw real geometry for this bone
 * kind it returns an Epic Fight pass-through bone, otherwise it returns the bone the resolver
 * finds from the ID lists, keeping the original result when none is found.
 */
package com.obsavio.jjkxepicfight.mixin.client;

import com.obsavio.jjkxepicfight.client.compat.McreatorJjkGeoArmorBoneResolver;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * 对 MCreator 生成的咒术盔甲 {@code GeoArmorRenderer}：各骨骼 getter 返回需替换的骨骼时，
 * 按当前槽位返回解析出的真实骨骼或 EpicFight 直通骨。
 */
@OnlyIn(Dist.CLIENT)
@Mixin(value = GeoArmorRenderer.class, remap = false)
public class GeoArmorRendererMcreatorJjkGettersMixin {

    @Inject(method = "getHeadBone", at = @At("RETURN"), cancellable = true)
    private void jjkxepicfight$head(CallbackInfoReturnable<GeoBone> cir) {
        // Head, body and arm getters pass null for the extra fallback list; only legs and boots
        // also give resolve the torso fallback IDs.
        jjkxepicfight$fix(cir, McreatorJjkGeoArmorBoneResolver.ArmorBoneGetterKind.HEAD, McreatorJjkGeoArmorBoneResolver.IDS_HEAD, null);
    }

    @Inject(method = "getBodyBone", at = @At("RETURN"), cancellable = true)
    private void jjkxepicfight$body(CallbackInfoReturnable<GeoBone> cir) {
        jjkxepicfight$fix(cir, McreatorJjkGeoArmorBoneResolver.ArmorBoneGetterKind.BODY, McreatorJjkGeoArmorBoneResolver.IDS_BODY, null);
    }

    @Inject(method = "getRightArmBone", at = @At("RETURN"), cancellable = true)
    private void jjkxepicfight$rarm(CallbackInfoReturnable<GeoBone> cir) {
        jjkxepicfight$fix(cir, McreatorJjkGeoArmorBoneResolver.ArmorBoneGetterKind.RIGHT_ARM, McreatorJjkGeoArmorBoneResolver.IDS_RIGHT_ARM, null);
    }

    @Inject(method = "getLeftArmBone", at = @At("RETURN"), cancellable = true)
    private void jjkxepicfight$larm(CallbackInfoReturnable<GeoBone> cir) {
        jjkxepicfight$fix(cir, McreatorJjkGeoArmorBoneResolver.ArmorBoneGetterKind.LEFT_ARM, McreatorJjkGeoArmorBoneResolver.IDS_LEFT_ARM, null);
    }

    @Inject(method = "getRightLegBone", at = @At("RETURN"), cancellable = true)
    private void jjkxepicfight$rleg(CallbackInfoReturnable<GeoBone> cir) {
        // Legs and boots add IDS_TORSO_FALLBACK as the extra list handed to resolve alongside the
        // primary IDs.
        jjkxepicfight$fix(cir, McreatorJjkGeoArmorBoneResolver.ArmorBoneGetterKind.RIGHT_LEG, McreatorJjkGeoArmorBoneResolver.IDS_RIGHT_LEG, McreatorJjkGeoArmorBoneResolver.IDS_TORSO_FALLBACK);
    }

    @Inject(method = "getLeftLegBone", at = @At("RETURN"), cancellable = true)
    private void jjkxepicfight$lleg(CallbackInfoReturnable<GeoBone> cir) {
        jjkxepicfight$fix(cir, McreatorJjkGeoArmorBoneResolver.ArmorBoneGetterKind.LEFT_LEG, McreatorJjkGeoArmorBoneResolver.IDS_LEFT_LEG, McreatorJjkGeoArmorBoneResolver.IDS_TORSO_FALLBACK);
    }

    @Inject(method = "getRightBootBone", at = @At("RETURN"), cancellable = true)
    private void jjkxepicfight$rboot(CallbackInfoReturnable<GeoBone> cir) {
        jjkxepicfight$fix(cir, McreatorJjkGeoArmorBoneResolver.ArmorBoneGetterKind.RIGHT_BOOT, McreatorJjkGeoArmorBoneResolver.IDS_RIGHT_BOOT, McreatorJjkGeoArmorBoneResolver.IDS_TORSO_FALLBACK);
    }

    @Inject(method = "getLeftBootBone", at = @At("RETURN"), cancellable = true)
    private void jjkxepicfight$lboot(CallbackInfoReturnable<GeoBone> cir) {
        jjkxepicfight$fix(cir, McreatorJjkGeoArmorBoneResolver.ArmorBoneGetterKind.LEFT_BOOT, McreatorJjkGeoArmorBoneResolver.IDS_LEFT_BOOT, McreatorJjkGeoArmorBoneResolver.IDS_TORSO_FALLBACK);
    }

    @Unique
    private void jjkxepicfight$fix(
            CallbackInfoReturnable<GeoBone> cir,
            McreatorJjkGeoArmorBoneResolver.ArmorBoneGetterKind kind,
            String[] primaryIds,
            String[] extraFallbackIds
    ) {
        // getClass() on this yields the runtime class of the renderer instance, so the check is
        // made against the concrete renderer; other GeoArmorRenderer classes keep their original
        // bones.
        if (!McreatorJjkGeoArmorBoneResolver.isMcreatorJjkArmorRenderer(getClass())) {
            return;
        }
        GeoBone current = cir.getReturnValue();
        // Bones the resolver does not flag are returned as the getter produced them.
        if (!McreatorJjkGeoArmorBoneResolver.needsReplacement(current)) {
            return;
        }
        // The cast through Object is needed because the mixin class is not a GeoArmorRenderer at
        // compile time; at runtime this is the target renderer.
        GeoArmorRenderer<?> self = (GeoArmorRenderer<?>) (Object) this;
        // 当前槽位不需要真实几何时返回直通骨。
        if (!McreatorJjkGeoArmorBoneResolver.shouldUseRealGeometry(self.getCurrentSlot(), kind)) {
            // The pass-through bone is keyed by the first primary ID, so each IDS_* array passed
            // in must hold at least one element or this index throws.
            cir.setReturnValue(McreatorJjkGeoArmorBoneResolver.epicFightPassThroughBone(primaryIds[0]));
            return;
        }
        GeoBone resolved = McreatorJjkGeoArmorBoneResolver.resolve(self, primaryIds, extraFallbackIds);
        // A null from resolve leaves the getter's original return value in place.
        if (resolved != null) {
            cir.setReturnValue(resolved);
        }
    }
}

/*
 * For GeckoLib armor renderers whose class sits in either mcreator jujutsu renderer package and
 * ends in ArmorRenderer, resolve finds the model through the renderer's current item. It returns
 * the first named bone that has cubes or child bones, then any named bone that exists, and then
 * repeats this over a fallback list. The per-part name arrays supply those candidates.
 * needsReplacement flags null or cube-less bones, epicFightPassThroughBone hands out one shared
 * cube-less bone per name, and shouldUseRealGeometry maps each getter kind to its equipment slot.
 */
package com.obsavio.jjkxepicfight.client.compat;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * 为 Mcreator Jujutsu 的盔甲渲染器从烘焙后的 GeoModel 中<b>解析到真实 {@link GeoBone}</b>，
 * 优先选择带 cube 或子骨骼的骨骼，而非空骨骼。
 */
@OnlyIn(Dist.CLIENT)
public final class McreatorJjkGeoArmorBoneResolver {

	/**
	 * Both prefixes are matched against the renderer's full class name.
	 */
	private static final String PKG_JJK_SK = "net.mcreator.jujutsucrafts.client.renderer.";
	private static final String PKG_JJK_JC = "net.mcreator.jujutsucraft.client.renderer.";

	/**
	 * 各盔甲部位按顺序尝试的 GeoModel bone 名。
	 */
	public static final String[] IDS_HEAD = new String[] {"armorHead", "Head", "hat"};
	public static final String[] IDS_BODY = new String[] {"armorBody", "Body"};
	public static final String[] IDS_RIGHT_ARM = new String[] {"armorRightArm", "RightArm"};
	public static final String[] IDS_LEFT_ARM = new String[] {"armorLeftArm", "LeftArm"};
	public static final String[] IDS_RIGHT_LEG = new String[] {"armorRightLeg", "RightLeg"};
	public static final String[] IDS_LEFT_LEG = new String[] {"armorLeftLeg", "LeftLeg"};
	public static final String[] IDS_RIGHT_BOOT = new String[] {"armorRightBoot", "RightBoot"};
	public static final String[] IDS_LEFT_BOOT = new String[] {"armorLeftBoot", "LeftBoot"};
	/** 回退用的躯干骨。 */
	public static final String[] IDS_TORSO_FALLBACK = new String[] {"armorBody", "Body"};

	/**
	 * Filled by computeIfAbsent, so callers running concurrently get one bone instance per name.
	 */
	private static final ConcurrentHashMap<String, GeoBone> EPIC_FIGHT_EMPTY_CUBE_BONES =
			new ConcurrentHashMap<>();

	private McreatorJjkGeoArmorBoneResolver() {
	}

	public static boolean isMcreatorJjkArmorRenderer(Class<?> type) {
		if (type == null) {
			return false;
		}
		final String n = type.getName();
		// Only the prefix and suffix are checked. A class in a subpackage of either package that
		// ends in ArmorRenderer also matches.
		return (n.startsWith(PKG_JJK_SK) || n.startsWith(PKG_JJK_JC)) && n.endsWith("ArmorRenderer");
	}

	/**
	 * 骨骼为 null，或 {@link GeoBone#getCubes()} 为 null / 空时返回 {@code true}。
	 */
	public static boolean needsReplacement(GeoBone current) {
		if (current == null) {
			return true;
		}
		final List<?> cubes = current.getCubes();
		return cubes == null || cubes.isEmpty();
	}

	/** 按名称缓存的无 cube 空骨骼。 */
	public static GeoBone epicFightPassThroughBone(String boneName) {
		// A null name and an empty name map to the same key and so share one bone.
		final String name = boneName == null ? "" : boneName;
		// Created once per name and then shared by every caller, so changing its state affects all
		// of them.
		return EPIC_FIGHT_EMPTY_CUBE_BONES.computeIfAbsent(name, n -> new GeoBone(
				null, n, Boolean.FALSE, 0D, Boolean.FALSE, Boolean.FALSE));
	}

	/**
	 * GeckoLib {@link software.bernie.geckolib.renderer.GeoArmorRenderer} 里與 vanilla 盔甲槽對應的 displayed bone getter。
	 */
	public enum ArmorBoneGetterKind {
		HEAD,
		BODY,
		RIGHT_ARM,
		LEFT_ARM,
		RIGHT_LEG,
		LEFT_LEG,
		RIGHT_BOOT,
		LEFT_BOOT
	}

	/**
	 * 仅当骨骼种类与当前槽位对应时返回 {@code true}；slot 为 null 时总是返回 {@code true}。
	 */
	public static boolean shouldUseRealGeometry(EquipmentSlot currentSlot, ArmorBoneGetterKind kind) {
		if (currentSlot == null) {
			return true;
		}
		// The switch is exhaustive over the enum, so a new constant needs a case here. Example:
		// RIGHT_BOOT with slot LEGS gives false.
		return switch (kind) {
			case HEAD -> currentSlot == EquipmentSlot.HEAD;
			case BODY, RIGHT_ARM, LEFT_ARM -> currentSlot == EquipmentSlot.CHEST;
			case RIGHT_LEG, LEFT_LEG -> currentSlot == EquipmentSlot.LEGS;
			case RIGHT_BOOT, LEFT_BOOT -> currentSlot == EquipmentSlot.FEET;
		};
	}

	/**
	 * @param primaryIds   优先 bone 名
	 * @param extraFallbackIds 主名未命中时再查找的 bone 名
	 */
	public static GeoBone resolve(GeoArmorRenderer<?> renderer, String[] primaryIds, String[] extraFallbackIds) {
		// Every failure below also returns null: a missing model, item, model resource or baked
		// model.
		if (renderer == null || !isMcreatorJjkArmorRenderer(renderer.getClass())) {
			return null;
		}
		final GeoModel geoModel = renderer.getGeoModel();
		if (geoModel == null) {
			return null;
		}
		final Item animatable = renderer.getAnimatable();
		if (animatable == null) {
			return null;
		}
		// The cast assumes the item implements GeoAnimatable. If it does not, a ClassCastException
		// is thrown here.
		final ResourceLocation modelRl = geoModel.getModelResource((GeoAnimatable) animatable);
		if (modelRl == null) {
			return null;
		}
		final BakedGeoModel baked = geoModel.getBakedModel(modelRl);
		if (baked == null) {
			return null;
		}
		// The primary list finishes both of its passes before the fallback list is tried. A
		// primary bone that exists but is empty therefore wins over a fallback bone that has
		// cubes.
		final GeoBone fromPrimary = firstPresent(baked, primaryIds);
		if (fromPrimary != null) {
			return fromPrimary;
		}
		return firstPresent(baked, extraFallbackIds);
	}

	private static GeoBone firstPresent(final BakedGeoModel baked, final String[] ids) {
		if (ids == null) {
			return null;
		}
		// The first pass accepts only bones that have cubes or child bones, in array order.
		for (String id : ids) {
			final Optional<GeoBone> b = baked.getBone(id);
			if (!b.isEmpty()) {
				GeoBone g = b.get();
				if (hasMeshOrChildrenForEpicFightBake(g)) {
					return g;
				}
			}
		}
		// The second pass returns the first bone that exists, even an empty one. Null is returned
		// only when no listed name exists.
		for (String id : ids) {
			final Optional<GeoBone> b = baked.getBone(id);
			if (b.isPresent()) {
				return b.get();
			}
		}
		return null;
	}

	private static boolean hasMeshOrChildrenForEpicFightBake(GeoBone bone) {
		if (bone == null) {
			return false;
		}
		// A bone with cubes is accepted right away. A cube-less bone still counts if it has child
		// bones.
		if (!needsReplacement(bone)) {
			return true;
		}
		final List<?> children = bone.getChildBones();
		return children != null && !children.isEmpty();
	}
}

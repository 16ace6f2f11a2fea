/*
 * Draws armor on living entities whose pose comes from an EpicFight armature. renderWearables
 * first tries a GeckoLib armor layer reached by reflection through the entity's GeoEntityRenderer:
 * it runs the layer's preRender, copies EpicFight joint rotations onto Geo bones whose names map
 * to joints, then calls renderForBone on every bone depth-first. If that path returns false and
 * the entity is not flagged by JjskGeckoArmorMobs, it falls back to an EpicFight WearableItemLayer
 * driven by a HumanoidArmorLayer pulled out of another renderer's private layers list. Reflective
 * lookups are cached in static fields and concurrent maps keyed by class, so each is resolved once
 * rather than every frame.
 */
package com.obsavio.jjkxepicfight.compat;

import com.obsavio.jjkxepicfight.jjsk.JjskGeckoArmorMobs;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.client.model.Meshes;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.MathUtils;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.renderer.patched.layer.WearableItemLayer;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * 通用「贴身盔甲」附加渲染：不绑定具体实体类型，供使用 EpicFight 骨骼的生物补画各槽位盔甲。
 * <p>
 * 若实体使用 {@code GeoEntityRenderer} 且注册了 {@code ItemArmorGeoLayer} / {@code GenericArmorLayer} 等盔甲层，
 * 则通过反射调用该层的 {@code getDefaultBakedModel}、{@code preRender} 与 9 参 {@code renderForBone}，并按 EpicFight 姿势写入骨骼旋转；
 * 否则使用 {@link WearableItemLayer} 配合原版 {@link HumanoidArmorLayer} 渲染。
 */
public final class JujutsucraftEpicArmorDraw {
    /**
     * 将 GeckoLib 骨骼名映射到 EpicFight 关节名。同一关节可有多个别名，以兼容不同模型命名。
     */
    private static final Map<String, String> GEO_BONE_TO_EF_JOINT = Map.copyOf(buildGeoToEpicJointMap());

    /**
     * Keys are matched case-sensitively first, and mapGeoBoneToEpicJoint then retries the
     * lower-cased name, so "ARMOR_HEAD" misses but its lower-case form "armor_head" hits "Head". A
     * camel-case alias such as "RIGHTARM" still misses, because "rightarm" is not a key.
     */
    private static HashMap<String, String> buildGeoToEpicJointMap() {
        final HashMap<String, String> g = new HashMap<>();
        // —— 头
        g.put("Head", "Head");
        g.put("head", "Head");
        g.put("hat", "Head");
        g.put("armorHead", "Head");
        g.put("armor_head", "Head");
        g.put("bipedHead", "Head");
        // —— 躯干
        g.put("Body", "Chest");
        g.put("body", "Chest");
        g.put("Chest", "Chest");
        g.put("chest", "Chest");
        g.put("Torso", "Chest");
        g.put("torso", "Chest");
        // Waist goes to the separate Torso joint, while Body, Chest and Torso bones all go to
        // Chest.
        g.put("Waist", "Torso");
        g.put("waist", "Torso");
        g.put("armorBody", "Chest");
        g.put("armor_body", "Chest");
        g.put("bipedBody", "Chest");
        // —— 左右手臂与手
        g.put("RightArm", "Arm_R");
        g.put("right_arm", "Arm_R");
        g.put("armorRightArm", "Arm_R");
        g.put("armor_right_arm", "Arm_R");
        g.put("bipedRightArm", "Arm_R");
        g.put("LeftArm", "Arm_L");
        g.put("left_arm", "Arm_L");
        g.put("armorLeftArm", "Arm_L");
        g.put("armor_left_arm", "Arm_L");
        g.put("bipedLeftArm", "Arm_L");
        g.put("RightHand", "Hand_R");
        g.put("LeftHand", "Hand_L");
        // —— 大腿映射到 Thigh_*，小腿与靴子映射到 Leg_*
        g.put("RightLeg", "Thigh_R");
        g.put("right_leg", "Thigh_R");
        g.put("armorRightLeg", "Thigh_R");
        g.put("armor_right_leg", "Thigh_R");
        g.put("bipedRightLeg", "Thigh_R");
        g.put("LeftLeg", "Thigh_L");
        g.put("left_leg", "Thigh_L");
        g.put("armorLeftLeg", "Thigh_L");
        g.put("armor_left_leg", "Thigh_L");
        g.put("bipedLeftLeg", "Thigh_L");
        // Second leg segments and boots go to the lower Leg_* joints, so they are posed apart from
        // the Thigh_* joints above them.
        g.put("LeftLeg2", "Leg_L"); g.put("RightLeg2", "Leg_R");
        g.put("armorLeftBoot", "Leg_L"); g.put("armorRightBoot", "Leg_R");
        // —— 根
        g.put("Root", "Root");
        g.put("root", "Root");
        g.put("RootPart", "Root");
        return g;
    }

    // Reflection cache

    private static Field livingRendererLayersField;
    /**
     * Once set, this flag is never cleared, so a failed field lookup turns off the
     * WearableItemLayer path for the rest of the session.
     */
    private static boolean reflectionFailed;

    /** 基于 {@link Meshes#BIPED} 构建的穿戴层，用于非 Geo 盔甲的渲染。 */
    private static WearableItemLayer wearableLayer;
    /** 从 {@link LivingEntityRenderer} 取得的 {@link HumanoidArmorLayer} 实例，供 {@link WearableItemLayer#renderLayer} 使用 */
    private static HumanoidArmorLayer stolenArmorLayer;

    /**
     * The field is looked up by its declared name "layers" on LivingEntityRenderer itself. A
     * missing field marks failure permanently instead of being retried.
     */
    private static void ensureReflection() {
        if (reflectionFailed) return;
        // A non-null layers field marks reflection as already resolved.
        if (livingRendererLayersField != null) return;
        try {
            Field layersField = LivingEntityRenderer.class.getDeclaredField("layers");
            layersField.setAccessible(true);
            livingRendererLayersField = layersField;
        } catch (ReflectiveOperationException e) {
            reflectionFailed = true;
        }
    }

    /**
     * 先从本地玩家的渲染器取得盔甲层；失败再从临时创建的实体的渲染器取得。
     */
    private static synchronized void ensureLayers(Minecraft mc) {
        // Reflection must be resolved first, because stealHumanoidArmorLayerFrom reads through
        // livingRendererLayersField without a null check of its own.
        ensureReflection();
        if (reflectionFailed) return;
        // The wearable layer is built once, even when no armor layer is ever found, and is kept
        // for every later call.
        if (wearableLayer == null) {
            wearableLayer = new WearableItemLayer(Meshes.BIPED, false, mc.m_91304_());
        }
        // Nothing is cached when f_91073_ is null or no armor layer is found, so the borrowing is
        // tried again on the next frame.
        if (stolenArmorLayer != null) return;
        if (mc.f_91073_ == null) return;
        if (mc.f_91074_ != null) {
            EntityRenderer<? super net.minecraft.client.player.LocalPlayer> current =
                    mc.m_91290_().m_114382_(mc.f_91074_);
            if (current instanceof LivingEntityRenderer<?, ?> lr) {
                stealHumanoidArmorLayerFrom(lr);
            }
        }
        if (stolenArmorLayer != null) return;
        // As a last resort, a throwaway entity of f_20529_ is created so its renderer's layers can
        // be searched.
        tryStealArmorLayerFromEntityType(mc, EntityType.f_20529_);
    }

    /**
     * The entity from m_20615_ only serves to look up a renderer, and m_146870_ runs in finally so
     * it is applied even if the lookup throws. A null result from m_20615_ leaves stolenArmorLayer
     * untouched.
     */
    private static void tryStealArmorLayerFromEntityType(Minecraft mc, EntityType<? extends LivingEntity> type) {
        final LivingEntity dummy = type.m_20615_(mc.f_91073_);
        if (dummy == null) return;
        try {
            final EntityRenderer<? super LivingEntity> entityRenderer = mc.m_91290_().m_114382_(dummy);
            if (entityRenderer instanceof LivingEntityRenderer<?, ?> lr) {
                stealHumanoidArmorLayerFrom(lr);
            }
        } finally {
            dummy.m_146870_();
        }
    }

    /**
     * The first HumanoidArmorLayer in list order is kept. Cast and reflection errors are swallowed
     * and leave stolenArmorLayer null, which makes ensureLayers try again later.
     */
    private static void stealHumanoidArmorLayerFrom(LivingEntityRenderer<?, ?> renderer) {
        try {
            @SuppressWarnings("unchecked")
            final List<RenderLayer<?, ?>> layers = (List<RenderLayer<?, ?>>) livingRendererLayersField.get(renderer);
            for (final RenderLayer<?, ?> layer : layers) {
                if (layer instanceof HumanoidArmorLayer<?, ?, ?> hal) {
                    stolenArmorLayer = hal;
                    return;
                }
            }
        } catch (ClassCastException | ReflectiveOperationException ignored) {
        }
    }

    /**
     * @param vanillaRenderer 当前正在渲染该实体的 {@link EntityRenderer}；若为 Geo 渲染器则优先使用它。
     * @param entitypatch     提供 EpicFight 骨骼姿势
     */
    public static void renderWearables(
            final LivingEntity entity,
            final LivingEntityPatch<LivingEntity> entitypatch,
            final EntityRenderer<?> vanillaRenderer,
            final MultiBufferSource buffer,
            final PoseStack poseStack,
            final int packedLight,
            final float partialTicks
    ) {
        // Order of work: set up the cached layers, try the Geo armor layer, then either stop
        // (flagged entity or missing biped pieces) or draw through WearableItemLayer.
        ensureReflection();
        final Minecraft mc = Minecraft.m_91087_();
        ensureLayers(mc);
        // The flag is read up front but only takes effect once the first Geo attempt has failed.
        final boolean skipSkinnedBiped = JjskGeckoArmorMobs.skipEpicWearableSkinnedMesh(entity);
        final EntityRenderer<?> geoBase = resolveGeoEntityRenderer(entity, vanillaRenderer);
        // A successful Geo draw ends the method, so the biped path never draws on top of Geo
        // armor.
        if (geoBase != null) {
            if (tryRenderGeckoArmorLayer(
                    entity, entitypatch, geoBase, buffer,
                    poseStack, packedLight, partialTicks)) {
                return;
            }
        }
        // For flagged entities the Geo layer is tried once more with the caller's renderer, and
        // the method returns whatever the result, so these entities never get the skinned biped
        // mesh.
        if (skipSkinnedBiped) {
            tryRenderGeckoArmorLayer(
                    entity, entitypatch, vanillaRenderer,
                    buffer, poseStack, packedLight, partialTicks);
            return;
        }
        // Each of these three pieces is needed by renderLayer. If any is missing, only the Geo
        // attempt is made.
        if (reflectionFailed || wearableLayer == null || stolenArmorLayer == null) {
            tryRenderGeckoArmorLayer(
                    entity, entitypatch, vanillaRenderer,
                    buffer, poseStack, packedLight, partialTicks);
            return;
        }
        // The pose array is indexed by joint id and is passed whole to the layer.
        final OpenMatrix4f[] poses = entitypatch.getArmature().getPoseMatrices();
        final float bodyYaw = MathUtils.lerpBetween(entity.f_20884_, entity.f_20883_, partialTicks);
        // Example: an interpolated head yaw of 30 and a body yaw of 10 give a net head yaw of 20.
        final float headYaw = MathUtils.lerpBetween(entity.f_20886_, entity.f_20885_, partialTicks);
        // The head yaw relative to the body, both interpolated from the previous tick.
        float netHeadYawRelated = headYaw - bodyYaw;
        float headPitch = entity.m_5686_(partialTicks);
        // An upside-down entity has the pitch and this value both negated before rendering.
        if (LivingEntityRenderer.m_194453_(entity)) {
            headPitch *= -1.0F;
            netHeadYawRelated *= -1.0F;
        }
        // This fractional tick count is passed in renderLayer's bob slot, so the motion stays
        // smooth between ticks.
        final float bob = entity.f_19797_ + partialTicks;
        wearableLayer.renderLayer(
                entitypatch,
                entity,
                stolenArmorLayer,
                poseStack,
                buffer,
                packedLight,
                poses,
                bob,
                netHeadYawRelated,
                headPitch,
                partialTicks
        );
    }

    /**
     * 依次调用 Geo 盔甲层的 {@code preRender}（9 参），再从烘焙模型的顶层骨骼起递归调用 {@code renderForBone}。
     */
    private static boolean tryRenderGeckoArmorLayer(
            final LivingEntity livingEntity,
            final LivingEntityPatch<LivingEntity> entitypatch,
            final EntityRenderer<?> renderer,
            final MultiBufferSource buffer,
            final PoseStack poseStack,
            final int packedLight,
            final float partialTicks) {
        // Returns true only after preRender and every root subtree have run. Any missing class,
        // method, layer or model makes it return false so the caller can choose the next path.
        EntityRenderer<?> geoRenderer = resolveGeoEntityRenderer(livingEntity, renderer);
        if (geoRenderer == null || !inheritsGeoEntityRenderer(geoRenderer)) {
            return false;
        }
        try {
            // These classes are looked up by name on each call. Without GeckoLib, Class.forName
            // throws a ReflectiveOperationException and the method returns false.
            final Class<?> geoEntityRendererClass = Class.forName("software.bernie.geckolib.renderer.GeoEntityRenderer");
            final Class<?> geoAnimatableClass = Class.forName("software.bernie.geckolib.core.animatable.GeoAnimatable");
            final Class<?> bakedGeoModelClass = Class.forName("software.bernie.geckolib.cache.object.BakedGeoModel");
            final Class<?> geoBoneClass = Class.forName("software.bernie.geckolib.cache.object.GeoBone");
            final Class<?> geoRenderLayerClass = Class.forName("software.bernie.geckolib.renderer.layer.GeoRenderLayer");
            // The renderer methods below take a GeoAnimatable, so an entity that does not
            // implement it cannot be passed to them.
            if (!geoAnimatableClass.isInstance(livingEntity)) {
                return false;
            }
            final Method getRenderLayersMethod = geoEntityRendererClass.getMethod("getRenderLayers");
            final List<?> layers = (List<?>) getRenderLayersMethod.invoke(geoRenderer);
            final Object armorLayer = findArmorGeoLayer(layers);
            if (armorLayer == null) {
                return false;
            }

            // The baked model comes from the armor layer, found through its single-argument
            // overload that accepts this entity.
            final Method getDefaultBakedModelMethod = findUnaryGeoMethod(geoRenderLayerClass, "getDefaultBakedModel", livingEntity);
            if (getDefaultBakedModelMethod == null) {
                return false;
            }
            final Object bakedModel = getDefaultBakedModelMethod.invoke(armorLayer, livingEntity);
            if (bakedModel == null) {
                return false;
            }
            // Texture, render type and overlay come from the entity's renderer, not from the armor
            // layer, so the armor is drawn with the entity's own render type.
            final Method getTextureLocationMethod = geoEntityRendererClass.getMethod("getTextureLocation", geoAnimatableClass);
            final ResourceLocation texture = (ResourceLocation) getTextureLocationMethod.invoke(geoRenderer, livingEntity);
            final Method getRenderTypeMethod = geoEntityRendererClass.getMethod(
                "getRenderType", geoAnimatableClass, ResourceLocation.class, MultiBufferSource.class, float.class);
            final RenderType renderType = (RenderType) getRenderTypeMethod.invoke(
                    geoRenderer, livingEntity, texture, buffer, partialTicks);
            // A single vertex consumer is shared by preRender and every renderForBone call.
            final VertexConsumer vertexConsumer = buffer.m_6299_(renderType);
            final Method getPackedOverlayMethod = geoEntityRendererClass.getMethod(
                "getPackedOverlay", geoAnimatableClass, float.class);
            final int overlay = (Integer) getPackedOverlayMethod.invoke(geoRenderer, livingEntity, partialTicks);
            // The texture-frame update is optional. Only a missing method is ignored, and a failed
            // invoke reaches the outer catch and returns false.
            try {
                final Method updateAnimatedTextureFrame = geoEntityRendererClass.getMethod(
                    "updateAnimatedTextureFrame", geoAnimatableClass);
                updateAnimatedTextureFrame.invoke(geoRenderer, livingEntity);
            } catch (final NoSuchMethodException ignored) {
            }
            // 按盔甲层实现类上的实际签名解析 9 参方法（第三个参数分别为 BakedGeoModel / GeoBone）
            final Method preRenderMethod = resolveGeckoArmorLayerNineArg(GECKO_ARMOR_PRE_RENDER_METHOD, armorLayer.getClass(),
                    "preRender", livingEntity, bakedGeoModelClass);
            // Both methods are required. Either one missing ends the attempt before anything is
            // drawn.
            final Method renderForBoneMethod = resolveGeckoArmorLayerNineArg(GECKO_ARMOR_RENDER_FOR_BONE_METHOD, armorLayer.getClass(),
                    "renderForBone", livingEntity, geoBoneClass);
            if (preRenderMethod == null || renderForBoneMethod == null) {
                return false;
            }
            // Order matters here: preRender first, then the pose copy, then the per-bone draws, so
            // the rotations written in between are in place when renderForBone runs.
            preRenderMethod.invoke(
                armorLayer, poseStack, livingEntity, bakedModel, renderType, buffer, vertexConsumer, partialTicks, packedLight, overlay);
            try {
                // A failed pose copy is ignored, so the armor is still drawn with whatever
                // rotations its bones already had.
                applyEpicFightPoseToGeckoBones(bakedModel, bakedGeoModelClass, geoBoneClass, entitypatch);
            } catch (ClassCastException | ReflectiveOperationException ignored) {
            }
            final Method topLevelBonesMethod = bakedGeoModelClass.getMethod("topLevelBones");
            // A null root list draws nothing after preRender, yet still counts as success.
            final List<?> roots = (List<?>) topLevelBonesMethod.invoke(bakedModel);
            if (roots != null) {
                for (Object root : roots) {
                    renderGeckoArmorBoneSubtree(
                        armorLayer, renderForBoneMethod, livingEntity, poseStack, buffer, vertexConsumer, renderType, partialTicks, packedLight, overlay, root);
                }
            }
            return true;
        } catch (ClassCastException | ReflectiveOperationException ignored) {
            return false;
        }
    }

    /**
     * 将 Geo 骨骼名映射为 EpicFight 关节名；先按原名查找，再按小写查找。
     */
    private static String mapGeoBoneToEpicJoint(final String bone) {
        // Null or empty names return null at once, so callers skip that bone and keep walking its
        // children.
        if (bone == null || bone.isEmpty()) {
            return null;
        }
        final String hit = GEO_BONE_TO_EF_JOINT.get(bone);
        if (hit != null) {
            return hit;
        }
        return GEO_BONE_TO_EF_JOINT.get(bone.toLowerCase(Locale.ROOT));
    }

    /**
     * One entry per concrete bone class, read lock-free on the hot path.
     */
    private static final Map<Class<?>, GeckoBoneMutators> GECKO_BONE_POSE_MUTATORS = new ConcurrentHashMap<>();
    /**
     * 记录缺少所需方法的骨骼类，避免重复反射查找。
     */
    private static final Set<Class<?>> GEO_BONE_POSE_MUTATOR_MISS = ConcurrentHashMap.newKeySet();
    /**
     * Keyed by armor-layer class only. A class lacking the method is not recorded here, so it is
     * rescanned on every call.
     */
    private static final Map<Class<?>, Method> GECKO_ARMOR_PRE_RENDER_METHOD = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Method> GECKO_ARMOR_RENDER_FOR_BONE_METHOD = new ConcurrentHashMap<>();
    /**
     * Holds the seven bone methods resolved together, so a bone class is either fully usable or
     * listed as a miss.
     */
    private static final class GeckoBoneMutators {
        final Method getName;
        final Method getChildBones;
        final Method setRotX;
        final Method setRotY;
        final Method setRotZ;
        final Method setTrackingMatrices;
        final Method markRotationAsChanged;

        GeckoBoneMutators(
                final Method getName,
                final Method getChildBones,
                final Method setRotX,
                final Method setRotY,
                final Method setRotZ,
                final Method setTrackingMatrices,
                final Method markRotationAsChanged) {
            this.getName = getName;
            this.getChildBones = getChildBones;
            this.setRotX = setRotX;
            this.setRotY = setRotY;
            this.setRotZ = setRotZ;
            this.setTrackingMatrices = setTrackingMatrices;
            this.markRotationAsChanged = markRotationAsChanged;
        }
    }

    /**
     * Double-checked lookup: the maps are read without the lock, and the lock makes sure only one
     * thread reflects on a class, which then lands in exactly one of the two collections.
     * getMethod sees public methods only, so a single missing one marks the class as a miss for
     * good.
     */
    private static GeckoBoneMutators resolveGeckoBonePoseMutators(final Class<?> geoBoneClass) {
        final GeckoBoneMutators hit = GECKO_BONE_POSE_MUTATORS.get(geoBoneClass);
        if (hit != null) {
            return hit;
        }
        if (GEO_BONE_POSE_MUTATOR_MISS.contains(geoBoneClass)) {
            return null;
        }
        synchronized (JujutsucraftEpicArmorDraw.class) {
            GeckoBoneMutators again = GECKO_BONE_POSE_MUTATORS.get(geoBoneClass);
            if (again != null) {
                return again;
            }
            if (GEO_BONE_POSE_MUTATOR_MISS.contains(geoBoneClass)) {
                return null;
            }
            try {
                Method name = geoBoneClass.getMethod("getName");
                Method childs = geoBoneClass.getMethod("getChildBones");
                Method sx = geoBoneClass.getMethod("setRotX", float.class);
                Method sy = geoBoneClass.getMethod("setRotY", float.class);
                Method sz = geoBoneClass.getMethod("setRotZ", float.class);
                Method tracking = geoBoneClass.getMethod("setTrackingMatrices", boolean.class);
                Method markChanged = geoBoneClass.getMethod("markRotationAsChanged");
                // setAccessible lets invoke succeed even when the public method sits in a class
                // that is not itself public.
                for (final Method m : new Method[] { name, childs, sx, sy, sz, tracking, markChanged }) {
                    m.setAccessible(true);
                }
                final GeckoBoneMutators g = new GeckoBoneMutators(name, childs, sx, sy, sz, tracking, markChanged);
                GECKO_BONE_POSE_MUTATORS.put(geoBoneClass, g);
                return g;
            } catch (NoSuchMethodException e) {
                GEO_BONE_POSE_MUTATOR_MISS.add(geoBoneClass);
                return null;
            }
        }
    }
    /**
     * 按 EpicFight 关节树建立「子关节名 → 父关节」索引，用于计算局部旋转。
     */
    private static Map<String, Joint> buildEpicChildToParentJointMap(final Joint root) {
        // The root joint gets no entry, and joints are keyed by name, so when two joints share a
        // name the last one visited wins.
        final HashMap<String, Joint> m = new HashMap<>();
        indexEpicJointParents(root, null, m);
        return m;
    }

    /**
     * Joint.EMPTY counts as absent both as a node and as a parent, so children of EMPTY are never
     * indexed.
     */
    private static void indexEpicJointParents(final Joint j, final Joint epicParent, final Map<String, Joint> out) {
        if (j == null || j == Joint.EMPTY) {
            return;
        }
        if (epicParent != null && epicParent != Joint.EMPTY) {
            out.put(j.getName(), epicParent);
        }
        for (final Joint c : j.getSubJoints()) {
            indexEpicJointParents(c, j, out);
        }
    }

    /**
     * 对模型内能按 {@link #GEO_BONE_TO_EF_JOINT} 映射的 Geo 骨骼，写入对应 EpicFight 关节的局部旋转。
     */
    private static void applyEpicFightPoseToGeckoBones(
            final Object bakedModel,
            final Class<?> bakedGeoModelClass,
            final Class<?> geoBoneClass,
            final LivingEntityPatch<LivingEntity> entitypatch) throws ReflectiveOperationException {
        // Each missing input (patch, armature, pose array, bone methods, top bones) returns
        // without touching any bone.
        if (entitypatch == null) {
            return;
        }
        final Armature armature = entitypatch.getArmature();
        if (armature == null) {
            return;
        }
        final OpenMatrix4f[] matrices = armature.getPoseMatrices();
        if (matrices == null || matrices.length == 0) {
            return;
        }
        final GeckoBoneMutators m = resolveGeckoBonePoseMutators(geoBoneClass);
        if (m == null) {
            return;
        }
        final Method topLevelBones = bakedGeoModelClass.getMethod("topLevelBones");
        final List<?> tops = (List<?>) topLevelBones.invoke(bakedModel);
        if (tops == null || tops.isEmpty()) {
            return;
        }
        // The parent index is rebuilt on every call, because nothing here caches it between
        // frames.
        final Map<String, Joint> epicParent = buildEpicChildToParentJointMap(armature.rootJoint);
        for (Object b : tops) {
            syncGeckoBoneRotationsFromEpicFight(b, armature, matrices, m, epicParent);
        }
    }

    /**
     * Depth-first walk over every bone. Children of a bone whose name does not map are still
     * visited, so a mapped arm under an unmapped wrapper bone is still posed.
     */
    private static void syncGeckoBoneRotationsFromEpicFight(
            final Object bone,
            final Armature armature,
            final OpenMatrix4f[] matrices,
            final GeckoBoneMutators m,
            final Map<String, Joint> epicParentByChildName) throws ReflectiveOperationException {
        final String gName = (String) m.getName.invoke(bone);
        final String efName = gName == null ? null : mapGeoBoneToEpicJoint(gName);
        if (efName != null) {
            final Joint j = armature.searchJointByName(efName);
            if (j != null && j != Joint.EMPTY) {
                final int id = j.getId();
                // A joint id outside the pose array, or one with no matrix, leaves that bone's
                // rotation as it was.
                if (id >= 0 && id < matrices.length && matrices[id] != null) {
                    applyEpicLocalRotationToGeckoBone(bone, j, armature, matrices, m, epicParentByChildName);
                }
            }
        }
        final List<?> children = (List<?>) m.getChildBones.invoke(bone);
        if (children == null) {
            return;
        }
        for (final Object c : children) {
            syncGeckoBoneRotationsFromEpicFight(c, armature, matrices, m, epicParentByChildName);
        }
    }

    /**
     * 手臂与大腿以胸腔（Chest）为参考父关节计算局部旋转；其他关节使用运动学父关节。
     */
    private static Joint rotationDividerParentForArmor(final Armature armature, final Joint epicChild, final Joint epicFallbackForChild) {
        // Arms and thighs are measured against Chest rather than their direct parent, so any
        // joints between the chest and the limb are folded into the limb's rotation. If the
        // armature has no Chest, the direct parent is used.
        if (epicChild == null || epicChild == Joint.EMPTY) {
            return epicFallbackForChild;
        }
        final String n = epicChild.getName();
        if ("Arm_R".equals(n) || "Arm_L".equals(n) || "Thigh_R".equals(n) || "Thigh_L".equals(n)) {
            final Joint chest = armature.searchJointByName("Chest");
            if (chest != null && chest != Joint.EMPTY) {
                return chest;
            }
        }
        return epicFallbackForChild;
    }

    /**
     * 以参考父关节的逆矩阵乘子关节姿势得到局部矩阵，取其旋转的 XYZ 欧拉角（取反）写入 Geo 骨骼。
     */
    private static void applyEpicLocalRotationToGeckoBone(
            final Object bone,
            final Joint epicChild,
            final Armature armature,
            final OpenMatrix4f[] matrices,
            final GeckoBoneMutators m,
            final Map<String, Joint> epicParentByChildName) throws ReflectiveOperationException {
        // mw is the child's full pose matrix. The local matrix below is the parent's inverse times
        // this one.
        final Matrix4f mw = OpenMatrix4f.exportToMojangMatrix(matrices[epicChild.getId()]);
        final Joint kinematicParent = epicParentByChildName.get(epicChild.getName());
        final Joint div = rotationDividerParentForArmor(armature, epicChild, kinematicParent);
        final Matrix4f local = new Matrix4f();
        if (div != null && div != Joint.EMPTY) {
            final int pid = div.getId();
            // A divider with a bad id or no matrix falls back to the child's full pose, the same
            // as having no parent.
            if (pid >= 0 && pid < matrices.length && matrices[pid] != null) {
                final Matrix4f mpInv = new Matrix4f(OpenMatrix4f.exportToMojangMatrix(matrices[pid])).invert();
                // The result goes into local, and mpInv itself is left unchanged.
                mpInv.mul(mw, local);
            } else {
                local.set(mw);
            }
        } else {
            local.set(mw);
        }
        // Only the 3x3 part is copied, dropping translation. Normalizing then removes scale, so
        // the quaternion stands for rotation alone.
        final Matrix4f rotOnly = new Matrix4f().set3x3(local);
        rotOnly.normalize3x3();
        final Quaternionf q = rotOnly.getNormalizedRotation(new Quaternionf());
        // Example: a local rotation of +0.5 rad about X is written below as setRotX(-0.5), and the
        // same holds for Y and Z.
        final Vector3f e = q.getEulerAnglesXYZ(new Vector3f());
        m.setRotX.invoke(bone, -e.x);
        m.setRotY.invoke(bone, -e.y);
        m.setRotZ.invoke(bone, -e.z);
        // These two calls come after all three angles are set, so they act on the bone's final
        // rotation.
        m.setTrackingMatrices.invoke(bone, false);
        m.markRotationAsChanged.invoke(bone);
    }

    /**
     * Pre-order: a bone is drawn before its children. Exceptions are not caught here and reach
     * tryRenderGeckoArmorLayer, which then returns false.
     */
    private static void renderGeckoArmorBoneSubtree(
            final Object armorLayer,
            final Method renderForBone,
            final LivingEntity entity,
            final PoseStack poseStack,
            final MultiBufferSource buffer,
            final VertexConsumer vertexConsumer,
            final RenderType renderType,
            final float partialTicks,
            final int packedLight,
            final int packedOverlay,
            final Object bone) throws ReflectiveOperationException {
        renderForBone.invoke(
                armorLayer, poseStack, entity, bone, renderType, buffer, vertexConsumer, partialTicks, packedLight, packedOverlay);
        // getChildBones is looked up on each bone's runtime class every time, not taken from the
        // mutator cache.
        final Method getChildBones = bone.getClass().getMethod("getChildBones");
        final List<?> children = (List<?>) getChildBones.invoke(bone);
        if (children == null) {
            return;
        }
        for (final Object child : children) {
            renderGeckoArmorBoneSubtree(
                armorLayer, renderForBone, entity, poseStack, buffer, vertexConsumer, renderType, partialTicks, packedLight, packedOverlay, child);
        }
    }

    /**
     * 查找参数可接收该实体的单参公共方法；优先返回参数类型恰为实体运行时类的重载。
     */
    private static Method findUnaryGeoMethod(final Class<?> declaringClass, final String name, final LivingEntity entity) {
        // getMethods lists public methods, inherited ones included. An overload whose parameter is
        // exactly the entity's runtime class wins at once. Otherwise the first compatible one in
        // getMethods order is used, and that order is unspecified.
        Method entityReturn = null;
        for (final Method m : declaringClass.getMethods()) {
            if (name.equals(m.getName()) && m.getParameterCount() == 1) {
                final Class<?> pt = m.getParameterTypes()[0];
                if (pt.isInstance(entity)) {
                    if (pt == entity.getClass()) {
                        return m;
                    }
                    if (entityReturn == null) {
                        entityReturn = m;
                    }
                }
            }
        }
        return entityReturn;
    }

    /**
     * 优先使用传入的 {@code vanillaRenderer}；若它不是 Geo 渲染器，再从渲染分发器查找该实体的渲染器。
     */
    private static EntityRenderer<?> resolveGeoEntityRenderer(final LivingEntity entity, final EntityRenderer<?> vanillaRenderer) {
        // The caller's renderer is preferred when it is already Geo. Otherwise a non-Geo renderer,
        // possibly null, is returned, so callers must check again with inheritsGeoEntityRenderer.
        if (vanillaRenderer != null && inheritsGeoEntityRenderer(vanillaRenderer)) {
            return vanillaRenderer;
        }
        final Minecraft mc = Minecraft.m_91087_();
        // While f_91073_ is null the lookup through m_91290_ is skipped and the caller's renderer
        // is returned unchanged.
        if (mc.f_91073_ == null) {
            return vanillaRenderer;
        }
        final EntityRenderer<? super LivingEntity> byDispatch = mc.m_91290_().m_114382_(entity);
        if (byDispatch != null && inheritsGeoEntityRenderer(byDispatch)) {
            return byDispatch;
        }
        return vanillaRenderer;
    }

    /**
     * Compares class names up the superclass chain instead of using instanceof, so no GeckoLib
     * class has to be loadable. Subclasses match, interfaces are not checked.
     */
    private static boolean inheritsGeoEntityRenderer(final EntityRenderer<?> r) {
        Class<?> c = r.getClass();
        while (c != null) {
            if ("software.bernie.geckolib.renderer.GeoEntityRenderer".equals(c.getName())) {
                return true;
            }
            c = c.getSuperclass();
        }
        return false;
    }

    /**
     * 在盔甲层实现类的继承链上查找第三个参数可赋值给 {@code classThird} 的 9 参同名方法，并按层类缓存。
     */
    private static Method resolveGeckoArmorLayerNineArg(
            final Map<Class<?>, Method> cache,
            final Class<?> layerClass,
            final String methodName,
            final LivingEntity livingExample,
            final Class<?> classThird) {
        // A cached method is checked again against the current entity, because parameter 1 must
        // accept it. On a mismatch the class is rescanned and the cache entry replaced, so a layer
        // shared by different entity types can flip back and forth. A failed scan is not cached.
        final Method c = cache.get(layerClass);
        if (c != null && matchesGeckoNineArg(c, livingExample, classThird)) {
            return c;
        }
        synchronized (JujutsucraftEpicArmorDraw.class) {
            final Method again = cache.get(layerClass);
            if (again != null && matchesGeckoNineArg(again, livingExample, classThird)) {
                return again;
            }
            final Method found = scanGeckoArmorLayerNineArg(layerClass, methodName, livingExample, classThird);
            if (found != null) {
                found.setAccessible(true);
                cache.put(layerClass, found);
            }
            return found;
        }
    }

    /**
     * Example match: renderForBone(PoseStack, entity type, GeoBone, RenderType, MultiBufferSource,
     * VertexConsumer, float, int, int). Positions 0 and 3 to 8 must be those exact types, position
     * 1 must accept the entity, and position 2 may be classThird or a subtype of it.
     */
    private static boolean matchesGeckoNineArg(final Method m, final LivingEntity livingExample, final Class<?> classThird) {
        final Class<?>[] p = m.getParameterTypes();
        return p.length == 9
                && p[0] == PoseStack.class
                && p[1].isInstance(livingExample)
                && classThird.isAssignableFrom(p[2])
                && p[3] == RenderType.class
                && p[4] == MultiBufferSource.class
                && p[5] == VertexConsumer.class
                && p[6] == float.class
                && p[7] == int.class
                && p[8] == int.class;
    }

    /**
     * Walks declared methods up to Object, so non-public ones are found, which is why the caller
     * sets them accessible. Synthetic methods are skipped, and the first match in the most-derived
     * class wins, in unspecified order within a class.
     */
    private static Method scanGeckoArmorLayerNineArg(
            final Class<?> layerClass,
            final String methodName,
            final LivingEntity livingExample,
            final Class<?> classThird) {
        for (Class<?> cur = layerClass; cur != null; cur = cur.getSuperclass()) {
            for (final Method m : cur.getDeclaredMethods()) {
                if (!methodName.equals(m.getName()) || m.isSynthetic()) {
                    continue;
                }
                if (matchesGeckoNineArg(m, livingExample, classThird)) {
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * Matches on class names anywhere in each layer's superclass chain, skipping null entries. The
     * first matching layer in list order is returned.
     */
    private static Object findArmorGeoLayer(final List<?> layers) {
        for (final Object o : layers) {
            if (o == null) {
                continue;
            }
            Class<?> c = o.getClass();
            while (c != null) {
                final String n = c.getName();
                if (n.endsWith("GenericArmorLayer") || n.contains("ItemArmorGeoLayer")) {
                    return o;
                }
                c = c.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Private constructor: the class offers only static methods.
     */
    private JujutsucraftEpicArmorDraw() {
    }
}

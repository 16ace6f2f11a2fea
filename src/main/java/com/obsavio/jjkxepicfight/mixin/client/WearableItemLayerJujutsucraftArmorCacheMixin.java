/*
 * Keeps a separate armour mesh cache entry for each kind of non-player entity wearing the same JJK
 * armour item, and clears failed cache entries so those meshes can be baked again. Each
 * getArmorModel call pushes its entity onto a per-thread stack at entry and pops it on return.
 * While the entity is on the stack, the redirected map lookups and the putModel call swap the item
 * id for a key derived from that entity. At the start of each renderLayer, null entries for JJK
 * armour or derived keys are removed from ARMOR_MODELS. Only if any were removed does it also
 * clear JJK items from two baker caches reached by reflection.
 */
package com.obsavio.jjkxepicfight.mixin.client;

import com.obsavio.jjkxepicfight.jjsk.JujutsucraftsArmorEpicfightCompat;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.api.client.model.transformer.HumanoidModelBaker;
import yesman.epicfight.client.renderer.patched.layer.WearableItemLayer;

/**
 * Epic Fight 对 JJK 盔甲的客户端缓存处理：
 * <ol>
 *   <li>在 {@link yesman.epicfight.client.renderer.patched.layer.WearableItemLayer#getArmorModel} 中，
 *       对 JJK 盔甲使用「item + 实体类型」的合成缓存 key，仅 {@link Player} 仍使用原 item id。</li>
 *   <li>{@code renderLayer} 开始时移除 {@code ARMOR_MODELS} 中 jjc / 合成 key 的 {@code null} 槽；
 *       若有移除，再从 {@code EXCEPTIONAL_MODELS} 中移除 jjc 命名空间物品，并移除 {@code BAKED_MODELS} 中 jjc 的 {@code null} 项。</li>
 * </ol>
 */
@OnlyIn(Dist.CLIENT)
@Mixin(value = WearableItemLayer.class, remap = false)
public class WearableItemLayerJujutsucraftArmorCacheMixin {
    /**
     * 当前正在 getArmorModel 中烘焙盔甲的实体（支持嵌套调用）。
     */
    private static final ThreadLocal<Deque<LivingEntity>> jujutsuepic$ARMOR_BAKE_ENTITY_STACK = ThreadLocal
            .withInitial(ArrayDeque::new);

    /**
     * Reflective handles are found on first use. Null means either not yet looked up or the lookup
     * failed, so a failed lookup is retried on the next call.
     */
    private static Field armorModelsField;
    private static Field exceptionalModelsField;
    private static Field bakedModelsField;

    /**
     * Returns itemId unchanged when either argument is null, when the compat check rejects the
     * item, or when the entity is a player. Otherwise it builds a key under the jujutsuepic_efmesh
     * namespace whose path joins the item id's two parts with the entity type's two parts. Two mob
     * types wearing the same item therefore get separate meshes, while every player shares the
     * plain item entry.
     */
    private static ResourceLocation jujutsuepic$armorMeshCacheKey(ResourceLocation itemId,
            LivingEntity entity) {
        if (itemId == null || entity == null || !JujutsucraftsArmorEpicfightCompat.isJjkArmorModItem(itemId)) {
            return itemId;
        }
        if (entity instanceof Player) {
            return itemId;
        }
        ResourceLocation et = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        // Entity types with no registry key all share the suffix "unknown", so they also share one
        // cache entry per item.
        final String suffix = et == null ? "unknown" : et.m_135827_() + "/" + et.m_135815_();
        return ResourceLocation.fromNamespaceAndPath("jujutsuepic_efmesh", String.format("%s/%s/%s", itemId.m_135827_(), itemId.m_135815_(), suffix));
    }

    /**
     * Returns the innermost entity being baked, or null outside getArmorModel. With null, the key
     * function passes the item id through untouched.
     */
    private static LivingEntity jujutsuepic$currentArmorBakeEntity() {
        Deque<LivingEntity> dq = jujutsuepic$ARMOR_BAKE_ENTITY_STACK.get();
        return dq.isEmpty() ? null : dq.peek();
    }

    @Inject(method = "getArmorModel", at = @At("HEAD"), remap = false)
    private void jujutsuepic$beginArmorBakeEntity(HumanoidArmorLayer<?, ?, ?> originalRenderer,
            HumanoidModel<?> originalModel, Model forgeHooksArmorModel,
            LivingEntity entityliving, ArmorItem armorItem, ItemStack itemstack,
            EquipmentSlot slot, CallbackInfoReturnable<SkinnedMesh> cir) {
        // This push at HEAD pairs with the pop at RETURN. Because it is a stack, a nested
        // getArmorModel call sees its own entity and the outer call's entity is restored
        // afterwards.
        jujutsuepic$ARMOR_BAKE_ENTITY_STACK.get().push(entityliving);
    }

    @Inject(method = "getArmorModel", at = @At("RETURN"), remap = false)
    private void jujutsuepic$endArmorBakeEntity(CallbackInfoReturnable<SkinnedMesh> cir) {
        // The empty check stops a RETURN without a matching push from throwing. Once the stack is
        // empty, the thread-local is removed so it no longer holds the deque or any entity.
        Deque<LivingEntity> dq = jujutsuepic$ARMOR_BAKE_ENTITY_STACK.get();
        if (!dq.isEmpty()) {
            dq.pop();
        }
        if (dq.isEmpty()) {
            jujutsuepic$ARMOR_BAKE_ENTITY_STACK.remove();
        }
    }

    /**
     * 按合成 key 判断 {@code containsKey}。
     */
    @Redirect(
            method = "getArmorModel",
            at = @At(value = "INVOKE", target = "Ljava/util/Map;containsKey(Ljava/lang/Object;)Z"),
            remap = false)
    private boolean jujutsuepic$armorModelsContainsKey(Map<ResourceLocation, SkinnedMesh> map, Object key) {
        // Every Map.containsKey call inside getArmorModel is routed here, and the cast relies on
        // each such key being a ResourceLocation.
        ResourceLocation id = (ResourceLocation) key;
        LivingEntity entity = jujutsuepic$currentArmorBakeEntity();
        // containsKey, get and putModel must all derive the same key. If one of them used the
        // plain item id, a lookup would miss and the mesh would be baked again.
        ResourceLocation cacheKey = jujutsuepic$armorMeshCacheKey(id, entity);
        return map.containsKey(cacheKey);
    }

    /**
     * 按合成 key 执行 {@code get}。
     */
    @Redirect(
            method = "getArmorModel",
            at = @At(value = "INVOKE", target = "Ljava/util/Map;get(Ljava/lang/Object;)Ljava/lang/Object;"),
            remap = false)
    private Object jujutsuepic$armorModelsGet(Map<ResourceLocation, SkinnedMesh> map, Object key) {
        ResourceLocation id = (ResourceLocation) key;
        LivingEntity entity = jujutsuepic$currentArmorBakeEntity();
        // A derived key that is missing yields null, just as a missing plain id would, so
        // getArmorModel goes on to bake and store under the same derived key.
        ResourceLocation cacheKey = jujutsuepic$armorMeshCacheKey(id, entity);
        return map.get(cacheKey);
    }

    /**
     * 用实体相关 key 替代 item id 写入缓存。
     */
    @Redirect(
            method = "getArmorModel",
            at = @At(
                    value = "INVOKE",
                    target = "Lyesman/epicfight/client/renderer/patched/layer/WearableItemLayer;putModel(Lnet/minecraft/resources/ResourceLocation;Lyesman/epicfight/api/client/model/SkinnedMesh;)V"),
            remap = false)
    private void jujutsuepic$putModelScoped(ResourceLocation registryName, SkinnedMesh mesh) {
        LivingEntity entity = jujutsuepic$currentArmorBakeEntity();
        ResourceLocation cacheKey = jujutsuepic$armorMeshCacheKey(registryName, entity);
        // Stores through the layer's own static putModel, so any extra work that method does still
        // happens, only under the derived key.
        WearableItemLayer.putModel(cacheKey, mesh);
    }

    private static boolean isJjcArmorItemNamespace(String ns) {
        // Covers both item namespaces this cleanup treats as JJK armour. The derived-key namespace
        // is checked separately in renderLayer.
        return "jujutsucraft".equals(ns) || "jujutsucrafts".equals(ns);
    }

    private static void ensureArmorModelsField() {
        if (armorModelsField != null) {
            return;
        }
        try {
            // The class is loaded by name and the field is looked up by its declared name. If
            // either is absent, the handle stays null and renderLayer skips all cleanup.
            Class<?> c = Class.forName("yesman.epicfight.client.renderer.patched.layer.WearableItemLayer");
            Field f = c.getDeclaredField("ARMOR_MODELS");
            f.setAccessible(true);
            armorModelsField = f;
        } catch (ReflectiveOperationException ignored) {
            armorModelsField = null;
        }
    }

    private static void ensureExceptionalModelsField() {
        if (exceptionalModelsField != null) {
            return;
        }
        try {
            // EXCEPTIONAL_MODELS and BAKED_MODELS are read from the baker class rather than the
            // layer class.
            Field f = HumanoidModelBaker.class.getDeclaredField("EXCEPTIONAL_MODELS");
            f.setAccessible(true);
            exceptionalModelsField = f;
        } catch (ReflectiveOperationException ignored) {
            exceptionalModelsField = null;
        }
    }

    private static void ensureBakedModelsField() {
        if (bakedModelsField != null) {
            return;
        }
        try {
            Field f = HumanoidModelBaker.class.getDeclaredField("BAKED_MODELS");
            f.setAccessible(true);
            bakedModelsField = f;
        } catch (ReflectiveOperationException ignored) {
            bakedModelsField = null;
        }
    }

    private static void dropJjcFromExceptionalModels() {
        ensureExceptionalModelsField();
        if (exceptionalModelsField == null) {
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Set<Item> set = (Set<Item>) exceptionalModelsField.get(null);
            if (set == null || set.isEmpty()) {
                return;
            }
            // Removes items by their registry key, so items without a registry key are kept.
            set.removeIf(item -> {
                ResourceLocation k = ForgeRegistries.ITEMS.getKey(item);
                return k != null && isJjcArmorItemNamespace(k.m_135827_());
            });
        } catch (ReflectiveOperationException ignored) {
        }
    }

    private static void dropNullJjcFromBakedModels() {
        ensureBakedModelsField();
        if (bakedModelsField == null) {
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Map<ResourceLocation, ?> map = (Map<ResourceLocation, ?>) bakedModelsField.get(null);
            if (map == null || map.isEmpty()) {
                return;
            }
            // Entries are removed through the iterator so the map can be changed while it is being
            // walked.
            for (Iterator<? extends Map.Entry<ResourceLocation, ?>> it = map.entrySet().iterator(); it.hasNext();) {
                Map.Entry<ResourceLocation, ?> e = it.next();
                ResourceLocation key = e.getKey();
                // Only JJK entries whose value is null are dropped. Non-null baked models for the
                // same items stay cached.
                if (key != null && isJjcArmorItemNamespace(key.m_135827_()) && e.getValue() == null) {
                    it.remove();
                }
            }
        } catch (ReflectiveOperationException ignored) {
        }
    }

    @Inject(method = "renderLayer", at = @At("HEAD"), remap = false)
    private void jujutsuepic$dropNullJujutsucraftArmorCache(CallbackInfo ci) {
        // Runs at the start of every renderLayer call, before any armour is looked up for that
        // call.
        ensureArmorModelsField();
        if (armorModelsField == null) {
            return;
        }
        boolean clearedWearableNull = false;
        try {
            @SuppressWarnings("unchecked")
            Map<ResourceLocation, ?> map = (Map<ResourceLocation, ?>) armorModelsField.get(null);
            if (map == null || map.isEmpty()) {
                return;
            }
            for (Iterator<? extends Map.Entry<ResourceLocation, ?>> it = map.entrySet().iterator(); it.hasNext();) {
                Map.Entry<ResourceLocation, ?> e = it.next();
                ResourceLocation key = e.getKey();
                // Null keys and entries with a baked mesh are kept. Only failed, null-valued
                // entries are candidates for removal.
                if (key == null || e.getValue() != null) {
                    continue;
                }
                // Matches both plain JJK item ids and the derived keys built for non-player
                // entities.
                if (isJjcArmorItemNamespace(key.m_135827_())
                        || "jujutsuepic_efmesh".equals(key.m_135827_())) {
                    it.remove();
                    clearedWearableNull = true;
                }
            }
        } catch (IllegalAccessException ignored) {
            // If the field cannot be read, the two baker caches are left alone as well.
            return;
        }
        // The two baker caches are scanned only after a null ARMOR_MODELS entry was actually
        // removed. In most frames this leaves a single scan of ARMOR_MODELS.
        if (clearedWearableNull) {
            dropJjcFromExceptionalModels();
            dropNullJjcFromBakedModels();
        }
    }
}

/*
 * Wraps any entity renderer in a humanoid living-entity renderer built on a player model, adding
 * armor, held-item, custom-head and elytra layers. One wrapper is cached per original renderer.
 * The wrapper takes its texture from the original renderer and its scaling, through reflection,
 * from the original's scale method. Matching entities are enlarged first, and the superclass
 * handles scaling whenever the reflective call is unavailable or throws.
 */
package com.obsavio.jjkxepicfight.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.CustomHeadLayer;
import net.minecraft.client.renderer.entity.layers.ElytraLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;

public class ClientCompatWrapper extends LivingEntityRenderer<net.minecraft.world.entity.LivingEntity, net.minecraft.client.model.HumanoidModel<net.minecraft.world.entity.LivingEntity>> {
    /**
     * Keyed by the original renderer instance; computeIfAbsent on a ConcurrentHashMap builds at
     * most one wrapper per renderer even under concurrent calls.
     */
    private static final Map<EntityRenderer<?>, ClientCompatWrapper> WRAPPER_CACHE = new ConcurrentHashMap<>();
    private final EntityRenderer<?> original;
    /**
     * Resolved once at class load. It stays null if neither name is found, and m_7546_ then goes
     * straight to the superclass.
     */
    private static java.lang.reflect.Method scaleMethod;
    static {
        try {
            // 反射查找 scale 方法
            try {
                scaleMethod = LivingEntityRenderer.class.getDeclaredMethod("scale", net.minecraft.world.entity.LivingEntity.class, com.mojang.blaze3d.vertex.PoseStack.class, float.class);
            } catch (NoSuchMethodException e) {
                // 找不到时尝试 SRG 名
                scaleMethod = LivingEntityRenderer.class.getDeclaredMethod("m_7547_", net.minecraft.world.entity.LivingEntity.class, com.mojang.blaze3d.vertex.PoseStack.class, float.class);
            }
            scaleMethod.setAccessible(true);
        } catch (Exception ignored) {}
    }

    private ClientCompatWrapper(EntityRendererProvider.Context context, EntityRenderer<?> original) {
        // Shadow radius 0.5. The base model is a PlayerModel rather than the wrapped renderer's
        // own model, so the layers added below draw against player-shaped parts.
        super(context, new net.minecraft.client.model.PlayerModel(context.m_174023_(ModelLayers.f_171162_), false), 0.5f);
        this.original = original;
        
        // 注入标准盔甲层
        net.minecraft.client.model.HumanoidModel<net.minecraft.world.entity.LivingEntity> innerArmor = new net.minecraft.client.model.HumanoidModel<>(context.m_174023_(ModelLayers.f_171164_));
        net.minecraft.client.model.HumanoidModel<net.minecraft.world.entity.LivingEntity> outerArmor = new net.minecraft.client.model.HumanoidModel<>(context.m_174023_(ModelLayers.f_171165_));
        this.m_115326_(new net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer<>(this, innerArmor, outerArmor, context.m_266367_()));

        // 注入手持物品层、头部层、鞘翅层
        this.m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
        this.m_115326_(new CustomHeadLayer<>(this, context.m_174027_(), context.m_234598_()));
        this.m_115326_(new ElytraLayer<>(this, context.m_174027_()));
    }

    public static ClientCompatWrapper getOrCreateWrapper(EntityRenderer<?> original) {
        // Already-wrapped renderers are returned as they are, so wrapping twice never nests
        // wrappers.
        if (original instanceof ClientCompatWrapper) return (ClientCompatWrapper) original;
        return WRAPPER_CACHE.computeIfAbsent(original, renderer -> {
            // The context is rebuilt from the live client instance each time a new wrapper is
            // created, so this can only run once that instance and its managers exist.
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
            EntityRendererProvider.Context context = new EntityRendererProvider.Context(
                    mc.m_91290_(),
                    mc.m_91291_(),
                    mc.m_91289_(),
                    mc.m_91290_().m_234586_(),
                    mc.m_91098_(),
                    mc.m_167973_(),
                    mc.f_91062_
            );
            return new ClientCompatWrapper(context, renderer);
        });
    }

    @Override
    protected void m_7546_(net.minecraft.world.entity.LivingEntity entity, com.mojang.blaze3d.vertex.PoseStack poseStack, float partialTickTime) {
        if (entity != null) {
            net.minecraft.resources.ResourceLocation id = net.minecraft.world.entity.EntityType.m_20613_(entity.m_6095_());
            // Only types in the jujutsucraft namespace whose path contains hanami get the extra
            // 1.25 factor on all three axes. It is applied before the delegated scaling, so the
            // two multiply.
            if (id != null && "jujutsucraft".equals(id.m_135827_()) && id.m_135815_().contains("hanami")) {
                poseStack.m_85841_(1.25f, 1.25f, 1.25f);
            }
        }

        // 尝试调用原渲染器的缩放逻辑,失败时使用父类
        if (original instanceof LivingEntityRenderer && scaleMethod != null) {
            try {
                scaleMethod.invoke(original, entity, poseStack, partialTickTime);
                // Returning here skips the superclass call, so the original renderer's scaling
                // replaces the default instead of stacking with it.
                return;
            } catch (Exception ignored) {}
        }
        super.m_7546_(entity, poseStack, partialTickTime);
    }

    @Override
    @SuppressWarnings("unchecked")
    public net.minecraft.resources.ResourceLocation m_5478_(net.minecraft.world.entity.LivingEntity entity) {
        // The texture lookup goes to the wrapped renderer; the unchecked cast assumes that
        // renderer accepts a LivingEntity.
        return ((EntityRenderer<net.minecraft.world.entity.LivingEntity>) original).m_5478_(entity);
    }
}

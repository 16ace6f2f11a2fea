// Stand-in for Minecraft's EntityRenderDispatcher: renderers by entity type, built from their providers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final ItemInHandRenderer itemInHandRenderer;

    public EntityRenderDispatcher(ItemInHandRenderer itemInHandRenderer) {
        this.itemInHandRenderer = itemInHandRenderer;
    }

    public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        Minecraft mc = Minecraft.m_91087_();
        renderers.put(type, provider.m_174009_(new EntityRendererProvider.Context(this, mc.m_91291_(), mc.m_91289_(),
                itemInHandRenderer, mc.m_91098_(), mc.m_167973_(), mc.f_91062_)));
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    public ItemInHandRenderer m_234586_() {
        return itemInHandRenderer;
    }

    /**
     * Unlike Minecraft, only translates and calls the renderer, with no render offset, shadow,
     * fire or hitbox pass.
     */
    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick, PoseStack ps, MultiBufferSource buffer, int light) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        if (renderer == null) return;
        ps.m_85836_();
        ps.m_85837_(x, y, z);
        renderer.m_7392_(entity, yaw, partialTick, ps, buffer, light);
        ps.m_85849_();
    }
}

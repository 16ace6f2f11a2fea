// Stand-in for Minecraft's LivingEntityRenderer: poses and draws the model, then its layers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M f_115290_;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    protected final boolean m_115326_(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    public M m_7200_() {
        return f_115290_;
    }

    /** Whether the entity is drawn upside down: named Dinnerbone or Grumm. */
    public static boolean m_194453_(LivingEntity entity) {
        String name = entity.m_7755_().getString();
        return name.equals("Dinnerbone") || name.equals("Grumm");
    }

    protected void m_7546_(T entity, PoseStack poseStack, float partialTick) {
    }

    /**
     * Simpler than Minecraft: limb swing, head yaw and body turn are passed as 0, the overlay
     * never shows hurt red, no Post event fires, and the upside-down flip is not applied.
     */
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack ps, MultiBufferSource buffer, int light) {
        if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(entity, this, partialTick, ps, buffer, light))) return;
        ps.m_85836_();
        ps.m_252781_(Axis.f_252436_.m_252977_(180.0F - yaw));
        ps.m_85841_(-1.0F, -1.0F, 1.0F);
        m_7546_(entity, ps, partialTick);
        ps.m_85837_(0.0D, -1.501D, 0.0D);
        float age = entity.f_19797_ + partialTick;
        float pitch = entity.m_5686_(partialTick);
        f_115290_.m_6973_(entity, 0, 0, age, 0, pitch);
        f_115290_.m_7695_(ps, buffer.m_6299_(RenderType.m_110473_(m_5478_(entity))), light, OverlayTexture.f_118083_, 1, 1, 1, 1);
        for (RenderLayer<T, M> layer : layers) layer.m_6494_(ps, buffer, light, entity, 0, 0, partialTick, age, 0, pitch);
        ps.m_85849_();
    }
}

// Stand-in for Epic Fight's RenderEngine: picks the patched renderer of an entity and renders it in place of the vanilla one (cancelling its RenderLivingEvent.Pre).
package yesman.epicfight.client.events.engine;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import yesman.epicfight.api.client.forgeevent.RenderEpicFightPlayerEvent;
import yesman.epicfight.api.client.model.Meshes;
import yesman.epicfight.client.renderer.patched.entity.PCustomEntityRenderer;
import yesman.epicfight.client.renderer.patched.entity.PatchedLivingEntityRenderer;
import yesman.epicfight.client.renderer.patched.entity.PresetRenderer;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class RenderEngine {
    public static final RenderEngine INSTANCE = new RenderEngine();
    public final Map<EntityType<?>, PatchedLivingEntityRenderer> renderers = new HashMap<>();
    private final PatchedLivingEntityRenderer bipedRenderer = new PatchedLivingEntityRenderer(Meshes.BIPED);

    public void registerCustomEntityRenderer(EntityType<?> entityType, String rendererName, CompoundTag compound) {
        renderers.put(entityType, compound.m_128471_("humanoid")
                ? new PresetRenderer(Meshes.BIPED, new ResourceLocation(rendererName))
                : new PCustomEntityRenderer(Meshes.BIPED, new ResourceLocation(compound.m_128461_("texture"))));
    }

    @SubscribeEvent
    public void renderLivingEvent(RenderLivingEvent.Pre<?, ?> event) {
        if (renderEntity(event.getEntity(), event.getPartialTick(), event.getPoseStack(), event.getMultiBufferSource(), event.getPackedLight())) event.setCanceled(true);
    }

    public boolean renderEntity(LivingEntity entity, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        LivingEntityPatch<?> entitypatch = EpicFightCapabilities.getEntityPatch(entity, LivingEntityPatch.class);
        if (entitypatch == null) return false;
        boolean shouldRender = entitypatch.overrideRender();
        if (entitypatch instanceof PlayerPatch<?> playerpatch) {
            RenderEpicFightPlayerEvent event = new RenderEpicFightPlayerEvent(playerpatch, shouldRender);
            MinecraftForge.EVENT_BUS.post(event);
            shouldRender = event.getShouldRender();
        }
        // Any entity type with no registered renderer falls back to the biped renderer in this
        // stub, whereas Epic Fight renders only types it has a patched renderer for.
        if (shouldRender) renderers.getOrDefault(entity.m_6095_(), bipedRenderer).render(entity, entitypatch,
                net.minecraft.client.Minecraft.m_91087_().m_91290_().m_114382_(entity), buffer, poseStack, packedLight, partialTicks);
        return shouldRender;
    }
}

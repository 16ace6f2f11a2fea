// Stand-in for Epic Fight's capability listener: attaches "epicfight:entity_cap" with the right patch (FORGE bus).
package yesman.epicfight.events;

import com.google.gson.JsonElement;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import yesman.epicfight.api.data.reloader.MobPatchReloadListener;
import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.HumanoidMobPatch;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class CapabilityEvents {
    public static final Set<String> HUMANOIDS = Set.of("minecraft:zombie", "minecraft:husk", "minecraft:drowned", "minecraft:skeleton", "minecraft:stray",
            "minecraft:wither_skeleton", "minecraft:piglin", "minecraft:vindicator", "minecraft:pillager");

    @SubscribeEvent
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void attachEntityCapability(AttachCapabilitiesEvent<Entity> event) {
        EntityPatch patch = createPatch(event.getObject());
        if (patch != null) {
            patch.onConstructed(event.getObject());
            event.addCapability(new ResourceLocation("epicfight", "entity_cap"), patch);
        }
    }

    private static EntityPatch<?> createPatch(Entity entity) {
        if (entity instanceof Player) return entity.m_9236_().f_46443_ ? new AbstractClientPlayerPatch<>() : new PlayerPatch<>();
        ResourceLocation id = EntityType.m_20613_(entity.m_6095_());
        JsonElement data = id == null ? null : MobPatchReloadListener.PATCHES.get(id);
        boolean humanoid = data != null ? data.isJsonObject() && data.getAsJsonObject().has("isHumanoid") && data.getAsJsonObject().get("isHumanoid").getAsBoolean()
                : HUMANOIDS.contains(String.valueOf(id));
        if (entity instanceof PathfinderMob && humanoid) return new HumanoidMobPatch<>();
        if (entity instanceof Mob) return new MobPatch<>();
        return entity instanceof LivingEntity ? new LivingEntityPatch<>() : null;
    }
}

// Stand-in for Forge and the game: boots the stand-in mods and this mod once per JVM, then spawns, ticks, hits and renders.
package standin.host;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.mcreator.jujutsucraft.JujutsucraftMod;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntityRenderers;
import net.mcreator.jujutsucraft.init.JujutsucraftModLayerDefinitions;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.advancements.Advancement;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ClassPathResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.registries.ForgeRegistries;
import yesman.epicfight.client.events.engine.RenderEngine;
import yesman.epicfight.compat.GeckolibCompat;
import yesman.epicfight.events.CapabilityEvents;
import yesman.epicfight.events.EntityEvents;

public final class Host {
    private static Host instance;

    public final Loader loader = new Loader();
    public final IEventBus jujutsucraftBus = new EventBus();
    public final FMLModContainer epicfight = new FMLModContainer();
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = new ServerLevel(server);
    public final ClientLevel clientLevel = new ClientLevel();
    public final Camera camera = new Camera();
    public final Minecraft minecraft = new Minecraft(new ClassPathResourceManager(Host.class.getClassLoader()));

    /** Boots once per JVM: stand-in mods first, then this mod by its mods.toml, then the lifecycle events. */
    public static synchronized Host get() {
        if (instance == null) {
            try {
                instance = new Host();
                instance.boot();
            } catch (Exception e) {
                throw new IllegalStateException("host failed to start", e);
            }
        }
        return instance;
    }

    private void boot() throws Exception {
        ModList.get().mods.addAll(List.of("jjkxepicfight", "epicfight", "jujutsucraft", "geckolib", "playeranimator"));
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", "player"), EntityType.PLAYER);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", "zombie"), EntityType.f_20529_);
        JujutsucraftMod.register();
        ModList.get().containers.put("epicfight", epicfight);
        minecraft.f_91073_ = clientLevel;
        MinecraftForge.EVENT_BUS.register(CapabilityEvents.class);
        MinecraftForge.EVENT_BUS.register(EntityEvents.class);
        MinecraftForge.EVENT_BUS.register(new GeckolibCompat());
        MinecraftForge.EVENT_BUS.register(RenderEngine.INSTANCE);
        MinecraftForge.EVENT_BUS.register(JujutsucraftModVariables.class);
        MinecraftForge.EVENT_BUS.register(net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects.class);
        jujutsucraftBus.register(JujutsucraftModEntityRenderers.class);
        jujutsucraftBus.register(JujutsucraftModLayerDefinitions.class);
        loader.load(Host.class.getClassLoader());

        EntityRenderersEvent.RegisterLayerDefinitions layers = postToMods(new EntityRenderersEvent.RegisterLayerDefinitions());
        layers.layers.forEach((location, definition) -> minecraft.m_167973_().roots.put(location, definition.get()));
        registerRenderer(EntityType.PLAYER, (EntityRendererProvider<AbstractClientPlayer>) PlayerRenderer::new);
        EntityRenderersEvent.RegisterRenderers renderers = postToMods(new EntityRenderersEvent.RegisterRenderers());
        renderers.renderers.forEach(this::registerRenderer);
        runWork(postToMods(new FMLClientSetupEvent()));
        runWork(postToMods(new FMLLoadCompleteEvent()));
        config(new ModConfigEvent.Loading(new ModConfig(ModConfig.Type.CLIENT, "epicfight")));
        // the client joins its level; first-person view, so its own player is not among the rendered entities
        minecraft.f_91074_ = new LocalPlayer(clientLevel, "Steve");
    }

    /** A config loaded or reloaded: posted only on the mod bus of the mod that owns it. */
    public void config(ModConfigEvent event) {
        ModList.get().getModContainerById(event.getConfig().getModId()).ifPresent(c -> ((FMLModContainer) c).getEventBus().post(event));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void registerRenderer(EntityType<?> type, net.minecraft.client.renderer.entity.EntityRendererProvider<?> provider) {
        minecraft.m_91290_().register((EntityType) type, (net.minecraft.client.renderer.entity.EntityRendererProvider) provider);
    }

    private static void runWork(ParallelDispatchEvent event) {
        new ArrayList<>(event.work).forEach(Runnable::run);
    }

    /** Posts a lifecycle event on each mod's MOD bus: the stand-in Jujutsucraft first, then the loaded mods. */
    public <E extends Event> E postToMods(E event) {
        // Loaded mods' buses come in the HashMap's order, which is not their load order.
        jujutsucraftBus.post(event);
        epicfight.getEventBus().post(event);
        for (IEventBus bus : loader.modBuses.values()) bus.post(event);
        return event;
    }

    /** Adds an entity as the game does: capabilities attached, join event posted, then in the level unless cancelled. */
    public <T extends Entity> T spawn(T entity, double x, double y, double z) {
        entity.setPos(x, y, z);
        // The old position equals the new one, so the first frame draws the entity at its spawn
        // point with no interpolation.
        entity.f_19854_ = x;
        entity.f_19855_ = y;
        entity.f_19856_ = z;
        AttachCapabilitiesEvent<Entity> caps = new AttachCapabilitiesEvent<>(Entity.class, entity);
        MinecraftForge.EVENT_BUS.post(caps);
        entity.setCapabilities(caps.getCapabilities());
        if (!MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, entity.m_9236_()))) entity.m_9236_().addFreshEntity(entity);
        return entity;
    }

    /** A natural or other spawn: the position check's DENY stops it. */
    public <T extends Mob> boolean trySpawn(T mob, MobSpawnType type, double x, double y, double z) {
        MobSpawnEvent.PositionCheck check = new MobSpawnEvent.PositionCheck(mob, type);
        MinecraftForge.EVENT_BUS.post(check);
        // Only DENY stops the spawn; DEFAULT spawns too, and none of the game's own spawn rules
        // are checked.
        if (check.getResult() == Event.Result.DENY) return false;
        spawn(mob, x, y, z);
        return true;
    }

    /** One server tick and one client tick: living and player ticks, then each entity's position becomes its old one. */
    public void tick() {
        // No client tick event is posted, and both levels tick between the server START and END
        // events.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        tickLevel(level);
        tickLevel(clientLevel);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        level.gameTime++;
        clientLevel.gameTime++;
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) tick();
    }

    /**
     * Entities neither move nor run their own tick here: a tick only posts these events, copies
     * the position into the old one and counts the age that GeoEntityRenderer adds to partialTick.
     */
    private void tickLevel(Level level) {
        for (Entity entity : new ArrayList<>(level.entities)) {
            if (entity instanceof Player player) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            if (entity instanceof LivingEntity living) MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(living));
            if (entity instanceof Player player) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            entity.f_19854_ = entity.m_20185_();
            entity.f_19855_ = entity.m_20186_();
            entity.f_19856_ = entity.m_20189_();
            entity.f_19797_++;
        }
    }

    /** A player earns an advancement by its one criterion: the criterion's progress, then the advancement earned. */
    public void award(Player player, String id) {
        // Each call posts both events with a fresh advancement built from the id alone, so
        // repeated awards fire again every time.
        Advancement advancement = new Advancement(new ResourceLocation(id));
        MinecraftForge.EVENT_BUS.post(new AdvancementEvent.AdvancementProgressEvent(player, advancement));
        MinecraftForge.EVENT_BUS.post(new AdvancementEvent.AdvancementEarnEvent(player, advancement));
    }

    /** One render frame: render tick START, every client-level entity, the after-entities stage, render tick END; returns what it drew. */
    public Map<?, ?> renderFrame(float partialTick) {
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        buffers.drawn.clear();
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, partialTick));
        for (Entity entity : new ArrayList<>(clientLevel.entities)) {
            // Each entity gets a fresh PoseStack and the same fixed packed light, at its offset
            // from the camera position.
            minecraft.m_91290_().m_114384_(entity, entity.m_20185_() - camera.m_90583_().f_82479_, entity.m_20186_() - camera.m_90583_().f_82480_,
                    entity.m_20189_() - camera.m_90583_().f_82481_, entity.yRot, partialTick, new PoseStack(), buffers, 15728880);
        }
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, new PoseStack(), partialTick, camera));
        buffers.m_109911_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, partialTick));
        return buffers.drawn;
    }
}

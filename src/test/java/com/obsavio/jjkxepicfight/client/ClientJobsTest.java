/*
 * Client-side tests that drive the host's client level and rendered frames to check what the mod
 * changes. They cover Epic Fight giving way to player animation layers, name tags, armour
 * textures, vanilla biped renderers, the posed extra arms of one mob, and the hollow wicker basket
 * marker and grid. Helpers spawn entities, register temporary types or items, and read each frame
 * as a map from render type to vertex lists. Tests that register ids remove them in finally
 * blocks, so later tests see the registries as they were.
 */
package com.obsavio.jjkxepicfight.client;

import static org.junit.jupiter.api.Assertions.*;

import com.obsavio.jjkxepicfight.client.model.BorecProPersanaModel;
import com.obsavio.jjkxepicfight.client.renderer.HWB3DRenderer;
import com.obsavio.jjkxepicfight.client.renderer.SukunaPerfectVanillaRenderer;
import com.obsavio.jjkxepicfight.config.BipedManifest;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.mcreator.jujutsucraft.client.particle.ParticleHollowWickerBasketParticle;
import net.mcreator.jujutsucraft.entity.JujutsuMobEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.host.Host;
import yesman.epicfight.api.client.forgeevent.AnimatedArmorTextureEvent;
import yesman.epicfight.api.client.forgeevent.RenderEpicFightPlayerEvent;
import yesman.epicfight.client.gui.EntityUI;
import yesman.epicfight.client.gui.HealthBar;
import yesman.epicfight.config.ClientConfig;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

class ClientJobsTest {
    /**
     * Seeing this texture under one of the two render types checked in epicFightDraws tells which
     * renderer drew the player.
     */
    static final ResourceLocation STEVE = new ResourceLocation("minecraft:textures/entity/player/wide/steve.png");
    static final ResourceLocation SUKUNA = new ResourceLocation("jujutsucraft:textures/entities/sukuna_perfect.png");
    /**
     * Render type the basket grid is expected to use; tests look up its vertex list in the frame
     * map.
     */
    static final RenderType GRID = RenderType.m_110488_(new ResourceLocation("minecraft:textures/block/white_concrete.png"));
    /**
     * An empty EntityUI subclass. The load-complete handler is expected to remove it from the
     * shared UI list.
     */
    static class AdvanceHealthBar extends EntityUI {}

    /**
     * The host is shared by every test, so its levels and the static basket map carry over unless
     * they are cleared.
     */
    Host host = Host.get();

    @BeforeEach
    void clear() {
        // Reset before each test so that counts of entities, particles and active basket entries
        // start from zero.
        host.clientLevel.entities.clear();
        host.clientLevel.particles.clear();
        HWB3DRenderer.hwbActiveEntities.clear();
    }

    LocalPlayer player(double x) {
        return host.spawn(new LocalPlayer(host.clientLevel, "Yuji"), x, 64, 0);
    }

    <T extends Entity> T mob(EntityType<T> type, double x) {
        return host.spawn(type.m_20615_(host.clientLevel), x, 64, 0);
    }

    static EntityType<JujutsuMobEntity> register(String id) {
        // Types made here create plain JujutsuMobEntity instances sized 0.6 by 1.8. This lets
        // tests check id-based rules for ids that have no class of their own.
        EntityType<JujutsuMobEntity> type = new EntityType<>(JujutsuMobEntity::new, 0.6F, 1.8F);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(id), type);
        return type;
    }

    static ItemStack stack(String id) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)));
    }

    static ModifierLayer<IAnimation> animate(LocalPlayer player) {
        // The layer's animation is a lambda returning true. Registering the layer under
        // jujutsucraft:player_animation is what the tests expect the mod to react to.
        ModifierLayer<IAnimation> layer = new ModifierLayer<>(() -> true);
        PlayerAnimationAccess.getPlayerAssociatedData(player).set(new ResourceLocation("jujutsucraft:player_animation"), layer);
        return layer;
    }

    @SuppressWarnings("unchecked")
    Map<RenderType, List<double[]>> frame() {
        // The cast is unchecked because the host returns the frame map without type arguments.
        return (Map<RenderType, List<double[]>>) host.renderFrame(0.0F);
    }

    /** Whether Epic Fight drew the player this frame; otherwise the vanilla renderer did. */
    boolean epicFightDraws() {
        Map<RenderType, List<double[]>> drawn = frame();
        boolean ef = drawn.containsKey(RenderType.m_110488_(STEVE));
        // Requires exactly one of the two STEVE render types in the frame. A frame drawing both or
        // neither fails here instead of giving a misleading answer.
        assertNotEquals(ef, drawn.containsKey(RenderType.m_110473_(STEVE)));
        return ef;
    }

    static String armourTexture(LivingEntity entity, String item, EquipmentSlot slot) {
        // The event starts with epicfight:default as its result. If that value comes back, no
        // handler replaced it.
        AnimatedArmorTextureEvent event = new AnimatedArmorTextureEvent(entity, stack(item), slot, new ResourceLocation("epicfight:default"));
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResultLocation().toString();
    }

    static void assertOnSphere(List<double[]> vertices, double x, double y, double z, double radius) {
        // Each vertex must lie at the given radius from the centre, within 0.001.
        for (double[] v : vertices) assertEquals(radius, Math.sqrt((v[0] - x) * (v[0] - x) + (v[1] - y) * (v[1] - y) + (v[2] - z) * (v[2] - z)), 1e-3);
    }

    @Test
    void j26ClientSetupLoadCompleteAndEpicFightClientConfig() {
        LocalPlayer player = player(0);
        // Only installing the animation layer is needed for the Epic Fight player render event to
        // come back with rendering off.
        animate(player);
        RenderEpicFightPlayerEvent render = new RenderEpicFightPlayerEvent(EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class), true);
        MinecraftForge.EVENT_BUS.post(render);
        assertFalse(render.getShouldRender());

        // The bar is added before load complete so the test can see it removed and a HealthBar
        // entry present afterwards.
        EntityUI bar = new AdvanceHealthBar();
        EntityUI.ENTITY_UI_LIST.add(bar);
        // Posting returns the load-complete work as runnables instead of running it, so the test
        // runs them itself.
        host.postToMods(new FMLLoadCompleteEvent()).work.forEach(Runnable::run);
        assertFalse(EntityUI.ENTITY_UI_LIST.contains(bar));
        assertTrue(EntityUI.ENTITY_UI_LIST.stream().anyMatch(HealthBar.class::isInstance));

        // A reload of server type must leave the flag true. Only a client-type reload of the
        // epicfight config is expected to turn it off.
        try {
            ClientConfig.enableTargetEntityGuide = true;
            host.config(new ModConfigEvent.Reloading(new ModConfig(ModConfig.Type.SERVER, "epicfight")));
            assertTrue(ClientConfig.enableTargetEntityGuide);
            host.config(new ModConfigEvent.Reloading(new ModConfig(ModConfig.Type.CLIENT, "epicfight")));
            assertFalse(ClientConfig.enableTargetEntityGuide);
        } finally {
            // ClientConfig fields are static and shared with other tests, so the flag is reset
            // here even when an assertion fails.
            ClientConfig.enableTargetEntityGuide = false;
        }
    }

    @Test
    void j27NameTagsOfJujutsuEntitiesAreDenied() {
        ResourceLocation id = new ResourceLocation("jujutsucrafts:zenin_mai");
        try {
            for (Entity entity : List.of(register(id.toString()).m_20615_(host.clientLevel),
                    JujutsucraftModEntities.GOJO_SATORU.get().m_20615_(host.clientLevel), EntityType.f_20529_.m_20615_(host.clientLevel))) {
                RenderNameTagEvent event = new RenderNameTagEvent(entity);
                MinecraftForge.EVENT_BUS.post(event);
                // Expects DENY for both jujutsu entities, one from a jujutsucrafts id registered
                // only here and one from the mod's registry. The vanilla type in the list is the
                // control and must not be denied.
                assertEquals(entity.m_6095_() != EntityType.f_20529_, event.getResult() == Event.Result.DENY, entity.m_6095_().toString());
            }
        } finally {
            ForgeRegistries.ENTITY_TYPES.remove(id);
        }
    }

    @Test
    void j28EpicFightYieldsThePlayerWhileTheJjcLayerIsActive() {
        LocalPlayer player = player(0);
        // Toggling puts the patch into Epic Fight mode, so the first check must show Epic Fight
        // drawing the player.
        EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class).toggleMode();
        assertTrue(epicFightDraws());
        ModifierLayer<IAnimation> layer = animate(player);
        assertFalse(epicFightDraws());
        // After the animation is cleared, Epic Fight stays off for 19 more frames and takes the
        // player back only on the 20th check.
        layer.setAnimation(null);
        for (int frame = 1; frame < 20; frame++) assertFalse(epicFightDraws(), "frame " + frame);
        assertTrue(epicFightDraws());

        ResourceLocation id = new ResourceLocation("jujutsucrafts:kimono_chestplate");
        ArmorItem kimono = new ArmorItem(() -> "jujutsucrafts:kimono", ArmorItem.Type.CHESTPLATE, new Item.Properties());
        ForgeRegistries.ITEMS.register(id, kimono);
        try {
            // With a jujutsucrafts armour item in the chest slot, Epic Fight is expected to keep
            // drawing even after the layer becomes active again.
            player.m_8061_(EquipmentSlot.CHEST, new ItemStack(kimono));
            layer.setAnimation(() -> true);
            for (int frame = 0; frame < 3; frame++) assertTrue(epicFightDraws());
        } finally {
            ForgeRegistries.ITEMS.remove(id);
        }
    }

    @Test
    void j29JjkArmourOnAPlayerIsDrawnWithItsTexture() {
        player(0).m_8061_(EquipmentSlot.CHEST, stack("jujutsucraft:uniform_gojo_chestplate"));
        // Drawn by the vanilla renderer, which is why the entity texture of the uniform appears
        // under the second STEVE-style render type.
        assertTrue(frame().containsKey(RenderType.m_110473_(new ResourceLocation("jujutsucraft:textures/entities/uniform_gojo_body.png"))));
    }

    @Test
    void j29EpicFightArmourTextureRules() {
        LocalPlayer player = player(0);
        // Expected texture per item. The uniform uses an entity texture, while the sunglasses and
        // insect armour use their item textures.
        assertEquals("jujutsucraft:textures/entities/uniform_gojo_body.png", armourTexture(player, "jujutsucraft:uniform_gojo_chestplate", EquipmentSlot.CHEST));
        assertEquals("jujutsucraft:textures/item/sunglasses.png", armourTexture(player, "jujutsucraft:sunglasses_helmet", EquipmentSlot.HEAD));
        assertEquals("jujutsucraft:textures/item/insect_armor.png", armourTexture(player, "jujutsucraft:insect_armor_chestplate", EquipmentSlot.CHEST));
        LivingEntity sukuna = mob(JujutsucraftModEntities.SUKUNA_PERFECT.get(), 2);
        // When the wearer is this mob, no handler replaces the result, so the event's default
        // comes back.
        assertEquals("epicfight:default", armourTexture(sukuna, "jujutsucraft:uniform_gojo_chestplate", EquipmentSlot.CHEST));
    }

    @Test
    void j30ManifestEntityTypesGetVanillaBipedRenderers() {
        // The manifest lists more ids than are registered. Only registered ids get the biped
        // renderer, and the total number of biped renderers must equal that registered count, no
        // more.
        Set<ResourceLocation> ids = BipedManifest.getManifestEntityIds();
        long registered = ids.stream().filter(ForgeRegistries.ENTITY_TYPES::containsKey).count();
        for (ResourceLocation id : ids) {
            if (ForgeRegistries.ENTITY_TYPES.containsKey(id))
                assertInstanceOf(JujutsucraftVanillaBipedRenderer.class, host.minecraft.m_91290_().renderers.get(ForgeRegistries.ENTITY_TYPES.getValue(id)), id.toString());
        }
        assertTrue(registered > 0 && registered < ids.size());
        assertEquals(registered, host.minecraft.m_91290_().renderers.values().stream().filter(JujutsucraftVanillaBipedRenderer.class::isInstance).count());
        mob(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("jujutsucraft:mei_mei")), 0);
        // Spawning Mei Mei checks that her renderer binds the meimei entity texture.
        assertTrue(frame().keySet().stream().anyMatch(t -> t.texture.toString().equals("jujutsucraft:textures/entities/meimei.png")));
    }

    @Test
    void j31SukunaPerfectRendersWithItsModelAndSealingExtraArms() {
        assertInstanceOf(SukunaPerfectVanillaRenderer.class, host.minecraft.m_91290_().renderers.get(JujutsucraftModEntities.SUKUNA_PERFECT.get()));
        // The renderer's model is cast to the extra-arm model so the test can read its parts after
        // a frame has posed them.
        BorecProPersanaModel<?> model = (BorecProPersanaModel<?>) ((SukunaPerfectVanillaRenderer<?>) host.minecraft.m_91290_()
                .renderers.get(JujutsucraftModEntities.SUKUNA_PERFECT.get())).m_7200_();
        // With skill 801, the frame is expected to draw 9 times 24 vertices under the SUKUNA
        // texture. It should also rotate the right extra arm to x -0.8, y -0.6 and the left one to
        // x -0.9, y 0.6.
        mob(JujutsucraftModEntities.SUKUNA_PERFECT.get(), 0).getPersistentData().m_128347_("skill", 801);
        assertEquals(9 * 24, frame().get(RenderType.m_110473_(SUKUNA)).size());
        assertArrayEquals(new float[] {-0.8F, -0.6F, -0.9F, 0.6F}, new float[] {model.getRightArm2().f_104203_,
                model.getRightArm2().f_104204_, model.getLeftArm2().f_104203_, model.getLeftArm2().f_104204_});
    }

    @Test
    void j31ExtraArmsPoseBySkill() {
        JujutsuMobEntity sukuna = mob(JujutsucraftModEntities.SUKUNA_PERFECT.get(), 0);
        BorecProPersanaModel<?> model = (BorecProPersanaModel<?>) ((SukunaPerfectVanillaRenderer<?>) host.minecraft.m_91290_()
                .renderers.get(JujutsucraftModEntities.SUKUNA_PERFECT.get())).m_7200_();
        // Skill 805 gives fixed x and z rotations of -1.5 and 0.1 on the right arm and 0.2 and
        // -0.6 on the left.
        sukuna.getPersistentData().m_128347_("skill", 805);
        frame();
        assertArrayEquals(new float[] {-1.5F, 0.1F, 0.2F, -0.6F}, new float[] {model.getRightArm2().f_104203_,
                model.getRightArm2().f_104205_, model.getLeftArm2().f_104203_, model.getLeftArm2().f_104205_});
        // For a skill without its own pose, such as 500, the extra arms are expected to copy the x
        // and z rotation of the two main arm parts.
        sukuna.getPersistentData().m_128347_("skill", 500);
        frame();
        assertArrayEquals(new float[] {model.f_102811_.f_104203_, model.f_102811_.f_104205_, model.f_102812_.f_104203_, model.f_102812_.f_104205_},
                new float[] {model.getRightArm2().f_104203_, model.getRightArm2().f_104205_, model.getLeftArm2().f_104203_, model.getLeftArm2().f_104205_});
    }

    @Test
    void j32HollowWickerBasketMarksTheCasterAndDrawsTheGrid() {
        ResourceLocation id = new ResourceLocation("jujutsucraft:hollow_purple");
        try {
            LocalPlayer player = player(0);
            Entity purple = mob(register(id.toString()), 1);
            // Creating the particle next to the hollow purple at x 1 is expected to mark the
            // player for 60 ticks. The particle's own check returns false.
            ParticleHollowWickerBasketParticle particle = new ParticleHollowWickerBasketParticle(host.clientLevel, 1, 65, 0);
            assertFalse(particle.m_107276_());
            assertEquals(Map.of(player.m_19879_(), 60), HWB3DRenderer.hwbActiveEntities);

            // One tick lowers the counter to 59 and emits 15 dust particles with a green value of
            // 0.31. They sit on a sphere of radius 1.3 centred 0.9 above the player's feet, at
            // 64.9.
            host.tick();
            assertEquals(59, HWB3DRenderer.hwbActiveEntities.get(player.m_19879_()));
            List<Level.ParticleCall> dust = host.clientLevel.particles;
            assertEquals(15, dust.size());
            for (Level.ParticleCall p : dust) {
                assertEquals(0.31F, ((DustParticleOptions) p.type()).color.y);
                assertOnSphere(List.of(new double[] {p.x(), p.y(), p.z()}), 0, 64.9, 0, 1.3);
            }
            List<double[]> grid = frame().get(GRID);
            // The grid's vertex count is fixed, and every vertex lies on the same sphere as the
            // dust.
            assertEquals(2 * 696 * 4, grid.size());
            assertOnSphere(grid, 0, 64.9, 0, 1.3);

            // After 59 more ticks the entry has counted down, and no grid vertices are drawn.
            host.tick(59);
            assertTrue(frame().getOrDefault(GRID, List.of()).isEmpty());
            // Second case: the hollow purple is gone and the Sukuna mob stands at x 10. The grid
            // is then expected around that mob with radius 2.5 and the same vertex count.
            host.clientLevel.entities.remove(purple);
            mob(JujutsucraftModEntities.SUKUNA_PERFECT.get(), 10);
            new ParticleHollowWickerBasketParticle(host.clientLevel, 10.5, 65, 0);
            grid = frame().get(GRID);
            assertEquals(2 * 696 * 4, grid.size());
            assertOnSphere(grid, 10, 64.9, 0, 2.5);
        } finally {
            // The temporary hollow_purple type is removed even if an assertion failed.
            ForgeRegistries.ENTITY_TYPES.remove(id);
        }
    }
}

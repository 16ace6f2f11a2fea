/*
 * Drives client rendering through the shared Host and checks what reaches the vertex buffers when
 * Jujutsucraft mobs, GeckoLib models and armour meet Epic Fight's renderers. Each test installs
 * fake baked Geo models, vanilla renderers, registry entries or cache contents. It then renders a
 * frame, a layer or a model part and counts or inspects the recorded vertices and bone rotations.
 * Each helper that changes global state pushes a restoring action onto the per-test undo list.
 * restore() replays that list in reverse after the test, so tests can share the one Host and
 * dispatcher.
 */
package com.obsavio.jjkxepicfight.render;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import com.obsavio.jjkxepicfight.client.ClientCompatWrapper;
import com.obsavio.jjkxepicfight.client.JujutsucraftVanillaBipedRenderer;
import java.lang.reflect.Field;
import java.util.*;
import net.mcreator.jujutsucraft.client.model.Modelsukuna_body;
import net.mcreator.jujutsucraft.client.renderer.ClothesKusakabeArmorRenderer;
import net.mcreator.jujutsucraft.client.renderer.SukunaPerfectRenderer;
import net.mcreator.jujutsucraft.entity.JujutsuMobEntity;
import net.mcreator.jujutsucrafts.client.renderer.MasakadoCursedSpiritRenderer;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;
import org.joml.Vector3f;
import org.junit.jupiter.api.*;
import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.cache.object.*;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import standin.host.Host;
import yesman.epicfight.api.client.model.Meshes;
import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.api.client.model.transformer.HumanoidModelBaker;
import yesman.epicfight.api.utils.EntitySnapshot;
import yesman.epicfight.client.events.engine.RenderEngine;
import yesman.epicfight.client.renderer.patched.entity.PresetRenderer;
import yesman.epicfight.client.renderer.patched.layer.WearableItemLayer;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

class RenderJobsTest {
    static Host host;
    static EntityRenderDispatcher disp;
    /**
     * Restoring actions queued by the helpers that change registries, renderers or caches; it is
     * an instance field, so under JUnit's default lifecycle each test starts with an empty list.
     */
    final List<Runnable> undo = new ArrayList<>();

    /**
     * Looked up once for the whole class; both fields are static, so every test shares the same
     * Host and entity render dispatcher.
     */
    @BeforeAll static void boot() { host = Host.get(); disp = host.minecraft.m_91290_(); }

    /**
     * Both levels' entity lists are emptied so a frame renders only the entities the current test
     * adds.
     */
    @BeforeEach void clear() { host.level.entities.clear(); host.clientLevel.entities.clear(); }

    @AfterEach void restore() {
        // Reversed so the latest change is undone first: if renderer() overrides the same type
        // twice, the second override's undo puts back the first, and the first's undo then
        // restores the original.
        Collections.reverse(undo);
        undo.forEach(Runnable::run);
        // Cleared again because tests add entities straight to the client level, and these must
        // not leak into the next test's frame.
        host.clientLevel.entities.clear();
    }

    /**
     * Returns whatever the registry gives for the id; the result is not checked here.
     */
    static EntityType<?> type(String id) { return ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id)); }

    /**
     * Creates the entity in the client level without spawning it; the cast to T is unchecked, so a
     * wrong target type fails only where the result is used.
     */
    @SuppressWarnings("unchecked")
    static <T extends LivingEntity> T mob(String id) { return (T) type(id).m_20615_(host.clientLevel); }

    /**
     * Places the entity at 0, 64, 0 through the Host; the centres and heights asserted below are
     * measured from that point.
     */
    static <T extends LivingEntity> T spawned(T e) { return host.spawn(e, 0, 64, 0); }

    static ItemStack stack(String id) { return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id))); }

    /**
     * Builds a parentless bone with the given name; with cube set it holds one cube, which these
     * tests count as 24 drawn vertices, and without it the bone draws nothing.
     */
    static GeoBone bone(String name, boolean cube) {
        GeoBone b = new GeoBone(null, name, false, 0D, false, false);
        if (cube) b.getCubes().add(new GeoCube(new Vector3f(-1, -1, -1), new Vector3f(2, 2, 2)));
        return b;
    }

    /**
     * Puts a baked model made of these bones into GeckoLib's global cache under the id, so any
     * renderer that loads that geo file draws them; the queued undo removes the entry again.
     */
    void geo(String id, GeoBone... bones) {
        ResourceLocation rl = new ResourceLocation(id);
        GeckoLibCache.getBakedModels().put(rl, new BakedGeoModel(List.of(bones)));
        undo.add(() -> GeckoLibCache.getBakedModels().remove(rl));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    <E extends Entity> void renderer(EntityType<?> type, EntityRendererProvider<E> provider) {
        // The current renderer is saved first, possibly null, so the undo can put it back after
        // the provider's renderer replaces it; the raw casts let any provider be registered
        // against a wildcard type.
        EntityRenderer<?> old = disp.renderers.get(type);
        disp.register((EntityType) type, (EntityRendererProvider) provider);
        undo.add(() -> disp.renderers.put(type, old));
    }

    /**
     * Reads a static field by reflection, private ones included, and returns the field's own
     * object, so maps and sets come back live and changes to them reach the owning class.
     */
    @SuppressWarnings("unchecked")
    static <T> T stat(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(null);
    }

    /**
     * Gathers the vertex arrays of every frame entry whose key text contains the given string, so
     * a texture id or render-type name selects every buffer drawn with it; no match gives an empty
     * list.
     */
    @SuppressWarnings("unchecked")
    static List<double[]> drawn(Map<?, ?> frame, String type) {
        List<double[]> out = new ArrayList<>();
        frame.forEach((k, v) -> { if (k.toString().contains(type)) out.addAll((List<double[]>) v); });
        return out;
    }

    /**
     * Renders one model part at the identity pose into a recorder and returns how many vertices it
     * wrote; an empty part gives 0.
     */
    static int verts(ModelPart part) {
        MultiBufferSource.Recorder rec = new MultiBufferSource.Recorder();
        part.m_104306_(new PoseStack(), rec, 0, 0, 1, 1, 1, 1);
        return rec.vertices.size();
    }

    /**
     * Asserts a bone's x, y and z rotation within 1e-5, with the bone's name as the failure
     * message.
     */
    static void rot(GeoBone b, float x, float y, float z) {
        assertArrayEquals(new float[] {x, y, z}, new float[] {b.getRotX(), b.getRotY(), b.getRotZ()}, 1e-5f, b.getName());
    }

    /**
     * The fake sukuna_perfect model has four cube bones, so a full draw records 4 × 24 = 96
     * vertices under its texture; the extra arms right_arm2 and left_arm2 start unrotated and are
     * posed by the renderer according to the skill value.
     */
    @Test void sukunaPerfectGeoFrameUsesItsGeoFileAndPosesTheExtraArms() {
        GeoBone ra = bone("right_arm", true), la = bone("left_arm", true), ra2 = bone("right_arm2", true), la2 = bone("left_arm2", true);
        ra.setRotX(-1f); ra.setRotZ(0.3f); la.setRotY(0.2f);
        geo("jujutsucraft:geo/sukuna_perfect.geo.json", ra, la, ra2, la2);
        renderer(type("jujutsucraft:sukuna_perfect"), SukunaPerfectRenderer::new);
        LivingEntity sukuna = mob("jujutsucraft:sukuna_perfect");
        host.clientLevel.entities.add(sukuna);
        sukuna.getPersistentData().m_128347_("skill", 801);
        assertEquals(4 * 24, drawn(host.renderFrame(0), "sukuna_perfect.png").size());
        rot(ra2, -0.8f, -0.6f, 0f);
        rot(la2, -0.9f, 0.6f, 0f);
        // Changing skill from 801 to 500 and rendering again must re-pose the same bone objects
        // with different angles.
        sukuna.getPersistentData().m_128347_("skill", 500);
        host.renderFrame(0);
        rot(ra2, -0.4f, 0.1f, 0.5f);
        rot(la2, 0f, 0.1f, -0.2f);
    }

    /**
     * The Masakado renderer reads a two-cube model here, so a GeckoLib draw records 2 × 24 = 48
     * vertices; while Epic Fight draws the mob, nothing appears under the Masakado texture.
     */
    @Test void geckoLibKeepsDyingAndTechniqueJujutsuMobsFromEpicFight() {
        geo("jujutsucrafts:geo/masakado_cursed_spirit.geo.json", bone("right_arm", true), bone("left_arm", true));
        renderer(type("jujutsucraft:q"), MasakadoCursedSpiritRenderer::new);
        LivingEntity q = spawned(mob("jujutsucraft:q"));
        String geo = "entity_cutout_no_cull[jujutsucrafts:textures/entities/masakado";
        Map<?, ?> frame = host.renderFrame(0);
        assertTrue(drawn(frame, geo).isEmpty() && !drawn(frame, "m_110488_").isEmpty(), "a plain patched mob is drawn by Epic Fight");
        // A non-zero skill value hands the mob back to GeckoLib.
        q.getPersistentData().m_128347_("skill", 215);
        assertEquals(48, drawn(host.renderFrame(0), geo).size());
        // Skill is cleared and the mob is put into its dying state, which alone must still keep
        // GeckoLib drawing it.
        q.getPersistentData().m_128347_("skill", 0);
        q.m_21153_(0);
        q.f_20919_ = 20;
        List<double[]> dying = drawn(host.renderFrame(0), geo);
        assertEquals(48, dying.size());
        // Averages the 48 vertex positions; the mob stands at 0, 64, 0, so the centroid has to lie
        // 0.45 from that point.
        double[] c = {0, 0, 0};
        dying.forEach(v -> { for (int i = 0; i < 3; i++) c[i] += v[i] / dying.size(); });
        assertEquals(0.45, Math.sqrt(c[0] * c[0] + (c[1] - 64) * (c[1] - 64) + c[2] * c[2]), 1e-4, "turned about a shifted centre");
    }

    /**
     * The sukuna body model itself records no vertices; the armour layer then draws nothing for
     * the sukuna chestplate on the mob or the Kusakabe chestplate on a player, but does draw the
     * Kusakabe chestplate on the mob.
     */
    @Test void sukunaBodyDrawsNothingAndArmourLayerHidesSukunaAndPlayerKusakabeChestplates() {
        Modelsukuna_body<?> body = new Modelsukuna_body<>(host.minecraft.m_167973_().m_171103_(Modelsukuna_body.LAYER_LOCATION));
        MultiBufferSource.Recorder rec = new MultiBufferSource.Recorder();
        body.m_7695_(new PoseStack(), rec, 0, 0, 1, 1, 1, 1);
        assertEquals(0, rec.vertices.size());
        assertFalse(body.armorRightArm.m_171324_("RightArm2_r1_r1").f_104207_ || body.armorLeftArm.m_171324_("LeftArm2_r1_r1").f_104207_ || body.steve.f_104207_);
        assertTrue(body.armorHead.f_104207_ && body.armorRightArm.f_104207_);

        HumanoidArmorLayer<?, ?, ?> layer = armourLayer();
        LivingEntity mob = mob("jujutsucraft:itadori_yuji_shinjuku");
        LivingEntity player = new LocalPlayer(host.clientLevel, "Yuji");
        assertEquals(0, armour(layer, mob, "jujutsucraft:sukuna_body_chestplate"));
        assertEquals(0, armour(layer, player, "jujutsucraft:clothes_kusakabe_chestplate"));
        assertTrue(armour(layer, mob, "jujutsucraft:clothes_kusakabe_chestplate") > 0);
    }

    /**
     * Bakes a vanilla humanoid model from the given layer using the client's entity model set.
     */
    static HumanoidModel<LivingEntity> humanoid(net.minecraft.client.model.geom.ModelLayerLocation l) {
        return new HumanoidModel<>(host.minecraft.m_167973_().m_171103_(l));
    }

    /**
     * Equips the item in the chest slot, renders the armour layer once with all angles at 0 and
     * returns the vertex count; the wearer keeps the item afterwards.
     */
    @SuppressWarnings("unchecked")
    static int armour(HumanoidArmorLayer<?, ?, ?> layer, LivingEntity wearer, String item) {
        wearer.m_8061_(EquipmentSlot.CHEST, stack(item));
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        ((HumanoidArmorLayer<LivingEntity, ?, ?>) layer).m_6494_(new PoseStack(), buffers, 15728880, wearer, 0, 0, 0, 0, 0, 0);
        return count(buffers);
    }

    /**
     * The buffers are flushed first so batched geometry lands in drawn; the vertices of every
     * buffer are then summed.
     */
    static int count(MultiBufferSource.BufferSource buffers) {
        buffers.m_109911_();
        return buffers.drawn.values().stream().mapToInt(List::size).sum();
    }

    /**
     * Part counts run head, body, right arm, left arm, right leg, left leg, with 24 for each
     * filled part; the sneaking wearer and the base body's 0.3 x-rotation show whether the pose is
     * carried into the armour model.
     */
    @Test void jujutsucraftArmourModelsHoldOnlyTheirSlotPartsPosedLikeTheWearer() {
        LivingEntity mob = mob("jujutsucraft:itadori_yuji_shinjuku");
        mob.shiftKeyDown = true;
        HumanoidModel<LivingEntity> base = humanoid(ModelLayers.f_171165_);
        base.f_102810_.f_104203_ = 0.3f;
        assertParts(model(mob, "clothes_kirara_chestplate", EquipmentSlot.CHEST, base), 0, 24, 24, 24, 0, 0);
        assertParts(model(mob, "clothes_zenin_boots", EquipmentSlot.FEET, base), 0, 0, 0, 0, 24, 24);
        assertParts(model(mob, "clothes_decisive_battle_leggings", EquipmentSlot.LEGS, base), 0, 0, 0, 0, 24, 24);
        assertParts(model(mob, "clothes_jogo_chestplate", EquipmentSlot.CHEST, base), 0, 24, 24, 24, 0, 0);
        HumanoidModel<?> sukuna = model(mob, "sukuna_body_chestplate", EquipmentSlot.CHEST, base);
        assertEquals(0, verts(sukuna.f_102808_));
        assertTrue(verts(sukuna.f_102810_) > 0 && verts(sukuna.f_102813_) == 0);
        HumanoidModel<?> helmet = model(mob, "uniform_normal_helmet", EquipmentSlot.HEAD, base);
        assertParts(helmet, 24, 0, 0, 0, 0, 0);
        assertTrue(helmet.f_102817_);
        // The armour model copies the base body's 0.3 rotation.
        assertEquals(0.3f, model(mob, "clothes_kirara_chestplate", EquipmentSlot.CHEST, base).f_102810_.f_104203_);
        // The Gojo chestplate hands back the base model itself, while the Gojo helmet gets a model
        // of its own.
        assertSame(base, model(mob, "uniform_gojo_chestplate", EquipmentSlot.CHEST, base));
        assertNotSame(base, model(mob, "uniform_gojo_helmet", EquipmentSlot.HEAD, base));
    }

    /**
     * Asks Forge for the armour model of a jujutsucraft item, adding the namespace to the name and
     * passing base as the default model.
     */
    static HumanoidModel<?> model(LivingEntity wearer, String item, EquipmentSlot slot, HumanoidModel<?> base) {
        return (HumanoidModel<?>) ForgeHooksClient.getArmorModel(wearer, stack("jujutsucraft:" + item), slot, base);
    }

    /**
     * Compares all six limb parts' vertex counts in one array assertion, so a failure shows every
     * count at once.
     */
    static void assertParts(HumanoidModel<?> m, int... counts) {
        ModelPart[] parts = {m.f_102808_, m.f_102810_, m.f_102811_, m.f_102812_, m.f_102813_, m.f_102814_};
        assertArrayEquals(counts, Arrays.stream(parts).mapToInt(RenderJobsTest::verts).toArray());
    }

    @SuppressWarnings("rawtypes")
    HumanoidArmorLayer armourLayer() {
        // The parent is the registered itadori_yuji_shinjuku renderer, the inner and outer models
        // come from two vanilla layers, and the last argument is passed as null.
        return new HumanoidArmorLayer<>((RenderLayerParent) disp.renderers.get(type("jujutsucraft:itadori_yuji_shinjuku")),
                humanoid(ModelLayers.f_171164_), humanoid(ModelLayers.f_171165_), null);
    }

    /**
     * Runs Epic Fight's wearable item layer for the wearer's patch over a fresh vanilla armour
     * layer and the pose matrices of a new patch's armature, then counts vertices; with item null
     * the current equipment is used, and the layer's cache handling still runs.
     */
    int wear(LivingEntity wearer, String item) {
        if (item != null) wearer.m_8061_(EquipmentSlot.CHEST, stack(item));
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        new WearableItemLayer(Meshes.BIPED, false, null).renderLayer(EpicFightCapabilities.getEntityPatch(wearer, LivingEntityPatch.class), wearer,
                armourLayer(), new PoseStack(), buffers, 15728880, new LivingEntityPatch<>().getArmature().getPoseMatrices(), 0, 0, 0, 0);
        return count(buffers);
    }

    /**
     * Copies Epic Fight's armour mesh cache, the baker's baked cache and its exceptional item set,
     * and queues an undo that clears and refills those same objects, since the classes keep their
     * own references to them.
     */
    void keepCaches() throws Exception {
        Map<ResourceLocation, SkinnedMesh> armour = stat(WearableItemLayer.class, "ARMOR_MODELS"), baked = stat(HumanoidModelBaker.class, "BAKED_MODELS");
        Set<Item> exceptional = stat(HumanoidModelBaker.class, "EXCEPTIONAL_MODELS");
        Map<ResourceLocation, SkinnedMesh> a = new HashMap<>(armour), b = new HashMap<>(baked);
        Set<Item> e = new HashSet<>(exceptional);
        undo.add(() -> { armour.clear(); armour.putAll(a); baked.clear(); baked.putAll(b); exceptional.clear(); exceptional.addAll(e); });
    }

    /**
     * A non-player wearer's mesh is cached under a key that joins item and mob type, so
     * uniform_normal_chestplate on a zombie becomes
     * jujutsuepic_efmesh:jujutsucraft/uniform_normal_chestplate/minecraft/zombie; a player's mesh
     * is cached under the item id itself.
     */
    @Test void wearableLayerCachesJjkArmourPerMobTypeAndByItemOnPlayers() throws Exception {
        keepCaches();
        Map<ResourceLocation, SkinnedMesh> armour = stat(WearableItemLayer.class, "ARMOR_MODELS");
        assertTrue(wear(spawned(zombie()), "jujutsucraft:uniform_normal_chestplate") > 0);
        wear(spawned(mob("jujutsucraft:itadori_yuji_shinjuku")), "jujutsucraft:uniform_normal_chestplate");
        wear(spawned(new LocalPlayer(host.clientLevel, "Yuji")), "jujutsucraft:uniform_normal_chestplate");
        assertNotNull(armour.get(new ResourceLocation("jujutsuepic_efmesh:jujutsucraft/uniform_normal_chestplate/minecraft/zombie")));
        assertNotNull(armour.get(new ResourceLocation("jujutsuepic_efmesh:jujutsucraft/uniform_normal_chestplate/jujutsucraft/itadori_yuji_shinjuku")));
        assertNotNull(armour.get(new ResourceLocation("jujutsucraft:uniform_normal_chestplate")));
    }

    /**
     * Null entries seeded under a jujutsucraft item id are removed from all three caches by the
     * next layer pass, while the null under minecraft:other stays.
     */
    @Test void nullJjcSlotsAreDroppedAndTheBakerHandlesInsectAndAddonArmour() throws Exception {
        keepCaches();
        Map<ResourceLocation, SkinnedMesh> armour = stat(WearableItemLayer.class, "ARMOR_MODELS"), baked = stat(HumanoidModelBaker.class, "BAKED_MODELS");
        Set<Item> exceptional = stat(HumanoidModelBaker.class, "EXCEPTIONAL_MODELS");
        ResourceLocation q = new ResourceLocation("jujutsucraft:uniform_q_chestplate"), other = new ResourceLocation("minecraft:other");
        WearableItemLayer.putModel(q, null);
        WearableItemLayer.putModel(other, null);
        exceptional.add(ForgeRegistries.ITEMS.getValue(q));
        baked.put(q, null);
        wear(new LocalPlayer(host.clientLevel, "Yuji"), null);
        assertFalse(armour.containsKey(q) || baked.containsKey(q) || exceptional.contains(ForgeRegistries.ITEMS.getValue(q)));
        assertTrue(armour.containsKey(other));

        // Insect armour on a zombie reuses Epic Fight's own biped chest armour mesh and never
        // reaches the baker.
        wear(spawned(zombie()), "jujutsucraft:insect_armor_chestplate");
        assertSame(Meshes.BIPED.getHumanoidArmorModel(EquipmentSlot.CHEST).get(),
                armour.get(new ResourceLocation("jujutsuepic_efmesh:jujutsucraft/insect_armor_chestplate/minecraft/zombie")));
        assertFalse(baked.containsKey(new ResourceLocation("jujutsucraft:insect_armor_chestplate")));

        // A chestplate registered at run time under the jujutsucrafts namespace is seeded as
        // exceptional, with a stale baked mesh.
        ResourceLocation addon = new ResourceLocation("jujutsucrafts:clothes_utahime_chestplate");
        ArmorItem utahime = new ArmorItem(() -> "jujutsucrafts:clothes_utahime", ArmorItem.Type.CHESTPLATE, new Item.Properties());
        ForgeRegistries.ITEMS.register(addon, utahime);
        undo.add(() -> ForgeRegistries.ITEMS.remove(addon));
        SkinnedMesh stale = new SkinnedMesh(addon, 1);
        exceptional.add(utahime);
        baked.put(addon, stale);
        // This zombie is not spawned, and its pass leaves both caches as seeded; the spawned
        // player's pass then clears them.
        wear(zombie(), "jujutsucrafts:clothes_utahime_chestplate");
        assertTrue(exceptional.contains(utahime) && baked.get(addon) == stale, "an unpatched mob keeps the caches");
        wear(spawned(new LocalPlayer(host.clientLevel, "Yuji")), "jujutsucrafts:clothes_utahime_chestplate");
        assertFalse(exceptional.contains(utahime) || baked.containsKey(addon));
    }

    /**
     * Creates a zombie in the client level without spawning it.
     */
    static Mob zombie() { return EntityType.f_20529_.m_20615_(host.clientLevel); }

    /**
     * The Kusakabe model has an empty armorHead bone, a real Head bone with a cube and an
     * armorBody; for the head slot the renderer hands out Head, which draws 24 vertices.
     */
    @Test void mcreatorArmourRendererSwapsEmptyBonesBySlot() {
        GeoBone head = bone("armorHead", false), realHead = bone("Head", true);
        geo("jujutsucraft:geo/clothes_kusakabe.geo.json", head, realHead, bone("armorBody", true));
        ClothesKusakabeArmorRenderer jjk = new ClothesKusakabeArmorRenderer();
        ItemStack stack = stack("jujutsucraft:clothes_kusakabe_chestplate");
        jjk.prepForRender(stack, EquipmentSlot.HEAD);
        MultiBufferSource.Recorder rec = new MultiBufferSource.Recorder();
        jjk.renderToBuffer(new PoseStack(), rec, 0, 0, 1, 1, 1, 1);
        assertEquals(24, rec.vertices.size());
        assertSame(realHead, jjk.getHeadBone());
        // For the chest slot the head bone is a new empty bone named armorHead, not the model's
        // own one.
        jjk.prepForRender(stack, EquipmentSlot.CHEST);
        GeoBone passThrough = jjk.getHeadBone();
        assertTrue(passThrough != head && "armorHead".equals(passThrough.getName()) && passThrough.getCubes().isEmpty());
        // A repeat lookup returns the same substitute bone rather than building another.
        assertSame(passThrough, jjk.getHeadBone());
        // A plain GeckoLib armour renderer over the same model returns the original empty bone, so
        // the swap comes from the Kusakabe renderer.
        GeoArmorRenderer<?> plain = new GeoArmorRenderer<>(jjk.getGeoModel());
        plain.prepForRender(stack, EquipmentSlot.HEAD);
        assertSame(head, plain.getHeadBone());
    }

    @Test void epicFightRenderersDrawOpaqueScaleHanamiAndPromoteManifestMobs() {
        EntityType<?> naoya = EntityType.f_20529_, kirara = type("jujutsucraft:hoshi_kirara");
        // Undo removes both Epic Fight renderer entries that the two registrations below add.
        undo.add(() -> { RenderEngine.INSTANCE.renderers.remove(naoya); RenderEngine.INSTANCE.renderers.remove(kirara); });
        CompoundTag custom = new CompoundTag(), promoted = new CompoundTag();
        custom.m_128359_("texture", "jujutsucraft:textures/entities/naoya.png");
        RenderEngine.INSTANCE.registerCustomEntityRenderer(naoya, "minecraft:zombie", custom);
        RenderEngine.INSTANCE.registerCustomEntityRenderer(kirara, "minecraft:zombie", promoted);
        // Registration writes into the passed tags: hoshi_kirara's tag gains humanoid and
        // isHumanoid, while the zombie registered with the naoya texture keeps its tag without
        // humanoid.
        assertTrue(promoted.m_128471_("humanoid") && promoted.m_128471_("isHumanoid") && !custom.m_128471_("humanoid"));
        assertTrue(RenderEngine.INSTANCE.renderers.get(kirara) instanceof PresetRenderer);
        // Each mob is made invisible, yet Epic Fight still has to draw it, with 255 at index 6 of
        // every vertex.
        for (String id : new String[] {"minecraft:zombie", "jujutsucraft:hoshi_kirara", "jujutsucraft:itadori_yuji_shinjuku"}) {
            LivingEntity e = spawned(mob(id));
            e.invisible = true;
            List<double[]> v = epicFight(e);
            assertTrue(!v.isEmpty() && v.stream().allMatch(x -> x[6] == 255), id);
        }
        // Vertex 11's y value for hanami must be 1.25 times that of a plain Yuji; for example 1.6
        // would become 2.0.
        double plain = epicFight(spawned(mob("jujutsucraft:itadori_yuji_shinjuku"))).get(11)[1];
        double hanami = epicFight(spawned(mob("jujutsucraft:hanami"))).get(11)[1];
        assertEquals(plain * 1.25, hanami, 1e-5);
    }

    /**
     * Asserts that Epic Fight handled the entity, flushes, and returns the first vertex list in
     * the map's iteration order, so callers rely on a single buffer being drawn.
     */
    static List<double[]> epicFight(LivingEntity e) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        assertTrue(RenderEngine.INSTANCE.renderEntity(e, 0, new PoseStack(), buffers, 15728880));
        buffers.m_109911_();
        return buffers.drawn.values().iterator().next();
    }

    /**
     * For q, the snapshot wraps the vanilla renderer in ClientCompatWrapper, which reports the
     * Masakado texture; for Yuji the snapshot keeps the dispatcher's own renderer.
     */
    @Test void snapshotWrapsANonLivingRendererTexturedByIt() {
        renderer(type("jujutsucraft:q"), MasakadoCursedSpiritRenderer::new);
        LivingEntity q = spawned(mob("jujutsucraft:q"));
        EntitySnapshot snapshot = new EntitySnapshot(EpicFightCapabilities.getEntityPatch(q, LivingEntityPatch.class));
        ClientCompatWrapper wrapper = assertInstanceOf(ClientCompatWrapper.class, snapshot.renderer);
        assertEquals(new ResourceLocation("jujutsucrafts:textures/entities/masakado_cursed_spirit.png"), wrapper.m_5478_(q));
        LivingEntity yuji = spawned(mob("jujutsucraft:itadori_yuji_shinjuku"));
        assertSame(disp.m_114382_(yuji), new EntitySnapshot(EpicFightCapabilities.getEntityPatch(yuji, LivingEntityPatch.class)).renderer);
    }

    // Other mods' mobs with Epic Fight custom (non-humanoid) mob data
    EntityType<JujutsuMobEntity> custom(String id, EntityRendererProvider<JujutsuMobEntity> vanilla) {
        // Registers a new type, installs the vanilla renderer and registers an Epic Fight renderer
        // whose texture comes from the id, so examplemod:geo_knight gives
        // examplemod:textures/entities/geo_knight_epicfight.png; the undo removes the type and its
        // Epic Fight renderer.
        ResourceLocation rl = new ResourceLocation(id);
        EntityType<JujutsuMobEntity> type = new EntityType<>(JujutsuMobEntity::new, 0.6F, 1.8F);
        ForgeRegistries.ENTITY_TYPES.register(rl, type);
        undo.add(() -> { ForgeRegistries.ENTITY_TYPES.remove(rl); RenderEngine.INSTANCE.renderers.remove(type); });
        renderer(type, vanilla);
        CompoundTag compound = new CompoundTag();
        compound.m_128359_("texture", rl.m_135827_() + ":textures/entities/" + rl.m_135815_() + "_epicfight.png");
        RenderEngine.INSTANCE.registerCustomEntityRenderer(type, id, compound);
        return type;
    }

    /**
     * Epic Fight draws the knight's mesh under its derived texture, while the two cube bones of
     * the Geo model draw 48 vertices under the Masakado texture.
     */
    @Test void customPatchedGeoMobWearsGeoArmourPosedByItsArmature() {
        EntityType<JujutsuMobEntity> type = custom("examplemod:geo_knight", MasakadoCursedSpiritRenderer::new);
        GeoBone body = bone("BODY", true), arm = bone("armorRightArm", true);
        geo("jujutsucrafts:geo/masakado_cursed_spirit.geo.json", body, arm);
        LivingEntity knight = spawned(type.m_20615_(host.clientLevel));
        knight.m_8061_(EquipmentSlot.CHEST, stack("jujutsucraft:uniform_normal_chestplate"));
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(knight, LivingEntityPatch.class);
        // Chest turned by 0.3 and Arm_R by 0.8 must come out as -0.3 on BODY and -0.5 on the arm
        // bone; -0.5 equals -(0.8 - 0.3).
        patch.getArmature().getPoseMatrices()[patch.getArmature().searchJointByName("Chest").getId()].rotationX(0.3f);
        patch.getArmature().getPoseMatrices()[patch.getArmature().searchJointByName("Arm_R").getId()].rotationX(0.8f);
        Map<?, ?> frame = host.renderFrame(0);
        assertFalse(drawn(frame, "geo_knight_epicfight.png").isEmpty(), "Epic Fight drew the mesh");
        assertEquals(48, drawn(frame, "masakado_cursed_spirit.png").size(), "Geo armour bones drawn");
        rot(arm, -0.5f, 0, 0);
        rot(body, -0.3f, 0, 0);
    }

    @Test void customPatchedMobsWearSkinnedArmourExceptMasakado() throws Exception {
        keepCaches();
        // Every custom type below uses this biped renderer, with one fixed vanilla texture.
        EntityRendererProvider<JujutsuMobEntity> biped = ctx -> new JujutsucraftVanillaBipedRenderer<>(ctx, e -> new ResourceLocation("examplemod:textures/entities/knight.png"));
        LivingEntity knight = spawned(custom("examplemod:knight", biped).m_20615_(host.clientLevel));
        knight.m_8061_(EquipmentSlot.CHEST, stack("jujutsucraft:uniform_normal_chestplate"));
        Map<ResourceLocation, SkinnedMesh> armour = stat(WearableItemLayer.class, "ARMOR_MODELS");
        String mesh = "m_110488_[examplemod:textures/entities/knight_epicfight.png]", cloth = "m_110488_[jujutsucraft:textures/entities/uniform_normal_body.png]";
        Map<?, ?> frame = host.renderFrame(0);
        // The frame holds 12 vertices for the knight's mesh and 4 for the skinned chestplate.
        assertEquals(List.of(12, 4), List.of(drawn(frame, mesh).size(), drawn(frame, cloth).size()), "mesh, then the skinned chestplate");
        assertTrue(armour.containsKey(new ResourceLocation("jujutsuepic_efmesh:jujutsucraft/uniform_normal_chestplate/examplemod/knight")));
        // Adds jujutsucrafts to the loaded mods and queues its removal only when this call added
        // it, so a mod that was already listed stays listed.
        if (ModList.get().mods.add("jujutsucrafts")) undo.add(() -> ModList.get().mods.remove("jujutsucrafts"));
        JujutsuMobEntity masakado = custom("jujutsucrafts:masakado_cursed_spirit", biped).m_20615_(host.clientLevel);
        masakado.m_8061_(EquipmentSlot.CHEST, stack("jujutsucraft:uniform_normal_chestplate"));
        // Masakado gets a patch built by hand instead of a spawned one; rendering it draws only
        // its own Epic Fight mesh, no chestplate.
        MobPatch<JujutsuMobEntity> patch = new MobPatch<>();
        patch.onConstructed(masakado);
        assertEquals(Set.of("m_110488_[jujutsucrafts:textures/entities/masakado_cursed_spirit_epicfight.png]"), pcustom(masakado, patch));
        assertEquals(Set.of(mesh, cloth), pcustom(knight, EpicFightCapabilities.getEntityPatch(knight, LivingEntityPatch.class)));
    }

    /**
     * Renders one entity through the Epic Fight renderer registered for its type, with the given
     * patch and the dispatcher's renderer, and returns the keys of the buffers that received
     * vertices.
     */
    static Set<String> pcustom(LivingEntity e, LivingEntityPatch<?> patch) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        RenderEngine.INSTANCE.renderers.get(e.m_6095_()).render(e, patch, disp.m_114382_(e), buffers, new PoseStack(), 15728880, 0);
        buffers.m_109911_();
        Set<String> out = new HashSet<>();
        buffers.drawn.forEach((k, v) -> { if (!v.isEmpty()) out.add(k.toString()); });
        return out;
    }
}

/*
 * Draws a spinning pink wireframe sphere, on the client, around each living entity whose ID has a
 * count above zero in hwbActiveEntities. The tick handler lowers each count by one per tick and
 * removes it at zero. While the count stays positive, it sprays pink dust onto the same sphere
 * shape. The render handler draws the mesh after entities. Both handlers read the shared map and
 * repeat the same radius rule and tilt formulas, so the dust lines up with the stripes that
 * renderAnimeGrid, drawQuad and addVertex build.
 */
package com.obsavio.jjkxepicfight.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "jjkxepicfight", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HWB3DRenderer {

    /**
     * Every grid vertex uses texture coordinate (0, 0), so the stripes show the vertex color over
     * a single texel of this texture rather than a pattern.
     */
    private static final ResourceLocation HWB_TEXTURE = new ResourceLocation("minecraft", "textures/block/white_concrete.png");

    // Global client cache linking entity IDs to HWB tick count
    public static final Map<Integer, Integer> hwbActiveEntities = new ConcurrentHashMap<>();

    /**
     * Acts only when the m_9236_().f_46443_ check passes. The count is lowered before the active
     * check, so an entry of 1 becomes 0 and spawns nothing that tick; the zero entry is removed on
     * the next tick. IDs with no entry read as 0, and removing them does nothing.
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity living = event.getEntity();
        if (living.m_9236_().f_46443_) {
            int entityId = living.m_19879_();
            int hwbTicks = hwbActiveEntities.getOrDefault(entityId, 0);
            
            // Example: an entry of 3 goes to 2 and then 1, giving two ticks of particles; it
            // reaches 0 on the third tick and is removed on the fourth.
            if (hwbTicks > 0) {
                hwbActiveEntities.put(entityId, hwbTicks - 1);
            } else {
                hwbActiveEntities.remove(entityId);
            }

            // Trail particles around active casters
            if (isHWBCharacterAndCaster(living)) {
                int particlesPerTick = 15;
                float radius;
                // Same radius rule as onRenderLevelStage, and the two must stay in step. It is 2.5
                // for SUKUNA_PERFECT and 1.3 for players and other entities. Entities taller than
                // 2.5 get 0.9 of the larger of m_20205_ and m_20206_, so 1.0 by 3.0 gives 2.7.
                if (living.m_6095_() == JujutsucraftModEntities.SUKUNA_PERFECT.get()) {
                    radius = 2.5f;
                } else if (living instanceof Player) {
                    radius = 1.3f;
                } else {
                    radius = 1.3f;
                    if (living.m_20206_() > 2.5f) radius = Math.max(living.m_20205_(), living.m_20206_()) * 0.9f;
                }
                // Same tilt formulas as the render pass, converted to radians here for
                // Math.sin/cos: rotY swings up to ±90° and rotZ up to ±15°. No partial tick is
                // added since this runs once per tick.
                float age = living.f_19797_;
                float rotY = (float) Math.sin(age * 0.05f) * 90.0f * ((float) Math.PI / 180f);
                float rotZ = (float) Math.cos(age * 0.03f) * 15.0f * ((float) Math.PI / 180f);

                Vector3f pinkColor = new Vector3f(1.0f, 0.31f, 0.7f); // Pink particle color
                DustParticleOptions pinkDust = new DustParticleOptions(pinkColor, 1.2f);

                for (int p = 0; p < particlesPerTick; p++) {
                    double dx = 0, dy = 0, dz = 0;
                    
                    // A coin flip puts half the dust on one of the nine latitude rings the grid
                    // draws, at a random longitude. With i from 1 to 9, these run from -72° to 72°
                    // in 18° steps, and the poles are skipped. The rest lands at a random height
                    // on one of the 20 meridians, 18° apart, so the dust stays on the grid lines.
                    if (living.m_217043_().m_188499_()) {
                        int numLatitudes = 10;
                        int i = living.m_217043_().m_188503_(numLatitudes - 1) + 1;
                        float lat = (float) Math.PI * (-0.5f + (float) i / numLatitudes);
                        float lng = (float) (living.m_217043_().m_188500_() * 2.0 * Math.PI);
                        dx = radius * Math.cos(lng) * Math.cos(lat);
                        dy = radius * Math.sin(lat);
                        dz = radius * Math.sin(lng) * Math.cos(lat);
                    } else {
                        int numLongitudes = 20;
                        int j = living.m_217043_().m_188503_(numLongitudes);
                        float lng = (float) (Math.PI * 2.0 * j / numLongitudes);
                        float lat = (float) (Math.PI * (-0.5 + living.m_217043_().m_188500_()));
                        dx = radius * Math.cos(lng) * Math.cos(lat);
                        dy = radius * Math.sin(lat);
                        dz = radius * Math.sin(lng) * Math.cos(lat);
                    }

                    // Apply tilt rotation
                    double dx1 = dx * Math.cos(rotZ) - dy * Math.sin(rotZ);
                    double dy1 = dx * Math.sin(rotZ) + dy * Math.cos(rotZ);
                    double dz1 = dz;

                    // Turning about Z first and Y second matches onRenderLevelStage, where the
                    // rotation pushed first onto the pose stack acts on vertices last.
                    double dx2 = dx1 * Math.cos(rotY) + dz1 * Math.sin(rotY);
                    double dy2 = dy1;
                    double dz2 = -dx1 * Math.sin(rotY) + dz1 * Math.cos(rotY);

                    // Interpolate movement
                    double moveX = living.m_20185_() - living.f_19854_;
                    double moveY = living.m_20186_() - living.f_19855_;
                    double moveZ = living.m_20189_() - living.f_19856_;
                    // Each particle gets a random fraction of the way between the f_19854_ and
                    // m_20185_ position readings. This spreads the 15 particles along the tick's
                    // movement instead of bunching them, and the center is raised by half of
                    // m_20206_ to match the mesh.
                    float subTick = living.m_217043_().m_188501_();
                    
                    double px = living.f_19854_ + moveX * subTick + dx2;
                    double py = living.f_19855_ + moveY * subTick + (living.m_20206_() / 2.0) + dy2;
                    double pz = living.f_19856_ + moveZ * subTick + dz2;

                    living.m_9236_().m_7106_(pinkDust, px, py, pz, 0, 0, 0);
                }
            }
        }
    }

    /**
     * Only the AFTER_ENTITIES stage is handled, so spheres are drawn once per frame after entity
     * models. Positions are made camera-relative by subtracting camPos before translating the pose
     * stack.
     */
    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;

        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null) return;

        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();

        VertexConsumer vertexConsumer = bufferSource.m_6299_(RenderType.m_110488_(HWB_TEXTURE));

        Camera camera = event.getCamera();
        Vec3 camPos = camera.m_90583_();
        boolean renderedAny = false;

        for (Entity entity : level.m_104735_()) {
            if (entity instanceof LivingEntity living && isHWBCharacterAndCaster(living)) {
                int alpha = 255; // Solid opaque anime grid lines

                // Interpolate position for smoothness; large jumps use the current position directly
                double x, y, z;
                // Squared movement since the last tick. Above 2.25 (1.5 blocks), the current
                // position is used so a jump doesn't sweep the sphere across the gap. Example: a
                // move of (1, 0, 1) gives 2 and is interpolated, while (2, 0, 0) gives 4 and is
                // not.
                double distSq = (entity.m_20185_() - entity.f_19854_) * (entity.m_20185_() - entity.f_19854_) +
                                (entity.m_20186_() - entity.f_19855_) * (entity.m_20186_() - entity.f_19855_) +
                                (entity.m_20189_() - entity.f_19856_) * (entity.m_20189_() - entity.f_19856_);
                if (distSq > 1.5 * 1.5) {
                    x = entity.m_20185_() - camPos.f_82479_;
                    y = entity.m_20186_() - camPos.f_82480_;
                    z = entity.m_20189_() - camPos.f_82481_;
                } else {
                    x = Mth.m_14139_(event.getPartialTick(), entity.f_19854_, entity.m_20185_()) - camPos.f_82479_;
                    y = Mth.m_14139_(event.getPartialTick(), entity.f_19855_, entity.m_20186_()) - camPos.f_82480_;
                    z = Mth.m_14139_(event.getPartialTick(), entity.f_19856_, entity.m_20189_()) - camPos.f_82481_;
                }

                // Push and pop keep each sphere's translation and rotations from carrying over to
                // the next entity.
                poseStack.m_85836_();
                poseStack.m_85837_(x, y + entity.m_20206_() / 2.0, z);
                
                float radius;
                if (living.m_6095_() == JujutsucraftModEntities.SUKUNA_PERFECT.get()) {
                    radius = 2.5f;
                } else if (entity instanceof Player) {
                    radius = 1.3f;
                } else {
                    radius = 1.3f;
                    if (entity.m_20206_() > 2.5f) radius = Math.max(entity.m_20205_(), entity.m_20206_()) * 0.9f;
                }

                // Adding the partial tick keeps the wobble smooth between ticks; the values are in
                // degrees here.
                float age = living.f_19797_ + event.getPartialTick();
                float rotY = (float) Math.sin(age * 0.05f) * 90.0f;
                float rotZ = (float) Math.cos(age * 0.03f) * 15.0f;

                poseStack.m_252781_(Axis.f_252436_.m_252977_(rotY));
                poseStack.m_252781_(Axis.f_252403_.m_252977_(rotZ));

                int r = 255, g = 80, b = 180; // Pretty vibrant pink
                
                // Render anime grid
                renderAnimeGrid(poseStack, vertexConsumer, radius, 15728880, alpha, false, r, g, b, age);
                // The second pass has the opposite winding, so the shell has a front-facing copy
                // from outside and inside.
                renderAnimeGrid(poseStack, vertexConsumer, radius, 15728880, alpha, true, r, g, b, age);

                poseStack.m_85849_();
                renderedAny = true;
            }
        }

        if (renderedAny) {
            bufferSource.m_109912_(RenderType.m_110488_(HWB_TEXTURE));
        }
    }

    /**
     * Emits 9 latitude bands and 20 meridian bands, each split into 24 segments, for 696 quads per
     * call. Each band is 0.08 radians wide and centered on its line; i = 5 gives the equator band
     * from -0.04 to 0.04. The sphere is centered on the current pose origin.
     */
    public static void renderAnimeGrid(PoseStack poseStack, VertexConsumer buffer, float radius, int packedLight, int alpha, boolean invert, int r, int g, int b, float age) {
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        
        int numLatitudes = 10;
        int numLongitudes = 20;
        int segments = 24; 
        float thickness = 0.08f; // Wide grid lines

        // Horizontal anime stripes
        for (int i = 1; i < numLatitudes; i++) {
            float baseLat = (float) Math.PI * (-0.5f + (float) i / numLatitudes);
            float latA = baseLat - thickness / 2.0f;
            float latB = baseLat + thickness / 2.0f;

            float zA = (float) Math.sin(latA);
            float zrA = (float) Math.cos(latA);
            float zB = (float) Math.sin(latB);
            float zrB = (float) Math.cos(latB);

            for (int j = 0; j < segments; j++) {
                float lng0 = 2.0f * (float) Math.PI * j / segments;
                float lng1 = 2.0f * (float) Math.PI * (j + 1) / segments;

                float x0 = (float) Math.cos(lng0), y0 = (float) Math.sin(lng0);
                float x1 = (float) Math.cos(lng1), y1 = (float) Math.sin(lng1);

                // 4-corner quad
                drawQuad(pose, normal, buffer, radius,
                    x0, y0, zA, zrA,
                    x1, y1, zA, zrA,
                    x0, y0, zB, zrB,
                    x1, y1, zB, zrB,
                    packedLight, alpha, invert, r, g, b, age);
            }
        }

        // Vertical anime stripes
        for (int j = 0; j < numLongitudes; j++) {
            float baseLng = 2.0f * (float) Math.PI * j / numLongitudes;
            float lngA = baseLng - thickness / 2.0f;
            float lngB = baseLng + thickness / 2.0f;

            float xA = (float) Math.cos(lngA);
            float yA = (float) Math.sin(lngA);
            float xB = (float) Math.cos(lngB);
            float yB = (float) Math.sin(lngB);

            // Meridian segments run from -90° to 90° in 7.5° steps and so reach the poles, unlike
            // the latitude loop, which starts at i = 1.
            for (int i = 0; i < segments; i++) {
                float lat0 = (float) Math.PI * (-0.5f + (float) i / segments);
                float lat1 = (float) Math.PI * (-0.5f + (float) (i + 1) / segments);

                float z0 = (float) Math.sin(lat0), zr0 = (float) Math.cos(lat0);
                float z1 = (float) Math.sin(lat1), zr1 = (float) Math.cos(lat1);

                // 4-corner quad
                drawQuad(pose, normal, buffer, radius,
                    xA, yA, z0, zr0,
                    xA, yA, z1, zr1,
                    xB, yB, z0, zr0,
                    xB, yB, z1, zr1,
                    packedLight, alpha, invert, r, g, b, age);
            }
        }
    }

    /**
     * Maps unit-sphere values to positions with latitude's sine as height: x =
     * radius·cos(lng)·cos(lat), y = radius·sin(lat), z = radius·sin(lng)·cos(lat), the same
     * mapping the particles use. Corners go out as 10, 00, 01, 11, or in the reverse loop 10, 11,
     * 01, 00 when invert is set, which flips the winding.
     */
    private static void drawQuad(Matrix4f pose, Matrix3f normal, VertexConsumer buffer, float radius,
                                 float x00, float y00, float z00, float zr00,
                                 float x10, float y10, float z10, float zr10,
                                 float x01, float y01, float z01, float zr01,
                                 float x11, float y11, float z11, float zr11,
                                 int packedLight, int alpha, boolean invert, int r, int g, int b, float age) {
        float px00 = radius * x00 * zr00;
        float py00 = radius * z00;
        float pz00 = radius * y00 * zr00;

        float px10 = radius * x10 * zr10;
        float py10 = radius * z10;
        float pz10 = radius * y10 * zr10;

        float px01 = radius * x01 * zr01;
        float py01 = radius * z01;
        float pz01 = radius * y01 * zr01;

        float px11 = radius * x11 * zr11;
        float py11 = radius * z11;
        float pz11 = radius * y11 * zr11;

        if (invert) {
            addVertex(pose, normal, buffer, px10, py10, pz10, packedLight, alpha, true, r, g, b, age);
            addVertex(pose, normal, buffer, px11, py11, pz11, packedLight, alpha, true, r, g, b, age);
            addVertex(pose, normal, buffer, px01, py01, pz01, packedLight, alpha, true, r, g, b, age);
            addVertex(pose, normal, buffer, px00, py00, pz00, packedLight, alpha, true, r, g, b, age);
        } else {
            addVertex(pose, normal, buffer, px10, py10, pz10, packedLight, alpha, false, r, g, b, age);
            addVertex(pose, normal, buffer, px00, py00, pz00, packedLight, alpha, false, r, g, b, age);
            addVertex(pose, normal, buffer, px01, py01, pz01, packedLight, alpha, false, r, g, b, age);
            addVertex(pose, normal, buffer, px11, py11, pz11, packedLight, alpha, false, r, g, b, age);
        }
    }

    /**
     * Each vertex is transformed by pose and gets the given color and packed light. Every vertex
     * shares the upward normal (0, 1, 0), turned by normal, so normal-based shading does not vary
     * over the sphere.
     */
    private static void addVertex(Matrix4f pose, Matrix3f normal, VertexConsumer buffer, float x, float y, float z, int packedLight, int alpha, boolean invert, int r, int g, int b, float age) {
        buffer.m_252986_(pose, x, y, z)
            .m_6122_(r, g, b, alpha)
            .m_7421_(0f, 0f)
            .m_86008_(OverlayTexture.f_118083_)
            .m_85969_(packedLight)
            .m_252939_(normal, 0.0f, 1.0f, 0.0f)
            .m_5752_();
    }

    /**
     * True only while the ID's count is above zero; both handlers use this, so the map alone
     * decides which entities get dust and a sphere.
     */
    public static boolean isHWBCharacterAndCaster(LivingEntity living) {
        return hwbActiveEntities.getOrDefault(living.m_19879_(), 0) > 0;
    }
}

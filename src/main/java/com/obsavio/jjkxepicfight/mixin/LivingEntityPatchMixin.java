/*
 * Adds four behaviours to Epic Fight's LivingEntityPatch, each keyed on the owning entity's type
 * id. Sukuna entities always report a valid offhand item. The tick is skipped for dead or dying
 * jujutsucraft entities. Humanoid and player patches stuck in knockdown are pushed out with a
 * wake-up animation. Meditation and death animations are refused for jujutsucraft entities. Each
 * hook reaches the entity through getOriginal after an instanceof test on the patch. The only
 * state is a knockdown counter kept in the entity's persistent data, and the three play hooks
 * share one predicate.
 */
package com.obsavio.jjkxepicfight.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch", remap = false)
public class LivingEntityPatchMixin {

    /**
     * Setting a return value at HEAD makes isOffhandItemValid return true at once, so its own
     * checks never run for these entities. All others fall through.
     */
    @Inject(method = "isOffhandItemValid", at = @At("HEAD"), cancellable = true)
    private void jjkxepicfight$forceSukunaOffhandValid(CallbackInfoReturnable<Boolean> cir) {
        // Assigning this to Object lets the instanceof test compile, since the mixin class is not
        // declared as an EntityPatch.
        Object self = this;
        if (self instanceof yesman.epicfight.world.capabilities.entitypatch.EntityPatch<?>) {
            yesman.epicfight.world.capabilities.entitypatch.EntityPatch<?> patch = (yesman.epicfight.world.capabilities.entitypatch.EntityPatch<?>) self;
            net.minecraft.world.entity.Entity original = patch.getOriginal();
            if (original instanceof net.minecraft.world.entity.LivingEntity) {
                net.minecraft.world.entity.LivingEntity living = (net.minecraft.world.entity.LivingEntity) original;
                
                net.minecraft.resources.ResourceLocation id = net.minecraft.world.entity.EntityType.m_20613_(living.m_6095_());
                if (id != null && id.m_135827_().equals("jujutsucraft")) {
                    String path = id.m_135815_();
                    // Substring test: any jujutsucraft path containing sukuna qualifies.
                    if (path.contains("sukuna")) {
                        cir.setReturnValue(true);
                    }
                }
            }
        }
    }

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void jjkxepicfight$cancelTickIfDead(net.minecraftforge.event.entity.living.LivingEvent.LivingTickEvent event, CallbackInfo ci) {
        Object self = this;
        if (self instanceof yesman.epicfight.world.capabilities.entitypatch.EntityPatch<?>) {
            yesman.epicfight.world.capabilities.entitypatch.EntityPatch<?> patch = (yesman.epicfight.world.capabilities.entitypatch.EntityPatch<?>) self;
            net.minecraft.world.entity.Entity original = patch.getOriginal();
            if (original instanceof net.minecraft.world.entity.LivingEntity) {
                net.minecraft.world.entity.LivingEntity living = (net.minecraft.world.entity.LivingEntity) original;
                
                boolean isGojoDying = false;
                if (living instanceof net.mcreator.jujutsucraft.entity.GojoSatoruSchoolDaysEntity gojo) {
                    try {
                        isGojoDying = gojo.m_20088_().m_135370_(net.mcreator.jujutsucraft.entity.GojoSatoruSchoolDaysEntity.DATA_dying);
                    } catch (Throwable ignored) {}
                }
                
                // This check comes first. For jujutsucraft or jujutsucrafts types, an m_21223_
                // value at or below zero or a set DATA_dying cancels the whole patch tick, and the
                // knockdown recovery below never runs.
                if (living.m_21223_() <= 0.0f || isGojoDying) {
                    net.minecraft.resources.ResourceLocation id = net.minecraft.world.entity.EntityType.m_20613_(living.m_6095_());
                    if (id != null && (id.m_135827_().equals("jujutsucraft") || id.m_135827_().equals("jujutsucrafts"))) {
                        ci.cancel();
                        return;
                    }
                }

                // Only humanoid mob and player patches take part in knockdown recovery. Here the
                // minecraft namespace is accepted along with the two jujutsucraft ones.
                if (patch instanceof yesman.epicfight.world.capabilities.entitypatch.HumanoidMobPatch<?> || patch instanceof yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch<?>) {
                    net.minecraft.resources.ResourceLocation id = net.minecraft.world.entity.EntityType.m_20613_(living.m_6095_());
                    if (id != null && (id.m_135827_().equals("jujutsucraft") || id.m_135827_().equals("jujutsucrafts") || id.m_135827_().equals("minecraft"))) {
                        // Any failure in the recovery block is swallowed. The patch tick still
                        // goes on afterwards, because nothing here cancels it.
                        try {
                            yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch<?> entityPatch = (yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch<?>) patch;
                            // While knockDown() holds, the stored counter goes up by one each
                            // tick. On reaching 2 the wake-up plays and the counter resets. From a
                            // stored 0, one tick stores 1, and the next reaches 2, plays, and
                            // stores 0.
                            if (entityPatch.getEntityState().knockDown()) {
                                net.minecraft.nbt.CompoundTag data = living.getPersistentData();
                                int ticks = data.m_128451_("jjkxepicfight$knockdown_ticks");
                                ticks++;
                                if (ticks >= 2) {
                                    // The animation is looked up by key on each trigger. If the
                                    // lookup gives null, nothing plays, but the counter still
                                    // resets.
                                    yesman.epicfight.api.asset.AssetAccessor<yesman.epicfight.api.animation.types.StaticAnimation> wakeupAnim = (yesman.epicfight.api.asset.AssetAccessor<yesman.epicfight.api.animation.types.StaticAnimation>) yesman.epicfight.api.animation.AnimationManager.byKey("epicfight:biped/skill/knockdown_wakeup_left");
                                    if (wakeupAnim != null) {
                                        entityPatch.playAnimationSynchronized(wakeupAnim, 0.0f);
                                    }
                                    ticks = 0;
                                }
                                // Written back on every knocked-down tick so the count carries
                                // over to the next tick.
                                data.m_128405_("jjkxepicfight$knockdown_ticks", ticks);
                            } else {
                                // Removing the key once knockdown ends makes the next knockdown
                                // count up from the start again.
                                if (living.getPersistentData().m_128441_("jjkxepicfight$knockdown_ticks")) {
                                    living.getPersistentData().m_128473_("jjkxepicfight$knockdown_ticks");
                                }
                            }
                        } catch (Throwable ignored) {}
                    }
                }
            }
        }
    }

    /**
     * The same predicate guards the plain, synchronized and instant play methods, so a blocked
     * animation stays blocked however it is started. Each descriptor pins one exact overload.
     */
    @Inject(method = "playAnimation(Lyesman/epicfight/api/asset/AssetAccessor;F)V", at = @At("HEAD"), cancellable = true)
    private void jjkxepicfight$cancelMeditationPlay(yesman.epicfight.api.asset.AssetAccessor<? extends yesman.epicfight.api.animation.types.StaticAnimation> animation, float transitionTimeModifier, CallbackInfo ci) {
        if (this.jjkxepicfight$shouldCancelAnimation(animation)) {
            ci.cancel();
        }
    }

    @Inject(method = "playAnimationSynchronized(Lyesman/epicfight/api/asset/AssetAccessor;F)V", at = @At("HEAD"), cancellable = true)
    private void jjkxepicfight$cancelMeditationPlaySynchronized(yesman.epicfight.api.asset.AssetAccessor<? extends yesman.epicfight.api.animation.types.StaticAnimation> animation, float transitionTimeModifier, CallbackInfo ci) {
        if (this.jjkxepicfight$shouldCancelAnimation(animation)) {
            ci.cancel();
        }
    }

    @Inject(method = "playAnimationInstantly(Lyesman/epicfight/api/asset/AssetAccessor;)V", at = @At("HEAD"), cancellable = true)
    private void jjkxepicfight$cancelMeditationPlayInstantly(yesman.epicfight.api.asset.AssetAccessor<? extends yesman.epicfight.api.animation.types.StaticAnimation> animation, CallbackInfo ci) {
        if (this.jjkxepicfight$shouldCancelAnimation(animation)) {
            ci.cancel();
        }
    }

    /**
     * Returns true only for jujutsucraft entities whose requested animation has a name containing
     * meditation or death as a substring. A null animation, a non-living owner or any other
     * namespace gives false.
     */
    private boolean jjkxepicfight$shouldCancelAnimation(yesman.epicfight.api.asset.AssetAccessor<? extends yesman.epicfight.api.animation.types.StaticAnimation> animation) {
        if (animation == null) return false;
        Object self = this;
        if (self instanceof yesman.epicfight.world.capabilities.entitypatch.EntityPatch<?>) {
            yesman.epicfight.world.capabilities.entitypatch.EntityPatch<?> patch = (yesman.epicfight.world.capabilities.entitypatch.EntityPatch<?>) self;
            net.minecraft.world.entity.Entity original = patch.getOriginal();
            if (original instanceof net.minecraft.world.entity.LivingEntity) {
                net.minecraft.world.entity.LivingEntity living = (net.minecraft.world.entity.LivingEntity) original;
                net.minecraft.resources.ResourceLocation id = net.minecraft.world.entity.EntityType.m_20613_(living.m_6095_());
                if (id != null && id.m_135827_().equals("jujutsucraft")) {
                    // The accessor's own registry name is tried first. The StaticAnimation is
                    // fetched only when that name is null or does not match, and its registry name
                    // is then checked the same way.
                    net.minecraft.resources.ResourceLocation rl = animation.registryName();
                    if (rl != null && (rl.toString().contains("meditation") || rl.toString().contains("death"))) {
                        return true;
                    }
                    yesman.epicfight.api.animation.types.StaticAnimation staticAnim = animation.get();
                    if (staticAnim != null) {
                        net.minecraft.resources.ResourceLocation animRl = staticAnim.getRegistryName();
                        if (animRl != null && (animRl.toString().contains("meditation") || animRl.toString().contains("death"))) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}

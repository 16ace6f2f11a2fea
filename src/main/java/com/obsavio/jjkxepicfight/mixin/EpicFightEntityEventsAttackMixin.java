/*
 * Adjusts two Epic Fight entity event handlers so Jujutsu Craft logic keeps control. A redirect on
 * the second setCanceled call inside attackEvent lets through attacks whose damage source has the
 * start_animation type. A head injection on deathEvent skips Epic Fight's death handling for
 * entities in the jujutsucraft and jujutsucrafts namespaces.
 */
package com.obsavio.jjkxepicfight.mixin;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 防止 Epic Fight 取消 JJC 起手所需的 LivingAttackEvent。
 *
 * 重定向 attackEvent 内第二次 setCanceled 调用：
 * 只放行 jujutsucraft:start_animation 伤害类型，其它攻击仍保持原有取消逻辑。
 */
@Pseudo
@Mixin(targets = "yesman.epicfight.events.EntityEvents", remap = false)
public class EpicFightEntityEventsAttackMixin {

    /**
     * Built once as a damage-type key, so each attack only needs one type comparison.
     */
    private static final ResourceKey<DamageType> JUJUTSUCRAFT_START_ANIMATION = ResourceKey.m_135785_(
        Registries.f_268580_,
        ResourceLocation.fromNamespaceAndPath("jujutsucraft", "start_animation")
    );

    @Redirect(
        method = "attackEvent",
        at = @At(value = "INVOKE", target = "Lnet/minecraftforge/event/entity/living/LivingAttackEvent;setCanceled(Z)V", ordinal = 1),
        remap = false
    )
    private static void jjkxepicfight$doNotCancelJjcStartAnimation(LivingAttackEvent event, boolean cancel) {
        // Only a cancel request is dropped, and only for this damage type. A false call or any
        // other type goes straight to setCanceled unchanged, and the first setCanceled call in
        // attackEvent is not redirected at all.
        if (cancel && event.getSource().m_276093_(JUJUTSUCRAFT_START_ANIMATION)) {
            return;
        }
        event.setCanceled(cancel);
    }

    /**
     * 对 jujutsucraft / jujutsucrafts 命名空间的实体跳过 Epic Fight 的死亡事件处理，
     * 使这些实体的死亡由 Jujutsu Craft 自身逻辑处理。
     */
    @Inject(
        method = "deathEvent(Lnet/minecraftforge/event/entity/living/LivingDeathEvent;)V",
        at = @At("HEAD"),
        cancellable = true,
        remap = false
    )
    private static void jjkxepicfight$cancelEpicFightDeathForJujutsu(LivingDeathEvent event, CallbackInfo ci) {
        // Entities with a null type id or any other namespace keep Epic Fight's death handling.
        if (event.getEntity() != null) {
            ResourceLocation id = EntityType.m_20613_(event.getEntity().m_6095_());
            if (id != null && (id.m_135827_().equals("jujutsucraft") || id.m_135827_().equals("jujutsucrafts"))) {
                ci.cancel();
            }
        }
    }
}

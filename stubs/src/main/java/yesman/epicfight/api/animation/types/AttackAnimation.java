// Stand-in for Epic Fight's AttackAnimation: an attack whose speed follows the entity's attack speed.
package yesman.epicfight.api.animation.types;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class AttackAnimation extends StaticAnimation {
    public AttackAnimation(String key, float playSpeed, int duration) {
        super(key, playSpeed, duration, EntityState.ATTACK);
    }

    @Override
    public float getPlaySpeed(LivingEntityPatch<?> entitypatch, DynamicAnimation animation) {
        LivingEntity entity = entitypatch.getOriginal();
        return entity.m_21051_(Attributes.f_22283_) == null ? playSpeed : playSpeed * (float) entity.m_21133_(Attributes.f_22283_) / 4.0F;
    }
}

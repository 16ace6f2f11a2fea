// Stand-in for Epic Fight's StaticAnimation: a named animation with a speed, a length and a state.
package yesman.epicfight.api.animation.types;

import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class StaticAnimation extends DynamicAnimation {
    private final ResourceLocation registryName;
    protected final float playSpeed;
    public final int duration;
    public final EntityState state;

    public StaticAnimation(String key, float playSpeed, int duration, EntityState state) {
        this.registryName = new ResourceLocation(key);
        this.playSpeed = playSpeed;
        this.duration = duration;
        this.state = state;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    public float getPlaySpeed(LivingEntityPatch<?> entitypatch, DynamicAnimation animation) {
        return playSpeed;
    }
}

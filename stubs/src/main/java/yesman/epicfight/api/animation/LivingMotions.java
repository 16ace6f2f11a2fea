// Stand-in for Epic Fight's LivingMotions: the motions the mod names.
package yesman.epicfight.api.animation;

public enum LivingMotions implements LivingMotion {
    IDLE, WALK, RUN, CHASE, SNEAK
}

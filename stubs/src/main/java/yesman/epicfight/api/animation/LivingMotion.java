// Stand-in for Epic Fight's LivingMotion: a kind of living movement.
package yesman.epicfight.api.animation;

public interface LivingMotion {
}

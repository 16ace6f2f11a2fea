// Stand-in for Epic Fight's DynamicAnimation: base type of animations.
package yesman.epicfight.api.animation.types;

public abstract class DynamicAnimation {
}

// Stand-in for Epic Fight's EntityState: what an animation lets the entity do.
package yesman.epicfight.api.animation.types;

public record EntityState(boolean attacking, boolean inaction, boolean hurt, boolean knockDown, boolean invulnerable) {
    public static final EntityState IDLE = new EntityState(false, false, false, false, false);
    public static final EntityState ACTION = new EntityState(false, true, false, false, false);
    public static final EntityState ATTACK = new EntityState(true, true, false, false, false);
    public static final EntityState HURT = new EntityState(false, true, true, false, false);
    public static final EntityState KNOCKDOWN = new EntityState(false, true, true, true, false);
    public static final EntityState DODGE = new EntityState(false, true, false, false, true);
}

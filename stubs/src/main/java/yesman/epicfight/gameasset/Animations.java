// Stand-in for Epic Fight's Animations: the built-in animations, registered in AnimationManager.
package yesman.epicfight.gameasset;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;

public class Animations {
    public static final AnimationAccessor<AttackAnimation> FIST_AUTO1 = attack("biped/combat/fist_auto1"), FIST_AUTO2 = attack("biped/combat/fist_auto2"),
            FIST_AUTO3 = attack("biped/combat/fist_auto3"), SWORD_AUTO1 = attack("biped/combat/sword_auto1"), SWORD_AUTO2 = attack("biped/combat/sword_auto2"),
            SWORD_AUTO3 = attack("biped/combat/sword_auto3"), SPEAR_ONEHAND_AUTO = attack("biped/combat/spear_onehand_auto"),
            SPEAR_TWOHAND_AUTO1 = attack("biped/combat/spear_twohand_auto1"), SPEAR_TWOHAND_AUTO2 = attack("biped/combat/spear_twohand_auto2"),
            TRIDENT_AUTO1 = attack("biped/combat/trident_auto1"), TRIDENT_AUTO2 = attack("biped/combat/trident_auto2"), TRIDENT_AUTO3 = attack("biped/combat/trident_auto3");
    public static final AnimationAccessor<StaticAnimation> SWORD_GUARD = guard("sword"), SWORD_DUAL_GUARD = guard("dualsword"),
            GREATSWORD_GUARD = guard("greatsword"), LONGSWORD_GUARD = guard("longsword"), UCHIGATANA_GUARD = guard("uchigatana"), SPEAR_GUARD = guard("spear");

    static {
        for (String key : new String[] {"combat/longsword_auto1", "combat/longsword_auto3", "combat/uchigatana_sheath_dash", "skill/relentless_combo", "combat/fist_airslash"}) attack("biped/" + key);
        for (String key : new String[] {"living/idle", "skill/guard"}) animation("biped/" + key, 20, EntityState.IDLE);
        for (String side : new String[] {"forward", "backward", "left", "right"}) animation("biped/skill/step_" + side, 10, EntityState.DODGE);
        animation("biped/combat/hit_short", 10, EntityState.HURT);
        animation("biped/combat/knockdown", 40, EntityState.KNOCKDOWN);
        animation("biped/skill/knockdown_wakeup_left", 20, EntityState.ACTION);
        animation("biped/living/death", 20, EntityState.ACTION);
        animation("biped/skill/meditation", 40, EntityState.ACTION);
    }

    public static void load() {
    }

    /**
     * Every attack is built here with the same fixed arguments, while Epic Fight gives each attack
     * animation its own timing and attack phases.
     */
    private static AnimationAccessor<AttackAnimation> attack(String path) {
        return AnimationManager.register(new AttackAnimation("epicfight:" + path, 1.0F, 12));
    }

    private static AnimationAccessor<StaticAnimation> guard(String weapon) {
        return animation("biped/skill/guard_" + weapon, 20, EntityState.IDLE);
    }

    private static AnimationAccessor<StaticAnimation> animation(String path, int duration, EntityState state) {
        return AnimationManager.register(new StaticAnimation("epicfight:" + path, 1.0F, duration, state));
    }
}

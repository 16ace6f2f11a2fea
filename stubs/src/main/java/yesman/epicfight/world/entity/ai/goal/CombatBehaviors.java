// Stand-in for Epic Fight's CombatBehaviors: series of behaviours a mob may pick.
package yesman.epicfight.world.entity.ai.goal;

import java.util.List;
import java.util.function.Predicate;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public class CombatBehaviors {
    public static class BehaviorSeries {
        private List<Predicate<MobPatch<?>>> behaviors;

        public BehaviorSeries(List<Predicate<MobPatch<?>>> behaviors) {
            this.behaviors = behaviors;
        }

        public boolean canBeSelected(MobPatch<?> mobpatch) {
            return behaviors.get(0).test(mobpatch);
        }
    }
}

// Stand-in for Epic Fight's MobPatch: a mob's patch; initAI gives it Epic Fight's goals.
package yesman.epicfight.world.capabilities.entitypatch;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.Mob;

public class MobPatch<T extends Mob> extends LivingEntityPatch<T> {
    public final List<String> goals = new ArrayList<>();

    public void initAI() {
        goals.add("epicfight:target_chasing");
    }
}

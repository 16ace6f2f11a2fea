// Stand-in for Jujutsucraft's JujutsucraftMod: fills the registries with Jujutsucraft's content (called by the host).
package net.mcreator.jujutsucraft;

import net.mcreator.jujutsucraft.init.*;

public class JujutsucraftMod {
    public static void register() {
        JujutsucraftModAttributes.register();
        JujutsucraftModMobEffects.register();
        JujutsucraftModItems.register();
        JujutsucraftModEntities.register();
    }
}

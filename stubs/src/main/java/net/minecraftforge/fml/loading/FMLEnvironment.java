// Stand-in for Forge's FMLEnvironment: the running physical side, set by the host.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Writable, defaulting to CLIENT; Forge sets it final from the loader.
     */
    public static Dist dist = Dist.CLIENT;
}

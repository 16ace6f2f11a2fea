// Stand-in for Forge's ModContainer: one loaded mod, as ModList hands it out.
package net.minecraftforge.fml;

public abstract class ModContainer {
}

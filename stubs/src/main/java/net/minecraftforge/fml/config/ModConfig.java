// Stand-in for Forge's ModConfig: a mod's config file of one type.
package net.minecraftforge.fml.config;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }
    private final Type type;
    private final String modId;

    public ModConfig(Type type, String modId) { this.type = type; this.modId = modId; }
    public Type getType() { return type; }
    public String getModId() { return modId; }
}

// Stand-in for Minecraft's Mth: the math helpers the mod calls.
package net.minecraft.util;

public final class Mth {
    public static float m_14116_(float v) { return (float) Math.sqrt(v); }

    public static double m_14139_(double delta, double start, double end) { return start + delta * (end - start); }
}

// Stand-in for Minecraft's CompoundTag: typed values by key; missing keys answer 0 / "" / false.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    private double num(String key) {
        return tags.get(key) instanceof Number n ? n.doubleValue() : 0;
    }

    public boolean m_128441_(String key) { return tags.containsKey(key); }

    public void m_128473_(String key) { tags.remove(key); }

    public void m_128347_(String key, double v) { tags.put(key, v); }

    public void m_128405_(String key, int v) { tags.put(key, v); }

    public void m_128356_(String key, long v) { tags.put(key, v); }

    public void m_128379_(String key, boolean v) { tags.put(key, (byte) (v ? 1 : 0)); }

    public void m_128359_(String key, String v) { tags.put(key, v); }

    public double m_128459_(String key) { return num(key); }

    public int m_128451_(String key) { return (int) num(key); }

    public long m_128454_(String key) { return tags.get(key) instanceof Number n ? n.longValue() : 0L; }

    public boolean m_128471_(String key) { return num(key) != 0; }

    public String m_128461_(String key) { return tags.get(key) instanceof String s ? s : ""; }

    /**
     * Prints Java map form, not Minecraft's SNBT text.
     */
    @Override
    public String toString() { return tags.toString(); }
}

// Stand-in for Minecraft's AttributeInstance: an entity's base value of one attribute (no modifiers).
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    public final Attribute attribute;
    private double base;

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.base = attribute.defaultValue;
    }

    public void m_22100_(double value) { base = value; }

    public double m_22115_() { return base; }

    /**
     * Base only; Minecraft adds modifiers and clamps.
     */
    public double m_22135_() { return base; }
}

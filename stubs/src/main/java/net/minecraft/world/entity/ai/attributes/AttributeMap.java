// Stand-in for Minecraft's AttributeMap: the attributes an entity has.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new HashMap<>();

    public boolean m_22171_(Attribute attribute) { return instances.containsKey(attribute); }

    public AttributeInstance getInstance(Attribute attribute) { return instances.get(attribute); }

    public AttributeInstance add(Attribute attribute) {
        return instances.computeIfAbsent(attribute, AttributeInstance::new);
    }
}

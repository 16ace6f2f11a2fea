// Stand-in for Minecraft's TieredItem: a tool or weapon item.
package net.minecraft.world.item;

public class TieredItem extends Item {
    public TieredItem(Properties properties) { super(properties); }
}

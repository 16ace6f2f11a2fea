// Stand-in for Minecraft's player Inventory: the stacks a player holds.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>();

    public boolean add(ItemStack stack) {
        for (ItemStack s : items)
            if (s.m_41720_() == stack.m_41720_()) {
                // Merges counts with no stack limit, unlike Minecraft.
                s.setCount(s.getCount() + stack.getCount());
                return true;
            }
        return items.add(stack);
    }
}

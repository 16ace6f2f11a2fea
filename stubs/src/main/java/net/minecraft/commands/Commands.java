// Stand-in for Minecraft's Commands: records every command; runs `give @s <item> [count]` (permission 2).
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class Commands {
    public final List<String> performed = new ArrayList<>();

    public int m_230957_(CommandSourceStack source, String command) {
        if (command.startsWith("/")) command = command.substring(1);
        performed.add(command);
        String[] args = command.trim().split("\\s+");
        if (source.permission < 2 || args.length < 3 || !args[0].equals("give")) return 0;
        if (!args[1].equals("@s") || !(source.entity instanceof Player player)) return 0;
        String id = args[2].contains("{") ? args[2].substring(0, args[2].indexOf('{')) : args[2];
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        Item item = rl == null ? null : ForgeRegistries.ITEMS.getValue(rl);
        if (item == null) return 0;
        // A malformed count becomes 1 here, where Minecraft rejects the command.
        int count = args.length > 3 && args[3].matches("\\d{1,9}") ? Integer.parseInt(args[3]) : 1;
        player.getInventory().add(new ItemStack(item, count));
        return count;
    }
}

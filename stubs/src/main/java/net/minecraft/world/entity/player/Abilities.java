// Stand-in for Minecraft's Abilities: the player's invulnerable flag.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35934_;
}

// Stand-in for Minecraft's ItemRenderer: only passed to renderer contexts.
package net.minecraft.client.renderer.entity;

public class ItemRenderer {
}

// Stand-in for Minecraft's ItemInHandRenderer: only passed to layers.
package net.minecraft.client.renderer;

public class ItemInHandRenderer {
}

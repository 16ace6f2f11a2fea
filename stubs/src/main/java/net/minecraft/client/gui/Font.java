// Stand-in for Minecraft's Font: only passed to renderer contexts.
package net.minecraft.client.gui;

public class Font {
}

// Stand-in for Minecraft's ModelManager: only passed around by renderers and layers.
package net.minecraft.client.resources.model;

public class ModelManager {
}

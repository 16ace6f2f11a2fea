// Stand-in for Epic Fight's Meshes: the built-in meshes.
package yesman.epicfight.api.client.model;

import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.client.mesh.HumanoidMesh;

public class Meshes {
    public static final HumanoidMesh BIPED = new HumanoidMesh(new ResourceLocation("epicfight", "entity/biped"));
}

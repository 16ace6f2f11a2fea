// Stand-in for Epic Fight's HumanoidMesh: the biped mesh and its per-slot armour meshes.
package yesman.epicfight.client.mesh;

import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.model.SkinnedMesh;

public class HumanoidMesh extends SkinnedMesh {
    private final Map<EquipmentSlot, SkinnedMesh> armor = Map.of(
            EquipmentSlot.HEAD, new SkinnedMesh(new ResourceLocation("epicfight", "armor/helmet"), 7),
            EquipmentSlot.CHEST, new SkinnedMesh(new ResourceLocation("epicfight", "armor/chestplate"), 5, 6, 8, 10),
            EquipmentSlot.LEGS, new SkinnedMesh(new ResourceLocation("epicfight", "armor/leggings"), 0, 1, 3),
            EquipmentSlot.FEET, new SkinnedMesh(new ResourceLocation("epicfight", "armor/boots"), 2, 4));

    public HumanoidMesh(ResourceLocation name) {
        super(name, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
    }

    public AssetAccessor<SkinnedMesh> getHumanoidArmorModel(EquipmentSlot slot) {
        return armor.get(slot);
    }
}

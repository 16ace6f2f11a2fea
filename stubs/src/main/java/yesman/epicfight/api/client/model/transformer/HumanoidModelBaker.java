// Stand-in for Epic Fight's HumanoidModelBaker: turns armour models into skinned meshes, cached per item.
package yesman.epicfight.api.client.model.transformer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.client.mesh.HumanoidMesh;

public class HumanoidModelBaker {
    private static final Set<Item> EXCEPTIONAL_MODELS = new HashSet<>();
    private static final Map<ResourceLocation, SkinnedMesh> BAKED_MODELS = new HashMap<>();

    public static SkinnedMesh bakeArmor(LivingEntity entityLiving, ItemStack itemstack, ArmorItem armorItem, EquipmentSlot slot,
            HumanoidModel<?> originalModel, Model forgeModel, HumanoidModel<?> entityModel, HumanoidMesh entityMesh) {
        SkinnedMesh slotMesh = entityMesh.getHumanoidArmorModel(slot).get();
        if (forgeModel == null || forgeModel == originalModel || EXCEPTIONAL_MODELS.contains(armorItem)) return slotMesh;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(armorItem);
        if (!BAKED_MODELS.containsKey(id)) {
            if (!(forgeModel instanceof HumanoidModel<?>)) EXCEPTIONAL_MODELS.add(armorItem);
            // No geometry is baked here: a HumanoidModel only yields a mesh named by the item id
            // over the slot mesh's joints, whereas Epic Fight converts the model's parts into
            // skinned vertices.
            BAKED_MODELS.put(id, forgeModel instanceof HumanoidModel<?> ? new SkinnedMesh(id, slotMesh.joints()) : null);
        }
        return BAKED_MODELS.get(id);
    }
}

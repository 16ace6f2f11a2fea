// Stand-in for Epic Fight's EntitySnapshot: an entity's renderer and pose captured at one moment.
package yesman.epicfight.api.utils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class EntitySnapshot {
    public final EntityRenderer<?> renderer;
    public final OpenMatrix4f[] poses;

    public EntitySnapshot(LivingEntityPatch<?> entitypatch) {
        renderer = Minecraft.m_91087_().m_91290_().m_114382_(entitypatch.getOriginal());
        poses = entitypatch.getArmature().getPoseMatrices().clone();
    }
}

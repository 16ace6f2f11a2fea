// Stand-in for Epic Fight's SkinnedMesh: one vertex per skinned joint, drawn through the pose matrices.
package yesman.epicfight.api.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.utils.math.OpenMatrix4f;

public class SkinnedMesh implements AssetAccessor<SkinnedMesh> {
    private final ResourceLocation name;
    private final int[] joints;

    public SkinnedMesh(ResourceLocation name, int... joints) {
        this.name = name;
        this.joints = joints;
    }

    public ResourceLocation registryName() {
        return name;
    }

    public int[] joints() {
        return joints;
    }

    public SkinnedMesh get() {
        return this;
    }

    public void draw(PoseStack poseStack, VertexConsumer buffer, int packedLight, float alpha, OpenMatrix4f[] poses) {
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        for (int joint : joints) {
            Vector3f p = poses[joint].transformPosition(0.0F, joint * 0.1F, 0.0F, new Vector3f());
            buffer.m_252986_(pose, p.x, p.y, p.z).m_6122_(255, 255, 255, (int) (alpha * 255.0F)).m_85969_(packedLight).m_5752_();
        }
    }
}

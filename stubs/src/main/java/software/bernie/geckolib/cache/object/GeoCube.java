// Stand-in for GeckoLib's GeoCube: a box (origin and size in pixels) drawn as six quads.
package software.bernie.geckolib.cache.object;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public record GeoCube(Vector3f origin, Vector3f size) {
    public void render(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        Matrix4f m = poseStack.m_85850_().m_252922_();
        Matrix3f n = poseStack.m_85850_().m_252943_();
        float[] lo = {origin.x / 16, origin.y / 16, origin.z / 16};
        float[] hi = {lo[0] + size.x / 16, lo[1] + size.y / 16, lo[2] + size.z / 16};
        for (int f = 0; f < 6; f++) {
            int ax = f >> 1, a1 = (ax + 1) % 3, a2 = (ax + 2) % 3;
            float[] p = new float[3], nn = new float[3];
            nn[ax] = (f & 1) == 0 ? -1 : 1;
            p[ax] = (f & 1) == 0 ? lo[ax] : hi[ax];
            for (int v = 0; v < 4; v++) {
                p[a1] = v == 1 || v == 2 ? hi[a1] : lo[a1];
                p[a2] = v >= 2 ? hi[a2] : lo[a2];
                // Every vertex gets texture coordinates 0,0, and the box has no rotation or
                // inflation, while GeckoLib's cubes carry quads with real texture coordinates.
                buffer.m_252986_(m, p[0], p[1], p[2])
                        .m_6122_((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255))
                        .m_7421_(0f, 0f).m_86008_(overlay).m_85969_(light)
                        .m_252939_(n, nn[0], nn[1], nn[2]).m_5752_();
            }
        }
    }
}

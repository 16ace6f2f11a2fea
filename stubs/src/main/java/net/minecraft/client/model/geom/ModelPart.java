// Stand-in for Minecraft's ModelPart: cubes and named children, posed and drawn through a PoseStack.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import org.joml.Quaternionf;

public final class ModelPart {
    public float f_104200_, f_104201_, f_104202_;
    public float f_104203_, f_104204_, f_104205_;
    public boolean f_104207_ = true;
    private final List<Cube> f_104212_;
    private final Map<String, ModelPart> f_104213_;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.f_104212_ = cubes;
        this.f_104213_ = children;
    }

    public ModelPart m_171324_(String name) {
        ModelPart p = f_104213_.get(name);
        if (p == null) throw new NoSuchElementException("Can't find part " + name);
        return p;
    }

    public void m_104315_(ModelPart o) {
        f_104200_ = o.f_104200_; f_104201_ = o.f_104201_; f_104202_ = o.f_104202_;
        f_104203_ = o.f_104203_; f_104204_ = o.f_104204_; f_104205_ = o.f_104205_;
    }

    public void m_104299_(PoseStack ps) {
        ps.m_85837_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0) {
            ps.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
    }

    public void m_104306_(PoseStack ps, VertexConsumer vc, int light, int overlay, float r, float g, float b, float a) {
        if (!f_104207_ || f_104212_.isEmpty() && f_104213_.isEmpty()) return;
        ps.m_85836_();
        m_104299_(ps);
        for (Cube c : f_104212_) c.compile(ps.m_85850_(), vc, light, overlay, r, g, b, a);
        for (ModelPart p : f_104213_.values()) p.m_104306_(ps, vc, light, overlay, r, g, b, a);
        ps.m_85849_();
    }

    public static final class Cube {
        private static final int[][] FACES = {{0, 4, 6, 2}, {1, 3, 7, 5}, {0, 1, 5, 4}, {2, 6, 7, 3}, {0, 2, 3, 1}, {4, 5, 7, 6}};
        private static final int[][] NORMALS = {{-1, 0, 0}, {1, 0, 0}, {0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}};
        private final float[] min, max;
        private final float u, v;

        public Cube(float[] min, float[] max, float u, float v) {
            this.min = min;
            this.max = max;
            this.u = u;
            this.v = v;
        }

        void compile(PoseStack.Pose pose, VertexConsumer vc, int light, int overlay, float r, float g, float b, float a) {
            for (int f = 0; f < 6; f++) {
                int[] n = NORMALS[f];
                for (int i : FACES[f]) {
                    float x = ((i & 1) == 0 ? min[0] : max[0]) / 16.0F;
                    float y = ((i & 2) == 0 ? min[1] : max[1]) / 16.0F;
                    float z = ((i & 4) == 0 ? min[2] : max[2]) / 16.0F;
                    // Every vertex of the box gets the same texture coordinate, namely the box's
                    // texture offset. The real cube maps each face to its own region of the
                    // texture and honours mirroring.
                    vc.m_252986_(pose.m_252922_(), x, y, z).m_85950_(r, g, b, a).m_7421_(u, v).m_86008_(overlay)
                            .m_85969_(light).m_252939_(pose.m_252943_(), n[0], n[1], n[2]).m_5752_();
                }
            }
        }
    }
}

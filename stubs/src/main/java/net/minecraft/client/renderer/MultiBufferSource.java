// Stand-in for Minecraft's MultiBufferSource, with a BufferSource that records the vertices drawn per RenderType.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, Recorder> pending = new LinkedHashMap<>();
        public final Map<RenderType, List<double[]>> drawn = new LinkedHashMap<>();

        public VertexConsumer m_6299_(RenderType type) {
            return pending.computeIfAbsent(type, t -> new Recorder());
        }

        /**
         * Moves the pending vertices of one type into drawn instead of sending them to the GPU as
         * the real end of batch does. A type with nothing pending is ignored.
         */
        public void m_109912_(RenderType type) {
            Recorder r = pending.remove(type);
            if (r != null) drawn.computeIfAbsent(type, t -> new ArrayList<>()).addAll(r.vertices);
        }

        public void m_109911_() {
            for (RenderType t : new ArrayList<>(pending.keySet())) m_109912_(t);
        }
    }

    // Each vertex: x, y, z, r, g, b, a, overlay, light.
    class Recorder implements VertexConsumer {
        public final List<double[]> vertices = new ArrayList<>();
        private double[] v = new double[9];

        public VertexConsumer m_5483_(double x, double y, double z) {
            v[0] = x; v[1] = y; v[2] = z;
            return this;
        }

        public VertexConsumer m_6122_(int r, int g, int b, int a) {
            v[3] = r; v[4] = g; v[5] = b; v[6] = a;
            return this;
        }

        /**
         * Texture coordinates are dropped here, and so are normals below. Recorded vertices
         * therefore keep only position, colour, overlay and light.
         */
        public VertexConsumer m_7421_(float u, float w) {
            return this;
        }

        public VertexConsumer m_86008_(int overlay) {
            v[7] = overlay;
            return this;
        }

        public VertexConsumer m_85969_(int light) {
            v[8] = light;
            return this;
        }

        public VertexConsumer m_5601_(float x, float y, float z) {
            return this;
        }

        public void m_5752_() {
            vertices.add(v);
            v = new double[9];
        }
    }
}

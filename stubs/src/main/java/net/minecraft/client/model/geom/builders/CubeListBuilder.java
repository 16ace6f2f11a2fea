// Stand-in for Minecraft's CubeListBuilder: collects boxes (grown corners and texture offset).
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    // Each box: minX, minY, minZ, maxX, maxY, maxZ, texU, texV.
    final List<float[]> boxes = new ArrayList<>();
    private int u, v;

    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    public CubeListBuilder m_171514_(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    /**
     * No-op; Minecraft mirrors later boxes' texture.
     */
    public CubeListBuilder m_171480_() {
        return this;
    }

    public CubeListBuilder m_171481_(float x, float y, float z, float w, float h, float d) {
        return m_171488_(x, y, z, w, h, d, CubeDeformation.f_171458_);
    }

    public CubeListBuilder m_171488_(float x, float y, float z, float w, float h, float d, CubeDeformation g) {
        boxes.add(new float[] {x - g.x, y - g.y, z - g.z, x + w + g.x, y + h + g.y, z + d + g.z, u, v});
        return this;
    }
}

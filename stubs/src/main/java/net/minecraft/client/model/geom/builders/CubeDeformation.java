// Stand-in for Minecraft's CubeDeformation: how far a cube grows on each axis.
package net.minecraft.client.model.geom.builders;

public class CubeDeformation {
    public static final CubeDeformation f_171458_ = new CubeDeformation(0);
    final float x, y, z;

    public CubeDeformation(float grow) {
        this(grow, grow, grow);
    }

    public CubeDeformation(float x, float y, float z) {
        this.x = x; this.y = y; this.z = z;
    }

    public CubeDeformation extend(float f) {
        return new CubeDeformation(x + f, y + f, z + f);
    }
}

// Stand-in for Minecraft's Camera: the camera position the host sets for a frame.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private final Vec3 position = new Vec3(0, 0, 0);

    /**
     * Always the origin; Minecraft updates it each frame.
     */
    public Vec3 m_90583_() {
        return position;
    }
}

// Stand-in for GeckoLib's GeoBone: a named bone with pivot, rotation, cubes and child bones.
package software.bernie.geckolib.cache.object;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import org.joml.Quaternionf;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public class GeoBone implements CoreGeoBone {
    private final GeoBone parent;
    private final String name;
    private final boolean dontRender;
    private final List<GeoBone> children = new ArrayList<>();
    private final List<GeoCube> cubes = new ArrayList<>();
    private float rotX, rotY, rotZ;

    /**
     * The mirror, inflate and reset arguments are ignored here, while GeckoLib's bone keeps them.
     */
    public GeoBone(GeoBone parent, String name, Boolean mirror, Double inflate, Boolean dontRender, Boolean reset) {
        this.parent = parent;
        this.name = name;
        this.dontRender = Boolean.TRUE.equals(dontRender);
    }

    public String getName() { return name; }
    public GeoBone getParent() { return parent; }
    public List<GeoBone> getChildBones() { return children; }
    public List<GeoCube> getCubes() { return cubes; }
    public boolean shouldNeverRender() { return dontRender; }
    public float getRotX() { return rotX; }
    public float getRotY() { return rotY; }
    public float getRotZ() { return rotZ; }
    public void setRotX(float value) { rotX = value; }
    public void setRotY(float value) { rotY = value; }
    public void setRotZ(float value) { rotZ = value; }
    /**
     * Both do nothing here, while in GeckoLib they set flags on the bone.
     */
    public void setTrackingMatrices(boolean track) {}
    public void markRotationAsChanged() {}

    public void applyPose(PoseStack poseStack) {
        poseStack.m_252781_(new Quaternionf().rotationZYX(rotZ, rotY, rotX));
    }

    public void applyPoseChain(PoseStack poseStack) {
        if (parent != null) parent.applyPoseChain(poseStack);
        applyPose(poseStack);
    }
}

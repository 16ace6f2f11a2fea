// Stand-in for Minecraft's PartDefinition: boxes, pose and named children of a part, baked into a ModelPart.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final List<float[]> boxes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<float[]> boxes, PartPose pose) {
        this.boxes = boxes;
        this.pose = pose;
    }

    public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes.boxes, pose);
        children.put(name, child);
        return child;
    }

    public ModelPart m_171583_(int texW, int texH) {
        List<ModelPart.Cube> cubes = new ArrayList<>();
        for (float[] b : boxes) {
            cubes.add(new ModelPart.Cube(new float[] {b[0], b[1], b[2]}, new float[] {b[3], b[4], b[5]}, b[6] / texW, b[7] / texH));
        }
        // This is a HashMap, so baked children are stored and drawn in no fixed order. The real
        // bake keeps the order in which the parts were added, and it also records the pose as the
        // part's initial pose.
        Map<String, ModelPart> parts = new HashMap<>();
        children.forEach((name, def) -> parts.put(name, def.m_171583_(texW, texH)));
        ModelPart part = new ModelPart(cubes, parts);
        part.f_104200_ = pose.x; part.f_104201_ = pose.y; part.f_104202_ = pose.z;
        part.f_104203_ = pose.xRot; part.f_104204_ = pose.yRot; part.f_104205_ = pose.zRot;
        return part;
    }
}

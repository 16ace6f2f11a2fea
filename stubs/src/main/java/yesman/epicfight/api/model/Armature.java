// Stand-in for Epic Fight's Armature: a joint tree with one pose matrix per joint.
package yesman.epicfight.api.model;

import java.util.HashMap;
import java.util.Map;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.utils.math.OpenMatrix4f;

public class Armature {
    public final Joint rootJoint;
    private final Map<String, Joint> joints = new HashMap<>();
    private final OpenMatrix4f[] poses;

    public Armature(Joint rootJoint) {
        this.rootJoint = rootJoint;
        index(rootJoint);
        poses = new OpenMatrix4f[joints.size()];
        for (int i = 0; i < poses.length; i++) poses[i] = new OpenMatrix4f();
    }

    private void index(Joint joint) {
        joints.put(joint.getName(), joint);
        joint.getSubJoints().forEach(this::index);
    }

    public static Armature biped() {
        return new Armature(new Joint("Root", 0,
                new Joint("Thigh_R", 1, new Joint("Leg_R", 2)), new Joint("Thigh_L", 3, new Joint("Leg_L", 4)),
                new Joint("Torso", 5, new Joint("Chest", 6, new Joint("Head", 7),
                        new Joint("Arm_R", 8, new Joint("Hand_R", 9)), new Joint("Arm_L", 10, new Joint("Hand_L", 11))))));
    }

    public Joint searchJointByName(String name) {
        return joints.get(name);
    }

    public OpenMatrix4f[] getPoseMatrices() {
        return poses;
    }
}

// Stand-in for Epic Fight's Joint: a named node of an armature.
package yesman.epicfight.api.animation;

import java.util.List;

public class Joint {
    public static final Joint EMPTY = new Joint("empty", -1);
    private final String name;
    private final int id;
    private final List<Joint> subJoints;

    public Joint(String name, int id, Joint... subJoints) {
        this.name = name;
        this.id = id;
        this.subJoints = List.of(subJoints);
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public List<Joint> getSubJoints() {
        return subJoints;
    }
}

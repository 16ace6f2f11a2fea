// Stand-in for GeckoLib's AnimationProcessor: answers a model's bones by name.
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public class AnimationProcessor {
    private final Map<String, GeoBone> bones = new HashMap<>();

    public void setActiveModel(BakedGeoModel model) {
        bones.clear();
        add(model.topLevelBones());
    }

    private void add(List<GeoBone> list) {
        for (GeoBone b : list) {
            bones.put(b.getName(), b);
            add(b.getChildBones());
        }
    }

    public CoreGeoBone getBone(String name) {
        return bones.get(name);
    }
}

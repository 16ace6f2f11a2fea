// Stand-in for GeckoLib's BakedGeoModel: a model's top-level bones.
package software.bernie.geckolib.cache.object;

import java.util.List;
import java.util.Optional;

public record BakedGeoModel(List<GeoBone> topLevelBones) {
    public Optional<GeoBone> getBone(String name) {
        return Optional.ofNullable(find(topLevelBones, name));
    }

    private static GeoBone find(List<GeoBone> bones, String name) {
        for (GeoBone b : bones) {
            GeoBone hit = name.equals(b.getName()) ? b : find(b.getChildBones(), name);
            if (hit != null) return hit;
        }
        return null;
    }
}

// Stand-in for Epic Fight's AnimationManager: the registry of animations by key.
package yesman.epicfight.api.animation;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.gameasset.Animations;

public class AnimationManager {
    private static final Map<String, AnimationAccessor<? extends StaticAnimation>> ANIMATIONS = new HashMap<>();

    static {
        Animations.load();
    }

    public static <A extends StaticAnimation> AnimationAccessor<A> register(A animation) {
        AnimationAccessor<A> accessor = new AnimationAccessor<>(animation.getRegistryName(), animation);
        ANIMATIONS.put(accessor.registryName().toString(), accessor);
        return accessor;
    }

    public static AnimationAccessor<? extends StaticAnimation> byKey(String key) {
        return ANIMATIONS.get(key);
    }

    public record AnimationAccessor<A extends StaticAnimation>(ResourceLocation registryName, A get) implements AssetAccessor<A> {
    }
}

// Stand-in for PlayerAnimator's PlayerAnimationAccess: per-player animation data keyed by ResourceLocation.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

public final class PlayerAnimationAccess {
    private static final Map<AbstractClientPlayer, PlayerAssociatedAnimationData> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    public static PlayerAssociatedAnimationData getPlayerAssociatedData(AbstractClientPlayer player) {
        return DATA.computeIfAbsent(player, p -> new PlayerAssociatedAnimationData());
    }

    public static class PlayerAssociatedAnimationData {
        private final Map<ResourceLocation, IAnimation> animations = new ConcurrentHashMap<>();

        public IAnimation get(ResourceLocation id) {
            return animations.get(id);
        }

        public IAnimation set(ResourceLocation id, IAnimation animation) {
            return animation == null ? animations.remove(id) : animations.put(id, animation);
        }
    }
}

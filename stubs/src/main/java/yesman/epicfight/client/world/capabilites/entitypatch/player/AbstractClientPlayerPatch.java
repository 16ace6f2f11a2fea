// Stand-in for Epic Fight's AbstractClientPlayerPatch: a client player's patch; Epic Fight renders it in Epic Fight mode.
package yesman.epicfight.client.world.capabilites.entitypatch.player;

import net.minecraft.world.entity.player.Player;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class AbstractClientPlayerPatch<T extends Player> extends PlayerPatch<T> {
    @Override
    public boolean overrideRender() {
        return isEpicFightMode();
    }
}

// Stand-in for Epic Fight's RenderEpicFightPlayerEvent: asks whether Epic Fight renders a player.
package yesman.epicfight.api.client.forgeevent;

import net.minecraftforge.eventbus.api.Event;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class RenderEpicFightPlayerEvent extends Event {
    private final PlayerPatch<?> playerPatch;
    private boolean shouldRender;

    public RenderEpicFightPlayerEvent(PlayerPatch<?> playerPatch, boolean shouldRender) {
        this.playerPatch = playerPatch;
        this.shouldRender = shouldRender;
    }

    public PlayerPatch<?> getPlayerPatch() {
        return playerPatch;
    }

    public boolean getShouldRender() {
        return shouldRender;
    }

    public void setShouldRender(boolean shouldRender) {
        this.shouldRender = shouldRender;
    }
}

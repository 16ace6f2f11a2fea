// Stand-in for Jujutsucraft's JujutsucraftModVariables: the per-player variables capability, attached to players.
package net.mcreator.jujutsucraft.network;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class JujutsucraftModVariables {
    /**
     * Built here directly from a name. Real Forge mod code does not construct a Capability; it
     * obtains one from CapabilityManager with a CapabilityToken. This instance matters only as the
     * identity that getCapability compares against.
     */
    public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = new Capability<>("jujutsucraft:player_variables");

    @SubscribeEvent
    public static void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (!(event.getObject() instanceof Player)) return;
        LazyOptional<PlayerVariables> vars = LazyOptional.of(PlayerVariables::new);
        event.addCapability(new ResourceLocation("jujutsucraft", "player_variables"), new ICapabilityProvider() {
            public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
                return cap == PLAYER_VARIABLES_CAPABILITY ? vars.cast() : LazyOptional.empty();
            }
        });
    }

    public static class PlayerVariables {
        public double PlayerCurseTechnique, PlayerCurseTechnique2;
    }
}

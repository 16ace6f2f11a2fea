// Stand-in for Forge's CapabilityProvider: base of Entity and ItemStack holding the attached capability providers.
package net.minecraftforge.common.capabilities;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.util.LazyOptional;

public abstract class CapabilityProvider<B extends CapabilityProvider<B>> implements ICapabilityProvider {
    private Map<ResourceLocation, ICapabilityProvider> capabilities = Map.of();

    public void setCapabilities(Map<ResourceLocation, ICapabilityProvider> caps) { capabilities = new LinkedHashMap<>(caps); }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        for (ICapabilityProvider p : capabilities.values()) {
            LazyOptional<T> r = p.getCapability(cap, side);
            if (r.isPresent()) return r;
        }
        return LazyOptional.empty();
    }
}

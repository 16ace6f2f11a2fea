// Stand-in for Forge's FMLModContainer: a Java mod's container, owning its MOD event bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModContainer;

public class FMLModContainer extends ModContainer {
    private final IEventBus eventBus = new EventBus();

    public IEventBus getEventBus() { return eventBus; }
}

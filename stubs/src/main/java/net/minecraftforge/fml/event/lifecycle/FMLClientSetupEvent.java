// Stand-in for Forge's FMLClientSetupEvent: client setup lifecycle event (MOD bus).
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {}

// Stand-in for Forge's FMLLoadCompleteEvent: posted once every mod has loaded (MOD bus).
package net.minecraftforge.fml.event.lifecycle;

public class FMLLoadCompleteEvent extends ParallelDispatchEvent {}

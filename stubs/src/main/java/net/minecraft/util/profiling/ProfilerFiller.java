// Stand-in for Minecraft's ProfilerFiller: passed to reload listeners; nothing is profiled.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}

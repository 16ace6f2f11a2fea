// Stand-in for Forge's ParallelDispatchEvent: lifecycle event whose enqueued work the host runs afterwards.
package net.minecraftforge.fml.event.lifecycle;

import java.util.*;
import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
    public final List<Runnable> work = Collections.synchronizedList(new ArrayList<>());

    /**
     * Only queues the task; Forge's enqueueWork also returns a CompletableFuture.
     */
    public void enqueueWork(Runnable task) { work.add(task); }
}

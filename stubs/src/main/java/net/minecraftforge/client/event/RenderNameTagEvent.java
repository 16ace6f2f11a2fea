// Stand-in for Forge's RenderNameTagEvent: asks whether an entity's name tag is drawn (DENY hides it).
package net.minecraftforge.client.event;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.HasResult;

@HasResult
public class RenderNameTagEvent extends EntityEvent {
    public RenderNameTagEvent(Entity entity) { super(entity); }
}

// Stand-in for Epic Fight's EntityPatch: Epic Fight's data attached to an entity as capability "epicfight:entity_cap".
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

public abstract class EntityPatch<T extends Entity> implements ICapabilityProvider {
    protected T original;

    public void onConstructed(T entity) {
        original = entity;
    }

    public T getOriginal() {
        return original;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <C> LazyOptional<C> getCapability(Capability<C> cap, Direction side) {
        return cap == EpicFightCapabilities.ENTITY_CAP ? LazyOptional.of(() -> (C) this) : LazyOptional.empty();
    }
}

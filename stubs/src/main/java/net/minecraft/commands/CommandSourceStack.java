// Stand-in for Minecraft's CommandSourceStack: who runs a command, at which permission level.
package net.minecraft.commands;

import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    public final Entity entity;
    public final int permission;
    public final boolean silent;

    public CommandSourceStack(Entity entity, int permission, boolean silent) {
        this.entity = entity;
        this.permission = permission;
        this.silent = silent;
    }

    /**
     * Always new; Minecraft reuses the stack when the level is unchanged.
     */
    public CommandSourceStack m_81325_(int level) { return new CommandSourceStack(entity, level, silent); }

    public CommandSourceStack m_81324_() { return new CommandSourceStack(entity, permission, true); }
}

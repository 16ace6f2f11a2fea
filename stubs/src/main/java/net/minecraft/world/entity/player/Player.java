// Stand-in for Minecraft's Player: a named living entity with abilities, inventory and attack speed.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final String name;
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory();
    public int permissionLevel;

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        // Only attack speed is added; Minecraft players have more, such as movement speed.
        m_21204_().add(Attributes.f_22283_);
    }

    public Abilities m_150110_() { return abilities; }

    public Inventory getInventory() { return inventory; }

    @Override
    public Component m_7755_() { return Component.literal(name); }
}

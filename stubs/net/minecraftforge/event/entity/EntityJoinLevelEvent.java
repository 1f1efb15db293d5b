// Stand-in for Minecraft/Forge's net.minecraftforge.event.entity.EntityJoinLevelEvent: only what DawnSword calls, with plain real behaviour.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Cancelable;

// Canceled: the entity is not added to the level.
@Cancelable
public class EntityJoinLevelEvent extends EntityEvent {
    private final Level level;

    public EntityJoinLevelEvent(Entity entity, Level level) {
        super(entity);
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }
}

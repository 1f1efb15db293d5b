// Stand-in for Minecraft/Forge's net.minecraftforge.event.entity.EntityEvent: only what DawnSword calls, with plain real behaviour.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;

public class EntityEvent extends net.minecraftforge.eventbus.api.Event {
    private final Entity entity;

    public EntityEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}

// Stand-in for Minecraft/Forge's net.minecraftforge.event.entity.EntityAttributeCreationEvent: only what DawnSword calls, with plain real behaviour.
package net.minecraftforge.event.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

public class EntityAttributeCreationEvent extends net.minecraftforge.eventbus.api.Event {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> map = new LinkedHashMap<>();

    public void put(EntityType<? extends LivingEntity> entity, AttributeSupplier map) {
        // Throws on repeats, while Forge checks vanilla DefaultAttributes instead.
        if (this.map.containsKey(entity)) throw new IllegalStateException("Duplicate DefaultAttributes entry: " + entity);
        this.map.put(entity, map);
    }

    // Host-facing: what the mod put, for the host to hand to DefaultAttributes.
    public Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes() {
        return map;
    }
}

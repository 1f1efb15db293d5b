// Stand-in for Minecraft/Forge's net.minecraft.world.entity.ai.attributes.AttributeInstance: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public double baseValue() {
        return baseValue;
    }

    public void m_22100_(double value) {
        this.baseValue = value;
    }

    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.containsKey(modifier.id())) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        modifiers.put(modifier.id(), modifier);
    }

    /**
     * The game also records a permanent modifier so that it is saved with the entity. This stub
     * stores it exactly like a transient one, so nothing marks it as permanent.
     */
    public void m_22125_(AttributeModifier modifier) {
        m_22118_(modifier);
    }

    public void m_22120_(UUID id) {
        modifiers.remove(id);
    }

    public AttributeModifier modifier(UUID id) {
        return modifiers.get(id);
    }

    public double m_22135_() {
        double base = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADDITION) base += m.amount();
        }
        double value = base;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.MULTIPLY_BASE) value += base * m.amount();
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.MULTIPLY_TOTAL) value *= 1.0 + m.amount();
        }
        return attribute.sanitize(value);
    }
}

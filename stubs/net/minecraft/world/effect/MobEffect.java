// Stand-in for Minecraft/Forge's net.minecraft.world.effect.MobEffect: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final String name;
    private final boolean instantaneous;
    private final Map<Attribute, AttributeModifier> modifiers = new LinkedHashMap<>();

    public MobEffect(String name, boolean instantaneous) {
        this.name = name;
        this.instantaneous = instantaneous;
    }

    public MobEffect(String name) {
        this(name, false);
    }

    /** Adds an attribute modifier of {@code amount * (amplifier + 1)} while the effect is active. */
    public MobEffect modifier(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        modifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), name, amount, operation));
        return this;
    }

    /** Whether the effect acts on this tick, given the remaining duration. */
    public boolean tickDue(int duration, int amplifier) {
        return instantaneous && duration >= 1;
    }

    /** What the effect does on a tick where {@link #tickDue} holds. */
    public void applyTick(LivingEntity entity, int amplifier) {
    }

    public void addModifiers(LivingEntity entity, int amplifier) {
        modifiers.forEach((attribute, template) -> {
            AttributeInstance instance = entity.m_21051_(attribute);
            if (instance != null) {
                instance.m_22120_(template.id());
                instance.m_22125_(new AttributeModifier(template.id(), name + " " + amplifier,
                        template.amount() * (amplifier + 1), template.operation()));
            }
        });
    }

    public void removeModifiers(LivingEntity entity, int amplifier) {
        modifiers.forEach((attribute, template) -> {
            AttributeInstance instance = entity.m_21051_(attribute);
            if (instance != null) instance.m_22120_(template.id());
        });
    }

    @Override
    public String toString() {
        return "effect.minecraft." + name;
    }
}

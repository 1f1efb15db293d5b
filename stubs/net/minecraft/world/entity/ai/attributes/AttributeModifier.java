// Stand-in for Minecraft/Forge's net.minecraft.world.entity.ai.attributes.AttributeModifier: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public record AttributeModifier(UUID id, String name, double amount, Operation operation) {
    public enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL
    }
}

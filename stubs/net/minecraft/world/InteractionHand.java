// Stand-in for Minecraft/Forge's net.minecraft.world.InteractionHand: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}

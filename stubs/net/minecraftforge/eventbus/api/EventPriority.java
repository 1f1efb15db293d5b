// Stand-in for Minecraft/Forge's net.minecraftforge.eventbus.api.EventPriority: only what DawnSword calls, with plain real behaviour.
package net.minecraftforge.eventbus.api;

// Declaration order is the run order: HIGHEST listeners run first.
public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}

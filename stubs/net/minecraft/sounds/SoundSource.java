// Stand-in for Minecraft/Forge's net.minecraft.sounds.SoundSource: only what DawnSword calls, with plain real behaviour.
package net.minecraft.sounds;

public enum SoundSource {
    HOSTILE,
    NEUTRAL,
    PLAYERS
}

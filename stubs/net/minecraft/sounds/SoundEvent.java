// Stand-in for Minecraft/Forge's net.minecraft.sounds.SoundEvent: only what DawnSword calls, with plain real behaviour.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;

    public SoundEvent(ResourceLocation location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return location.toString();
    }
}

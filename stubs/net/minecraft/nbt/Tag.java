// Stand-in for Minecraft/Forge's net.minecraft.nbt.Tag: only what DawnSword calls, with plain real behaviour.
package net.minecraft.nbt;

public interface Tag {
    Tag m_6426_();
}

// Stand-in for Minecraft/Forge's net.minecraft.world.MenuProvider: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

public interface MenuProvider extends MenuConstructor {
    Component m_5446_();
}

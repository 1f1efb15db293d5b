// Stand-in for Minecraft/Forge's net.minecraftforge.common.extensions.IForgeMenuType: only what DawnSword calls, with plain real behaviour.
package net.minecraftforge.common.extensions;

import net.minecraft.world.inventory.MenuType;

public interface IForgeMenuType<T extends net.minecraft.world.inventory.AbstractContainerMenu> {
    // A menu type whose client side is built from the extra data the server sends (int id, Inventory, FriendlyByteBuf).
    static <T extends net.minecraft.world.inventory.AbstractContainerMenu> MenuType<T> create(MenuType.Factory<T> factory) {
        return new MenuType<>(factory);
    }
}

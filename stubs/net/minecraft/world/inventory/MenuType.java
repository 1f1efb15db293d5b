// Stand-in for Minecraft/Forge's net.minecraft.world.inventory.MenuType: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu> {
    private final MenuType.Factory<T> factory;

    public MenuType(MenuType.Factory<T> factory) {
        this.factory = factory;
    }

    // builds the client-side menu from the extra data the server wrote (Forge's IContainerFactory)
    public T create(int containerId, Inventory inventory, FriendlyByteBuf extraData) {
        return factory.create(containerId, inventory, extraData);
    }

    @FunctionalInterface
    public interface Factory<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory, FriendlyByteBuf extraData);
    }
}

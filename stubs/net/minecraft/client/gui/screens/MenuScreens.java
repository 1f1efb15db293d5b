// Stand-in for Minecraft/Forge's net.minecraft.client.gui.screens.MenuScreens: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    @FunctionalInterface
    public interface ScreenConstructor<M extends AbstractContainerMenu, U extends Screen> {
        U create(M menu, Inventory playerInventory, Component title);
    }

    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        // On a duplicate, this stub keeps the first constructor, while Minecraft's put has already
        // replaced it with the new one before it throws.
        if (SCREENS.putIfAbsent(type, constructor) != null) {
            throw new IllegalStateException("Duplicate registration for " + type);
        }
    }

    // host-facing (NetworkHooks.openScreen): the screen bound to the menu's type, or null when none is
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Screen create(MenuType<?> type, AbstractContainerMenu menu, Inventory playerInventory, Component title) {
        ScreenConstructor constructor = SCREENS.get(type);
        return constructor == null ? null : constructor.create(menu, playerInventory, title);
    }
}

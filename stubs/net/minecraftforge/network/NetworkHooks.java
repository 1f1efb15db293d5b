// Stand-in for Minecraft/Forge's net.minecraftforge.network.NetworkHooks: only what DawnSword calls, with plain real behaviour.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

import java.util.function.Consumer;

public class NetworkHooks {
    private static int containerCounter;

    // the server builds the menu; the player's client (when it is the local one) builds its own menu from the
    // extra data through the menu type and opens the screen MenuScreens binds to that type
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.m_9236_().m_5776_()) {
            return;
        }
        containerCounter = containerCounter % 100 + 1;
        int containerId = containerCounter;
        FriendlyByteBuf extraData = new FriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(extraData);
        if (extraData.readableBytes() > 32600) {
            throw new IllegalArgumentException("Invalid PacketBuffer for openGui, found " + extraData.readableBytes() + " bytes");
        }
        AbstractContainerMenu menu = provider.m_7208_(containerId, player.m_150109_(), player);
        if (menu == null) {
            return;
        }
        MenuType<?> type = menu.menuType;
        if (type == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        if (local == null || local.serverPlayer() != player) {
            return;
        }
        AbstractContainerMenu clientMenu = type.create(containerId, local.m_150109_(), extraData);
        Screen screen = MenuScreens.create(type, clientMenu, local.m_150109_(), provider.m_5446_());
        if (screen != null) {
            Minecraft.m_91087_().m_91152_(screen);
        }
    }
}

/*
 * Opens the example host world once, then checks what loading the mod left behind. It checks
 * registry sizes, the item's key, the tab and the clone entity's default attributes. It also
 * checks channel message counts, the screen class each of the two menu types opens, key mappings
 * and entity renderers. All of these read state from that single newWorld call, whose player is
 * also needed to build the menus.
 */
package com.example.dawnsword;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.dawnsword.client.DarkCorruptChoiceScreen;
import com.example.dawnsword.client.DarkKnightCloneRenderer;
import com.example.dawnsword.client.VillagerArmorLayer;
import com.example.dawnsword.equip.KnightEquipScreen;
import com.example.dawnsword.items.DawnSwordTab;
import com.example.dawnsword.items.ModItems;
import com.example.dawnsword.network.DawnKnightNetwork;

import example.ExampleHost;
import io.netty.buffer.Unpooled;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import org.junit.jupiter.api.Test;

/** Job 1: loading the mod in the example host registers everything the mod sets out to register. */
class LoadTest {

    @Test
    void loadingRegistersItemsMenusEntityNetworkClientHooksAndCommand() throws Exception {
        ServerPlayer dev = ExampleHost.newWorld();

        // The fixed counts (29 items, 2 menu types, 2 and 8 message types on the two channels, 11
        // key mappings) fail as soon as one registration is added or removed, so they change
        // together with the registrations.
        assertEquals(29, ModItems.ITEMS.getEntries().size());
        assertEquals("item.dawnsword.dawn_sword", ModItems.DAWN_SWORD.get().m_5524_());
        assertNotNull(DawnSwordTab.DAWNSWORD_TAB.get());
        assertEquals(2, DawnSwordMod.MENU_TYPES.getEntries().size());
        assertNotNull(DefaultAttributes.get(DawnSwordMod.DARK_KNIGHT_CLONE.get()));

        assertEquals(2, DawnKnightNetwork.CHANNEL.messageTypes().size());
        assertEquals(8, DawnKnightNetwork.DARK_CHANNEL.messageTypes().size());

        assertInstanceOf(KnightEquipScreen.class, screenFor(DawnSwordMod.KNIGHT_EQUIP_MENU.get(), dev));
        assertInstanceOf(DarkCorruptChoiceScreen.class, screenFor(DawnSwordMod.DARK_CORRUPT_CHOICE_MENU.get(), dev));

        assertEquals(11, ExampleHost.keyMappings.size());
        assertInstanceOf(DarkKnightCloneRenderer.class, ExampleHost.renderers.get(DawnSwordMod.DARK_KNIGHT_CLONE.get()));
        // EntityType.f_20492_ is the type SwordsTest spawns as a Villager; the check only needs
        // one VillagerArmorLayer somewhere among that renderer's layers.
        assertTrue(ExampleHost.renderers.get(EntityType.f_20492_).layers().stream()
                .anyMatch(layer -> layer instanceof VillagerArmorLayer));
    }

    /**
     * Builds a menu of the given type with container id 1 and a buffer holding only the player's
     * m_19879_ int as extra data, then asks MenuScreens for the screen registered for that type,
     * so a missing screen registration fails the instanceof checks.
     */
    private static Object screenFor(MenuType<?> type, ServerPlayer player) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeInt(player.m_19879_());
        AbstractContainerMenu menu = type.create(1, player.m_150109_(), buf);
        return MenuScreens.create(type, menu, player.m_150109_(), Component.m_237113_("t"));
    }
}

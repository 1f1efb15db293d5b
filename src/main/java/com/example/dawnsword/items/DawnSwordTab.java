/*
 * Registers a custom creative tab through a DeferredRegister under the "dawnsword" namespace; it
 * uses the dawn sword as its icon and lists the mod's swords, armour sets, shards and manual. A
 * mod-bus handler also appends items to the vanilla tab whose key is CreativeModeTabs.f_256797_.
 * The tab exists only once CREATIVE_MODE_TABS is registered with the mod event bus, and the item
 * suppliers in ModItems must be registered before the tab contents are built. Adding an item means
 * editing both lists.
 */
package com.example.dawnsword.items;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * BuildCreativeModeTabContentsEvent is posted on the mod bus, so the subscriber names Bus.MOD
 * rather than the default bus.
 */
@Mod.EventBusSubscriber(modid = "dawnsword", bus = Mod.EventBusSubscriber.Bus.MOD)
public class DawnSwordTab {
    /**
     * This register targets the creative-tab registry key f_279569_ under the "dawnsword"
     * namespace; its entries are created only when the mod bus fires registration.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "dawnsword");

    /**
     * The builder runs inside the supplier, and both the icon and the display lambda call ModItems
     * getters lazily, so no item is resolved when this class loads.
     */
    public static final RegistryObject<CreativeModeTab> DAWNSWORD_TAB = CREATIVE_MODE_TABS.register("dawnsword_tab",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.dawnsword_swords"))
                    .m_257737_(() -> new ItemStack(ModItems.DAWN_SWORD.get()))
                    .m_257501_((parameters, output) -> {
                        // 剑
                        output.m_246326_(ModItems.HEALING_SWORD.get());
                        // The order of these accept calls is the order of the items in the tab,
                        // grouped here as swords, armour, shards, the three knight sets and the
                        // manual.
                        output.m_246326_(ModItems.YU_IRON_SWORD.get());
                        output.m_246326_(ModItems.SHINING_SWORD.get());
                        output.m_246326_(ModItems.GLORY_SWORD.get());
                        output.m_246326_(ModItems.DAWN_SWORD.get());
                        output.m_246326_(ModItems.CORRUPTED_SWORD.get());

                        // 装备
                        output.m_246326_(ModItems.DAWN_HELMET.get());
                        // Each armour set goes in as helmet, chestplate, leggings and boots, the
                        // same order used for every set in both lists.
                        output.m_246326_(ModItems.DAWN_CHESTPLATE.get());
                        output.m_246326_(ModItems.DAWN_LEGGINGS.get());
                        output.m_246326_(ModItems.DAWN_BOOTS.get());

                        // 腐化装备
                        output.m_246326_(ModItems.CORRUPTED_HELMET.get());
                        // The corrupted set comes right after the dawn set, as it does in the
                        // vanilla-tab list below.
                        output.m_246326_(ModItems.CORRUPTED_CHESTPLATE.get());
                        output.m_246326_(ModItems.CORRUPTED_LEGGINGS.get());
                        output.m_246326_(ModItems.CORRUPTED_BOOTS.get());

                        // 碎片
                        output.m_246326_(ModItems.DAWN_SHARD.get());
                        // The shards sit between the armour and the knight sets in both lists.
                        output.m_246326_(ModItems.CORRUPTED_SHARD.get());

                        // 骑士盔甲
                        output.m_246326_(ModItems.KNIGHT_HELMET.get());
                        // The knight sets follow the shards in the order plain, dawn and dark in
                        // this tab.
                        output.m_246326_(ModItems.KNIGHT_CHESTPLATE.get());
                        output.m_246326_(ModItems.KNIGHT_LEGGINGS.get());
                        output.m_246326_(ModItems.KNIGHT_BOOTS.get());

                        // 拂晓骑士盔甲
                        output.m_246326_(ModItems.DAWN_KNIGHT_HELMET.get());
                        output.m_246326_(ModItems.DAWN_KNIGHT_CHESTPLATE.get());
                        output.m_246326_(ModItems.DAWN_KNIGHT_LEGGINGS.get());
                        output.m_246326_(ModItems.DAWN_KNIGHT_BOOTS.get());

                        // 黑暗骑士盔甲
                        output.m_246326_(ModItems.DARK_KNIGHT_HELMET.get());
                        // The four DARK_KNIGHT pieces are added only to the custom tab; the
                        // vanilla-tab handler below does not add them.
                        output.m_246326_(ModItems.DARK_KNIGHT_CHESTPLATE.get());
                        output.m_246326_(ModItems.DARK_KNIGHT_LEGGINGS.get());
                        output.m_246326_(ModItems.DARK_KNIGHT_BOOTS.get());

                        // The manual is added last, after every armour set.
                        output.m_246326_(ModItems.MOD_MANUAL.get());
                    })
                    .m_257652_()
    );

    @SubscribeEvent
    public static void buildCreativeModeTabContents(BuildCreativeModeTabContentsEvent event) {
        // Entries are appended only when the tab key matches f_256797_ by reference; any other tab
        // being built gets nothing from this handler.
        if (event.getTabKey() == CreativeModeTabs.f_256797_) {
            // The swords go in the same order as in the custom tab.
            event.m_246326_(ModItems.HEALING_SWORD.get());
            event.m_246326_(ModItems.YU_IRON_SWORD.get());
            event.m_246326_(ModItems.SHINING_SWORD.get());
            event.m_246326_(ModItems.GLORY_SWORD.get());
            event.m_246326_(ModItems.DAWN_SWORD.get());
            event.m_246326_(ModItems.CORRUPTED_SWORD.get());

            // 装备
            event.m_246326_(ModItems.DAWN_HELMET.get());
            event.m_246326_(ModItems.DAWN_CHESTPLATE.get());
            event.m_246326_(ModItems.DAWN_LEGGINGS.get());
            event.m_246326_(ModItems.DAWN_BOOTS.get());
            event.m_246326_(ModItems.CORRUPTED_HELMET.get());
            event.m_246326_(ModItems.CORRUPTED_CHESTPLATE.get());
            event.m_246326_(ModItems.CORRUPTED_LEGGINGS.get());
            event.m_246326_(ModItems.CORRUPTED_BOOTS.get());

            // The two shards are added between the armour and the knight sets, as in the custom
            // tab.
            event.m_246326_(ModItems.DAWN_SHARD.get());
            event.m_246326_(ModItems.CORRUPTED_SHARD.get());

            event.m_246326_(ModItems.KNIGHT_HELMET.get());
            event.m_246326_(ModItems.KNIGHT_CHESTPLATE.get());
            event.m_246326_(ModItems.KNIGHT_LEGGINGS.get());
            event.m_246326_(ModItems.KNIGHT_BOOTS.get());
            event.m_246326_(ModItems.DAWN_KNIGHT_HELMET.get());
            event.m_246326_(ModItems.DAWN_KNIGHT_CHESTPLATE.get());
            event.m_246326_(ModItems.DAWN_KNIGHT_LEGGINGS.get());
            event.m_246326_(ModItems.DAWN_KNIGHT_BOOTS.get());
            // The manual comes right after the dawn knight boots, since this list has no dark
            // knight pieces.
            event.m_246326_(ModItems.MOD_MANUAL.get());
        }
    }
}

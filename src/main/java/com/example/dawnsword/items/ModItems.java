/*
 * Declares all of the mod's items as deferred registry entries under the "dawnsword" namespace,
 * each built lazily by its supplier when the item registry fires. Swords pair a Tier with a damage
 * value and an attack speed, while each armour set reuses one armour class across the four
 * ArmorItem.Type slots. register(IEventBus) has to be called with the mod's event bus for any of
 * these suppliers to run. It also puts a new ZombieVillagerCureHandler on the Forge event bus.
 * ModTiers.DAWN is an anonymous Tier used only by the dawn sword.
 */
package com.example.dawnsword.items;

import com.example.dawnsword.events.ZombieVillagerCureHandler;
import com.example.dawnsword.items.armor.CorruptedArmorItem;
import com.example.dawnsword.items.armor.DarkKnightArmorItem;
import com.example.dawnsword.items.armor.DawnArmorItem;
import com.example.dawnsword.items.armor.DawnKnightArmorItem;
import com.example.dawnsword.items.armor.KnightArmorItem;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * 模组物品注册类
 */
public class ModItems {
    /**
     * The register holds only suppliers; each RegistryObject below resolves after ITEMS is
     * attached in register() and the registry event has run, so calling get() before then fails.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "dawnsword");

    // 剑类物品
    public static final RegistryObject<Item> HEALING_SWORD = ITEMS.register("healing_sword",
            () -> new HealingSword(Tiers.WOOD, 3, -2.4f, new Item.Properties().m_41503_(59)));

    /**
     * The value passed to m_41503_ rises with the sword line: 59, 250, 681, 1958 and 3100 for the
     * dawn sword.
     */
    public static final RegistryObject<Item> YU_IRON_SWORD = ITEMS.register("yu_iron_sword",
            () -> new YuIronSword(Tiers.IRON, 3, -2.4f, new Item.Properties().m_41503_(250)));

    /**
     * From this sword on, every weapon and armour piece adds m_41486_(); the healing and Yu iron
     * swords do not.
     */
    public static final RegistryObject<Item> SHINING_SWORD = ITEMS.register("shining_sword",
            () -> new ShiningSword(Tiers.DIAMOND, 3, -2.4f,
                    new Item.Properties().m_41503_(681).m_41486_()));

    /**
     * The glory sword passes 4 as damage against 3 for the lower swords; -2.4f attack speed is
     * shared by all swords except the dawn sword.
     */
    public static final RegistryObject<Item> GLORY_SWORD = ITEMS.register("glory_sword",
            () -> new GlorySword(Tiers.NETHERITE, 4, -2.4f,
                    new Item.Properties().m_41503_(1958).m_41486_()));

    // 传说级武器
    public static final RegistryObject<Item> DAWN_SWORD = ITEMS.register("dawn_sword",
            () -> new DawnSwordItem(ModTiers.DAWN, 6, -2.0f,
                    new Item.Properties().m_41503_(3100).m_41486_()));

    // 堕落之剑
    public static final RegistryObject<Item> CORRUPTED_SWORD = ITEMS.register("corrupted_sword",
            () -> new CorruptedSwordItem(Tiers.NETHERITE, 5, -2.4f,
                    new Item.Properties().m_41503_(2800).m_41486_()));

    // 拂晓套装和堕落套装
    //拂晓套装
    public static final RegistryObject<Item> DAWN_HELMET = ITEMS.register("dawn_helmet",
            () -> new DawnArmorItem(ArmorItem.Type.HELMET, new Item.Properties().m_41486_()));
    /**
     * The four pieces of a set differ only in ArmorItem.Type, so stats shared by the set live in
     * DawnArmorItem rather than in these Properties.
     */
    public static final RegistryObject<Item> DAWN_CHESTPLATE = ITEMS.register("dawn_chestplate",
            () -> new DawnArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41486_()));
    public static final RegistryObject<Item> DAWN_LEGGINGS = ITEMS.register("dawn_leggings",
            () -> new DawnArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties().m_41486_()));
    public static final RegistryObject<Item> DAWN_BOOTS = ITEMS.register("dawn_boots",
            () -> new DawnArmorItem(ArmorItem.Type.BOOTS, new Item.Properties().m_41486_()));
    //堕落套装
    public static final RegistryObject<Item> CORRUPTED_HELMET = ITEMS.register("corrupted_helmet",
            () -> new CorruptedArmorItem(ArmorItem.Type.HELMET, new Item.Properties().m_41486_()));
    /**
     * The corrupted set mirrors the dawn set slot for slot, built from CorruptedArmorItem.
     */
    public static final RegistryObject<Item> CORRUPTED_CHESTPLATE = ITEMS.register("corrupted_chestplate",
            () -> new CorruptedArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41486_()));
    public static final RegistryObject<Item> CORRUPTED_LEGGINGS = ITEMS.register("corrupted_leggings",
            () -> new CorruptedArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties().m_41486_()));
    public static final RegistryObject<Item> CORRUPTED_BOOTS = ITEMS.register("corrupted_boots",
            () -> new CorruptedArmorItem(ArmorItem.Type.BOOTS, new Item.Properties().m_41486_()));




    // 特殊物品
    public static final RegistryObject<Item> DAWN_SHARD = ITEMS.register("dawn_shard",
            () -> new DawnShardItem(new Item.Properties()));
    /**
     * Both shards get plain Properties with no m_41486_() or m_41503_ call, unlike the weapons and
     * armour.
     */
    public static final RegistryObject<Item> CORRUPTED_SHARD = ITEMS.register("corrupted_shard",
            () -> new CorruptedShardItem(new Item.Properties()));

    // 骑士套装
    public static final RegistryObject<Item> KNIGHT_HELMET = ITEMS.register("knight_helmet",
            () -> new KnightArmorItem(ArmorItem.Type.HELMET, new Item.Properties().m_41486_()));
    /**
     * The knight set follows the same one-class, four-slot pattern with m_41486_() on each piece.
     */
    public static final RegistryObject<Item> KNIGHT_CHESTPLATE = ITEMS.register("knight_chestplate",
            () -> new KnightArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41486_()));
    public static final RegistryObject<Item> KNIGHT_LEGGINGS = ITEMS.register("knight_leggings",
            () -> new KnightArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties().m_41486_()));
    public static final RegistryObject<Item> KNIGHT_BOOTS = ITEMS.register("knight_boots",
            () -> new KnightArmorItem(ArmorItem.Type.BOOTS, new Item.Properties().m_41486_()));

    // 拂晓骑士套装
    public static final RegistryObject<Item> DAWN_KNIGHT_HELMET = ITEMS.register("dawn_knight_helmet",
            () -> new DawnKnightArmorItem(ArmorItem.Type.HELMET, new Item.Properties().m_41486_()));
    /**
     * Each dawn knight piece uses the same Properties chain as the knight set, differing only in
     * its item class.
     */
    public static final RegistryObject<Item> DAWN_KNIGHT_CHESTPLATE = ITEMS.register("dawn_knight_chestplate",
            () -> new DawnKnightArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41486_()));
    public static final RegistryObject<Item> DAWN_KNIGHT_LEGGINGS = ITEMS.register("dawn_knight_leggings",
            () -> new DawnKnightArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties().m_41486_()));
    public static final RegistryObject<Item> DAWN_KNIGHT_BOOTS = ITEMS.register("dawn_knight_boots",
            () -> new DawnKnightArmorItem(ArmorItem.Type.BOOTS, new Item.Properties().m_41486_()));

    // 暗黑骑士套装
    public static final RegistryObject<Item> DARK_KNIGHT_HELMET = ITEMS.register("dark_knight_helmet",
            () -> new DarkKnightArmorItem(ArmorItem.Type.HELMET, new Item.Properties().m_41486_()));
    /**
     * The dark knight set is built exactly like the dawn knight set, using DarkKnightArmorItem
     * instead.
     */
    public static final RegistryObject<Item> DARK_KNIGHT_CHESTPLATE = ITEMS.register("dark_knight_chestplate",
            () -> new DarkKnightArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41486_()));
    public static final RegistryObject<Item> DARK_KNIGHT_LEGGINGS = ITEMS.register("dark_knight_leggings",
            () -> new DarkKnightArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties().m_41486_()));
    public static final RegistryObject<Item> DARK_KNIGHT_BOOTS = ITEMS.register("dark_knight_boots",
            () -> new DarkKnightArmorItem(ArmorItem.Type.BOOTS, new Item.Properties().m_41486_()));

    // 模组手册
    public static final RegistryObject<Item> MOD_MANUAL = ITEMS.register("mod_manual",
            () -> new Item(new Item.Properties().m_41487_(1).m_41486_()));

    /**
     * Attaching ITEMS to the bus passed in is what lets every supplier above run. The cure handler
     * instead goes on MinecraftForge.EVENT_BUS, and each call creates and registers a new
     * instance.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);

        // 注册僵尸村民治愈事件处理器
        MinecraftForge.EVENT_BUS.register(
                new ZombieVillagerCureHandler());
    }

    /**
     * 自定义物品等级 - 拂晓等级
     */
    public static class ModTiers {
        /**
         * Used only by DAWN_SWORD, which pairs it with damage 6 and attack speed -2.0f, faster
         * than the -2.4f of the other swords.
         */
        public static final Tier DAWN = new Tier() {
            // 3100 here equals the value DAWN_SWORD passes to m_41503_ at its registration.
            @Override
            public int m_6609_() { return 3100; }

            @Override
            public float m_6624_() { return 9.0f; }

            @Override
            public float m_6631_() { return 6.0f; }

            @Override
            public int m_6604_() { return 4; }

            @Override
            public int m_6601_() { return 15; }

            @Override
            public Ingredient m_6282_() {
                // Ingredient.m_43929_ is given a single vanilla item, so exactly one item type
                // matches this tier's ingredient.
                return Ingredient.m_43929_(Items.f_42418_);
            }
        };
    }
}

// Stand-in for Minecraft/Forge's net.minecraft.world.item.Items: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds four vanilla items; register sets the id with no registry.
 */
public class Items {
    public static final Item f_42383_ = register("iron_sword", new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties()));
    public static final Item f_42415_ = register("diamond", new Item(new Item.Properties()));
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item f_42418_ = register("netherite_ingot", new Item(new Item.Properties().m_41486_()));

    static Item register(String name, Item item) {
        item.id = new ResourceLocation("minecraft", name);
        return item;
    }
}

// Stand-in for Minecraft/Forge's net.minecraft.world.item.enchantment.Enchantment: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.item.enchantment;

public class Enchantment {
    // registry id, e.g. "minecraft:fortune", as stored in an item's "Enchantments" tag
    public final String id;

    Enchantment(String id) {
        this.id = id;
    }
}

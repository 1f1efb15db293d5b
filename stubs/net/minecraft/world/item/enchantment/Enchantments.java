// Stand-in for Minecraft/Forge's net.minecraft.world.item.enchantment.Enchantments: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.item.enchantment;

public class Enchantments {
    public static final Enchantment f_44987_ = new Enchantment("minecraft:fortune");
}

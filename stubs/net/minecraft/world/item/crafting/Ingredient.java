// Stand-in for Minecraft/Forge's net.minecraft.world.item.crafting.Ingredient: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class Ingredient implements java.util.function.Predicate<net.minecraft.world.item.ItemStack> {
    private final List<Item> items;

    protected Ingredient(Stream<? extends ItemLike> items) {
        this.items = items.map(ItemLike::m_5456_).toList();
    }

    public static Ingredient m_43929_(ItemLike... items) {
        return new Ingredient(Arrays.stream(items));
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        // With no items this matches nothing; the game's empty ingredient matches an empty stack.
        return stack != null && !stack.m_41619_() && items.contains(stack.m_41720_());
    }
}

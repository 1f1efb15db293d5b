/*
 * Recipe ingredient that accepts a stack only when it is the corrupted shard item and
 * ShardChargeHelper reports it as fully charged.
 */
package com.example.dawnsword.recipe;

import com.example.dawnsword.items.ModItems;
import com.example.dawnsword.utils.ShardChargeHelper;

import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class ChargedCorruptedShardIngredient extends Ingredient {

    public ChargedCorruptedShardIngredient() {
        // No item values are passed to the parent, so whether a stack is accepted rests entirely
        // on the overridden test below.
        super(Stream.empty());
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        // Null stacks are rejected first, so the item comparison never sees null.
        if (stack == null || stack.m_41619_()) return false;
        return stack.m_41720_() == ModItems.CORRUPTED_SHARD.get()
                && ShardChargeHelper.isFullyCharged(stack);
    }

    public ItemStack[] m_43908_() {
        return new ItemStack[0];
    }

    public boolean m_43947_() {
        return false;
    }
}

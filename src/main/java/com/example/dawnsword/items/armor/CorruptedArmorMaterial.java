/*
 * An armor material with fixed per-slot durability and protection tables, plus constant
 * enchantability, toughness, knockback resistance, equip sound and repair ingredient. The slot
 * getters map helmet, chestplate, leggings and boots to array indices 0 to 3, so the order of the
 * arrays must match those switches.
 */
package com.example.dawnsword.items.armor;

import com.example.dawnsword.items.ModItems;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

public class CorruptedArmorMaterial implements ArmorMaterial {
    private static final String NAME = "corrupted";

    /**
     * These are final durability values per piece, not multipliers; for example, a chestplate
     * reads index 1 and gets 792.
     */
    private static final int[] DURABILITY = new int[]{545, 792, 743, 644};
    private static final int[] PROTECTION = new int[]{5, 12, 9, 5};
    private static final int ENCHANTABILITY = 20;
    private static final float TOUGHNESS = 2.0f;
    private static final float KNOCKBACK_RESISTANCE = 0.05f;

    /**
     * A supplier defers the lookup of the registered sword until the repair ingredient is
     * requested, so the registry entry must exist by that time rather than when this class loads.
     */
    private static final Supplier<Ingredient> REPAIR_INGREDIENT = () ->
            Ingredient.m_43929_(ModItems.CORRUPTED_SWORD.get());

    private static final SoundEvent EQUIP_SOUND = SoundEvents.f_11679_;

    @Override
    public int m_266425_(ArmorItem.Type type) {
        // Both switch expressions name every armor type and have no default, so adding an enum
        // constant would make them fail to compile instead of falling through silently.
        return switch (type) {
            case HELMET -> DURABILITY[0];
            case CHESTPLATE -> DURABILITY[1];
            case LEGGINGS -> DURABILITY[2];
            case BOOTS -> DURABILITY[3];
        };
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        return switch (type) {
            case HELMET -> PROTECTION[0];
            case CHESTPLATE -> PROTECTION[1];
            case LEGGINGS -> PROTECTION[2];
            case BOOTS -> PROTECTION[3];
        };
    }

    @Override
    public int m_6646_() {
        return ENCHANTABILITY;
    }

    @Override
    public SoundEvent m_7344_() {
        return EQUIP_SOUND;
    }

    @Override
    public Ingredient m_6230_() {
        return REPAIR_INGREDIENT.get();
    }

    @Override
    public String m_6082_() {
        // The mod-id prefix separates this name from any other material with the same plain name.
        return "dawnsword:" + NAME;
    }

    @Override
    public float m_6651_() {
        return TOUGHNESS;
    }

    @Override
    public float m_6649_() {
        return KNOCKBACK_RESISTANCE;
    }
}

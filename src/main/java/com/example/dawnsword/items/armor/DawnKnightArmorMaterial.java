/*
 * Supplies the fixed stats for the dawn_knight armor set through ArmorMaterial. Each per-piece
 * method maps an ArmorItem.Type onto one slot of a four-entry table. The other methods return
 * single constants. All state is static and final, so every instance reports the same values.
 */
package com.example.dawnsword.items.armor;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

public class DawnKnightArmorMaterial implements ArmorMaterial {
    private static final String NAME = "dawn_knight";
    /**
     * Slots run helmet, chestplate, leggings, boots, and the values are returned as they are, with
     * no multiplier applied in this class.
     */
    private static final int[] DURABILITY = new int[]{610, 888, 832, 721};
    private static final int[] PROTECTION = new int[]{5, 12, 9, 5};
    private static final int ENCHANTABILITY = 20;
    private static final float TOUGHNESS = 4.5F;
    private static final float KNOCKBACK_RESISTANCE = 0.15F;
    /**
     * The lambda runs again on every call of m_6230_, so Ingredient.m_43929_ is invoked afresh
     * each time.
     */
    private static final Supplier<Ingredient> REPAIR_INGREDIENT = () -> Ingredient.m_43929_(Items.f_42418_);
    private static final SoundEvent EQUIP_SOUND;

    /**
     * Example: CHESTPLATE selects index 1, giving 888; m_7366_ uses the same slot order and gives
     * 12.
     */
    public int m_266425_(ArmorItem.Type type) {
        return switch (type) {
            case HELMET -> DURABILITY[0];
            case CHESTPLATE -> DURABILITY[1];
            case LEGGINGS -> DURABILITY[2];
            case BOOTS -> DURABILITY[3];
        };
    }

    public int m_7366_(ArmorItem.Type type) {
        return switch (type) {
            case HELMET -> PROTECTION[0];
            case CHESTPLATE -> PROTECTION[1];
            case LEGGINGS -> PROTECTION[2];
            case BOOTS -> PROTECTION[3];
        };
    }

    public int m_6646_() {
        return ENCHANTABILITY;
    }

    public SoundEvent m_7344_() {
        return EQUIP_SOUND;
    }

    public Ingredient m_6230_() {
        return REPAIR_INGREDIENT.get();
    }

    /**
     * Prefixes the mod namespace, so the result is dawnsword:dawn_knight.
     */
    public String m_6082_() {
        return "dawnsword:" + NAME;
    }

    public float m_6651_() {
        return TOUGHNESS;
    }

    public float m_6649_() {
        return KNOCKBACK_RESISTANCE;
    }

    static {
        EQUIP_SOUND = SoundEvents.f_11679_;
    }
}
